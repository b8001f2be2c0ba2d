/*
 * Shows the full list of players behind a game's friends-playing, friend ranking or world ranking
 * section, picked by the game_friend_play_type Intent extra. init sets the title, fills
 * mGamePlayers once from the local cache of GameFriendPlayManager or GameRankManager, and attaches
 * the adapter; nothing is fetched from the server here. The adapter draws every row from that
 * list, using a cell class chosen by the same type.
 */
package com.talvavia.gamecenter.module.game.detail.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.module.game.detail.view.ItemFriendPlayCell;
import com.talvavia.gamecenter.module.game.detail.view.ItemFriendRankingCell;
import com.talvavia.gamecenter.module.manager.GameFriendPlayManager;
import com.talvavia.gamecenter.module.manager.GameRankManager;
import com.talvavia.gamecenter.module.view.TitleView;

import java.util.ArrayList;

public class InfoMoreActivity extends BaseActivity {

    /**
     * 更多列表类型———好友在玩
     */
    public static final int TYPE_FRIEND_PLAY = 1;
    /**
     * 更多列表类型———好友排行
     */
    public static final int TYPE_FRIEND_RANKING = 2;
    /**
     * 更多列表类型———世界排行
     */
    public static final int TYPE_WORLD_RANKING = 3;

    private TitleView titleView;
    private ListView listView;
    private ArrayList<GamePlayer> mGamePlayers = new ArrayList<GamePlayer>();

    private Context mContext;

    /**
     * 类型,对应加载好友在玩、好友排行或世界排行
     */
    private int type = TYPE_FRIEND_PLAY;
    private int game_id;

    private GameFriendRankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_friend_ranking);
        mContext = this;

        // Without extras the mode is friends playing and the id is 0; the id goes straight to the
        // cache lookups.
        type = getIntent().getIntExtra("game_friend_play_type", TYPE_FRIEND_PLAY);
        game_id = getIntent().getIntExtra("game_id", 0);

        init();
    }

    private void init() {
        titleView = (TitleView) findViewById(R.id.game_friend_ranking_title);
        listView = (ListView) findViewById(R.id.game_friend_ranking_list);

        String titleStr = "";

        if (type == TYPE_FRIEND_PLAY) {
            titleStr = "好友在玩";
        } else if (type == TYPE_FRIEND_RANKING) {
            titleStr = "好友排行";
        } else {
            titleStr = "世界排行";
        }
        titleView.setTitle(titleStr);
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 从本地读取缓存排行
        if (type == TYPE_FRIEND_PLAY) {
            // mGamePlayers is filled only here, before the adapter exists, so its contents do not
            // change while the list is shown.
            mGamePlayers.addAll(GameFriendPlayManager.getInstance().getGameFriendPlayerFromLocal(game_id));
        } else if (type == TYPE_FRIEND_RANKING) {
            mGamePlayers.addAll(GameRankManager.getInstance().getLocalGameFriendRanking(game_id));
        } else if (type == TYPE_WORLD_RANKING) {
            mGamePlayers.addAll(GameRankManager.getInstance().getLocalGameWorldRanking(game_id));
        }

        adapter = new GameFriendRankingAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    class GameFriendRankingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the list size; the row builders below index mGamePlayers directly
            // by position.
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
            if (type == TYPE_FRIEND_PLAY) {
                return getFriendPlayItem(convertView, position);
            } else if (type == TYPE_FRIEND_RANKING || type == TYPE_WORLD_RANKING) {
                return getFriendRankingItem(convertView, position);
            }
            // Reached only for an unknown type, whose list is empty, so no row ends up using this
            // blank view.
            return new View(mContext);
        }
    }

    /**
     * 获取好友在玩的列表item
     */
    private View getFriendPlayItem(View convertView, int position) {
        if (convertView == null) {
            convertView = new ItemFriendPlayCell(mContext);
        }
        // The cast relies on type staying fixed after onCreate: every recycled view came from this
        // same method.
        ItemFriendPlayCell item = (ItemFriendPlayCell) convertView;
        GamePlayer gamePlayer = mGamePlayers.get(position);
        item.update(gamePlayer, position);
        return convertView;
    }

    /**
     * 获取排行的列表item
     */
    private View getFriendRankingItem(View convertView, int position) {
        if (convertView == null) {
            convertView = new ItemFriendRankingCell(mContext);
        }
        // Friend and world ranking share this cell; as above, the fixed type means recycled views
        // are always ranking cells.
        ItemFriendRankingCell item = (ItemFriendRankingCell) convertView;
        GamePlayer gamePlayer = mGamePlayers.get(position);
        item.update(gamePlayer, position);
        return convertView;
    }
}
