package com.talvavia.gamecenter.util;

import android.util.Log;

/**
 * Log wrapper used across the app.
 */
public class LogUtil {

    private static final String TAG = "gamecenter";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Logs under the app's own tag, with the stack trace.
     */
    public static void e(Throwable tr) {
        Log.e(TAG, "", tr);
    }
}
