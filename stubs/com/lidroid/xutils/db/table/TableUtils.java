// Stand-in for xUtils 2 (not served): reads an entity class's columns by reflection: getId
// (primary key), getColumnMap (columns by name) and getTableName (table name).
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TableUtils {

    /** primary key: the field named "id" or "_id", or null */
    public static synchronized Id getId(Class<?> entityType) {
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (String name : new String[]{"id", "_id"}) {
                try {
                    Field f = c.getDeclaredField(name);
                    if (!Modifier.isStatic(f.getModifiers())) {
                        return new Id(f, name);
                    }
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        return null;
    }

    /** stored columns (not the key), superclass fields first, keyed by column name */
    public static synchronized HashMap<String, Column> getColumnMap(Class<?> entityType) {
        HashMap<String, Column> columns = new LinkedHashMap<>();
        if (entityType == null || entityType == Object.class) {
            return columns;
        }
        columns.putAll(getColumnMap(entityType.getSuperclass()));
        Id id = getId(entityType);
        for (Field f : entityType.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Transient.class)
                    || f.isSynthetic() || !isSupported(f.getType()) || (id != null && id.field.equals(f))) {
                continue;
            }
            com.lidroid.xutils.db.annotation.Column a = f.getAnnotation(com.lidroid.xutils.db.annotation.Column.class);
            String name = a != null && !a.column().isEmpty() ? a.column() : f.getName();
            columns.put(name, new Column(f, name));
        }
        return columns;
    }

    /** table name given by the class itself: none here, so "" */
    public static String getTableName(Class<?> entityType) {
        return "";
    }

    static boolean isSupported(Class<?> t) {
        return t.isPrimitive() && t != char.class && t != byte.class || t == String.class || t == byte[].class
                || t == Integer.class || t == Long.class || t == Boolean.class || t == Short.class
                || t == Float.class || t == Double.class;
    }
}
