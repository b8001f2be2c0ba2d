/*
 * Declares what the store layer needs from a persistable model: its create-table SQL, table name,
 * primary key column name and key value as text, and conversion from a cursor row and to
 * ContentValues; models are also Serializable.
 */
package com.talvavia.gamecenter.model.baseModel;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public abstract class BaseModel implements Serializable{
    private static final long serialVersionUID = -9210762606489126921L;

    public abstract String getCreateTableSql();
    public abstract String getTableName();
    public abstract String getPrimaryKeyName();
    public abstract String getPrimaryKey();
    public abstract BaseModel fromCursor(Cursor cursor);
    public abstract ContentValues toContentValues();
}
