// Stand-in for xUtils 2 (not served): one stored field of an entity class, with its column name,
// SQLite type and value.
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import java.lang.reflect.Field;

public class Column {

    public final Field field;
    public final String name;

    Column(Field field, String name) {
        field.setAccessible(true);
        this.field = field;
        this.name = name;
    }

    /** column name */
    public String getColumnName() {
        return name;
    }

    /** SQLite type of the column */
    public String getColumnDbType() {
        Class<?> t = field.getType();
        if (t == String.class) return "TEXT";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }

    /** value to bind: booleans as 1/0, the rest as they are */
    public Object getColumnValue(Object entity) {
        try {
            Object v = field.get(entity);
            return v instanceof Boolean ? ((Boolean) v ? 1L : 0L) : v;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setValue2Entity(Object entity, Cursor cursor, int index) {
        Class<?> t = field.getType();
        boolean isNull = cursor.isNull(index);
        try {
            // Here a NULL cell gives null only for String and byte[]; boxed numbers and Boolean
            // get 0 or false, while xUtils 2's converters give null.
            if (t == String.class) field.set(entity, isNull ? null : cursor.getString(index));
            else if (t == int.class || t == Integer.class) field.set(entity, cursor.getInt(index));
            else if (t == long.class || t == Long.class) field.set(entity, cursor.getLong(index));
            else if (t == boolean.class || t == Boolean.class) field.set(entity, cursor.getInt(index) != 0);
            else if (t == short.class || t == Short.class) field.set(entity, cursor.getShort(index));
            else if (t == float.class || t == Float.class) field.set(entity, cursor.getFloat(index));
            else if (t == double.class || t == Double.class) field.set(entity, cursor.getDouble(index));
            else if (t == byte[].class) field.set(entity, isNull ? null : cursor.getBlob(index));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
