/*
 * Shows two ranking lists on one screen, one at a time, switched by tapping two title areas.
 * Inflating main_rank_view fills the view, each list gets its own adapter, and the first list is
 * shown at once. Showing a list makes its title icon and ListView visible and hides the other
 * pair. It then asks GameApi.getMainRankInfo for that list's games (-1 for the first, 1 for the
 * second), unless an earlier request already filled it. A successful reply replaces the list's
 * contents in place and tells its adapter to redraw.
 */
package com.talvavia.gamecenter.module.main.ranking;

import android.content.Context;
import android.util.AttributeSet;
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
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.handler.MainRankHandler;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.game.view.CommonGameItemView;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.util.ScreenUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class MainRankView extends LinearLayout {

    private Context mContext;

    private LinearLayout titleLay01, titleLay02;
    private ImageView titleIcon01, titleIcon02;
    private ImageView statusImage;

    private ListView listView01, listView02;
    private ProgressDialogUtil mProgressDialogUtil;

    /**
     * Each list object is handed to its adapter in initList and the adapter keeps that same
     * reference, so the callbacks must clear and refill it in place; assigning a new list to this
     * field would leave the adapter showing the old one.
     */
    private ArrayList<GameInfo> gameInfos01 = new ArrayList<GameInfo>();
    private ArrayList<GameInfo> gameInfos02 = new ArrayList<GameInfo>();

    private MainRankAdapter adapter01, adapter02;

    public MainRankView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MainRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Set once a request for the matching list has been started; together with that list being
     * empty it decides whether showing the list fetches again.
     */
    private boolean hasUpdate01 = false;
    private boolean hasUpdate02 = false;

    /**
     * Views are found first, then adapters are made in initList before showList01 starts the first
     * request, because its success callback calls adapter01.
     */
    private void init() {
        mProgressDialogUtil = new ProgressDialogUtil();
        LayoutInflater.from(mContext).inflate(R.layout.main_rank_view, this);
        titleLay01 = (LinearLayout) findViewById(R.id.main_rank_tl_lay_01);
        titleLay02 = (LinearLayout) findViewById(R.id.main_rank_tl_lay_02);
        titleIcon01 = (ImageView) findViewById(R.id.main_rank_tl_icon_01);
        titleIcon02 = (ImageView) findViewById(R.id.main_rank_tl_icon_02);
        listView01 = (ListView) findViewById(R.id.main_rank_list_01);
        listView02 = (ListView) findViewById(R.id.main_rank_list_02);
        
        statusImage = (ImageView) findViewById(R.id.main_rank_status_image);
        setStatusImage();
        
        initTitlePosition();
        initList();
        setEvent();
        showList01();
    }
    
    /**
     * When TabActivity.checkIsKITKAT holds, the image gets full width and the status bar
     * height, then is shown. Otherwise the layout's own settings stay.
     */
    private void setStatusImage() {
        if (TabActivity.checkIsKITKAT()) {
            int height = ScreenUtil.getStatusBarHeight();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            statusImage.setLayoutParams(lp);
            statusImage.setVisibility(View.VISIBLE);
        }
    }

    private void initTitlePosition() {

    }

    private void setEvent() {
        titleLay01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList01();
            }
        });

        titleLay02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList02();
            }
        });
    }

    private void initList() {
        adapter01 = new MainRankAdapter(gameInfos01);
        adapter02 = new MainRankAdapter(gameInfos02);

        listView01.setDivider(null);
        listView01.setAdapter(adapter01);

        listView02.setDivider(null);
        listView02.setAdapter(adapter02);
    }

    private void showList01() {
        titleIcon01.setVisibility(View.VISIBLE);
        listView01.setVisibility(View.VISIBLE);
        titleIcon02.setVisibility(View.INVISIBLE);
        listView02.setVisibility(View.INVISIBLE);

        // Fetch on the first show, or again whenever the list is still empty, for example after a
        // failed request or a reply with no games. A list already holding, say, 20 games is only
        // made visible and no request is sent. The flag is set before the reply arrives, so
        // tapping again while the list is still empty sends another request.
        if (!hasUpdate01 || gameInfos01.size() == 0) {
            hasUpdate01 = true;
        } else {
            return;
        }
        // Only the first list shows a loading dialog, and both of its callbacks hide it, so a
        // failed request leaves no dialog open.
        mProgressDialogUtil.showLoading(mContext, null, true);
        GameApi.getMainRankInfo(-1, new MainRankHandler.MainRankCallback() {
            @Override
            public void onSuccess(ArrayList<GameInfo> gameInfos) {
                mProgressDialogUtil.hideLoading();
                gameInfos01.clear();
                gameInfos01.addAll(gameInfos);
                adapter01.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    private void showList02() {
        titleIcon01.setVisibility(View.INVISIBLE);
        listView01.setVisibility(View.INVISIBLE);
        titleIcon02.setVisibility(View.VISIBLE);
        listView02.setVisibility(View.VISIBLE);

        if (!hasUpdate02 || gameInfos02.size() == 0) {
            hasUpdate02 = true;
        } else {
            return;
        }
        // Same request as the first list with 1 in place of -1 and no loading dialog, so the list
        // just stays empty until the reply comes.
        GameApi.getMainRankInfo(1, new MainRankHandler.MainRankCallback() {
            @Override
            public void onSuccess(ArrayList<GameInfo> gameInfos) {
                gameInfos02.clear();
                gameInfos02.addAll(gameInfos);
                adapter02.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Adapter over one of the view's game lists; getCount reads the list's current size, so
     * notifyDataSetChanged after a refill is enough to show the new rows.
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
            // Rows are CommonGameItemView instances, created only when the list has none to reuse,
            // then filled from the game at this position, with setRankInfo given the zero-based
            // position.
            if (convertView == null) {
                convertView = new CommonGameItemView(mContext);
            }

            CommonGameItemView itemView = (CommonGameItemView) convertView;
            final GameInfo gameInfo = gameInfos.get(position);

            itemView.update(gameInfo);
            itemView.setRankInfo(position);
            // Only the last row hides its line image, e.g. position 9 when there are 10 games.
            if (position == getCount() - 1) {
                itemView.setLineImageInvisible();
            }
            // The listener is set again on every bind so that a reused row opens the game it shows
            // now, not the one it showed before.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());

                }
            });

            return convertView;
        }
    }
}
