/*
 * Builds a segmented tab strip: a white, padded outer layout holds one bordered inner row, and
 * addTabs fills that row with one clickable cell per name. Each cell is a text view plus, except
 * for the last, a one-dip divider on its right edge. Selection lives in curIndex and the list of
 * text views, and showTab repaints every tab: left-half border for the first, right-half border
 * for the last, plain orange fill for middle ones. A click on an unselected tab notifies the
 * listener and then repaints, while initPosition repaints without notifying; both only reach tabs
 * that addTabs has already built.
 */
package com.talvavia.gamecenter.module.game.ranking;

import android.content.Context;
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

public class RankingTabCell extends LinearLayout {
    private Context mContext;
    private String[] strArray;
    /**
     * Entry i is the text view of tab i; showTab depends on this order matching the cells in
     * rootLay.
     */
    private ArrayList<TextView> textViewArray = new ArrayList<TextView>();
    private LinearLayout rootLay;
    private int unSelectColor;
    /**
     * Starts at 0 to match the first tab, which addLayoutChild draws as selected; a click on this
     * index is ignored.
     */
    private int curIndex = 0;

    public RankingTabCell(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RankingTabCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setPadding(ScreenUtil.dip2px(mContext,15),
                ScreenUtil.dip2px(mContext,11),
                ScreenUtil.dip2px(mContext,15),
                ScreenUtil.dip2px(mContext,11));
        setBackgroundColor(0xffffffff);
        // The same orange is used for unselected text and for the dividers.
        unSelectColor = mContext.getResources().getColor(R.color.orange);
        rootLay = new LinearLayout(mContext);
        // The inner row wraps its width, so it is only as wide as its cells, and the outer gravity
        // set below centres it.
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rootLay.setBackgroundResource(R.drawable.ranking_tab_shape);
        this.addView(rootLay, param);
        setGravity(Gravity.CENTER);
    }

    public void addTabs(String[] tabNames) {
        strArray = tabNames;
        // Both the list and the views are cleared so a second call replaces the tabs instead of
        // appending, keeping the list in step with the cells.
        textViewArray.clear();
        rootLay.removeAllViews();
        int len = strArray.length;
        for(int i = 0; i < len; i++) {
            addLayoutChild(i);
        }
    }

    private void addLayoutChild(final int index) {
        RelativeLayout lay = new RelativeLayout(mContext);
        LinearLayout.LayoutParams param = getLayoutParam();
        lay.setLayoutParams(param);
        TextView textView = new TextView(mContext);
        // At build time only tab 0 is drawn selected (white text on the left-half border).
        textView.setTextColor(index == 0 ? 0xffffffff : unSelectColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(strArray[index]);
        if(index == 0) {
            textView.setBackgroundResource(R.drawable.ranking_left_half_border);
        }
        textViewArray.add(textView);
        RelativeLayout.LayoutParams txParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        txParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        lay.addView(textView, txParam);
        // No divider on the last cell, so n tabs get n-1 dividers.
        if(index != strArray.length - 1) {
            ImageView lineImage = new ImageView(mContext);
            RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(mContext, 1),RelativeLayout.LayoutParams.MATCH_PARENT);
            lineParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lineImage.setBackgroundColor(unSelectColor);
            lay.addView(lineImage, lineParam);
        }
        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickIndex(index);
            }
        });
        rootLay.addView(lay);
    }

    private LinearLayout.LayoutParams getLayoutParam() {
        LinearLayout.LayoutParams param;
        // Exactly three tabs get a fixed 82-dip width each; any other count shares the row by
        // equal weight.
        if(strArray.length == 3) {
            param = new LinearLayout.LayoutParams(ScreenUtil.dip2px(mContext, 82), LayoutParams.MATCH_PARENT);
        } else {
            param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            param.weight = 1;
        }
        return param;
    }

    public void initPosition(int index) {
        showTab(index);
    }

    private void onClickIndex(int index) {
        // A repeat click on the selected tab skips both the listener and the repaint.
        if(index != curIndex) {
            // The listener hears the new index before the tabs repaint; with none registered only
            // the repaint happens.
            if(mOnTabSelectListener != null) {
                mOnTabSelectListener.onSelect(index);
            }
            showTab(index);
        }
    }

    private void showTab(int index) {
        curIndex = index;
        int len = textViewArray.size();
        for(int i = 0; i < len; i++) {
            TextView textView = textViewArray.get(i);
            if(i == index) {
                // The first-tab check comes first, so with a single tab, index 0 gets the
                // left-half border even though it is also the last.
                if(index == 0) {
                    textView.setBackgroundResource(R.drawable.ranking_left_half_border);
                } else if(index == len - 1) {
                    textView.setBackgroundResource(R.drawable.ranking_right_half_border);
                } else {
                    textView.setBackgroundResource(R.color.orange);
                }
                textView.setTextColor(0xffffffff);
            } else {
                // Resource 0 removes the background from every unselected tab.
                textView.setBackgroundResource(0);
                textView.setTextColor(unSelectColor);
            }
        }
    }

    public static interface OnTabSelectListener {
        public void onSelect(int index);
    }

    private OnTabSelectListener mOnTabSelectListener;

    /**
     * Holds one listener; a new registration replaces the old one and null stops notifications.
     */
    public void registerOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        mOnTabSelectListener = onTabSelectListener;
    }
}
