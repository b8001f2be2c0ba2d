/*
 * Reports whether the device has a connected active network, using the application instance so
 * callers need no Context.
 */
package com.talvavia.gamecenter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvavia.gamecenter.base.WGApplication;

public class NetWorkUtil {

    /**
     * True when an active network is connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) WGApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network makes getActiveNetworkInfo return null, which gives false rather than
        // an error.
        return info != null && info.isConnected();
    }
}
