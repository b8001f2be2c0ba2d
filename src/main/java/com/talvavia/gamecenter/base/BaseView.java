package com.talvavia.gamecenter.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of views built in code. mContext is set before init() runs, so subclasses build their
 * children in init().
 */
public abstract class BaseView extends LinearLayout {

    protected Context mContext;

    public BaseView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Runs inside the constructor, before the subclass's own fields are initialised.
     */
    public abstract void init();
}
