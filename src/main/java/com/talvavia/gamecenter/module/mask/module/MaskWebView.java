/*
 * The web category's MaskView: it reports TYPE_WEB so the base class loads and caches that
 * category, and it shows the title's right-hand text view as a button that opens the about screen
 * through JumpHelper.
 */
package com.talvavia.gamecenter.module.mask.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.module.mask.manager.MaskInfoUtil;

public class MaskWebView extends MaskView {

    public MaskWebView(Context context) {
        super(context);
        // Runs after the MaskView constructor has inflated mask_view, so the text view can be
        // found here.
        init();
    }

    public MaskWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        TextView aboutBt = (TextView) findViewById(R.id.mask_tab_title_right_tx);
        aboutBt.setVisibility(VISIBLE);
        aboutBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.gotoAboutActivity(mContext, true);
            }
        });
    }

    @Override
    public int getInfoType(){
        // Returned as a constant because the superclass constructor reads it before this class is
        // initialised.
        return MaskInfoUtil.TYPE_WEB;
    }
}
