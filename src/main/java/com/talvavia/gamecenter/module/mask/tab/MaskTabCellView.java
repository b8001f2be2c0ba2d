/*
 * Supplies the mask tab bar's content: initArray fills three arrays, titles, normal icons and
 * selected icons, where position i in each describes tab i.
 */
package com.talvavia.gamecenter.module.mask.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.module.basetab.BaseTabBarCell;

public class MaskTabCellView extends BaseTabBarCell {
    public MaskTabCellView(Context context) {
        super(context);
    }

    public MaskTabCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initArray() {
        // All three arrays need four entries in the same order as the fragment slots in
        // MaskTabActivity, so entry 0 goes with MaskFragment1 and entry 3 with MaskFragment4.
        titleArray = new String[]{"资讯", "新游", "评测", "网游"};
        normalSrcArray = new int[]{R.drawable.mask_info_normal, R.drawable.mask_new_normal, R.drawable.mask_test_normal, R.drawable.mask_web_normal};
        selectedSrcArray = new int[]{R.drawable.mask_info_selected, R.drawable.mask_new_selected, R.drawable.mask_test_selected, R.drawable.mask_web_selected};
    }
}
