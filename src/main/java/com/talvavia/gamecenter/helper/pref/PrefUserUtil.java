/*
 * Lazily created singleton over the application's private "Wespy" SharedPreferences, with typed
 * getters and setters. Every key is the caller's name with the logged-in user's uid appended, so
 * each user keeps separate values in one file. Setters write with commit, which blocks the calling
 * thread until the value is stored.
 */
package com.talvavia.gamecenter.helper.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavia.gamecenter.base.WGApplication;
import com.talvavia.gamecenter.module.login.LoginHelper;

/**
 * 提供持久化存储的方法，键名后附加当前登录用户的uid。
 */
public class PrefUserUtil {
    public static final String TAG = PrefUserUtil.class.getName();
    private final static String PREF_NAME = "Wespy";
    private SharedPreferences mPref = null;
    private static volatile PrefUserUtil sInstance = null;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static PrefUserUtil getInstance() {
        if (null == sInstance) {
            synchronized (PrefUserUtil.class) {
                if (sInstance == null) {
                    sInstance = new PrefUserUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Read on every call rather than stored, so keys follow whichever user LoginHelper reports at
     * that moment. Example: name "score" with uid 1024 gives the key "score1024".
     */
    private static long getUid() {
        return LoginHelper.getLoginUser().getUid();
    }

    /**
     * Instantiates a new pref util.
     */
    private PrefUserUtil() {
        mPref = WGApplication.getInstance().getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String name, String defaultValue) {
        return mPref.getString(name + getUid(), defaultValue);
    }

    public void setString(String name, String value) {
        mPref.edit().putString(name + getUid(), value).commit();
    }

    public int getInt(String name, int defaultValue) {
        return mPref.getInt(name + getUid(), defaultValue);
    }


    public void setInt(String name, int value) {
        mPref.edit().putInt(name + getUid(), value).commit();
    }

    public long getLong(String name, long defaultValue) {
        return mPref.getLong(name + getUid(), defaultValue);
    }

    /**
     * Long and Boolean parameters are unboxed for the editor, so passing null throws
     * NullPointerException.
     */
    public void setLong(String name, Long value) {
        mPref.edit().putLong(name + getUid(), value).commit();
    }

    public Boolean getBoolean(String name, boolean defaultValue) {
        return mPref.getBoolean(name + getUid(), defaultValue);
    }

    public void setBoolean(String name, Boolean value) {
        mPref.edit().putBoolean(name + getUid(), value).commit();
    }

    /**
     * Removes only the current user's entry for this name; other users' entries stay.
     */
    public void clear(String name) {
        mPref.edit().remove(name + getUid()).commit();
    }

}
