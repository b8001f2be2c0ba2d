/*
 * Draws a row of text tabs inside a rounded container and keeps one of them highlighted. addTabs
 * must run first to build a tab for each name. After that, initPosition sets the starting tab
 * without notifying anyone, while a user click on another tab calls the registered
 * OnTabSelectListener and then moves the highlight. The highlight style depends on whether the
 * chosen tab is first, last or in the middle.
 */
package com.talvavia.gamecenter.module.play.ranking;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 排行榜 tab 控制
 */
public class RankingTabCell extends LinearLayout {
    private Context mContext;
    /**
     * One TextView per tab, in tab order; showTab looks tabs up here by the same index the click
     * handler passes.
     */
    private ArrayList<TextView> textViewArray = new ArrayList<>();
    private String[] strArray;
    // 当前点击
    private int curIndex = 0;
    /**
     * Orange, used both for unselected tab text and for the divider lines between tabs.
     */
    private int unSelectColor;
    private LinearLayout rootLay;
    public RankingTabCell(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public RankingTabCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * The padded white outer layout centers rootLay, which wraps its content and carries the shape
     * background behind all tabs.
     */
    private void init() {
        this.setPadding(ScreenUtil.dip2px(mContext, 15), ScreenUtil.dip2px(mContext, 11),
                ScreenUtil.dip2px(mContext, 15), ScreenUtil.dip2px(mContext, 11));
        this.setBackgroundColor(Color.WHITE);
        unSelectColor = mContext.getResources().getColor(R.color.orange);
        rootLay = new LinearLayout(mContext);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rootLay.setBackgroundResource(R.drawable.ranking_tab_shape);
        this.addView(rootLay, param);
        this.setGravity(Gravity.CENTER);

    }

    /**
     * Rebuilds from scratch by clearing old text views and child views, so calling it again
     * replaces rather than appends tabs; curIndex is not reset here.
     */
    public void addTabs(String[] tabNames) {
        strArray = tabNames;
        textViewArray.clear();
        rootLay.removeAllViews();

        int len = strArray.length;
        for (int i = 0; i < len; i++) {
            addLayoutChild(i);
        }
    }

    /**
     * Tab 0 starts styled as selected, matching curIndex's starting value of 0, until initPosition
     * or a click changes it.
     */
    private void addLayoutChild(final int index) {
        RelativeLayout lay = new RelativeLayout(mContext);
        LayoutParams param = getLayoutParam();
        lay.setLayoutParams(param);
        TextView textView = new TextView(mContext);
        textView.setTextColor(index == 0 ? Color.WHITE : unSelectColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(strArray[index]);
        if (index == 0) {
            textView.setBackgroundResource(R.drawable.ranking_left_half_border);
        }
        textViewArray.add(textView);
        RelativeLayout.LayoutParams txParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        txParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        lay.addView(textView, txParam);

        // 添加右边线条
        if (index != strArray.length - 1) {
            // Every tab except the last gets a 1dp line on its right edge as a divider.
            ImageView lineImage = new ImageView(mContext);
            RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(mContext, 1), RelativeLayout.LayoutParams.MATCH_PARENT);
            lineParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lineImage.setBackgroundColor(unSelectColor);
            lay.addView(lineImage, lineParam);
        }

        // index is captured per tab, so each click reports its own position.
        lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickIndex(index);
            }
        });

        rootLay.addView(lay);
    }

    /**
     * With exactly three tabs each is a fixed 82dp wide; any other count shares the width by equal
     * weight.
     */
    private LinearLayout.LayoutParams getLayoutParam() {
        if (strArray.length == 3) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenUtil.dip2px(mContext, 82), LayoutParams.MATCH_PARENT);
            return param;
        } else {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            param.weight = 1;
            return param;
        }
    }

    /**
     * Sets the selected tab without calling the listener, so the owner must put its own content
     * into the matching state.
     */
    public void initPosition(int index) {
        showTab(index);
    }

    private void onClickIndex(int index) {
        // A click on the tab already selected is ignored, so the listener never sees a repeat.
        if (index == curIndex) {
            return;
        }

        // The listener runs before the highlight moves, so curIndex still holds the old tab during
        // onSelect.
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.onSelect(index);
        }
        showTab(index);

    }

    /**
     * One tab is styled as selected: with two tabs, index 0 gets the left half border and index 1
     * the right half border, and a middle tab, possible with three or more, gets a plain orange
     * fill. All others lose their background and use unSelectColor text.
     */
    private void showTab(int index) {
        curIndex = index;
        int len = textViewArray.size();
        for (int i = 0; i < len; i++) {
            TextView textView = textViewArray.get(i);
            if (i == index) {
                if (index == 0) {
                    textView.setBackgroundResource(R.drawable.ranking_left_half_border);
                } else if (index == (len - 1)) {
                    textView.setBackgroundResource(R.drawable.ranking_right_half_border);
                } else {
                    textView.setBackgroundResource(R.color.orange);
                }
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackgroundResource(0);
                textView.setTextColor(unSelectColor);
            }
        }
    }

    private OnTabSelectListener mOnTabSelectListener;

    public interface OnTabSelectListener {
        // 选中 index 个
        void onSelect(int index);
    }

    public void registerOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }
}
