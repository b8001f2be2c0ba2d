/*
 * All other behaviour comes from MaskView; this subclass only fixes the info type that it reports.
 */
package com.talvavia.gamecenter.module.mask.module;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavia.gamecenter.module.mask.manager.MaskInfoUtil;

/**
 * Tab for the new-game feed (新游).
 */
public class MaskNewView extends MaskView {

    /**
     * Both constructors only pass through, so the tab can be built in code or inflated from XML.
     */
    public MaskNewView(Context context) {
        super(context);
    }

    public MaskNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInfoType(){
        return MaskInfoUtil.TYPE_NEW_GAME;
    }
}
