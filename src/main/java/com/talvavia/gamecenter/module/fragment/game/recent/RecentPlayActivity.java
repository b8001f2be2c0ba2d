/*
 * Full-screen list of recently played games. onCreate sets the layout, sets the title and attaches
 * the adapter. initData then shows the RecentPlayManager cache at once and asks the server for a
 * fresh list, which replaces the cached entries when it arrives. The adapter reads mGameInfos
 * directly, so each change to that list is followed by notifyDataSetChanged. Rows reuse
 * HotGameItemCell: tapping a row opens the game's detail screen, and the row's own button starts
 * the game.
 */
package com.talvavia.gamecenter.module.fragment.game.recent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.callback.RecentPlayCallback;
import com.talvavia.gamecenter.module.fragment.game.hot.HotGameItemCell;
import com.talvavia.gamecenter.module.manager.RecentPlayManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class RecentPlayActivity extends BaseActivity {

    private Context mContext;

    private ProgressDialogUtil mProgressDialogUtil;
    private ListView listView;
    private GameListAdapter adapter;

    private ArrayList<GameInfo> mGameInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created before init, because initData uses it to show the loading dialog.
        mProgressDialogUtil = new ProgressDialogUtil();
        // The layout has to be set before initTitle and init, since both look up views in it.
        setContentView(R.layout.activity_game_list);
        initTitle();
        init();
    }

    private void initTitle(){
        TitleView titleView = (TitleView) findViewById(R.id.game_list_title);
        // The title is a fixed literal, and the back button only finishes this activity.
        titleView.setTitle("最近玩过");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init(){
        listView = (ListView) findViewById(R.id.game_list_view);
        adapter = new GameListAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);

        initData();
    }

    private void initData(){
        mGameInfos.clear();
        mGameInfos.addAll(RecentPlayManager.getInstance().getCachedGames());
        adapter.notifyDataSetChanged();

        // The loading dialog appears only when the cache is empty. A user with cached games sees
        // them immediately while the refresh runs.
        if(mGameInfos.size() == 0){
            mProgressDialogUtil.showLoading(mContext, null, true);
        }

        RecentPlayManager.getInstance().getServerRecentGames(new RecentPlayCallback() {
            @Override
            public void onSuccess(String ret, ArrayList<GameInfo> gameInfos) {
                // Both callbacks hide the dialog, including when it was never shown because the
                // cache had data.
                mProgressDialogUtil.hideLoading();
                mGameInfos.clear();
                mGameInfos.addAll(gameInfos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure the list keeps its cached entries, and the message appears as a
                // toast.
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
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Every row this adapter creates is a HotGameItemCell, so the cast on a recycled
            // convertView holds. The data and the click listener are reset on each call, so a
            // reused row never keeps the previous game.
            if(convertView == null){
                convertView = new HotGameItemCell(mContext);
            }
            HotGameItemCell itemView = (HotGameItemCell) convertView;

            final GameInfo gameInfo = mGameInfos.get(i);

            itemView.update(gameInfo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
                }
            });

            return convertView;
        }
    }
}
