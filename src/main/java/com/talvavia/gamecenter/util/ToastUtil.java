/*
 * Shows short toasts from any thread by posting them to a main-looper handler. The application
 * instance serves as the context, so no activity needs to be alive.
 */
package com.talvavia.gamecenter.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.talvavia.gamecenter.base.WGApplication;

/**
 * 统一管理Toast
 *
 */
public class ToastUtil {

    /**
     * Created once in the static initializer and shared by all calls.
     */
    private static Handler sHandler;
    static {
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void debugShow(final String txt) {
    }

    public static void show(final String txt) {
        // Empty or null text shows nothing; calling equals on the literal keeps the first test
        // from failing on null.
        if ("".equals(txt) || txt == null) {
            return;
        }

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WGApplication.getInstance(), txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same posting path as show, but centres the toast on screen and skips the empty-text
     * check.
     */
    public static void showInCenter(final String txt) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(WGApplication.getInstance(), txt, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
    }
}
