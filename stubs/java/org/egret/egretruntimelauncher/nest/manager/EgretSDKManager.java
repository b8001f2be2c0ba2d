/*
 * Stand-in for the Egret runtime launcher library's EgretSDKManager (the library cannot be had).
 * init only records the game and channel it was given.
 */
package org.egret.egretruntimelauncher.nest.manager;

import android.app.Activity;

import org.egret.egretruntimelauncher.utils.LogUtil;

public class EgretSDKManager {
    private static EgretSDKManager instance;

    private String gameId;
    private String spId;

    private EgretSDKManager() {
    }

    public static EgretSDKManager getInstance() {
        if (instance == null) {
            instance = new EgretSDKManager();
        }
        return instance;
    }

    public void init(Activity activity, String gameId, String spId) {
        this.gameId = gameId;
        this.spId = spId;
        LogUtil.d("EgretSDKManager", "init gameId=" + gameId + " spId=" + spId);
    }
}
