/*
 * Puts the floating button and its menu panel together from one layout. init links the button to
 * the panel, places the button near the top-right corner, and makes touches on the root close an
 * open panel. registerOnEventListener passes the listener straight on to the panel.
 */
package com.talvavia.gamecenter.module.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.util.ScreenUtil;

public class FloatView extends LinearLayout {
    private Context mContext;

    private RelativeLayout rootLay;
    private FloatBtView floatBtView;
    private FloatMoreView floatMoreView;

    public FloatView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.game_play_float_view, this);

        rootLay = (RelativeLayout) findViewById(R.id.float_root_lay);
        floatBtView = (FloatBtView) findViewById(R.id.game_play_float_bt_view);
        floatMoreView = (FloatMoreView) findViewById(R.id.game_play_float_more_view);

        // Has to happen before any touch reaches the button, because FloatBtView reads the panel
        // on every touch event.
        floatBtView.setMoreView(floatMoreView);

        RelativeLayout.LayoutParams floatBtLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Screen width minus 43 dp leaves room for the 33 dp button that FloatBtView assumes, plus
        // a 10 dp gap from the right edge. The top margin puts it 15 dp below the top.
        floatBtLp.leftMargin = ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(43);
        floatBtLp.topMargin = ScreenUtil.dip2px(15);
        floatBtView.setLayoutParams(floatBtLp);

        rootLay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the panel is shown, the root consumes every touch that reaches it.
                // Returning true on DOWN is what lets the later UP arrive here, and the panel
                // closes on that UP. When the panel is hidden, false lets touches go on to the
                // root's normal handling.
                boolean isMoreViewShown = floatMoreView.isShown();
                if (isMoreViewShown) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        floatMoreView.setVisibility(INVISIBLE);
                    }
                }
                return isMoreViewShown;
            }
        });
    }

    public void registerOnEventListener(FloatMoreView.EventListener listener) {
        floatMoreView.registerOnEventListener(listener);
    }

}
