/*
 * An abstract list screen for one mask info category, which the subclass chooses through
 * getInfoType. On construction it inflates mask_view, attaches MaskAdapter and calls updateData,
 * which requests cached data and then server data. Each successful answer replaces the contents of
 * mArticles and mFocuses and refreshes the list. The adapter shows one focus row at position 0
 * when any focus items exist, followed by one row per article; the article row class depends on
 * the info type.
 */
package com.talvavia.gamecenter.module.mask.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.module.mask.http.callback.MaskInfoCallback;
import com.talvavia.gamecenter.module.mask.manager.MaskInfoUtil;
import com.talvavia.gamecenter.module.mask.model.Article;
import com.talvavia.gamecenter.module.mask.model.Focus;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public abstract class MaskView extends LinearLayout {

    /**
     * Public so that subclasses such as MaskWebView can use it in their own click handlers.
     */
    public Context mContext;
    private ListView listView;
    private MaskAdapter adapter;

    /**
     * Shared between the callbacks, which refill these lists, and the adapter, which reads them.
     * The lists are only cleared and refilled, never reassigned, so the adapter always sees the
     * same objects.
     */
    ArrayList<Article> mArticles = new ArrayList<>();
    ArrayList<Focus> mFocuses = new ArrayList<>();

    private int infoType = MaskInfoUtil.TYPE_INFO;

    public MaskView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Runs inside the MaskView constructor, before any subclass constructor body or field
        // initializer has run.
        infoType = getInfoType();

        LayoutInflater.from(mContext).inflate(R.layout.mask_view, this);
        listView = (ListView) findViewById(R.id.mask_list);
        adapter = new MaskAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);

        //展示本地数据
        //更新数据
        updateData();
    }

    /**
     * Called once during construction, before the subclass is initialised, so an implementation
     * must not read subclass fields; returning a constant is enough.
     */
    public abstract int getInfoType();

    /**
     * The local data is requested before the server call, so a cached copy can fill the list while
     * the network answer is pending; a missing cache simply produces no callback.
     */
    private void updateData() {
        //先获取本地数据，再获取Server数据
        MaskInfoUtil.getLocalInfos(infoType, new MaskInfoCallback() {
            @Override
            public void onSuccess(String resultStr, ArrayList<Article> articles, ArrayList<Focus> focuses) {
                // Clearing before addAll makes each result replace the list instead of appending
                // to it: 10 cached articles followed by 12 from the server leaves 12 rows, not 22.
                mArticles.clear();
                mFocuses.clear();
                mArticles.addAll(articles);
                mFocuses.addAll(focuses);

                adapter.notifyDataSetChanged();
            }


            // Cache failures are ignored without any message, unlike the server call below, which
            // shows a toast.
            @Override
            public void onFail(String msg) {

            }
        });

        MaskInfoUtil.getServerInfos(infoType,new MaskInfoCallback() {
            @Override
            public void onSuccess(String resultStr, ArrayList<Article> articles, ArrayList<Focus> focuses) {
                mArticles.clear();
                mFocuses.clear();
                mArticles.addAll(articles);
                mFocuses.addAll(focuses);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure the list keeps whatever it showed before, such as the cached data.
                ToastUtil.show(msg);
            }
        });
    }

    class MaskAdapter extends BaseAdapter {

        private static final int TYPE_FOCUS = 0;
        private static final int TYPE_ARTICLE = 1;
        private static final int TYPE_COUNT = 2;

        @Override
        public int getCount() {
            // With 5 articles and 3 focuses there are 6 rows (one focus row plus 5 article rows);
            // with 5 articles and no focuses there are 5.
            return mArticles.size() + (mFocuses.size() > 0 ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Always returns null, so nothing may rely on it; getView reads the lists directly by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Must agree with the position mapping in getView so that ListView recycles a
            // FocusItemCell only for the focus row.
            return mFocuses.size() > 0 && position == 0 ? TYPE_FOCUS : TYPE_ARTICLE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // True only for the final row, which then shows its spacer.
            boolean isLastPosition = position == (getCount() - 1) ? true : false;

            // ListView recycles views by view type, so a non-null convertView already has the
            // right class for this position.
            if (convertView == null) {
                if (type == TYPE_FOCUS) {
                    convertView = new FocusItemCell(mContext);
                } else {
                    convertView = getArticleItem(convertView);
                }
            }


            if (mFocuses.size() > 0) {
                if (position == 0) {
                    FocusItemCell focusItemCell = (FocusItemCell) convertView;
                    focusItemCell.update(mFocuses);
                } else {
                    // Offset by one because row 0 is the focus row; with focuses present, position
                    // 4 shows mArticles.get(3).
                    Article article = mArticles.get(position - 1);
                    updateArticleItem(convertView, article, isLastPosition);
                }

            } else {
                Article article = mArticles.get(position);
                updateArticleItem(convertView, article, isLastPosition);
            }

            return convertView;
        }

        private View getArticleItem(View convertView) {
            View convertView1 = null;
            if (convertView == null) {
                // TYPE_INFO uses the logo-style row; every other type uses the big-image row.
                convertView1 = infoType == MaskInfoUtil.TYPE_INFO ? new ArticleItemInfoCell(mContext) : new ArticleItemCell(mContext);
            } else {
                convertView1 = infoType == MaskInfoUtil.TYPE_INFO ? (ArticleItemInfoCell) convertView : (ArticleItemCell) convertView;
            }

            return convertView1;
        }

        public void updateArticleItem(View convertView, Article article, boolean isLastPosition) {
            // This cast must match the class chosen in getArticleItem; both decisions are keyed on
            // infoType.
            if (infoType == MaskInfoUtil.TYPE_INFO) {
                ArticleItemInfoCell articleItemCell = (ArticleItemInfoCell) convertView;
                articleItemCell.update(article, isLastPosition);
            } else {
                ArticleItemCell articleItemCell = (ArticleItemCell) convertView;
                articleItemCell.update(article, isLastPosition);
            }
        }
    }
}
