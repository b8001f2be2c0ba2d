/*
 * Stand-in for the Egret runtime launcher library's LogUtil (the library cannot be had). Only the
 * members the app's plug-ins call: d and i, written to the Android log.
 */
package org.egret.egretruntimelauncher.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
