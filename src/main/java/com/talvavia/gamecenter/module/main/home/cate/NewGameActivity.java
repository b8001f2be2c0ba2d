/*
 * Shows the new games list with the same cache-then-network flow as the category game list. Cached
 * games stored under the fixed FileName.NewGameActivityIdList key are shown first, then
 * GameApi.getNewGame replaces them. A successful response is displayed, saved to the game
 * database, and its ids are stored under that key for the next launch. A failure keeps whatever
 * was cached and shows a toast.
 */
package com.talvavia.gamecenter.module.main.home.cate;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.helper.saveLocal.FileName;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.handler.MainRankHandler;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.game.view.GameListAdapter;
import com.talvavia.gamecenter.module.manager.GameListManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewGameActivity extends BaseActivity {
    private ArrayList<GameInfo> mGameInfos = new ArrayList<GameInfo>();

    private GameListAdapter adapter;

    private TitleView titleView;
    private ListView listView;

    private GameListManager gameListManager;

    /**
     * The key is fixed here, unlike the category screen, which prefixes it per category, so every
     * launch shares one cached id list.
     */
    private final String LocalFileName = FileName.NewGameActivityIdList;

    private String TAG = NewGameActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_game);

        gameListManager = new GameListManager(this);

        initTitle();
        initList();
    }

    private void initTitle() {
        titleView = (TitleView) findViewById(R.id.new_game_title);
        titleView.setTitle("新品");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 初始化列表
     */
    private void initList() {
        listView = (ListView) findViewById(R.id.new_game_list);
        adapter = new GameListAdapter(mContext, mGameInfos);
        listView.setDivider(null);
        listView.setAdapter(adapter);

        // Reads games for the ids saved under the key by an earlier successful request; a
        // non-empty result fills the list before the request returns.
        List<GameInfo> gameInfoList = gameListManager.loadGameInfoFromDB(LocalFileName);
        Log.i(TAG, "initList " + gameInfoList.size());
        if (gameInfoList != null && gameInfoList.size() > 0) {
            mGameInfos.clear();
            mGameInfos.addAll(gameInfoList);
            adapter.notifyDataSetChanged();
        }

        GameApi.getNewGame(new MainRankHandler.MainRankCallback() {
            @Override
            public void onSuccess(ArrayList<GameInfo> gameInfoList) {
                mProgressDialogUtil.hideLoading();
                // The list is replaced even by an empty response, so an empty server list empties
                // the screen.
                mGameInfos.clear();
                mGameInfos.addAll(gameInfoList);
                adapter.notifyDataSetChanged();

                // Games go to the database and their ids go to the local file under the same key
                // that the load above reads.
                gameListManager.saveGameInfosInDB(gameInfoList);
                gameListManager.saveIDInLocal(gameInfoList, LocalFileName);
            }

            @Override
            public void onFail(String msg) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }
}
