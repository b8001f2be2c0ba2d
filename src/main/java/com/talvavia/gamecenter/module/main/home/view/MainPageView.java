/*
 * Builds the game center home screen: it inflates a layout holding a banner pager and section
 * views for recent, friend, hot, quality and tagged games. It sizes the banner to half the screen
 * width and fades a status-bar strip in as the page scrolls. On construction it asks the server
 * for the home page behind a loading dialog; on failure it shows the message and falls back to the
 * cached copy from the same manager. Either path stores the page in mHomePage and calls
 * updateData, which rebuilds every section from it. onResume refreshes only the recent and friend
 * sections, from their managers' caches.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.callback.HomePageCallback;
import com.talvavia.gamecenter.model.entity.BannerInfo;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.HomePage;
import com.talvavia.gamecenter.model.entity.PageTag;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.manager.HomeFriendPlayManager;
import com.talvavia.gamecenter.module.manager.HomeManager;
import com.talvavia.gamecenter.module.manager.RecentPlayManager;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ScreenUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

/**
 * Function: 首页游戏
 */
public class MainPageView extends LinearLayout {

    private Context mContext;

    private ViewPager recmmendPager;
    private RecentPlayView recentPlayView;
    private FriendPlayView friendPlayView;
    private HotGameView hotGameView;
    private BestRecView bestRecView;
    private LabelView labelView;

    private MyScrollView scrollView;
    private ImageView statusImage;
    /**
     * Set to half the screen width in init before setStatusImage runs, because the status-strip
     * fade distance is derived from it.
     */
    private int bannerHeight;

    private ProgressDialogUtil mProgressDialogUtil;

    private ImageView bottomLine;

    /**
     * Latest page from the server or the cache; updateData reads only this field, so it must be
     * assigned before each call.
     */
    private HomePage mHomePage;

    public MainPageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MainPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LogUtil.i("999", "----->MainPageView init");
        mProgressDialogUtil = new ProgressDialogUtil();

        LayoutInflater.from(mContext).inflate(R.layout.fragment_game_view, this);
        recmmendPager = (ViewPager) findViewById(R.id.frag_game_recommend_pager);

        recentPlayView = (RecentPlayView) findViewById(R.id.frag_game_recent_view);
        friendPlayView = (FriendPlayView) findViewById(R.id.frag_game_friend_view);
        hotGameView = (HotGameView) findViewById(R.id.frag_game_hot_view);
        labelView = (LabelView) findViewById(R.id.frag_game_label_view);
        bestRecView = (BestRecView) findViewById(R.id.frag_game_best_rec_view);

        scrollView = (MyScrollView) findViewById(R.id.main_page_scroll_view);
        statusImage = (ImageView) findViewById(R.id.main_page_status_image);

        bottomLine = (ImageView) findViewById(R.id.frag_game_best_line);

        int w = ScreenUtil.getScreenWidth(mContext);
        // Keeps the banner at a 2:1 ratio: a 1080 px wide screen gives a 540 px tall pager.
        bannerHeight = w / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        recmmendPager.setLayoutParams(params);

        // Must come after bannerHeight is assigned; otherwise showH would be computed from zero.
        setStatusImage();
        // The fetch starts as soon as the view is constructed, so no separate load call is needed
        // from the host.
        refreshServerData();

        // 搜索
        findViewById(R.id.frag_game_search_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.gotoSearchActivity(mContext);
            }
        });
    }

    private void setStatusImage() {
        if (TabActivity.checkIsKITKAT()) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusImage.setLayoutParams(params);

            // Scroll distance over which the strip goes from clear to opaque: a 540 px banner with
            // a 60 px status bar gives 480 px.
            final int showH = bannerHeight - statusBarHeight;
            // Starts fully transparent in the same red the scroll listener later uses, so only the
            // alpha changes while scrolling.
            statusImage.setBackgroundColor(Color.argb(0, 224, 62, 63));
            statusImage.setVisibility(View.VISIBLE);

            scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(int curX, int curY, int oldX, int oldY) {
                    // Alpha grows linearly with the scroll offset: curY 240 with showH 480 gives
                    // 127, and any offset past 480 would exceed 255, so it is clamped.
                    int alpha = (int) (255.0F * curY / showH);
                    if (alpha > 255)
                        alpha = 255;
                    statusImage.setBackgroundColor(Color.argb(alpha, 224, 62, 63));
                }
            });
        }
    }


    /**
     * Re-reads the recent and friend caches without a network request, so those two sections
     * reflect games played while the screen was away; the other sections keep their last data.
     */
    public void onResume() {
        // 近期游戏
        ArrayList<GameInfo> recentGameInfos = RecentPlayManager.getInstance().getCachedGames();
        recentPlayView.update(recentGameInfos);
        // 好友在玩
        ArrayList<FriendPlayInfo> friendGameInfos = HomeFriendPlayManager.getInstance().getCachedGames();
        friendPlayView.update(friendGameInfos);
    }

    /**
     * Function: 首页本地数据
     */
    private void initLocalData() {
        // Cache fallback used only after the server request fails; its onFail does nothing, so the
        // screen keeps whatever it already shows.
        HomeManager.getInstance().getCacheData(new HomePageCallback() {
            @Override
            public void onSuccess(HomePage homePage) {
                // 获取缓存数据
                mHomePage = homePage;
                updateData();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Function: 首页服务器数据
     */
    private void refreshServerData() {
        // The dialog is hidden in both server callbacks, so it stays up until one of them fires.
        mProgressDialogUtil.showLoading(mContext, null, true);
        HomeManager.getInstance().getServerData(new HomePageCallback() {
            @Override
            public void onSuccess(HomePage homePage) {
                mHomePage = homePage;
                long time = System.currentTimeMillis();
                updateData();
                LogUtil.i("777", "------>updateData time=" + (System.currentTimeMillis() - time));
                mProgressDialogUtil.hideLoading();
            }

            @Override
            public void onFail(String msg) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);

                // After a failed refresh the cached page is shown instead, through the same
                // updateData path.
                initLocalData();
            }
        });
    }

    /**
     * Function: 刷新显示数据
     */
    private void updateData() {
        // 首页推荐 Banner 栏
        final ArrayList<BannerInfo> bannerInfos = mHomePage.banners;
        // With no banners the adapter is left unchanged, so the pager keeps showing the previous
        // banners, if any.
        if (bannerInfos.size() > 0) {
            // Every banner view is built up front; the adapter below adds and removes these same
            // instances instead of creating views per position.
            final ArrayList<View> views = new ArrayList<>();
            for (int i = 0; i < bannerInfos.size(); i++) {
                BannerView bannerView = new BannerView(mContext);
                bannerView.update(bannerInfos.get(i));
                views.add(bannerView);
            }
            recmmendPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return views.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ((ViewPager) container).addView(views.get(position));
                    return views.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    ((ViewPager) container).removeView(views.get(position));
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
        }

        // 近期玩过
        ArrayList<GameInfo> recentGameInfos = mHomePage.recentGames;
        recentPlayView.update(recentGameInfos);

        // 好友在玩
        ArrayList<FriendPlayInfo> friendGameInfos = mHomePage.friendGames;
        friendPlayView.update(friendGameInfos);

        // 热门游戏
        ArrayList<GameInfo> hotGameInfos = mHomePage.hotGames;
        hotGameView.update(hotGameInfos);

        // 精品好游
        ArrayList<GameInfo> qualityGames = mHomePage.qualityGames;
        bestRecView.update(qualityGames);

        // 主题分类
        ArrayList<PageTag> pageTags = mHomePage.pageTags;
        labelView.update(pageTags);

        // The divider is hidden only when all four game lists are empty; page tags do not count,
        // and INVISIBLE still keeps its space.
        if (recentGameInfos.size() <= 0 && friendGameInfos.size() <= 0 && hotGameInfos.size() <= 0 && qualityGames.size() <= 0) {
            bottomLine.setVisibility(INVISIBLE);
        } else {
            bottomLine.setVisibility(VISIBLE);
        }
    }

}
