/*
 * Shows the games friends are playing. initData fills mGameInfos from HomeFriendPlayManager's
 * cached games, then asks the same manager for the server list and replaces the rows when it
 * arrives. The inner GameListAdapter reads mGameInfos directly and binds each entry into a
 * FriendPlayItemCell, so notifyDataSetChanged follows every change to the list. The loading dialog
 * appears only when the cache is empty and is hidden on either callback.
 */
package com.talvavia.gamecenter.module.main.home.friend;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.callback.FriendPlayCallback;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.module.manager.HomeFriendPlayManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class FriendGameActivity extends BaseActivity {
    private ArrayList<FriendPlayInfo> mGameInfos = new ArrayList<FriendPlayInfo>();

    private Context mContext;
    private GameListAdapter adapter;

    private ListView listView;

    private ProgressDialogUtil mProgressDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Created here, before initData can call showLoading.
        mProgressDialogUtil = new ProgressDialogUtil();
        setContentView(R.layout.activity_game_list);
        initTitle();
        init();
    }

    private void initTitle() {
        TitleView titleView = (TitleView) findViewById(R.id.game_list_title);
        titleView.setTitle("好友在玩");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void init() {
        listView = (ListView) findViewById(R.id.game_list_view);
        adapter = new GameListAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);

        initData();
    }

    private void initData() {
        // Clearing first keeps the list equal to the cache instead of adding to earlier entries.
        mGameInfos.clear();
        mGameInfos.addAll(HomeFriendPlayManager.getInstance().getCachedGames());
        adapter.notifyDataSetChanged();

        // With cached rows on screen no dialog is needed; otherwise the dialog covers the wait for
        // the server.
        if (mGameInfos.size() == 0) {
            mProgressDialogUtil.showLoading(mContext, null, true);
        }

        HomeFriendPlayManager.getInstance().getServerGames(new FriendPlayCallback() {
            @Override
            public void onSuccess(String jsonResult, ArrayList<FriendPlayInfo> gameInfos) {
                mProgressDialogUtil.hideLoading();
                mGameInfos.clear();
                mGameInfos.addAll(gameInfos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure the cached rows stay and the message is shown as a toast.
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    class GameListAdapter extends BaseAdapter {

        public int getCount() {
            return mGameInfos.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New views here are always FriendPlayItemCell, which is what makes the cast below
                // hold for views recycled from this list.
                convertView = new FriendPlayItemCell(mContext);
            }

            FriendPlayItemCell itemView = (FriendPlayItemCell) convertView;
            FriendPlayInfo friendPlayInfo = mGameInfos.get(position);
            // update rebinds every field and listener, so a recycled cell shows only the current
            // entry.
            itemView.update(friendPlayInfo);

            return convertView;
        }
    }

}
