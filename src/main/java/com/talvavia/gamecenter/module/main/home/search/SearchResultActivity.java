/*
 * Shows the games that match a search word passed in the intent extra "search_word". The title
 * shows that word, or the default title text when it is empty. initList binds GameListAdapter to
 * mGameInfos, shows a loading dialog and immediately calls SearchApi.getSearchResult; the callback
 * either shows the empty-text view or refills the list in place and refreshes the adapter.
 */
package com.talvavia.gamecenter.module.main.home.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.http.api.SearchApi;
import com.talvavia.gamecenter.http.handler.MainRankHandler;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.game.view.GameListAdapter;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity {

    private TitleView titleView;
    private TextView emptyTx;
    private ListView listView;
    private GameListAdapter adapter;

    private ArrayList<GameInfo> mGameInfos = new ArrayList<>();
    private String word = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        word = getIntent().getStringExtra("search_word");
        // A missing extra becomes "", so the title check and the search call never receive null;
        // an empty word is still searched.
        word = word == null ? "" : word;
        initTitle();
        initList();
    }

    private void initTitle() {
        titleView = (TitleView) findViewById(R.id.search_result_title);
        titleView.setTitle(TextUtils.isEmpty(word) ? "搜索" : word);
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        emptyTx = (TextView) findViewById(R.id.search_result_empty_tx);
        listView = (ListView) findViewById(R.id.search_result_list);
        // The adapter is handed mGameInfos itself, which is why results are copied into this list
        // rather than replacing it.
        adapter = new GameListAdapter(mContext, mGameInfos);
        listView.setDivider(null);
        listView.setAdapter(adapter);


        // mProgressDialogUtil and mContext are inherited from BaseActivity, since this class does
        // not declare them.
        mProgressDialogUtil.showLoading(mContext, null, true);
        SearchApi.getSearchResult(word, new MainRankHandler.MainRankCallback() {
            @Override
            public void onSuccess(ArrayList<GameInfo> gameInfos) {
                mProgressDialogUtil.hideLoading();
                // An empty result only switches visibility and leaves mGameInfos as it was.
                if (gameInfos.size() == 0) {
                    emptyTx.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the list's space in the layout, unlike GONE.
                    listView.setVisibility(View.INVISIBLE);
                } else {
                    emptyTx.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    mGameInfos.clear();
                    mGameInfos.addAll(gameInfos);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the visibility of the list and empty text is left unchanged.
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });

    }


}
