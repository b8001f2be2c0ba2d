package com.talvavia.gamecenter.helper.pref;

import android.content.SharedPreferences;

import com.talvavia.gamecenter.base.WGApplication;

/**
 * 提供持久化存储的方法，键名不区分用户 (global keys; PrefUserUtil is the per-user twin).
 */
public class PrefUtil {
    private final static String PREF_NAME = "WespyGlobal";
    protected SharedPreferences mPref = null;
    private static PrefUtil sInstance = null;

    public static PrefUtil getInstance() {
        if (null == sInstance) {
            synchronized (PrefUtil.class) {
                if (sInstance == null) {
                    sInstance = new PrefUtil();
                }
            }
        }
        return sInstance;
    }

    private PrefUtil() {
        this(PREF_NAME);
    }

    protected PrefUtil(String prefName) {
        // Mode 0 is Context.MODE_PRIVATE.
        mPref = WGApplication.getInstance().getSharedPreferences(
                prefName, 0);
    }

    public String getString(String name, String defaultValue) {
        return mPref.getString(name, defaultValue);
    }

    public void setString(String name, String value) {
        mPref.edit().putString(name, value).commit();
    }
}
