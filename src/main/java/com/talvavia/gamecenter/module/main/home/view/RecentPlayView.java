/*
 * Shows up to four recently played games in one row with a button that opens the full recent list.
 * update copies the given list into mGameInfos, collapses the whole section when it is empty, and
 * otherwise rebuilds the row through addGameCell. Each cell is a MainRecentItemView that loads the
 * game's icon and name and opens the game when tapped.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.play.PlayUtil;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Function: 首页近期游戏
 */
public class RecentPlayView extends LinearLayout {

    private Context mContext;
    private RelativeLayout rootLay;
    /**
     * Own copy of the games, replaced wholesale on each update, so later changes to the caller's
     * list do not reach it.
     */
    private ArrayList<GameInfo> mGameInfos = new ArrayList<>();

    private LinearLayout allBt;
    private LinearLayout gameLay;

    public RecentPlayView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RecentPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.home_recent_view, this);
        rootLay = (RelativeLayout) findViewById(R.id.recent_home_root_lay);
        allBt = (LinearLayout) findViewById(R.id.recent_home_all_bt);
        gameLay = (LinearLayout) findViewById(R.id.recent_home_game_lay);

        allBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 最近玩过 - 更多
                JumpHelper.gotoRecentGameListActivity(mContext);
            }
        });
    }

    public void update(ArrayList<GameInfo> gameInfos) {
        mGameInfos.clear();
        mGameInfos.addAll(gameInfos);

        LogUtil.i("777", "RecentHomeView update, size=" + mGameInfos.size());

        // 根据游戏数量设置高度
        if (mGameInfos.size() == 0) {
            // With no games the root gets zero height and the view goes GONE, so the section takes
            // no room on the home page.
            RelativeLayout.LayoutParams lirs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            rootLay.setLayoutParams(lirs);
            setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams lirs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLay.setLayoutParams(lirs);
            setVisibility(View.VISIBLE);

            // Cells are rebuilt only for a non-empty list; an empty update leaves the old cells in
            // gameLay, hidden by GONE.
            addGameCell();

            // 全部open
            allBt.setVisibility(VISIBLE);
        }
    }

    /**
     * Function: 增加游戏到中间布局 ( 4个游戏 )
     */
    private void addGameCell() {
        // Clearing first keeps repeated update calls, such as the one from onResume, from stacking
        // extra cells.
        gameLay.removeAllViews();

        // Gap between cells is the width left after four 72 dp cells, split into three gaps: if
        // dip2px converts at density 3, a 1080 px screen gives (1080 - 864) / 3 = 72 px.
        int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 72 * 4)) / 3;
        for (int i = 0; i < 4; i++) {
            // Fewer than four games leaves the trailing slots empty, and games past the fourth are
            // ignored.
            if (i < mGameInfos.size()) {
                GameInfo gameInfo = mGameInfos.get(i);
                MainRecentItemView mainRecentItemView = new MainRecentItemView(mContext);
                mainRecentItemView.update(gameInfo);

                LinearLayout.LayoutParams lirs = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first cell gets no left margin, so the gaps fall only between cells.
                lirs.leftMargin = (i != 0) ? w : 0;
                gameLay.addView(mainRecentItemView, lirs);
            }
        }
    }

    /**
     * Function: 我玩过的游戏 - Item View
     */
    public static class MainRecentItemView extends LinearLayout {

        private Context context;

        private ImageView iconImage;
        private TextView nameText;

        public MainRecentItemView(Context context) {
            super(context);
            this.context = context;
            init();
        }

        public MainRecentItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            init();
        }

        private void init() {
            LayoutInflater.from(context).inflate(R.layout.home_recent_cell, this);
            iconImage = (ImageView) findViewById(R.id.recent_home_cell_icon);
            nameText = (TextView) findViewById(R.id.recent_home_cell_title);
        }

        public void update(final GameInfo gameInfo) {

            GameImageLoader.loadLogoIcon(gameInfo.getLogo_url(), iconImage);
            nameText.setText(gameInfo.getName());

            // Item 点击事件
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 玩游戏
                    PlayUtil.openGame(context, gameInfo.getGame_id());
                }
            });
        }

    }
}
