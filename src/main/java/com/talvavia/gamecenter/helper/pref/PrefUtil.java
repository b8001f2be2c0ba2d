/*
 * Each instance wraps one private SharedPreferences file opened through the application object.
 * The no-argument constructor opens the global file, and subclasses such as LoginPref pass their
 * own file name to the protected constructor and add getters and setters of their own.
 */
package com.talvavia.gamecenter.helper.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavia.gamecenter.base.WGApplication;

/**
 * 提供持久化存储的方法，键名不区分用户 (global keys; PrefUserUtil is the per-user twin).
 */
public class PrefUtil {
    private final static String PREF_NAME = "WespyGlobal";
    protected SharedPreferences mPref = null;
    /**
     * Holds only the global-file instance; LoginPref keeps its own singleton.
     */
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
        // WGApplication.getInstance() is null until the application's onCreate has run, so
        // building any PrefUtil earlier throws a NullPointerException.
        mPref = WGApplication.getInstance().getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
    }

    public String getString(String name, String defaultValue) {
        return mPref.getString(name, defaultValue);
    }

    public void setString(String name, String value) {
        // commit writes to disk before returning.
        mPref.edit().putString(name, value).commit();
    }
}
