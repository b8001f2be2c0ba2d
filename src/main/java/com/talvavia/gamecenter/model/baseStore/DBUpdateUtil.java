/*
 * Builds and migrates the schema in numbered steps. A fresh database first gets the ActInfo table
 * and then runs every step from version 1 up to DATABASE_VERSION. An upgrade runs only the steps
 * above oldVersion up to newVersion. Step 2 recreates ActInfo and adds GameInfo, step 3 adds a
 * GameInfo column, step 4 adds an ActInfo column, and step 5 creates five more tables.
 */
package com.talvavia.gamecenter.model.baseStore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.model.entity.CateInfo;
import com.talvavia.gamecenter.model.entity.GameFriendPlay;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.model.entity.GameRankFriend;
import com.talvavia.gamecenter.model.entity.GameRankWorld;

public class DBUpdateUtil {
    /**
     * DBHelper hands this to SQLiteOpenHelper, so raising it together with a new step block is
     * what makes existing databases run onUpgrade.
     */
    public static final int DATABASE_VERSION = 5;
    private static final int START_VERSION = 1;

    public static void onDBCreate(SQLiteDatabase db) {
        ActInfo actInfo = new ActInfo();
        db.execSQL(actInfo.getCreateTableSql());

        Log.i("555", "----->DBUpdateUtil onDBCreate DATABASE_VERSION=" + DATABASE_VERSION);

        // Because it starts from version 1, the version-2 step drops the ActInfo table just
        // created and creates it again.
        onDBUpdate(db, START_VERSION, DATABASE_VERSION);
    }

    public static void onDBUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("555", "----->DBUpdateUtil onDBUpdate oldVersion=" + oldVersion + " newVersion=" + newVersion);

        // Each step runs when its number lies above oldVersion and at most newVersion; e.g. an
        // upgrade from 3 to 5 runs only steps 4 and 5.
        if (2 > oldVersion && 2 <= newVersion) {
            ActInfo actInfo = new ActInfo();
            // A plain drop without "if exists" needs the table to exist, and any ActInfo rows are
            // lost.
            db.execSQL("drop table " + actInfo.getTableName());
            db.execSQL(actInfo.getCreateTableSql());

            GameInfo gameInfo = new GameInfo();
            db.execSQL(gameInfo.getCreateTableSql());
        }
        if (3 > oldVersion && 3 <= newVersion) {
            GameInfo gameInfo = new GameInfo();
            // Checked first because SQLite's ALTER TABLE ADD COLUMN fails for a column that
            // already exists.
            addColumnIfNotExist(db, gameInfo.getTableName(), "cp_extra_info", " varchar(20) NOT NULL DEFAULT ''");
        }
        if (4 > oldVersion && 4 <= newVersion) {
            ActInfo actInfo = new ActInfo();
            addColumnIfNotExist(db, actInfo.getTableName(), "read", " INTEGER DEFAULT 1");
        }
        if (5 > oldVersion && 5 <= newVersion) {
            CateInfo cateInfo = new CateInfo();
            db.execSQL(cateInfo.getCreateTableSql());

            GamePlayer gamePlayer = new GamePlayer();
            db.execSQL(gamePlayer.getCreateTableSql());

            GameFriendPlay gameFriendPlay = new GameFriendPlay();
            db.execSQL(gameFriendPlay.getCreateTableSql());

            GameRankFriend gameRankFriend = new GameRankFriend();
            db.execSQL(gameRankFriend.getCreateTableSql());

            GameRankWorld gameRankWorld = new GameRankWorld();
            db.execSQL(gameRankWorld.getCreateTableSql());
        }
    }

    private static void addColumnIfNotExist(SQLiteDatabase db, String tableName, String columnName, String extra) {
        if (!checkColumnExist(db, tableName, columnName)) {
            // extra is appended directly, so it must begin with a space and carry the column type
            // and any default.
            String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + extra;
            db.execSQL(sql);
        }
    }

    private static boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows; the query only serves to read the column names from the
            // cursor. A query error, such as a missing table, is printed and reported as false.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = (cursor != null && cursor.getColumnIndex(columnName) != -1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
