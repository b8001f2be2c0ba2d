/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent. There is no update service behind it:
 * every check answers UpdateStatus.No (no newer version) to the listener, on the main looper.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;

    /**
     * A silent check, as at start.
     */
    public static void update(Context context) {
        check();
    }

    /**
     * A check the user asked for.
     */
    public static void forceUpdate(Context context) {
        check();
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    private static void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onUpdateReturned(UpdateStatus.No, null);
                }
            }
        });
    }
}
