/*
 * Builds the home page as one ListView whose rows come from a HomePage: banner, sort bar, recently
 * played, friends' games, hot games, tags and a divider, then one row per quality game and a
 * closing divider. init loads cached data first and then asks the server; each success replaces
 * mHomePage and refreshes the adapter. The adapter is made only once data exists, so
 * hasQualityGames never runs on a null HomePage. When TabActivity.checkIsKITKAT() is true, a strip
 * above the list fades in as the banner scrolls away.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.callback.HomePageCallback;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.HomePage;
import com.talvavia.gamecenter.module.game.view.CommonGameItemView;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.manager.HomeManager;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ScreenUtil;
import com.talvavia.gamecenter.util.ToastUtil;

public class MainPageNew extends LinearLayout {

    private Context             mContext;

    /**
     * Null until the cache or the server returns data; every adapter method reads it.
     */
    private HomePage            mHomePage;

    private MainAdapter         adapter;

    private ListView            listView;

    private ImageView           statusImage;

    private ProgressDialogUtil  mProgressDialogUtil;

    public MainPageNew(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MainPageNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LogUtil.i("999", "----->MainPageView init");
        mProgressDialogUtil = new ProgressDialogUtil();

        LayoutInflater.from(mContext).inflate(R.layout.main_page_view_new, this);

        listView = (ListView) findViewById(R.id.main_page_list_view);
        statusImage = (ImageView) findViewById(R.id.main_page_status_image);

        // Must follow the findViewById calls, since it sizes statusImage and sets a listener on
        // listView.
        setStatusImage();

        initLocalData();
    }

    /**
     * Quality games appear when there is at least one. Needs mHomePage to be non-null.
     */
    private boolean hasQualityGames() {
        return mHomePage.qualityGames.size() > 0;
    }

    private void setStatusImage() {
        if (TabActivity.checkIsKITKAT()) {
            // 设置真实的高度和色值
            int statusBarHeight = ScreenUtil.getStatusBarHeight();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            statusImage.setLayoutParams(params);

            int w = ScreenUtil.getScreenWidth(mContext);
            int bannerHeight = w / 2;
            // The scroll distance over which the strip goes from clear to opaque, e.g. 540 - 60 =
            // 480 px on a 1080 px screen with a 60 px status bar.
            final int showH = bannerHeight - statusBarHeight;

            statusImage.setBackgroundColor(Color.argb(0, 224, 62, 63));
            statusImage.setVisibility(VISIBLE);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View v = listView.getChildAt(0);

                    if (v != null) {
                        // How far the first visible row has scrolled above the top of the list.
                        int top = -v.getTop();

                        // 顶部为banner模块
                        int alpha = 255;
                        String name = v.getClass().getSimpleName();
                        // Checked by class name; when any other row is first, the banner has left
                        // the screen and the strip stays opaque.
                        if ("ItemBanner".equals(name)) {
                            // With showH 480 and 240 px scrolled, alpha is 255 * 240 / 480 = 127;
                            // beyond 480 px it is held at 255.
                            alpha = (int) (255.0f * (top) / showH);
                            if (alpha > 255) {
                                alpha = 255;
                            }
                        }

                        statusImage.setBackgroundColor(Color.argb(alpha, 224, 62, 63));
                    }
                }
            });
        }
    }

    /**
     * Redraws the rows from the current HomePage without loading again; before the first load
     * there is no adapter and nothing happens.
     */
    public void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onRefreshUser() {
        refreshServerData();
    }

    /**
     * 刷新本地数据
     */
    private void initLocalData() {
        // A cache hit shows the rows at once and still asks the server; a miss goes straight to
        // the server.
        HomeManager.getInstance().getCacheData(new HomePageCallback() {
            @Override
            public void onSuccess(HomePage homePage) {
                mHomePage = homePage;
                updateData();

                refreshServerData();
            }

            @Override
            public void onFail(String msg) {
                refreshServerData();
            }
        });
    }

    /**
     * 刷新服务器数据
     */
    private void refreshServerData() {
        // The loading dialog is hidden on both success and failure.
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
                // On failure the old rows stay and only the message is shown.
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * The adapter is made on the first data; later calls only notify it, so the list keeps the
     * same adapter.
     */
    private void updateData() {
        if (adapter == null) {
            adapter = new MainAdapter();
            listView.setAdapter(adapter);
            // Dividers are rows of their own, so the list draws none between rows.
            listView.setDivider(null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Positions 0 to 6 are fixed sections, then one row per quality game, then a closing divider.
     */
    class MainAdapter extends BaseAdapter {

        private static final int TYPE_BANNER      = 0; // banner栏

        private static final int TYPE_SORT        = 1; // 排序栏

        private static final int TYPE_RECENT_PLAY = 2; // 最近玩过游戏栏

        private static final int TYPE_FRIEND_PLAY = 3; // 好友在玩游戏栏

        private static final int TYPE_HOT_GAME    = 4; // 热门游戏栏

        private static final int TYPE_LABEL       = 5; // 标签栏

        private static final int TYPE_SPACING     = 6; // 中间空白栏

        private static final int TYPE_BEST_REC    = 7; // 游戏推荐栏

        private static final int TYPE_COUNT       = 8;

        @Override
        public int getCount() {
            // With 3 quality games there are 11 rows: 0 to 6 for the sections, 7 to 9 for the
            // games and 10 for the bottom divider; with none there are 8 and row 7 is the divider.
            return (hasQualityGames() ? mHomePage.qualityGames.size() : 0) + TYPE_COUNT;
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
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = TYPE_BANNER;
            } else if (position == 1) {
                type = TYPE_SORT;
            } else if (position == 2) {
                type = TYPE_RECENT_PLAY;
            } else if (position == 3) {
                type = TYPE_FRIEND_PLAY;
            } else if (position == 4) {
                type = TYPE_HOT_GAME;
            } else if (position == 5) {
                type = TYPE_LABEL;
            } else if (position == 6 || position == getCount() - 1) {
                // 中间和最下面的分割线
                type = TYPE_SPACING;
            } else {
                type = TYPE_BEST_REC;
            }

            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Every type returned above lies from 0 to 7, within this count, so ListView hands
            // each row a recycled view only from the same type.
            return TYPE_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == TYPE_BANNER) {
                // The instanceof check makes a new view if the recycled one is of another class.
                if (convertView == null || !(convertView instanceof ItemBanner)) {
                    convertView = new ItemBanner(mContext);
                }
                ItemBanner banner = (ItemBanner) convertView;
                banner.updateData(mHomePage);
            } else if (type == TYPE_SORT) {
                if (convertView == null || !(convertView instanceof SortView)) {
                    // The sort bar is created once and gets no HomePage data.
                    convertView = new SortView(mContext);
                }
            } else if (type == TYPE_RECENT_PLAY) {
                if (convertView == null || !(convertView instanceof RecentPlayView)) {
                    convertView = new RecentPlayView(mContext);
                }
                RecentPlayView recentPlayView = (RecentPlayView) convertView;
                recentPlayView.update(mHomePage.recentGames);
            } else if (type == TYPE_FRIEND_PLAY) {
                if (convertView == null || !(convertView instanceof FriendPlayView)) {
                    convertView = new FriendPlayView(mContext);
                }
                FriendPlayView friendPlayView = (FriendPlayView) convertView;
                friendPlayView.update(mHomePage.friendGames);
            } else if (type == TYPE_HOT_GAME) {
                if (convertView == null || !(convertView instanceof HotGameView)) {
                    convertView = new HotGameView(mContext);
                }
                HotGameView hotGameView = (HotGameView) convertView;
                hotGameView.update(mHomePage.hotGames);
            } else if (type == TYPE_LABEL) {
                if (convertView == null || !(convertView instanceof LabelView)) {
                    convertView = new LabelView(mContext);
                }
                LabelView labelView = (LabelView) convertView;
                labelView.update(mHomePage.pageTags);
            } else if (type == TYPE_BEST_REC) {
                if (convertView == null || !(convertView instanceof CommonGameItemView)) {
                    convertView = new CommonGameItemView(mContext);
                }

                CommonGameItemView itemView = (CommonGameItemView) convertView;

                // 推荐游戏从第7行开始
                final int index = position - TYPE_BEST_REC;
                // Position 7 maps to qualityGames index 0; the last game sits just above the
                // bottom divider.
                final GameInfo gameInfo = mHomePage.qualityGames.get(index);

                itemView.update(gameInfo);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
                    }
                });
                // The separator line is hidden under the last quality game only.
                itemView.setLineImageVisible(index != mHomePage.qualityGames.size() - 1);
            } else if (type == TYPE_SPACING) {
                if (convertView == null || !(convertView instanceof ItemDivider)) {
                    convertView = new ItemDivider(mContext);
                }
                ItemDivider itemDivider = (ItemDivider) convertView;
                // Position 6 is the divider above the games; the other spacing row is the list's
                // last one.
                if (position == TYPE_SPACING) {
                    itemDivider.showQuality();
                } else {
                    itemDivider.showBottom();
                }
            } else {
                convertView = new View(mContext);
            }
            return convertView;
        }
    }
}
