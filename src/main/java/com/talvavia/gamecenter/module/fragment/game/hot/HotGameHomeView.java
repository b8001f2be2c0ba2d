/*
 * Shows the hot-games list as a vertical stack of item cells, rebuilt from scratch on each call to
 * update. The constructors inflate the layout and look up the container before anything else runs.
 * update copies the given list into this view's own list, then creates one HotGameItemCell per
 * entry. A tap on a whole cell opens that game's detail screen, while the cell's own button starts
 * the game.
 */
package com.talvavia.gamecenter.module.fragment.game.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.helper.jump.JumpHelper;

import java.util.ArrayList;

public class HotGameHomeView extends LinearLayout {

    private Context mContext;
    private ArrayList<GameInfo> mGameInfos = new ArrayList<>();

    private LinearLayout gameLay;

    public HotGameHomeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HotGameHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.home_hot_game_view, this);

        gameLay = (LinearLayout) findViewById(R.id.hot_game_home_list_lay);
    }

    /**
     * Copying into mGameInfos means that adding to or removing from the caller's list later does
     * not change the cells already built.
     */
    public void update(ArrayList<GameInfo> gameInfos){
        mGameInfos.clear();
        mGameInfos.addAll(gameInfos);

        addGameCell();
    }

    private void addGameCell(){
        // Clearing the container first keeps repeated updates from appending duplicate cells.
        gameLay.removeAllViews();

        for(int i = 0; i < mGameInfos.size(); i++){
            GameInfo gameInfo = mGameInfos.get(i);

            HotGameItemCell itemView = new HotGameItemCell(mContext);
            itemView.update(gameInfo);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
                }
            });
            gameLay.addView(itemView);
        }
    }
}
