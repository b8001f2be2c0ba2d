/*
 * Shows a horizontal strip of up to four recently played games, plus an "all" button that opens
 * the full recent-games screen. update copies the list and hides the whole view when the list is
 * empty. Otherwise it rebuilds the strip with GameView children, spaced to fill the screen width.
 * Each GameView shows an icon and a name, and tapping it starts the game directly rather than
 * opening a detail screen.
 */
package com.talvavia.gamecenter.module.fragment.game.recent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.module.play.PlayUtil;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

public class RecentHomeView extends LinearLayout {

    private Context mContext;

    private LinearLayout allBt;
    private LinearLayout gameLay;

    private ArrayList<GameInfo> mGameInfos = new ArrayList<>();

    public RecentHomeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RecentHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.home_recent_view, this);
        allBt = (LinearLayout) findViewById(R.id.recent_home_all_bt);
        gameLay = (LinearLayout) findViewById(R.id.recent_home_game_lay);

        // Bound once in init, because this button does not depend on the data passed to update.
        allBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.gotoRecentGameListActivity(mContext);
            }
        });
    }

    public void update(ArrayList<GameInfo> gameInfos){
        mGameInfos.clear();
        mGameInfos.addAll(gameInfos);

        LogUtil.i("777", "RecentHomeView update, size=" + mGameInfos.size());

        // An empty list sets GONE, so the section takes no space at all. The strip is not rebuilt
        // in that case, so any earlier cells remain in it but are not visible.
        if(mGameInfos.size() == 0){
            setVisibility(View.GONE);
        }else{
            setVisibility(View.VISIBLE);
            addGameCell();
        }

    }

    private void addGameCell(){
        gameLay.removeAllViews();

        // After a fixed 294dp of cell width, the remaining screen width is split into three equal
        // gaps, one before each of the second, third and fourth cells. For example, on a 1080px
        // screen where dip2px returns 882, each gap is (1080 - 882) / 3 = 66px. Integer division
        // drops any remainder.
        int width = ScreenUtil.getScreenWidth(mContext);
        int cellWidth = ScreenUtil.dip2px(mContext, 294.0F);
        int marginWidth = (width - cellWidth) / 3;

        // Only the first four entries are shown. With fewer entries, the loop skips the missing
        // slots and the strip is simply shorter.
        for (int i = 0; i < 4; i++) {
            if(i < mGameInfos.size()){
                GameInfo gameInfo = mGameInfos.get(i);

                GameView gameView = new GameView(mContext);
                gameView.update(gameInfo);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
                // The first cell gets no left margin, so the row starts flush with the container's
                // edge.
                params.leftMargin = (i == 0) ? 0 : marginWidth;
                gameLay.addView(gameView, params);
            }
        }
    }

    /**
     * A non-static inner class, so its click listener can use the outer view's mContext.
     */
    class GameView extends LinearLayout {
        private Context context;

        private ImageView iconImage;
        private TextView nameText;

        public GameView(Context context) {
            super(context);
            this.context = context;
            init();
        }

        public GameView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            init();
        }

        private void init(){
            LayoutInflater.from(context).inflate(R.layout.home_recent_cell, this);

            iconImage = (ImageView) findViewById(R.id.recent_home_cell_icon);
            nameText = (TextView) findViewById(R.id.recent_home_cell_title);
        }

        /**
         * Unlike HotGameItemCell.update, this method has no null check, so every entry passed to
         * RecentHomeView.update must be non-null.
         */
        public void update(final GameInfo gameInfo){
            GameImageLoader.loadLogoIcon(gameInfo.getLogo_url(), iconImage);
            nameText.setText(gameInfo.getName());

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayUtil.openGame(mContext, gameInfo.getGame_id());
                }
            });
        }
    }
}
