/*
 * Runs database operations on BaseModel objects against the current user's database from DBHelper.
 * Each Sync method works on the calling thread and returns quietly, or returns null or an empty
 * list, when no database is available. Each Async method submits the matching Sync call to one
 * shared single-thread executor, so queued operations run one at a time in submission order. Their
 * callbacks are posted to the main thread.
 */
package com.talvavia.gamecenter.model.baseStore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.gamecenter.model.baseModel.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WGStore {
    /**
     * Callbacks are posted through this handler so they run on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread means asynchronous reads and writes never overlap and finish in the
     * order they were submitted.
     */
    private static ExecutorService dbExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Fetches the handle on every call so each operation uses the database of the user logged in
     * at that moment. Each operation keeps the handle it fetched, so a user switch on another
     * thread cannot swap it halfway.
     */
    private static boolean isDBValid() {
        return DBHelper.getSQLiteDatabase() != null;
    }

    public static void removeSync(BaseModel model) {
        SQLiteDatabase db = DBHelper.getSQLiteDatabase();
        if (db == null) return;

        // Deletes by primary key, e.g. key name "id" with value "7" gives the where clause id=?
        // with the argument "7".
        db.delete(model.getTableName(), model.getPrimaryKeyName() + "=?", new String[]{model.getPrimaryKey()});
    }

    public static void removeAsync(final BaseModel model, final WPModelCallback cb) {
        // When no database is available the task is not submitted and cb is never called; the same
        // holds for every Async method.
        if (!isDBValid()) return;

        dbExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // A database error reaches the callback as its exception.
                try {
                    removeSync(model);
                    invokeCallback(model, null, cb);
                } catch (Exception e) {
                    invokeCallback(model, e, cb);
                }
            }
        });
    }

    public static void saveSync(BaseModel model) {
        SQLiteDatabase db = DBHelper.getSQLiteDatabase();
        if (db == null) return;

        // CONFLICT_REPLACE makes this an upsert: a row clashing on the primary key or another
        // unique column is deleted and this one inserted.
        db.insertWithOnConflict(model.getTableName(), null, model.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void saveAsync(final BaseModel model, final WPModelCallback cb) {
        if (!isDBValid()) return;

        dbExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    saveSync(model);
                    invokeCallback(model, null, cb);
                } catch (Exception e) {
                    invokeCallback(model, e, cb);
                }
            }
        });
    }

    public static void saveListByTransaction(List<BaseModel> models) {
        SQLiteDatabase db = DBHelper.getSQLiteDatabase();
        if (db == null) return;

        // All models go in one transaction, each into its own model's table. If any insert throws,
        // setTransactionSuccessful is skipped, endTransaction rolls every insert back, and the
        // exception propagates to the caller.
        db.beginTransaction();
        try {
            BaseModel model;
            for (int i = 0; i < models.size(); ++i) {
                model = models.get(i);
                db.insertWithOnConflict(model.getTableName(), null, model.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void saveListAsyncByTransaction(final List<BaseModel> models, final WPModelResultCallback cb) {
        if (!isDBValid()) return;

        dbExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // The callback is given false when the transaction fails.
                try {
                    saveListByTransaction(models);
                    invokeCallback(cb, true);
                } catch (Exception e) {
                    invokeCallback(cb, false);
                }
            }
        });
    }

    /**
     * Returns only the first row of the result, built by model.fromCursor, or null when there is
     * none.
     */
    public static BaseModel querySync(BaseModel model, String sql) {
        SQLiteDatabase db = DBHelper.getSQLiteDatabase();
        if (db == null) return null;

        BaseModel resultModel;
        Cursor cursor = db.rawQuery(sql, null);
        resultModel = model.fromCursor(cursor);
        cursor.close();
        return resultModel;
    }

    public static List<BaseModel> fetchListSync(BaseModel model, String sql) {
        SQLiteDatabase db = DBHelper.getSQLiteDatabase();
        if (db == null) return new ArrayList<BaseModel>();

        List<BaseModel> models = new ArrayList<BaseModel>();

        Cursor cursor = db.rawQuery(sql, null);
        // fromCursor advances the cursor by one row per call
        while (!cursor.isAfterLast()) {
            BaseModel wpModel = model.fromCursor(cursor);
            // The call that moves past the last row returns null, so that null is not added; rows
            // fromCursor fails to build are also dropped.
            if (null != wpModel) {
                models.add(wpModel);
            }
        }
        cursor.close();
        return models;
    }

    public static void fetchListAsync(final BaseModel model, final String sql, final WPModelListCallback cb) {
        if (!isDBValid()) return;

        dbExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BaseModel> models = fetchListSync(model, sql);
                    invokeCallback(models, null, cb);
                } catch (Exception e) {
                    // A failure still delivers a non-null empty list alongside the exception.
                    invokeCallback(new ArrayList<BaseModel>(), e, cb);
                }
            }
        });
    }

    public static void clearTableSync(BaseModel model) {
        SQLiteDatabase db = DBHelper.getSQLiteDatabase();
        if (db == null) return;

        // Removes every row but keeps the table and its schema.
        String sql = "DELETE FROM " + model.getTableName() + ";";
        db.execSQL(sql);
    }

    public static List<BaseModel> fetchAllSync(BaseModel model) {
        String sql = "select * from " + model.getTableName();
        return fetchListSync(model, sql);
    }

    public static void execSql(String sql) {
        SQLiteDatabase db = DBHelper.getSQLiteDatabase();
        if (db == null) return;

        db.execSQL(sql);
    }

    /**
     * No callback is given, and the submitted task's outcome is not reported back.
     */
    public static void execSqlAsync(final String sql) {
        if (!isDBValid()) return;

        dbExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                execSql(sql);
            }
        });
    }

    /**
     * Gets the model passed in, with null on success or the exception thrown by the operation.
     */
    public interface WPModelCallback {
        void onResult(BaseModel wpModel, Exception e);
    }

    /**
     * Gets true when the whole list was committed and false when saveListByTransaction threw.
     */
    public interface WPModelResultCallback {
        void onResult(boolean isSuccess);
    }

    public interface WPModelListCallback {
        void onResult(List<BaseModel> modelList, Exception e);
    }

    /**
     * All three overloads skip a null callback and post to the main thread, so cb runs after the
     * background work and never on the executor thread.
     */
    private static void invokeCallback(final WPModelResultCallback cb, final boolean success) {
        if (cb == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(success);
            }
        });
    }

    private static void invokeCallback(final List<BaseModel> modelList, final Exception e, final WPModelListCallback cb) {
        if (cb == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(modelList, e);
            }
        });
    }

    private static void invokeCallback(final BaseModel model, final Exception e, final WPModelCallback cb) {
        if (cb == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(model, e);
            }
        });
    }
}
