/*
 * Previews, on the home page, up to three games that friends are playing, followed by a button
 * that opens the full list in `FriendGameActivity`. `update` copies the given list and rebuilds
 * the rows, and `addGameCell` makes a new `FriendPlayItemCell` for each row and hides the divider
 * under the last one.
 */
package com.talvavia.gamecenter.module.fragment.game.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.helper.jump.JumpHelper;

import java.util.ArrayList;

public class FriendPlayHomeView extends LinearLayout
{
    private LinearLayout allBt;
    private LinearLayout gameLay;

    private Context mContext;
    private ArrayList<FriendPlayInfo> mGameInfos = new ArrayList<>();

    public FriendPlayHomeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FriendPlayHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.home_friend_play_view, this);
        allBt = (LinearLayout) findViewById(R.id.friend_home_all_bt);
        gameLay = (LinearLayout) findViewById(R.id.friend_home_game_lay);

        allBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.gotoFriendGameListActivity(mContext);
            }
        });

    }

    public void update(ArrayList<FriendPlayInfo> gameInfos) {
        mGameInfos.clear();
        mGameInfos.addAll(gameInfos);

        // An empty list returns before `removeAllViews`, so the rows from the last non-empty
        // update stay on screen.
        if(mGameInfos.size()!=0){
            gameLay.removeAllViews();

            addGameCell();
        }
    }

    private void addGameCell(){
        // At most three rows are built. Indexes beyond the list's size are skipped, so a list of
        // one shows one row.
        for(int i=0;i<3;i++){
            if(i<mGameInfos.size()){
                FriendPlayInfo gameInfo=mGameInfos.get(i);
                FriendPlayItemCell itemView=new FriendPlayItemCell(mContext);
                itemView.update(gameInfo);
                gameLay.addView(itemView);

                //是否是最后一个
                if(i==Math.min(3, mGameInfos.size())-1){
                    itemView.setLineImageInvisible();
                }
            }
        }
    }
}
