/*
 * Shows the user's recently played games in a list. onCreate sets up the title and the list, then
 * initData fills mGameInfos from the manager's cache first and replaces it with the server result
 * when that arrives. GameListAdapter reads mGameInfos directly, so each change to that list is
 * followed by notifyDataSetChanged. A loading dialog appears only when the cache is empty and is
 * hidden on either callback outcome. Tapping a row opens that game's detail screen.
 */
package com.talvavia.gamecenter.module.main.home.recent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.callback.RecentPlayCallback;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.game.view.CommonGameItemView;
import com.talvavia.gamecenter.module.manager.RecentPlayManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

/**
 * 用户最近玩过的游戏
 */
public class RecentPlayActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used by the adapter, the dialog and the jump calls.
     */
    private Context mContext;
    private ProgressDialogUtil mProgressDialogUtil;

    /**
     * Backing list shared with the adapter; it is refilled in place with clear and addAll and
     * never reassigned, so the adapter always sees the current rows.
     */
    private ArrayList<GameInfo> mGameInfos = new ArrayList<>();

    private ListView listView;
    private GameListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mProgressDialogUtil = new ProgressDialogUtil();

        // The layout must be set before initTitle and init, because both look up views in it.
        setContentView(R.layout.activity_game_list);
        initTitle();
        init();
    }


    private void initTitle() {
        TitleView titleView = (TitleView) findViewById(R.id.game_list_title);
        titleView.setTitle("最近玩过");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        listView = (ListView) findViewById(R.id.game_list_view);
        // The adapter is created before initData runs, so the notifyDataSetChanged calls there
        // always have an adapter to refresh.
        adapter = new GameListAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);

        initData();
    }

    private void initData() {
        mGameInfos.clear();
        mGameInfos.addAll(RecentPlayManager.getInstance().getCachedGames()); // 首先显示缓存
        adapter.notifyDataSetChanged();

        // The spinner is shown only when nothing was cached; with cached rows on screen the server
        // refresh runs without it.
        if (mGameInfos.size() == 0) {
            mProgressDialogUtil.showLoading(mContext, null, true);
        }

        RecentPlayManager.getInstance().getServerRecentGames(new RecentPlayCallback() {
            @Override
            public void onSuccess(String msg, ArrayList<GameInfo> gameInfos) {
                mProgressDialogUtil.hideLoading();
                // The server list fully replaces the cached rows, so an empty server list clears
                // the screen.
                mGameInfos.clear();
                mGameInfos.addAll(gameInfos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure the cached rows, if any, stay visible and only the message is shown.
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }


    class GameListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGameInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read from mGameInfos by position in getView, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is only re-bound; the new click listener replaces the old one and
            // captures the GameInfo for this position.
            if (convertView == null) {
                convertView = new CommonGameItemView(mContext);
            }
            CommonGameItemView itemView = (CommonGameItemView) convertView;

            final GameInfo gameInfo = mGameInfos.get(position);
            itemView.update(gameInfo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
                }
            });

            return convertView;
        }

    }

}
