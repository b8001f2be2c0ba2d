/*
 * Maps an object's DBField fields to SQLite by reflection. It builds the create-table statement,
 * turns field values into ContentValues and a cursor row back into a new object, and finds the
 * primary key field. Only int, long, their boxed types and String are supported: another type
 * throws when the table SQL is built, and on write or read the error is printed and a null value
 * or an unset field results. Every public method starts from getFieldArray, which throws when the
 * class has no DBField field.
 */
package com.talvavia.gamecenter.model.baseModel;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class SmartParser {

    private static HashMap<Class, ArrayList<Field>> fieldMap = new HashMap<>();

    public static String getCreateTableSql(Object obj) {
        ArrayList<Field> fieldArray = getFieldArray(obj);

        StringBuilder fieldSB = new StringBuilder();
        // Stays empty if no field is a primary key; if several are, each one overwrites the last,
        // so only the last processed is kept.
        String primaryKeyString = "";
        for (int i = 0; i < fieldArray.size(); ++i) {
            Field field = fieldArray.get(i);

            // 1. 检查是否是 主键
            boolean isPrimaryKey = false;
            boolean isAuto = false;
            Annotation[] annotations = field.getAnnotations();
            for (Annotation an : annotations) {
                if (an instanceof SmartModel.DBPrimaryKey)
                    isPrimaryKey = true;
                else if (an instanceof SmartModel.AUTOINCREMENT)
                    isAuto = true;
            }

            // 2. 获取 类型
            String fType;
            Class type = field.getType();
            if (type == int.class || type == Integer.class ||
                    type == long.class || type == Long.class) {
                fType = "integer";
            } else if (type == String.class) {
                // SQLite does not enforce the declared length, so longer strings are still stored.
                fType = "varchar(12)";
            } else {
                throw new RuntimeException("db field type can only be int, long, String");
            }

            // 3. 拼接成完成的 字段创建语句
            if(isPrimaryKey) {
                // The primary key always goes first in the column list, whatever its position
                // among the fields, e.g. "id integer primary key AUTOINCREMENT,".
                primaryKeyString = field.getName() + " " + fType + " primary key" + (isAuto ? " AUTOINCREMENT" : "") + ",";
            } else {
                fieldSB.append(" " + field.getName());
                fieldSB.append(" ");
                fieldSB.append(fType);
                fieldSB.append(",");
            }
        }

        String itemStr = primaryKeyString + fieldSB.toString();
        // Removes the trailing comma every entry ends with. Example for a class Foo with an
        // autoincrement int key id and a String name: "create table if not exists Foo ( id integer
        // primary key AUTOINCREMENT, name varchar(12) )".
        if (itemStr.length() > 0) {
            itemStr = itemStr.substring(0, itemStr.length() - 1);
        }

        String tableName = obj.getClass().getSimpleName();

        return "create table if not exists " + tableName + " ( " + itemStr + " )";
    }

    /**
     * Every column value is put as a string, e.g. an int 42 becomes "42", and SQLite converts it
     * by the column's type. A field that cannot be read goes in as null. Autoincrement fields are
     * left out so SQLite assigns the key. Any other exception makes the whole result null.
     */
    public static ContentValues toContentValues(Object obj) {

        ArrayList<Field> fieldArray = getFieldArray(obj);

        ContentValues contentValues = null;
        try {
            contentValues = new ContentValues();

            for (Field field : fieldArray) {
                // auto increment 的 主键，不能put, 否则报错
                Annotation[] annotations = field.getAnnotations();
                boolean isAuto = false;
                for (Annotation an : annotations) {
                    if (an instanceof SmartModel.AUTOINCREMENT) {
                        isAuto = true;
                        break;
                    }
                }
                // auto increment 的 主键，不能put
                if (!isAuto) {
                    String value = getStringValueFromField(field, obj);
                    contentValues.put(field.getName(), value);
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
            contentValues = null;
        }

        return contentValues;
    }

    /**
     * Consumes one row: moves the cursor forward once and, if a row is there, builds a fresh
     * instance of obj's class through its no-argument constructor. Each field is then filled from
     * the column of the same name. It returns null when no row remains or construction fails; obj
     * only serves as the type to build and is not changed.
     */
    public static BaseModel fromCursor(Cursor cursor, Object obj) {
        ArrayList<Field> fieldArray = getFieldArray(obj);

        try {
            BaseModel baseModel = null;
            if (cursor.moveToNext()) {
                Class cls = obj.getClass();
                baseModel = (BaseModel) cls.newInstance();

                for (Field field : fieldArray) {
                    setValueFromCursor(field, baseModel, cursor);
                }
            }
            return baseModel;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the name of the first DBField field carrying DBPrimaryKey in getFieldArray's order,
     * or null if there is none.
     */
    public static String getPrimaryKeyName(Object obj) {
        ArrayList<Field> fieldArray = getFieldArray(obj);
        for (Field field : fieldArray) {
            Annotation[] annotations = field.getAnnotations();
            for (Annotation an : annotations) {
                if (an instanceof SmartModel.DBPrimaryKey)
                    return field.getName();
            }
        }
        return null;
    }

    /**
     * Same search, but returns the key's value as text, e.g. an int key 7 gives "7", which is the
     * form the store uses as a where-clause argument.
     */
    public static String getPrimaryKey(Object obj) {
        ArrayList<Field> fieldArray = getFieldArray(obj);
        for (Field field : fieldArray) {
            Annotation[] annotations = field.getAnnotations();
            for (Annotation an : annotations) {
                if (an instanceof SmartModel.DBPrimaryKey)
                    return getStringValueFromField(field, obj);
            }
        }
        return null;
    }

    /**
     * Reads the column named exactly like the field. A missing column or an unsupported type is
     * printed and leaves the field unchanged. The field's accessibility flag is restored in every
     * case.
     */
    private static void setValueFromCursor(Field f, Object obj, Cursor cursor) {

        boolean accessFlag = f.isAccessible();
        if (!accessFlag) {
            f.setAccessible(true);
        }

        try {
            Class clsType = f.getType();
            if (clsType == int.class || clsType == Integer.class) {
                f.set(obj, cursor.getInt(cursor.getColumnIndex(f.getName())));
            } else if (clsType == long.class || clsType == Long.class) {
                f.set(obj, cursor.getLong(cursor.getColumnIndex(f.getName())));
            } else if (clsType == String.class) {
                f.set(obj, cursor.getString(cursor.getColumnIndex(f.getName())));
            } else {
                throw new RuntimeException("db field type can only be int, long, String");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            f.setAccessible(accessFlag);
        }
    }

    /**
     * A null String field yields null, as does any read failure, which is printed.
     */
    private static String getStringValueFromField(Field f, Object obj) {
        boolean accessFlag = f.isAccessible();
        if (!accessFlag) {
            f.setAccessible(true);
        }

        // Starting from an empty string lets the numeric branches append the number, so int 42
        // becomes "42".
        String value = "";
        try {
            Class clsType = f.getType();
            if (clsType == int.class || clsType == Integer.class) {
                value += f.getInt(obj);
            } else if (clsType == long.class || clsType == Long.class) {
                value += f.getLong(obj);
            } else if (clsType == String.class) {
                value = (String) f.get(obj);
            } else {
                throw new RuntimeException("db field type can only be int, long, String");
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        } finally {
            f.setAccessible(accessFlag);
        }

        return value;
    }

    /**
     * Collects the class's own declared fields that carry DBField, walking the reflection array
     * from last to first. Inherited fields are not included, because getDeclaredFields covers only
     * the class itself.
     */
    private static ArrayList<Field> getFieldArray(Object obj) {
        ArrayList<Field> fieldArray = fieldMap.get(obj.getClass());
        if (fieldArray == null) {
            fieldArray = new ArrayList<>();
            Field[] fields = obj.getClass().getDeclaredFields();
            for (int i = fields.length - 1; i >= 0; --i) {
                Field field = fields[i];
                Annotation[] annotations = field.getAnnotations();
                for (Annotation an : annotations) {
                    if (an instanceof SmartModel.DBField) {
                        fieldArray.add(field);
                        break;
                    }
                }
            }
            // A class without any DBField field throws here, so every public method fails for it.
            if (fieldArray.size() == 0) {
                throw new RuntimeException("no db field, at least one db field");
            }
        }
        return fieldArray;
    }
}
