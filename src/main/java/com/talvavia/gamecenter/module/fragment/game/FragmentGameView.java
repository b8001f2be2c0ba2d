/*
 * Home game page view holding a banner pager and recent, friend and hot game sections.
 * Construction sizes the pager and asks HomeManager for cached data. Whether that succeeds or
 * fails, it then requests server data, and each success runs updateData. updateData rebuilds the
 * banner adapter and shows or hides each section according to whether its list is empty. onResume
 * is a plain method the host must call; it redraws only the recent and friend sections from their
 * managers' caches. One button hands off to CosEntry.gotoCosTestActivity.
 */
package com.talvavia.gamecenter.module.fragment.game;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.BannerInfo;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.HomePage;
import com.talvavia.gamecenter.http.callback.HomePageCallback;
import com.talvavia.gamecenter.module.cocos.CosEntry;
import com.talvavia.gamecenter.module.fragment.game.banner.BannerView;
import com.talvavia.gamecenter.module.fragment.game.friend.FriendPlayHomeView;
import com.talvavia.gamecenter.module.fragment.game.hot.HotGameHomeView;
import com.talvavia.gamecenter.module.fragment.game.recent.RecentHomeView;
import com.talvavia.gamecenter.module.manager.HomeFriendPlayManager;
import com.talvavia.gamecenter.module.manager.HomeManager;
import com.talvavia.gamecenter.module.manager.RecentPlayManager;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ScreenUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class FragmentGameView extends LinearLayout {

    private Context mContext;

    private ViewPager recmmendPager;
    private RecentHomeView recentHomeView;
    private ImageView recentLine;
    private FriendPlayHomeView friendPlayHomeView;
    private ImageView friendLine;
    private HotGameHomeView hotGameHomeView;

    public FragmentGameView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FragmentGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.fragment_game_view, this);
        recmmendPager = (ViewPager) findViewById(R.id.frag_game_recommend_pager);
        recentHomeView = (RecentHomeView) findViewById(R.id.frag_game_recent_view);
        recentLine = (ImageView) findViewById(R.id.frag_game_recent_line);
        friendPlayHomeView = (FriendPlayHomeView) findViewById(R.id.frag_game_friend_view);
        friendLine = (ImageView) findViewById(R.id.frag_game_friend_line);
        hotGameHomeView = (HotGameHomeView) findViewById(R.id.frag_game_hot_view);

        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // Multiplying before dividing keeps precision under integer math. A 1080 px screen gives
        // 1080*262/640 = 442 px, whereas dividing first would give 1080/640 = 1, then 262.
        int pagerHeight = screenWidth * 262 / 640;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pagerHeight);
        recmmendPager.setLayoutParams(params);

        // Loading starts during construction, so data requests are issued as soon as the view is
        // inflated.
        initLocalData();

        findViewById(R.id.frag_game_cos_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CosEntry.gotoCosTestActivity(mContext);
            }
        });
    }

    public void onResume() {
        // Only the recent and friend sections are refreshed here; the banners and hot games keep
        // whatever updateData last set.
        ArrayList<GameInfo> recentGameInfos = RecentPlayManager.getInstance().getCachedGames();
        recentHomeView.update(recentGameInfos);
        showRecentPlay(recentGameInfos.size() > 0);

        ArrayList<FriendPlayInfo> friendGameInfos = HomeFriendPlayManager.getInstance().getCachedGames();
        friendPlayHomeView.update(friendGameInfos);
        showFriendPlay(friendGameInfos.size() > 0);
    }

    /**
     * 从本地缓存获取数据显示
     */
    private void initLocalData() {
        HomeManager.getInstance().getCacheData(new HomePageCallback() {
            @Override
            public void onSuccess(HomePage homePage) {
                updateData(homePage.banners, homePage.recentGames, homePage.friendGames, homePage.hotGames);
                // The server request runs after the cached page is drawn, so a later server
                // success redraws every section over the cached content.
                refreshServerData();
            }

            @Override
            public void onFail(String msg) {
                // A cache miss still leads to a server request, so an empty cache does not leave
                // the page unloaded.
                refreshServerData();
            }
        });
    }

    /**
     * 从服务器获取数据
     */
    private void refreshServerData() {
        HomeManager.getInstance().getServerData(new HomePageCallback() {
            @Override
            public void onSuccess(HomePage homePage) {
                updateData(homePage.banners, homePage.recentGames, homePage.friendGames, homePage.hotGames);
            }

            @Override
            public void onFail(String msg) {
                // On failure the message is toasted and whatever was drawn earlier stays on
                // screen.
                ToastUtil.show(msg);
            }
        });
    }

    private void updateData(final ArrayList<BannerInfo> bannerInfos, final ArrayList<GameInfo> recentGameInfos, final ArrayList<FriendPlayInfo> friendGameInfos, final ArrayList<GameInfo> hotGameInfos) {
        LogUtil.d("777", "FragmentGameView updateData, bannerInfos.size=" + bannerInfos.size() + " recentGameInfos.size=" + recentGameInfos.size() + " friendGameInfos.size=" + friendGameInfos.size() + " hotGameInfos.size="+hotGameInfos.size());

        // An empty banner list keeps the previous adapter, so old banners stay visible instead of
        // being cleared.
        if (bannerInfos.size() > 0) {
            // Every banner view is built up front and captured by the adapter, so each page is a
            // fixed view instance.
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

                // The view is detached but stays in the list, so the same instance is re-added
                // when the page is instantiated again.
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

        // Sections are updated even when their list is empty and are then hidden, so stale items
        // never stay visible.
        recentHomeView.update(recentGameInfos);
        showRecentPlay(recentGameInfos.size() > 0);

        friendPlayHomeView.update(friendGameInfos);
        showFriendPlay(friendGameInfos.size() > 0);

        hotGameHomeView.update(hotGameInfos);
        // The hot section has no separator line, so showHotGame toggles only the view.
        showHotGame(hotGameInfos.size() > 0);
    }

    private void showRecentPlay(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden section and its line take no space and the
        // sections below move up.
        recentHomeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recentLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showFriendPlay(boolean isShow) {
        friendPlayHomeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        friendLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showHotGame(boolean isShow) {
        hotGameHomeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
