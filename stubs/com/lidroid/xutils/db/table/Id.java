// Stand-in for xUtils 2 (not served): the primary-key column ("id" or "_id"); an int or long key
// is filled by SQLite (auto increment).
package com.lidroid.xutils.db.table;

import java.lang.reflect.Field;

public class Id extends Column {

    Id(Field field, String name) {
        super(field, name);
    }

    public boolean isAutoIncrement() {
        Class<?> t = field.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }
}
