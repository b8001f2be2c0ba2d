/*
 * Tab bar for TabActivity that fills the base cell's parallel arrays of titles, normal icons and
 * selected icons.
 */
package com.talvavia.gamecenter.module.fragment.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.module.fragment.base.BaseTabBarCell;

public class TabBarView extends BaseTabBarCell{

    public TabBarView(Context context) {
        super(context);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initArray() {
        // Entry i of each array belongs to tab index i, so their order and their length of three
        // must match TabActivity's fragment slots.
        titleArray = new String[]{"游戏", "活动", "我"};
        normalSrcArray = new int[]{R.drawable.tab_game_normal, R.drawable.tab_activity_normal, R.drawable.tab_me_normal};
        selectedSrcArray = new int[]{R.drawable.tab_game_select, R.drawable.tab_activity_select, R.drawable.tab_me_select};
    }

}
