/*
 * Stand-in for the QQ Open SDK's QQAuth: holds the QQ session (open id and access token) of
 * one app id. The stand-in Tencent fills it when a sign-in completes.
 */
package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QQAuth {
    private static final Map<String, QQAuth> sInstances = new HashMap<String, QQAuth>();

    private String mOpenId;
    private String mAccessToken;

    private QQAuth() {
    }

    /**
     * One session per app id, shared by every caller.
     */
    public static synchronized QQAuth createInstance(String appId, Context context) {
        QQAuth auth = sInstances.get(appId);
        if (auth == null) {
            auth = new QQAuth();
            sInstances.put(appId, auth);
        }
        return auth;
    }

    public boolean isSessionValid() {
        return mOpenId != null && mAccessToken != null;
    }

    public void logout(Context context) {
        mOpenId = null;
        mAccessToken = null;
    }

    /**
     * Keeps the session of a completed sign-in (called by the stand-in Tencent).
     */
    public void setSession(String openId, String accessToken) {
        mOpenId = openId;
        mAccessToken = accessToken;
    }
}
