/*
 * Shows the same two ranking lists as pages of a ViewPager, chosen by swiping or by tapping two
 * title areas whose icons cross-fade with the swipe. At construction each list is first filled
 * from a local store read through GameListManager under its own file name. GameApi.getMainRankInfo
 * is then asked for fresh games (-1 for the first list, 1 for the second). A successful reply
 * replaces the list in place, redraws it and writes the games and their ids back through
 * GameListManager, so the next construction starts from that reply. Both ListViews are built once
 * and handed to the pager, which attaches and detaches them as pages.
 */
package com.talvavia.gamecenter.module.main.ranking;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.helper.saveLocal.FileName;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.handler.MainRankHandler;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.game.view.CommonGameItemView;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.manager.GameListManager;
import com.talvavia.gamecenter.util.ScreenUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainRankViewFixed extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private static final String TAG = MainRankAdapter.class.getName();
    private LinearLayout titleLay01, titleLay02;
    private ImageView titleIcon01, titleIcon02;
    private ImageView statusImage;
    private RankPagerAdapter rankPagerAdapter ;
    private ArrayList<View> arrayList ;
    private ListView mListView1, mListView2;
    private ProgressDialogUtil mProgressDialogUtil;
    private ViewPager mViewPager;
    private GameListManager gameListManager ;
    private ArrayList<GameInfo> gameInfos01 = new ArrayList<GameInfo>();
    private ArrayList<GameInfo> gameInfos02 = new ArrayList<GameInfo>();

    private MainRankAdapter adapter01, adapter02;

    public MainRankViewFixed(Context context) {
        this(context, null);
    }

    /**
     * gameListManager must exist before initList, whose showList calls read from it, and initView
     * must run first because it finds the list views that get the adapters; the pager is set up
     * last, once both lists exist.
     */
    public MainRankViewFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        gameListManager = new GameListManager(mContext) ;
        initView();
        setStatusImage();
        initList();
        arrayList = new ArrayList<>();
        arrayList.add(mListView1);
        arrayList.add(mListView2);
        rankPagerAdapter = new RankPagerAdapter(arrayList) ;
        mViewPager.setAdapter(rankPagerAdapter);
        mViewPager.setOnPageChangeListener(new RankPagerListner());

    }

    private boolean hasUpdate01 = false;
    private boolean hasUpdate02 = false;
    /**
     * Keys under which each list's games are read back and saved; each showList method uses one
     * key for both, so a list reloads what its own last reply stored.
     */
    private String LocalFileNameOne = FileName.MainRankViewListOne ;
    private String LocalFileNameTwo = FileName.MainRankViewListTwo ;

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.main_rank_view_fixed, this);
        mProgressDialogUtil = new ProgressDialogUtil();
        mViewPager = (ViewPager) findViewById(R.id.main_rank_viewPager);
        titleIcon01 = (ImageView) findViewById(R.id.main_rank_tl_icon_01);
        titleIcon02 = (ImageView) findViewById(R.id.main_rank_tl_icon_02);
        // Page 0 is shown first, so only its icon starts fully opaque; onPageScrolled then keeps
        // the two alphas summing to 1.
        titleIcon01.setAlpha(1f);
        titleIcon02.setAlpha(0f);
        titleLay01 = (LinearLayout) findViewById(R.id.main_rank_tl_lay_01);
        titleLay02 = (LinearLayout) findViewById(R.id.main_rank_tl_lay_02);
        titleLay01.setOnClickListener(this);
        titleLay02.setOnClickListener(this);
        statusImage = (ImageView) findViewById(R.id.main_rank_status_image);
        // Both lists are taken from one layout inflated without a parent, and taken out of it, so
        // the pager can add them to its own container.
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.main_rank_view_listview, null);
        mListView1 = (ListView) view1.findViewById(R.id.main_rank_list_01);
        mListView2 = (ListView) view1.findViewById(R.id.main_rank_list_02);
        ((ViewGroup) view1).removeAllViews();


    }


    /**
     * Same status bar sizing as in the single-list view: full width and status bar height,
     * only when TabActivity.checkIsKITKAT holds.
     */
    private void setStatusImage() {
        if (TabActivity.checkIsKITKAT()) {
            int height = ScreenUtil.getStatusBarHeight();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            statusImage.setLayoutParams(lp);
            statusImage.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_rank_tl_lay_01) {
            // Passing true animates the page change, and the scroll callbacks during that
            // animation fade the icons just as a finger swipe does.
            mViewPager.setCurrentItem(0, true);
        }
        if (v.getId() == R.id.main_rank_tl_lay_02) {
            mViewPager.setCurrentItem(1, true);
        }
    }

    private void initList() {

        // The adapters are created before the showList calls because a cache hit calls
        // notifyDataSetChanged on them at once; attaching them to the list views afterwards still
        // shows the rows, since the lists are filled by then.
        adapter01 = new MainRankAdapter(gameInfos01);
        adapter02 = new MainRankAdapter(gameInfos02);
        showList02();
        showList01();
        mListView1.setDivider(null);
        mListView1.setAdapter(adapter01);

        mListView2.setDivider(null);
        mListView2.setAdapter(adapter02);
    }

    private void showList01() {
        List<GameInfo> list = gameListManager.loadGameInfoFromDB(LocalFileNameOne);
        // A null or empty cache leaves the list untouched, so it stays empty until the reply; a
        // cached list is shown at once and later replaced by the reply.
        if (list != null && list.size() > 0) {
            gameInfos01.clear();
            gameInfos01.addAll(list);
            adapter01.notifyDataSetChanged();
        }

        GameApi.getMainRankInfo(-1, new MainRankHandler.MainRankCallback() {
            @Override
            public void onSuccess(ArrayList<GameInfo> gameInfos) {
                mProgressDialogUtil.hideLoading();
                gameInfos01.clear();
                gameInfos01.addAll(gameInfos);
                adapter01.notifyDataSetChanged();
                // Games are saved only on success; on failure any cached games stay on screen and
                // the message is shown as a toast.
                gameListManager.saveGameInfosInDB(gameInfos);
                gameListManager.saveIDInLocal(gameInfos,LocalFileNameOne);
            }

            @Override
            public void onFail(String msg) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    private void showList02() {
        List<GameInfo> list = gameListManager.loadGameInfoFromDB(LocalFileNameTwo);
        if (list != null && list.size() > 0) {
            gameInfos02.clear();
            gameInfos02.addAll(list);
            adapter02.notifyDataSetChanged();
        }

        GameApi.getMainRankInfo(1, new MainRankHandler.MainRankCallback() {
            @Override
            public void onSuccess(ArrayList<GameInfo> gameInfos) {
                gameInfos02.clear();
                gameInfos02.addAll(gameInfos);
                adapter02.notifyDataSetChanged();
                gameListManager.saveGameInfosInDB(gameInfos);
                gameListManager.saveIDInLocal(gameInfos,LocalFileNameTwo);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Same row binding as the single-list screen: reused CommonGameItemView rows, the last
     * position hides its line image, and each bind sets a fresh click listener for the game the
     * row now shows.
     */
    class MainRankAdapter extends BaseAdapter {
        private ArrayList<GameInfo> gameInfos;

        public MainRankAdapter(ArrayList<GameInfo> gameInfos) {
            this.gameInfos = gameInfos;
        }

        @Override
        public int getCount() {
            return gameInfos.size();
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
                convertView = new CommonGameItemView(mContext);
            }

            CommonGameItemView itemView = (CommonGameItemView) convertView;
            final GameInfo gameInfo = gameInfos.get(position);

            itemView.update(gameInfo);
            itemView.setRankInfo(position);
            if (position == getCount() - 1) {
                itemView.setLineImageInvisible();
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());

                }
            });

            return convertView;
        }
    }

    /**
     * Pages are the two prebuilt list views, looked up by position. instantiateItem adds the page
     * to the pager's container and returns the view itself as its key, which is why
     * isViewFromObject can compare by identity. destroyItem only detaches the view, so the same
     * ListView, still holding its adapter, is added again when the page comes back.
     */
    private class RankPagerAdapter extends PagerAdapter{
        private final ArrayList<View> list;

        public RankPagerAdapter(ArrayList<View> list) {
            this.list = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return (ListView) list.get(position) ;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class RankPagerListner implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.i(TAG, "onPageScrolled" + " " + position + "  " + positionOffset + "   " + positionOffsetPixels);
            // positionOffset runs from 0 to 1 while moving from the page at position toward the
            // next one, so the icons cross-fade: at position 0 with offset 0.3, icon 01 gets alpha
            // 0.7 and icon 02 gets 0.3. With two pages, position 1 is reported only with offset 0,
            // giving icon 02 full alpha and icon 01 none.
            if(position==0){
                titleIcon01.setAlpha(1 - positionOffset);
                titleIcon02.setAlpha(positionOffset);
            }else if(position==1){
                titleIcon02.setAlpha(1 - positionOffset);
                titleIcon01.setAlpha(positionOffset);
            }

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
