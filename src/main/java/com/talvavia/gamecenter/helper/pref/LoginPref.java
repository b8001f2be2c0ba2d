package com.talvavia.gamecenter.helper.pref;

import android.content.SharedPreferences;

import com.talvavia.gamecenter.base.WGApplication;

/**
 * Stores the logged-in user for LoginHelper. Unlike PrefUserUtil, keys are not suffixed with the
 * uid, since the uid itself is stored here.
 */
public class LoginPref {
    private final static String PREF_NAME = "WespyLogin";
    private SharedPreferences mPref = null;
    private static LoginPref sInstance = null;

    public static LoginPref getInstance() {
        if (null == sInstance) {
            synchronized (LoginPref.class) {
                if (sInstance == null) {
                    sInstance = new LoginPref();
                }
            }
        }
        return sInstance;
    }

    private LoginPref() {
        // Mode 0 is Context.MODE_PRIVATE.
        mPref = WGApplication.getInstance().getSharedPreferences(
                PREF_NAME, 0);
    }

    public String getString(String name, String defaultValue) {
        return mPref.getString(name, defaultValue);
    }

    public void setString(String name, String value) {
        mPref.edit().putString(name, value).commit();
    }

    public long getLong(String name, long defaultValue) {
        return mPref.getLong(name, defaultValue);
    }

    public void setLong(String name, long value) {
        mPref.edit().putLong(name, value).commit();
    }
}
