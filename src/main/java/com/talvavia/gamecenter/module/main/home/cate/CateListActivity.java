/*
 * Shows the game category list as banner images. initList first fills the shared mCateInfos list
 * from the category database cache through CateInfoManager. It then asks CateApi for the current
 * list and, on success, replaces the rows and writes them back to the cache. CateAdapter reads
 * mCateInfos directly, so every change to that list is followed by notifyDataSetChanged. Tapping a
 * row opens the online game list for that category's id and name.
 */
package com.talvavia.gamecenter.module.main.home.cate;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.http.api.CateApi;
import com.talvavia.gamecenter.http.handler.CateListHanlder;
import com.talvavia.gamecenter.model.entity.CateInfo;
import com.talvavia.gamecenter.module.manager.CateInfoManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ScreenUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CateListActivity extends BaseActivity {
    private ArrayList<CateInfo> mCateInfos = new ArrayList<CateInfo>();

    private CateAdapter adapter;

    private TitleView titleView;
    private ListView listView;

    /**
     * Shared manager used both to read the cached categories before the request and to store the
     * fresh ones after it.
     */
    private CateInfoManager cateInfoManager = CateInfoManager.getInstance();

    private String TAG = CateListActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_game);

        initTitle();
        initList();
    }

    private void initTitle() {
        titleView = (TitleView) findViewById(R.id.sort_game_title);
        titleView.setTitle("分类");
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
        listView = (ListView) findViewById(R.id.cate_info_list);
        adapter = new CateAdapter();
        listView.setDivider(null);
        listView.setAdapter(adapter);

        // The cached list is shown at once so the screen is not empty while the network request
        // runs; an empty cache leaves mCateInfos untouched.
        List<CateInfo> cateInfoList = cateInfoManager.loadCateInfoFromDB();
        Log.i(TAG, "initList " + cateInfoList.size());
        if (cateInfoList != null && cateInfoList.size() > 0) {
            mCateInfos.clear();
            mCateInfos.addAll(cateInfoList);
            adapter.notifyDataSetChanged();
        }

        CateApi.getCateInfoList(new CateListHanlder.CateListCallback() {
            @Override
            public void onSuccess(ArrayList<CateInfo> cateInfoList) {
                mProgressDialogUtil.hideLoading();
                // Server data replaces, rather than appends to, whatever the cache put on screen,
                // and it is saved only after being shown.
                mCateInfos.clear();
                mCateInfos.addAll(cateInfoList);
                adapter.notifyDataSetChanged();

                cateInfoManager.saveCateInfo(cateInfoList);
            }

            @Override
            public void onFail(String msg) {
                // On failure the cached rows, if any, stay visible and only a toast reports the
                // message.
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });

    }

    class CateAdapter extends BaseAdapter {
        /**
         * Sizes are computed once, when the adapter is built. The banner spans the screen minus a
         * margin on each side and keeps a 702:162 shape. For example, a 1080 px screen where
         * dip2px(12) gives 36 yields width 1008 and height (int)(1008*162/702) = 232.
         */
        int leftMargin = ScreenUtil.dip2px(12);
        int width = ScreenUtil.getScreenWidth() - 2 * leftMargin;
        int height = (int) (1.0f * width * 162 / 702);

        public int getCount() {
            return mCateInfos.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cate_info_list_item, null);
            }

            ImageView iconImage = (ImageView) convertView.findViewById(R.id.cate_list_item_image);
            ImageView topPadding = (ImageView) convertView.findViewById(R.id.cate_list_item_top_padding);

            // New params are built on every call so a recycled view always gets the fixed banner
            // size, placed below the top padding view and indented by leftMargin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.BELOW, R.id.cate_list_item_top_padding);
            params.leftMargin = leftMargin;
            iconImage.setLayoutParams(params);

            // Only the first row shows the top padding; the else branch is needed because a
            // recycled view may have been row 0.
            if (position == 0) {
                topPadding.setVisibility(View.VISIBLE);
            } else {
                topPadding.setVisibility(View.GONE);
            }

            final CateInfo cateInfo = mCateInfos.get(position);
            GameImageLoader.loadRoundImage(cateInfo.banner_url, 6, iconImage);

            // The listener is replaced on every bind, capturing the final cateInfo, so a reused
            // row opens the category it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.gotoOnlineGameActivity(mContext, cateInfo.cate_id, cateInfo.name);
                }
            });
            return convertView;
        }
    }
}
