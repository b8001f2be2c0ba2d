/*
 * Shows up to five friends who play a game, with a more button whose click calls JumpHelper with
 * the game id and TYPE_FRIEND_PLAY. update hides the whole view for an empty list and otherwise
 * rebuilds the cells and rebinds the button.
 */
package com.talvavia.gamecenter.module.fragment.game.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.helper.jump.JumpHelper;

import java.util.ArrayList;

public class InfoFriendPlayView extends LinearLayout {

    private Context mContext;
    private LinearLayout friendLay;
    private TextView moreBt;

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
        if (gamePlayers.size() == 0) {
            // An empty list hides the whole view, including the more button.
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

            // INVISIBLE keeps the button's space: with 3 players it is hidden, and with 5 or more
            // it shows.
            moreBt.setVisibility(gamePlayers.size() < 5 ? INVISIBLE : VISIBLE);
        }
    }

    private void addFriendPlayCell(ArrayList<GamePlayer> gamePlayers) {
        friendLay.removeAllViews();
        // Only the first five players get cells, and each gets its index, 0 to 4, as the second
        // update argument.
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
