/*
 * Lists game players in a ListView for one of three modes chosen by the game_friend_play_type
 * extra: friends playing, friend ranking or world ranking. onCreate reads the mode and the game
 * id. init then sets the title, copies the matching locally stored players into mGamePlayers once
 * and attaches the adapter. The adapter builds every row from that list, with a cell class picked
 * by the same mode; nothing is fetched from a server here.
 */
package com.talvavia.gamecenter.module.fragment.game.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.module.manager.GamePlayerFriendManager;
import com.talvavia.gamecenter.module.manager.GameRankManager;
import com.talvavia.gamecenter.module.view.TitleView;

import java.util.ArrayList;

public class InfoMoreActivity extends BaseActivity {

    /**
     * Values of the game_friend_play_type extra; InfoFriendPlayView's more button passes
     * TYPE_FRIEND_PLAY.
     */
    public static final int TYPE_FRIEND_PLAY = 1;
    public static final int TYPE_FRIEND_RANKING = 2;
    public static final int TYPE_WORLD_RANKING = 3;

    private Context mContext;

    private TitleView titleView;
    private ListView listView;
    private GameFriendRankingAdapter adapter;

    private int game_id;
    private ArrayList<GamePlayer> mGamePlayers = new ArrayList<>();
    private int type = TYPE_FRIEND_PLAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_friend_ranking);
        mContext = this;

        // A missing extra falls back to friends playing, while a missing game id becomes 0.
        type = getIntent().getIntExtra("game_friend_play_type", TYPE_FRIEND_PLAY);
        game_id = getIntent().getIntExtra("game_id", 0);

        init();
    }

    private void init() {
        titleView = (TitleView) findViewById(R.id.game_friend_ranking_title);
        listView = (ListView) findViewById(R.id.game_friend_ranking_list);

        // Any type other than the first two, known or not, gets the world ranking title.
        titleView.setTitle(type == TYPE_FRIEND_PLAY ?
                "好友在玩" :
                (type == TYPE_FRIEND_RANKING ? "好友排行" : "世界排行"));
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 添加数据
        if (type == TYPE_FRIEND_PLAY) {
            // For an unknown type no branch runs, so the list stays empty, the adapter reports
            // zero rows and getView is never reached.
            mGamePlayers.addAll(GamePlayerFriendManager.getInstance().getGameRecentFriendFromLocal(game_id));
        } else if (type == TYPE_FRIEND_RANKING) {
            mGamePlayers.addAll(GameRankManager.getInstance().getLocalGameFriendRanking(game_id));
        } else if (type == TYPE_WORLD_RANKING) {
            mGamePlayers.addAll(GameRankManager.getInstance().getLocalGameWorldRanking(game_id));
        }

        adapter = new GameFriendRankingAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    /**
     * Inner class, so it reads the activity's mGamePlayers and type directly; the list is not
     * changed after init.
     */
    class GameFriendRankingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGamePlayers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows of one list always share one cell class because type is fixed for the activity,
            // which keeps the casts of recycled views below valid.
            if (type == TYPE_FRIEND_PLAY) {
                return getFriendPlayItem(convertView, position);
            } else if (type == TYPE_FRIEND_RANKING || type == TYPE_WORLD_RANKING) {
                return getFriendRankingItem(convertView, position);
            }

            return new View(mContext);
        }

    }

    private View getFriendPlayItem(View convertView, int position) {
        // A recycled row is reused and only rebound to the player at this position.
        if (convertView == null) {
            convertView = new ItemFriendPlayCell(mContext);
        }
        ItemFriendPlayCell item = (ItemFriendPlayCell) convertView;
        GamePlayer gamePlayer = mGamePlayers.get(position);
        item.update(gamePlayer, position);
        return convertView;
    }

    private View getFriendRankingItem(View convertView, int position) {
        if (convertView == null) {
            convertView = new ItemFriendRankingCell(mContext);
        }
        ItemFriendRankingCell item = (ItemFriendRankingCell) convertView;
        GamePlayer gamePlayer = mGamePlayers.get(position);
        // The row position, starting at 0, is passed along with the player.
        item.update(gamePlayer, position);
        return convertView;
    }
}
