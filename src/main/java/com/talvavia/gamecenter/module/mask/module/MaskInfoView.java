/*
 * All other behaviour comes from MaskView; this subclass only fixes the info type that it reports.
 */
package com.talvavia.gamecenter.module.mask.module;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavia.gamecenter.module.mask.manager.MaskInfoUtil;

/**
 * Tab for the news feed (资讯).
 */
public class MaskInfoView extends MaskView {

    /**
     * Both constructors only pass through, so the tab can be built in code or inflated from XML.
     */
    public MaskInfoView(Context context) {
        super(context);
    }

    public MaskInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInfoType(){
        return MaskInfoUtil.TYPE_INFO;
    }
}
