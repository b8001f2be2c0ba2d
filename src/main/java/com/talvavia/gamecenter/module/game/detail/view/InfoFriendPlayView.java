/*
 * Shows up to five friends who play a game as a vertical row of cells. A more button opens
 * InfoMoreActivity in friends-playing mode for the same game id, and an empty list hides the whole
 * view.
 */
package com.talvavia.gamecenter.module.game.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.module.game.detail.activity.InfoMoreActivity;

import java.util.ArrayList;

public class InfoFriendPlayView extends LinearLayout {
    private TextView moreBt;    // 更多点击按钮
    private LinearLayout friendLay; // 好友列表

    private Context mContext;

    public InfoFriendPlayView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public InfoFriendPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.game_info_friend_play_view, this);
        friendLay = (LinearLayout) findViewById(R.id.info_friend_play_lay);
        moreBt = (TextView) findViewById(R.id.info_friend_play_more);
    }

    public void update(final ArrayList<GamePlayer> gamePlayers, final int game_id) {
        // With an empty list the previous cells stay in friendLay but the view is hidden; a later
        // non-empty update rebuilds them.
        if (gamePlayers.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            addFriendPlayCell(gamePlayers);
            moreBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.gotoGameRankingDetailActivity(mContext, game_id, InfoMoreActivity.TYPE_FRIEND_PLAY);
                }
            });
            // The more button shows only with five or more players; for 3 players it is INVISIBLE
            // and keeps its space in the layout.
            moreBt.setVisibility(gamePlayers.size() < 5 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void addFriendPlayCell(ArrayList<GamePlayer> gamePlayers) {
        // Cells are rebuilt from scratch each time; for 8 players the loop adds the first 5,
        // indices 0 to 4, and skips the rest.
        friendLay.removeAllViews();
        // 最多显示5个好友
        for (int i = 0; i < 5; i++) {
            if (i < gamePlayers.size()) {
                ItemFriendPlayCell item = new ItemFriendPlayCell(mContext);
                GamePlayer gamePlayer = gamePlayers.get(i);
                item.update(gamePlayer, i);
                friendLay.addView(item);
            }
        }
    }
}
