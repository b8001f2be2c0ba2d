/*
 * Lays out page tags as a grid of coloured, clickable text labels, four to a row, sized from the
 * screen width. init works out label size and spacing once and adds a vertical container. update
 * clears that container and calls addTextView for each tag; addTextView opens a new horizontal row
 * at every fourth index and puts the label in row index / 4. Tapping a label opens either a game's
 * detail page or a category game list, chosen by the tag's type.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseView;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.PageTag;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

public class LabelView extends BaseView {
    private static int[]  colorArray  = { R.drawable.main_lable_sel_01, R.drawable.main_lable_sel_02,
                                              R.drawable.main_lable_sel_03, R.drawable.main_lable_sel_04,
                                              R.drawable.main_lable_sel_05, R.drawable.main_lable_sel_06,
                                              R.drawable.main_lable_sel_07, R.drawable.main_lable_sel_08 };

    private static final int MAX_LINE_NUM = 4;

    private LinearLayout  container;

    private int           spacing;

    private int           width;

    private int           height;

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        int sw = ScreenUtil.getScreenWidth();
        // Spacing scales from a 750-wide design, so a 1080 px screen gives 41 * 1080 / 750 = 59
        // px.
        spacing = (int) (41 * sw / 750.0f);
        // Four labels and three gaps share the width left after the 12 dp padding on each side.
        width = (sw - ScreenUtil.dip2px(12) * 2 - spacing * (MAX_LINE_NUM - 1)) / MAX_LINE_NUM;
        // Keeps a 144:60 shape, so a label 144 px wide is 60 px tall.
        height = (int) (width * 60 / 144.0f);

        this.container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(ScreenUtil.dip2px(12), 0, ScreenUtil.dip2px(12), 0);
        addView(container);
    }

    public void update(ArrayList<PageTag> pageTags) {
        // Rows from an earlier update are removed first, so an empty list leaves the grid empty.
        container.removeAllViews();
        for (int i = 0; i < pageTags.size(); i++) {
            TextView view = addTextView(i);
            final PageTag pageTag = pageTags.get(i);
            view.setText(pageTag.name);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the detail page for game_id; any other type opens the game list
                    // for cate_id, titled with the tag name.
                    if (pageTag.type == 1) {
                        JumpHelper.gotoGameDetailInfoActivity(mContext, pageTag.game_id);
                    } else {
                        JumpHelper.gotoOnlineGameActivity(mContext, pageTag.cate_id, pageTag.name);
                    }
                }
            });
        }
    }

    /**
     * 添加TextView
     */
    private TextView addTextView(int index) {
        // Indexes 0, 4, 8 and so on start a new row; only rows after the first get an 8 dp top
        // margin.
        if (index % MAX_LINE_NUM == 0) {
            LinearLayout childLay = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.topMargin = (index / MAX_LINE_NUM) == 0 ? 0 : ScreenUtil.dip2px(8);
            container.addView(childLay, params);
        }
        // 每行
        LinearLayout childLay = (LinearLayout) container.getChildAt(index / MAX_LINE_NUM);
        TextView textView = getTextView();
        // Backgrounds cycle through the eight drawables, so index 9 uses the second one again.
        textView.setBackgroundResource(colorArray[index % colorArray.length]);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // Only labels after the first in a row get the gap, so every row starts at the padding
        // edge.
        params.leftMargin = index % MAX_LINE_NUM == 0 ? 0 : spacing;
        childLay.addView(textView, params);

        return textView;
    }

    private TextView getTextView() {
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setText("");
        return textView;
    }
}
