package com.talvavia.gamecenter.helper.pref;

/**
 * Stores the logged-in user for LoginHelper. Unlike PrefUserUtil, keys are not suffixed with the
 * uid, since the uid itself is stored here.
 */
public class LoginPref extends PrefUtil {
    private final static String PREF_NAME = "WespyLogin";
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
        super(PREF_NAME);
    }

    public long getLong(String name, long defaultValue) {
        return mPref.getLong(name, defaultValue);
    }

    public void setLong(String name, long value) {
        mPref.edit().putLong(name, value).commit();
    }
}
