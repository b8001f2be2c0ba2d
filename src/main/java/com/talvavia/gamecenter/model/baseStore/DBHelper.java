/*
 * Keeps one open SQLite database per logged-in user, in a file named after the uid, e.g. uid 1024
 * uses "1024.db". getSQLiteDatabase compares the current login uid with the one it last served. On
 * a change it closes the old database and builds a new helper, so each call gets the database of
 * the user logged in at that moment. Creation and upgrades go to DBUpdateUtil, at its
 * DATABASE_VERSION.
 */
package com.talvavia.gamecenter.model.baseStore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvavia.gamecenter.base.WGApplication;
import com.talvavia.gamecenter.module.login.LoginHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_SUFFIX = ".db"; //uid.db

    private static DBHelper instance;
    private static SQLiteDatabase db;
    private static long mUid = 0;

    /**
     * Synchronized so that the close-and-reopen on a user switch cannot interleave with another
     * caller's use of these statics.
     */
    public static synchronized SQLiteDatabase getSQLiteDatabase() {
        long curUid = LoginHelper.getLoginUid();
        //1. 切换用户
        if (mUid != curUid) {
            if (db != null) db.close();
            db = null;
            instance = null;
        }

        //2. 首次登陆
        if (instance == null) {
            instance = new DBHelper(WGApplication.getInstance(), curUid + "");
        }
        //如果instance 不null 但db 是null 有可能close 了。
        if (db == null) {
            db = instance.getWritableDatabase();
        }
        // Recorded only after the handle is open; if opening throws, the next call sees a uid
        // mismatch, resets and tries again.
        mUid = curUid;
        return db;
    }

    private DBHelper(Context context, String dbName)
    {
        super(context, dbName + DATABASE_SUFFIX, null, DBUpdateUtil.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("555", "----->DBHelper onCreate version=" + DBUpdateUtil.DATABASE_VERSION);
        DBUpdateUtil.onDBCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("555", "----->DBHelper onUpgrade newVersion=" + newVersion);

        DBUpdateUtil.onDBUpdate(db, oldVersion, newVersion);
    }
}
