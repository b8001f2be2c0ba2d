/*
 * Lays out a row of four entry buttons, for new games, categories, online games and activities,
 * spaced evenly across the screen width. A single shared click listener opens the matching screen
 * for each one. During init it also asks ActManager for activity info and shows a red dot on the
 * activity entry when the unread count is positive. Tapping that entry hides the dot again.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.http.callback.ActInfoCallBack;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.module.manager.ActManager;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Function: 首页 - 分类View
 */
public class SortView extends LinearLayout {

    private Context mContext;

    private LinearLayout newGameLay;
    private LinearLayout sortLay;
    private LinearLayout onlineLay;
    private LinearLayout actLay;
    private ImageView dot04;

    public SortView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Views must be found before initPosition and the listeners use them; clickListener is already
     * set here because field initializers run before the constructor body.
     */
    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.main_page_sort_view, this);
        newGameLay = (LinearLayout) findViewById(R.id.main_sort_lay_01);
        sortLay = (LinearLayout) findViewById(R.id.main_sort_lay_02);
        onlineLay = (LinearLayout) findViewById(R.id.main_sort_lay_03);
        actLay = (LinearLayout) findViewById(R.id.main_sort_lay_04);

        dot04 = (ImageView) findViewById(R.id.main_sort_red_dot_04);

        // 根据设备分辨率，初始化对应分平率处理
        initPosition();

        newGameLay.setOnClickListener(clickListener);
        sortLay.setOnClickListener(clickListener);
        onlineLay.setOnClickListener(clickListener);
        actLay.setOnClickListener(clickListener);

        // 获取活动红点数量
        updateActInfo();
    }

    private void updateActInfo() {
        ActManager.getInstance().getServerActInfos(new ActInfoCallBack() {
            @Override
            public void onSuccess(ArrayList<ActInfo> actInfos) {
                // 红点显示
                if (ActManager.getInstance().getUnReadNum() > 0)
                    dot04.setVisibility(VISIBLE);
            }

            // A failed request is ignored and the dot keeps its current state.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Spreads four 52 dp cells over the width with five equal gaps, widened by 12 dp at each edge:
     * at 1080 px and density 3, (1080 - 624 + 72) / 5 = 105 px after integer division.
     */
    private void initPosition() {
        int sw = ScreenUtil.getScreenWidth();
        int cellW = ScreenUtil.dip2px(52);
        int margin = sw - cellW * 4;
        margin += ScreenUtil.dip2px(12) * 2;
        margin = margin / 5;

        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(52), ViewGroup.LayoutParams.WRAP_CONTENT);
        params0.addRule(RelativeLayout.CENTER_VERTICAL);
        // Only the first cell takes back the 12 dp, giving 105 - 36 = 69 px in the example; the
        // others use the full margin.
        params0.leftMargin = margin - ScreenUtil.dip2px(12);
        newGameLay.setLayoutParams(params0);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(52), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // Each later cell is placed RIGHT_OF the previous one by id, so the chain depends on these
        // ids matching the inflated layouts.
        params1.addRule(RelativeLayout.RIGHT_OF, R.id.main_sort_lay_01);
        params1.leftMargin = margin;
        sortLay.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(52), ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.RIGHT_OF, R.id.main_sort_lay_02);
        params2.leftMargin = margin;
        onlineLay.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(52), ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.RIGHT_OF, R.id.main_sort_lay_03);
        params3.leftMargin = margin;
        actLay.setLayoutParams(params3);
    }

    /**
     * Tells the four entries apart by comparing the clicked view with each stored layout by
     * identity.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == newGameLay) {
                // 新游推荐
                JumpHelper.gotoNewGameActivity(mContext);
            } else if (v == sortLay) {
                // 游戏分类
                JumpHelper.gotoSortGameActivity(mContext);
            } else if (v == onlineLay) {
                // 网络游戏
                JumpHelper.gotoOnlineGameActivity(mContext, 1, "网游");
            } else if (v == actLay) {
                // 活动
                JumpHelper.gotoActListActivity(mContext);
                // Hides the red dot once the activity list is opened; INVISIBLE keeps its space in
                // the layout.
                dot04.setVisibility(INVISIBLE);
            }
        }
    };
}
