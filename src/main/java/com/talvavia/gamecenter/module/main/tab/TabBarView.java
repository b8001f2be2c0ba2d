/*
 * Supplies the tab bar's four titles together with a gray normal icon and a red selected icon for
 * each tab. They are placed in arrays declared in BaseTabBarCell.
 */
package com.talvavia.gamecenter.module.main.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.module.basetab.BaseTabBarCell;

public class TabBarView extends BaseTabBarCell {

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBarView(Context context) {
        super(context);
    }

    /**
     * The three arrays are parallel: position i holds tab i's title, normal icon and selected
     * icon. Their order must match the fragment indices 0–3 used by TabActivity, where index 3 is
     * the tab that needs a login.
     */
    @Override
    public void initArray() {
        titleArray = new String[]{
                "首页", "排行榜", "微社区", "我"
        };

        normalSrcArray = new int[]{
                R.drawable.tab_icon_gray_01,
                R.drawable.tab_icon_gray_02,
                R.drawable.tab_icon_gray_03,
                R.drawable.tab_icon_gray_04
        };

        selectedSrcArray = new int[]{
                R.drawable.tab_icon_red_01,
                R.drawable.tab_icon_red_02,
                R.drawable.tab_icon_red_03,
                R.drawable.tab_icon_red_04
        };
    }

}
