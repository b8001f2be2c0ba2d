/*
 * Divider row for the home list, inflated from a layout that holds a title and two spacer images.
 * showQuality and showBottom choose which of them are visible. MainPageNew calls showQuality for
 * the row above the recommended games and showBottom for the list's last row.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;

/**
 * 大厅推荐游戏列表的分割线
 */
public class ItemDivider extends LinearLayout {
    private Context   mContext;

    private TextView  titleTx;

    private ImageView topSpaceImage;

    private ImageView bottomSpaceImage;

    public ItemDivider(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ItemDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.main_list_divider_view, this);

        titleTx = (TextView) findViewById(R.id.main_list_divider_tx);
        topSpaceImage = (ImageView) findViewById(R.id.main_list_divider_top_space);
        bottomSpaceImage = (ImageView) findViewById(R.id.main_list_divider_bottom_space);
    }

    /**
     * Shows the title with the top spacer and hides the bottom spacer.
     */
    public void showQuality() {
        titleTx.setVisibility(VISIBLE);
        topSpaceImage.setVisibility(VISIBLE);
        bottomSpaceImage.setVisibility(GONE);
    }

    /**
     * GONE takes the title and top spacer out of the layout, so only the bottom spacer takes up
     * height.
     */
    public void showBottom() {
        titleTx.setVisibility(GONE);
        topSpaceImage.setVisibility(GONE);
        bottomSpaceImage.setVisibility(VISIBLE);
    }
}
