/*
 * A MaskView that differs from its parent only in the info type it reports,
 * MaskInfoUtil.TYPE_TEST; both constructors pass straight through to MaskView.
 */
package com.talvavia.gamecenter.module.mask.module;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavia.gamecenter.module.mask.manager.MaskInfoUtil;

/**
 * Tab for the review feed (评测).
 */
public class MaskTestView extends MaskView {

    public MaskTestView(Context context) {
        super(context);
    }

    public MaskTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInfoType(){
        return MaskInfoUtil.TYPE_TEST;
    }
}
