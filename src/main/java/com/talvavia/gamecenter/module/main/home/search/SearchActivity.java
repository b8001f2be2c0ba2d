/*
 * Search entry screen with a text box, a search button and a list of hot search words loaded from
 * SearchApi. Both a typed search and a tap on a hot word open the result screen through
 * JumpHelper.gotoSearchResultActivity with that word. initView creates the adapter before
 * requesting the hot words, and the asynchronous callback fills mHotWords, which HotSearchAdapter
 * reads by position.
 */
package com.talvavia.gamecenter.module.main.home.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.http.api.SearchApi;
import com.talvavia.gamecenter.http.handler.HotSearchHandler;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

    private TitleView titleView;
    private EditText editText;
    private ImageView searchBt;
    private ListView listView;
    private HotSearchAdapter adapter;
    /**
     * Holds at most 10 words, capped in the hot-word callback.
     */
    private ArrayList<String> mHotWords = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        initTitle();
        initView();

    }

    private void initTitle() {
        titleView = (TitleView) findViewById(R.id.search_title);
        titleView.setTitle("搜索");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {
        editText = (EditText) findViewById(R.id.search_edit);
        searchBt = (ImageView) findViewById(R.id.search_bt);
        listView = (ListView) findViewById(R.id.search_rec_list);
        adapter = new HotSearchAdapter();
        listView.setDivider(null);
        listView.setAdapter(adapter);

        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = editText.getText().toString();
                // TextUtils.isEmpty rejects only an empty string; a word of spaces such as " " is
                // not empty and is passed on to the result screen.
                if (TextUtils.isEmpty(word)) {
                    ToastUtil.show("请填写搜索词");
                } else {
                    // mContext is inherited from BaseActivity, since this class does not declare
                    // it.
                    JumpHelper.gotoSearchResultActivity(mContext, word);
                }
            }
        });

        SearchApi.getHotWordList(new HotSearchHandler.HotSearchCallback() {
            @Override
            public void onSuccess(ArrayList<String> hotWords) {
                mHotWords.clear();
                // Copies the first min(size, 10) words: 15 server words keep the first 10, 3 words
                // keep all 3.
                for (int i = 0; i < hotWords.size() && i < 10; i++) {
                    mHotWords.add(hotWords.get(i));
                }
                adapter.notifyDataSetChanged();
            }

            // On failure the list keeps whatever it held before, which is empty on first load, and
            // no message is shown.
            @Override
            public void onFail(String msg) {
            }
        });
    }


    class HotSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHotWords.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_hot_word_item, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.search_hot_word_item_tx);
            final String word = mHotWords.get(position);
            textView.setText(word);
            // The listener sits on the TextView rather than the whole row, so only taps on the
            // text open results; it is replaced on each bind with the current word.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.gotoSearchResultActivity(mContext, word);
                }
            });

            return convertView;
        }

    }

}
