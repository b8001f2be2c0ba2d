package com.talvavia.gamecenter.util;

import android.content.Context;

import com.talvavia.gamecenter.base.WGApplication;

/**
 * Screen sizes and dp conversion. The forms without a Context use the application's.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return getScreenWidth(WGApplication.getInstance());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(WGApplication.getInstance());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(WGApplication.getInstance());
    }

    /**
     * Reads the system's status_bar_height dimension; 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int dip2px(float dpValue) {
        return dip2px(WGApplication.getInstance(), dpValue);
    }

    /**
     * Rounded to the nearest pixel, e.g. 12 dp at density 3.0 gives 36.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
