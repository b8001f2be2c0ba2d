/*
 * Lists the games of one category, whose id and name arrive as intent extras. initList first shows
 * games cached under a per-category local file name, then requests the category's games from
 * CateApi. A non-empty result replaces the rows. Every successful result, empty or not, is written
 * to the game database and its ids are saved under that same file name. An empty result switches
 * the screen to the empty-state text instead of the list.
 */
package com.talvavia.gamecenter.module.main.home.cate;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.helper.saveLocal.FileName;
import com.talvavia.gamecenter.http.api.CateApi;
import com.talvavia.gamecenter.http.handler.MainRankHandler;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.game.view.GameListAdapter;
import com.talvavia.gamecenter.module.manager.GameListManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends BaseActivity {

    private ArrayList<GameInfo> mGameInfos = new ArrayList<GameInfo>();
    private String LocalFileName = "a";

    private GameListAdapter adapter;

    private GameListManager gameListManager;


    private TextView emptyTx;
    private TitleView titleView;
    private ListView listView;

    private int cate_id;
    private String cate_name;

    private String TAG = GameListActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_game);

        gameListManager = new GameListManager(this);

        // Without a cate_id extra the id stays 0, the field's value at this point.
        cate_id = getIntent().getIntExtra("cate_id", cate_id);
        cate_name = getIntent().getStringExtra("cate_name");
        // Builds a key per category, so each category keeps its own cached id list. For example,
        // cate_id 7 gives "Classification_7" followed by the shared constant. It must be set
        // before initList reads it.
        LocalFileName = "Classification_" + cate_id + FileName.NewGameActivityIdList;
        initTitle();
        initList();
    }

    private void initTitle() {
        titleView = (TitleView) findViewById(R.id.online_game_title);
        titleView.setTitle(TextUtils.isEmpty(cate_name) ? "分类" : cate_name);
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
        emptyTx = (TextView) findViewById(R.id.online_game_empty_tx);

        listView = (ListView) findViewById(R.id.online_game_list);
        adapter = new GameListAdapter(mContext, mGameInfos);
        listView.setDivider(null);
        listView.setAdapter(adapter);

        List<GameInfo> gameInfoList = gameListManager.loadGameInfoFromDB(LocalFileName);
        Log.i(TAG, "initList " + gameInfoList.size());
        if (gameInfoList != null && gameInfoList.size() > 0) {
            mGameInfos.clear();
            mGameInfos.addAll(gameInfoList);
            adapter.notifyDataSetChanged();
        }
        CateApi.getGameInfoList(cate_id, new MainRankHandler.MainRankCallback() {
            @Override
            public void onSuccess(ArrayList<GameInfo> gameInfoList) {
                mProgressDialogUtil.hideLoading();
                // On an empty result the list is hidden but mGameInfos is not cleared, so cached
                // rows stay in the adapter behind the empty text.
                if (gameInfoList.size() == 0) {
                    emptyTx.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                } else {
                    emptyTx.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);

                    mGameInfos.clear();
                    mGameInfos.addAll(gameInfoList);
                    adapter.notifyDataSetChanged();
                }

                // Both saves run after either branch, so the stored id list for this category is
                // overwritten even by an empty result.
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
