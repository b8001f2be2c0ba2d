/*
 * Lists every game a friend is playing, as a full-screen list that follows the home page's short
 * preview. The cached list from `HomeFriendPlayManager` is shown at once, then replaced by the
 * server result when it arrives. `mGameInfos` is the single list both the cache step and the
 * callback write into, and the adapter reads from it.
 */
package com.talvavia.gamecenter.module.fragment.game.friend;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.callback.FriendPlayCallback;
import com.talvavia.gamecenter.module.manager.HomeFriendPlayManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class FriendGameActivity extends BaseActivity
{
    private ListView listView;
    private GameListAdapter adapter;

    /**
     * The adapter's contents: it is cleared and refilled in place, so the adapter keeps the same
     * reference and only `notifyDataSetChanged` is needed.
     */
    private ArrayList<FriendPlayInfo> mGameInfos = new ArrayList<>();

    private Context mContext;
    private ProgressDialogUtil mProgressDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mProgressDialogUtil=new ProgressDialogUtil();
        setContentView(R.layout.activity_game_list);

        initTitle();
        init();
    }

    private void initTitle() {
        TitleView titleView = (TitleView) findViewById(R.id.game_list_title);
        titleView.setTitle("好友在玩");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FriendGameActivity.this.finish();
            }
        });
    }

    private void init(){
        listView = (ListView) findViewById(R.id.game_list_view);

        adapter=new GameListAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);

        initData();
    }

    private void initData(){
        //显示缓存
        mGameInfos.clear();
        // The cache is shown first so the list is not blank while the request runs.
        mGameInfos.addAll(HomeFriendPlayManager.getInstance().getCachedGames());
        adapter.notifyDataSetChanged();
        //获取服务器数据
        if(mGameInfos.size()==0){
            mProgressDialogUtil.showLoading(mContext,null,true);
        }
        HomeFriendPlayManager.getInstance().getServerGames(new FriendPlayCallback() {

            @Override
            public void onSuccess(String jsonResult,ArrayList<FriendPlayInfo> gameInfos) {
                // The dialog is hidden on both success and failure. This is harmless when no
                // dialog was shown, because one was only shown for an empty cache.
                mProgressDialogUtil.hideLoading();
                mGameInfos.clear();
                mGameInfos.addAll(gameInfos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    class GameListAdapter extends BaseAdapter{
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row is always a `FriendPlayItemCell`, since this adapter creates no other
            // type, so the cast below holds and `update` overwrites all its fields.
            if(view==null){
                view=new FriendPlayItemCell(mContext);
            }

            FriendPlayItemCell itemView=(FriendPlayItemCell)view;
            FriendPlayInfo friendPlayInfo=mGameInfos.get(position);
            itemView.update(friendPlayInfo);

            return view;
        }
    }
}
