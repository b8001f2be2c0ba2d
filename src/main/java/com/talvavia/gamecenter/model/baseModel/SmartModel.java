/*
 * Implements every BaseModel method by handing this object to SmartParser, which reads the
 * subclass's fields by reflection, so a subclass only has to declare annotated fields. The table
 * is named after the subclass's simple class name. DBField selects a field as a column;
 * DBPrimaryKey and AUTOINCREMENT only take effect on fields that also carry DBField.
 */
package com.talvavia.gamecenter.model.baseModel;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SmartModel extends BaseModel {

    @Override
    public String getCreateTableSql() {
        return SmartParser.getCreateTableSql(this);
    }

    @Override
    public String getTableName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getPrimaryKeyName() {
        return SmartParser.getPrimaryKeyName(this);
    }

    @Override
    public String getPrimaryKey() {
        return SmartParser.getPrimaryKey(this);
    }

    @Override
    public BaseModel fromCursor(Cursor cursor) {
        return SmartParser.fromCursor(cursor, this);
    }

    @Override
    public ContentValues toContentValues() {
        return SmartParser.toContentValues(this);
    }

    /**
     * Runtime retention is required because SmartParser finds these annotations by reflection
     * while the app runs.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AUTOINCREMENT {
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface DBPrimaryKey {
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface DBField {
    }
}
