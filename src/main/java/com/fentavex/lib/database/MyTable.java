/*
 * Builds table metadata for an entity class: the primary key and column map come from TableUtils,
 * and every column that is a Finder is also indexed in finders. resolveTableName names the table
 * for an entity instance: a DbTableListener supplies its own name, otherwise the name TableUtils
 * reports for the class, otherwise the class's simple name. enabled is a plain flag read and
 * written through isEnabled and setEnabled.
 */
package com.fentavex.lib.database;

import android.text.TextUtils;

import com.lidroid.xutils.db.table.Column;
import com.lidroid.xutils.db.table.Finder;
import com.lidroid.xutils.db.table.Id;
import com.lidroid.xutils.db.table.TableUtils;

import java.util.HashMap;

public class MyTable {

    public final String tableName;
    public final Id primaryKey;
    public final HashMap<String, Column> columns;
    public final HashMap<String, Finder> finders;

    public boolean enabled;

    public MyTable(Class<?> entityType, String tableName) {
        this.tableName = tableName;
        // 获得主键
        this.primaryKey = TableUtils.getId(entityType);
        // 获得所有字段
        this.columns = TableUtils.getColumnMap(entityType);
        this.finders = new HashMap<String, Finder>();
        // A Finder column stays in columns as well, so it appears in both maps, keyed in finders
        // by getColumnName().
        for (Column column : this.columns.values()) {
            if (column instanceof Finder) {
                this.finders.put(column.getColumnName(), (Finder) column);
            }
        }
    }

    /**
     * Returns table's name.
     */
    public static synchronized String resolveTableName(Object entityType) {
        // This check runs before TableUtils, so a listener's getTableName wins even when the class
        // has a table name of its own.
        if (entityType instanceof DbTableListener) {
            DbTableListener mLister = (DbTableListener) entityType;
            return mLister.getTableName();
        }
        String tableName = TableUtils.getTableName(entityType.getClass());
        // A null or empty name falls through; for example, an instance of a class named Photo with
        // no table name resolves to "Photo".
        if (!TextUtils.isEmpty(tableName)) return tableName;
        return entityType.getClass().getSimpleName();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
