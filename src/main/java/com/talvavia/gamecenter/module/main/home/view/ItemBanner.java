/*
 * Shows the home page's top banner strip: a ViewPager that loops over banner views without end, a
 * row of dots marking the current banner, and a search button. updateData builds one BannerView
 * per BannerInfo and hands them to BannerAdapter, which maps any pager position to a banner by
 * modulo. PageChangeListener uses the same modulo to light one dot. A main-thread Handler moves
 * the pager forward every 4000 ms and skips turns while viewPagerMoving is set by a touch; detach
 * stops this loop and attach starts it again. A Scroller set in by reflection fixes the slide
 * time: 500 ms normally, and 300 ms from a touch until 2000 ms after release.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.BannerInfo;
import com.talvavia.gamecenter.model.entity.HomePage;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ItemBanner extends LinearLayout {
    private String              TAG               = "ItemBanner";

    private Context             mContext;

    private ScrolledFixed       scrolledFixed;

    private BannerAdapter       adapter;

    private Handler             handler;

    private RelativeLayout      contentLay;

    /**
     * One BannerView per current banner, rebuilt on each non-empty update; pages reuse these views
     * unless one is already attached.
     */
    private ArrayList<View>     bannerViews       = new ArrayList<View>();

    /**
     * Banners behind bannerViews; instantiateItem reads it to build a duplicate view of the same
     * banner.
     */
    private ArrayList<BannerInfo> bannerInfos     = new ArrayList<BannerInfo>();

    /**
     * Dot views in banner order; the dot at index 0 starts red.
     */
    private ArrayList<ImageView> mDotImages        = new ArrayList<ImageView>();
    /**
     * Divisor that maps a pager position to its dot. It starts at 1 so the modulo works before
     * any dots exist, and initDots sets it to the banner count.
     */
    private int                 count             = 1;

    private ViewPager           recmmendPager;

    private LinearLayout        dotsLay;

    /**
     * True from any touch on the pager until 2000 ms after the finger lifts; the auto-advance
     * skips its turn while it is set.
     */
    private boolean             viewPagerMoving   = false;

    /**
     * Keeps the auto-advance runnable reposting itself; cleared on detach.
     */
    private boolean             autoMove          = true;

    public ItemBanner(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ItemBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Uses the main looper, so the timed runnables touch views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(mContext).inflate(R.layout.main_item_banner, this);

        contentLay = (RelativeLayout) findViewById(R.id.frag_game_banner_lay);
        recmmendPager = (ViewPager) findViewById(R.id.frag_game_recommend_pager);
        dotsLay = (LinearLayout) findViewById(R.id.frag_game_dots_group);

        // 减速动画
        scrolledFixed = new ScrolledFixed(recmmendPager.getContext(), new AccelerateDecelerateInterpolator());
        // Must follow the creation of scrolledFixed, which this call sets into the pager.
        slowViewPager();

        int w = ScreenUtil.getScreenWidth(mContext);
        // The banner is half the screen width tall, e.g. 540 px on a 1080 px screen.
        int bannerHeight = w / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                bannerHeight);
        contentLay.setLayoutParams(params);

        // Starts the first 4000 ms timer as soon as the view is built, even before any banner data
        // arrives.
        initAutoViewPager();
    }

    /**
     * 减速动画
     */
    private void slowViewPager() {
        try {
            Field mScroller;
            // Replaces ViewPager's private scroller so page slides use scrolledFixed's duration;
            // if the field can't be found or set, the error is logged and the pager keeps its own
            // scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scrolledFixed.setmDuration(500);
            mScroller.set(recmmendPager, scrolledFixed);
        } catch (Exception e) {
            Log.i(TAG, "slowViewPager " + e.toString());
            e.printStackTrace();
        }
    }

    private void initViewPagerTouch() {
        // Set again on every non-empty updateData, each time replacing the previous listener.
        recmmendPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPagerMoving = true;

                // Slides driven by the user run at 300 ms while the finger is down.
                scrolledFixed.setmDuration(300);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i(TAG, "onTouch ACTION_DOWN");
                        viewPagerMoving = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.i(TAG, "onTouch ACTION_UP");

                        //做成延时，滑动动画自动播放完毕时候可以继续移动
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Returns to the normal 500 ms slide and lets the auto-advance
                                // move the pager again.
                                viewPagerMoving = false;
                                scrolledFixed.setmDuration(500);
                            }
                        }, 2000);
                        break;
                }
                // Returning false leaves the swipe itself to the ViewPager.
                return false;
            }
        });
    }

    /**
     * 使用数据填充内容View
     *
     */
    public void updateData(HomePage homePage) {
        // 设置viewPager数据
        ArrayList<BannerInfo> bannerInfos = homePage.banners;
        // An empty banner list leaves the pager, views and dots as they were; only the search
        // button is bound.
        if (bannerInfos.size() > 0) {
            // Checked before the clear: dots are rebuilt only when the banner count changes, so 3
            // banners replacing 3 keep the current dots and the red one.
            boolean needRefreshDot = bannerInfos.size() != bannerViews.size();
            bannerViews.clear();
            // Holds the caller's list itself, so BannerAdapter reads the HomePage's own list.
            this.bannerInfos = bannerInfos;
            for (int i = 0; i < bannerInfos.size(); i++) {
                BannerView bannerView = new BannerView(mContext);
                bannerView.update(bannerInfos.get(i));
                bannerViews.add(bannerView);
            }

            // 设置banner数据
            if (adapter == null) {
                adapter = new BannerAdapter();
                recmmendPager.setAdapter(adapter);
            } else {
                // Together with POSITION_NONE in the adapter, this rebuilds every page from the
                // new views.
                adapter.notifyDataSetChanged();
            }

            // 设置点点
            if (needRefreshDot) {
                initDots(bannerViews.size());
            }

            // 滑动viewPager的监听
            initViewPagerTouch();

            recmmendPager.setOnPageChangeListener(new PageChangeListener());
        }

        // 搜索框的跳转
        findViewById(R.id.frag_game_search_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.gotoSearchActivity(mContext);
            }
        });
    }

    /**
     * 设置底部点点数据
     *
     */
    private void initDots(final int len) {
        // Clears both the layout and the list, so they stay the same length as the banner list.
        dotsLay.removeAllViews();
        mDotImages.clear();

        for (int i = 0; i < len; i++) {
            ImageView dot = new ImageView(mContext);
            // Each dot is 7 dp square, with 8 dp to its right.
            int dotWidth = ScreenUtil.dip2px(7);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotWidth);
            params.rightMargin = ScreenUtil.dip2px(8);
            dot.setLayoutParams(params);
            mDotImages.add(dot);

            if (i == 0) {
                mDotImages.get(i).setBackgroundResource(R.drawable.banner_dot_red);
            } else {
                mDotImages.get(i).setBackgroundResource(R.drawable.banner_dot_gray);
            }
            // After the loop count equals len, e.g. 3, so onPageSelected maps every position to
            // dots 0 to 2.
            count = mDotImages.size();
            dotsLay.addView(dot);
        }
    }

    /**
     * 管理Banner
     *
     */
    class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 为了实现无限循环滚动，这里返回Integer的最大值
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page objects are the banner views themselves, since instantiateItem returns
            // them.
            return arg0 == arg1;
        }

        /**
         * Every page is made again when the banners change, so new banners replace the shown ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The banners may change before initDots sets count, so the list's own size is used.
            int i = position % bannerViews.size();
            // With 3 banners, position 7 shows banner 7 % 3 = 1.
            View view = bannerViews.get(i);
            // With one or two banners a neighbour page shows the same banner, which gets its own
            // view.
            if (view.getParent() != null) {
                // The copy is built from the same BannerInfo, so it looks the same as the attached
                // view.
                BannerView copy = new BannerView(mContext);
                copy.update(bannerInfos.get(i));
                view = copy;
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        /**
         * Removes whichever view instantiateItem added, whether it is the original or a copy.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * 滑动减速时间的调整
     */
    private class ScrolledFixed extends Scroller {
        /**
         * slowViewPager sets this to 500 before the scroller is set into the pager.
         */
        private int mDuration = 1500;

        public ScrolledFixed(Context context) {
            super(context);
        }

        public ScrolledFixed(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignores the duration the pager asks for and uses mDuration instead.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }

    /**
     * 实现自动播放viewPager滚动的效果
     */
    public void initAutoViewPager() {
        // Moves one page every 4000 ms unless the user is touching, and reposts itself each time.
        // init and a new attach start this loop, and it ends once autoMove is false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once autoMove is false the runnable stops reposting itself, which ends the loop.
                if (autoMove) {
                    if (!viewPagerMoving) {
                        int now = recmmendPager.getCurrentItem();
                        // The pager count is Integer.MAX_VALUE, so a next page always exists and
                        // the banners repeat through the modulo.
                        recmmendPager.setCurrentItem(now + 1);
                        handler.postDelayed(this, 4000);
                    } else {
                        // While the user is touching, the runnable waits another 4000 ms without
                        // moving the pager.
                        handler.postDelayed(this, 4000);
                    }
                }
            }
        }, 4000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the auto-advance again after a detach stopped it.
        if (!autoMove) {
            // viewPagerMoving is reset because detach may have removed the delayed clear that
            // follows a touch.
            autoMove = true;
            viewPagerMoving = false;
            initAutoViewPager();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The queued move is dropped, so a later attach runs one loop only.
        autoMove = false;
        // Removes every pending runnable on this handler, including the auto-advance and the reset
        // after a touch.
        handler.removeCallbacksAndMessages(null);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // With 3 dots, page 7 lights dot 7 % 3 = 1 and turns the rest grey.
            int index = i % count;

            for (int j = 0; j < mDotImages.size(); j++) {
                if (index != j) {
                    mDotImages.get(j).setBackgroundResource(R.drawable.banner_dot_gray);
                } else {
                    mDotImages.get(j).setBackgroundResource(R.drawable.banner_dot_red);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
