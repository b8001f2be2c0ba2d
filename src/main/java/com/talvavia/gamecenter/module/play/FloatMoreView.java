/*
 * Builds a menu panel with a close row and a share row. Clicks on either row go to a single
 * EventListener registered through registerOnEventListener, and when none is set the click calls
 * nothing. A share click also hides the panel itself; a close click leaves hiding to the listener.
 */
package com.talvavia.gamecenter.module.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;

public class FloatMoreView extends LinearLayout {
    private Context mContext;

    private LinearLayout closeBt;
    private LinearLayout shareBt;

    private EventListener mEventListener;

    public FloatMoreView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FloatMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.float_more_view, this);
        closeBt = (LinearLayout) findViewById(R.id.float_close_lay);
        shareBt = (LinearLayout) findViewById(R.id.float_share_lay);

        closeBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onClickClose();
                }
            }
        });

        shareBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onClickShare();
                }

                // Runs after the listener call and whether or not a listener is set, so share
                // always hides the panel.
                setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Only one listener is held, so a new registration replaces the earlier one.
     */
    public void registerOnEventListener(EventListener listener) {
        this.mEventListener = listener;
    }

    /**
     * Callbacks for the two menu rows, called on the UI thread from the click listeners above.
     */
    public interface EventListener {
        void onClickClose();

        void onClickShare();
    }
}
