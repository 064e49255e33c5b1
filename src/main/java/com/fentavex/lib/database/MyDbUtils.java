/*
 * Opens one SQLite file for each database name and maps entity classes to tables through MyTable.
 * create returns a cached instance and runs a version step; getTable creates each class/table
 * pair's table once and caches it. save and saveOrUpdate turn an entity's fields into
 * ContentValues, and findAll builds entities back through their no-argument constructor and the
 * column setters. close drops the instance from the cache, so a later create opens the file again.
 */
package com.fentavex.lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fentavex.lib.utils.HLog;
import com.lidroid.xutils.db.table.Column;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * xUtils-style access to one SQLite file: an entity's stored fields are its columns (see MyTable),
 * its table is made on first use, and every value goes into the SQL as a parameter.
 */
public class MyDbUtils {

    /**
     * Keyed by database name and guarded by the class lock; the static create and close both hold
     * it.
     */
    private static final HashMap<String, MyDbUtils> daoMap = new HashMap<>();

    public final SQLiteDatabase database;
    public final DaoConfig daoConfig;
    public boolean debug = false;
    /**
     * Keyed by class name plus "#" plus table name, for example "com.x.Msg#msg_u1", so one class
     * can own several tables.
     */
    private final HashMap<String, MyTable> tables = new HashMap<>();

    public interface DbUpgradeListener {
        void onUpgrade(MyDbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        public final Context context;
        public String dbName = "xUtils.db";
        public int dbVersion = 1;
        public DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            // Falls back to the given context when it has no application context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbName(String dbName) {
            if (!TextUtils.isEmpty(dbName)) {
                this.dbName = dbName;
            }
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    private MyDbUtils(DaoConfig config) {
        this.daoConfig = config;
        this.database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
    }

    /**
     * One instance per database name while it is open. A version change calls the upgrade
     * listener before the new version is stored.
     */
    public static synchronized MyDbUtils create(DaoConfig config) {
        // A second create with the same name returns the cached instance; the new config is only
        // used for the version step below.
        MyDbUtils dao = daoMap.get(config.dbName);
        if (dao == null) {
            dao = new MyDbUtils(config);
            daoMap.put(config.dbName, dao);
        }
        int oldVersion = dao.database.getVersion();
        if (oldVersion != config.dbVersion) {
            // Version 0 is a new file, so no upgrade is called. For a file at 2 and a config at 3,
            // onUpgrade(dao, 2, 3) runs and the version then becomes 3. A lower config version
            // also calls the listener.
            if (oldVersion != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(dao, oldVersion, config.dbVersion);
            }
            dao.database.setVersion(config.dbVersion);
        }
        return dao;
    }

    public MyDbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * The instance lock guards the table cache, and the class lock guards daoMap.
     */
    public synchronized void close() {
        synchronized (MyDbUtils.class) {
            daoMap.remove(daoConfig.dbName);
        }
        tables.clear();
        database.close();
    }

    /**
     * The table an entity class uses under the given name, created when missing.
     */
    public synchronized MyTable getTable(Class<?> type, String tableName) {
        // A key column comes first. An auto-increment key becomes an INTEGER PRIMARY KEY
        // AUTOINCREMENT, and any other key a TEXT PRIMARY KEY. IF NOT EXISTS leaves an existing
        // table and its columns as they are.
        String key = type.getName() + "#" + tableName;
        MyTable table = tables.get(key);
        if (table == null) {
            table = new MyTable(type, tableName);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
            if (table.primaryKey != null) {
                sql.append('"').append(table.primaryKey.getColumnName()).append(table.primaryKey.isAutoIncrement()
                        ? "\" INTEGER PRIMARY KEY AUTOINCREMENT" : "\" TEXT PRIMARY KEY");
            }
            for (Column column : table.columns.values()) {
                // The comma is skipped only right after "(", which handles tables that have no key
                // column.
                if (sql.charAt(sql.length() - 1) != '(') sql.append(", ");
                sql.append('"').append(column.getColumnName()).append("\" ").append(column.getColumnDbType());
            }
            execNonQuery(sql.append(')').toString());
            table.setEnabled(true);
            tables.put(key, table);
        }
        return table;
    }

    /**
     * With withKey false, the key is left out so that SQLite assigns it.
     */
    private ContentValues toValues(MyTable table, Object entity, boolean withKey) {
        ContentValues values = new ContentValues();
        if (withKey && table.primaryKey != null) {
            put(values, table.primaryKey.getColumnName(), table.primaryKey.getColumnValue(entity));
        }
        for (Column column : table.columns.values()) {
            put(values, column.getColumnName(), column.getColumnValue(entity));
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object v) {
        // Types with no ContentValues overload are stored as their toString, so a Boolean true is
        // stored as "true".
        if (v == null) values.putNull(key);
        else if (v instanceof String) values.put(key, (String) v);
        else if (v instanceof Integer) values.put(key, (Integer) v);
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Short) values.put(key, (Short) v);
        else if (v instanceof Float) values.put(key, (Float) v);
        else if (v instanceof Double) values.put(key, (Double) v);
        else if (v instanceof byte[]) values.put(key, (byte[]) v);
        else values.put(key, v.toString());
    }

    /**
     * A null key, or an auto-increment key of 0, counts as no key: id 0 is false and id 5 is true.
     * A text key of "" still counts as a key.
     */
    private boolean hasKey(MyTable table, Object entity) {
        if (table.primaryKey == null) return false;
        Object key = table.primaryKey.getColumnValue(entity);
        return key != null && !(table.primaryKey.isAutoIncrement() && ((Number) key).longValue() == 0);
    }

    /**
     * Inserts the entity into its table; an auto-increment key is written back into it.
     */
    public void save(Object entity) {
        MyTable table = getTable(entity.getClass(), MyTable.resolveTableName(entity));
        // insertOrThrow throws when the key already exists. A new auto-increment id is written
        // back into the entity.
        long rowId = database.insertOrThrow("\"" + table.tableName + "\"", null, toValues(table, entity, hasKey(table, entity)));
        if (table.primaryKey != null && table.primaryKey.isAutoIncrement() && rowId != -1) {
            setKey(table, entity, rowId);
        }
    }

    /**
     * Replaces the row with the entity's key, or inserts it when it has none or no row has it.
     */
    public void saveOrUpdate(Object entity) {
        MyTable table = getTable(entity.getClass(), MyTable.resolveTableName(entity));
        if (!hasKey(table, entity)) {
            save(entity);
            return;
        }
        // REPLACE removes the row with the same key and inserts the entity in its place.
        database.replaceOrThrow("\"" + table.tableName + "\"", null, toValues(table, entity, true));
    }

    /**
     * Deletes the rows of the table that match where (null: all); returns how many went.
     */
    public int delete(Class<?> type, String tableName, String where, Object... whereArgs) {
        // The table is created first so that deleting from a class that has never been saved does
        // not fail on a missing table.
        getTable(type, tableName);
        return database.delete("\"" + tableName + "\"", where, toArgs(whereArgs));
    }

    /**
     * Rows of the table that match where (null: all), in orderBy order (null: as stored), at
     * most limit of them (0 or less: all).
     */
    public <T> List<T> findAll(Class<T> type, String tableName, String where, String orderBy, int limit, Object... whereArgs) {
        // Rows need their key column, while a column missing from an older table is skipped and
        // keeps the entity's default value.
        MyTable table = getTable(type, tableName);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query("\"" + tableName + "\"", null, where, toArgs(whereArgs), null, null,
                orderBy, limit > 0 ? String.valueOf(limit) : null)) {
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                if (table.primaryKey != null) {
                    table.primaryKey.setValue2Entity(entity, cursor, cursor.getColumnIndexOrThrow(table.primaryKey.getColumnName()));
                }
                for (Column column : table.columns.values()) {
                    int index = cursor.getColumnIndex(column.getColumnName());
                    if (index >= 0) {
                        column.setValue2Entity(entity, cursor, index);
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            // Entity classes must allow reflective construction, and this failure is reported as
            // an IllegalStateException.
            throw new IllegalStateException(type.getName() + " needs a public no-argument constructor", e);
        }
        return result;
    }

    public synchronized void dropTable(Class<?> type, String tableName) {
        // The cache entry is removed so that the next getTable creates the table again.
        tables.remove(type.getName() + "#" + tableName);
        execNonQuery("DROP TABLE IF EXISTS \"" + tableName + "\"");
    }

    public void execNonQuery(String sql, Object... args) {
        // Debug logging prints the SQL text only, not its arguments.
        if (debug) {
            HLog.logDebug("MyDbUtils", sql);
        }
        database.execSQL(sql, args);
    }

    private void setKey(MyTable table, Object entity, long rowId) {
        try {
            Class<?> t = table.primaryKey.field.getType();
            // An int key field receives rowId narrowed to int; any other key type receives a long.
            table.primaryKey.field.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * No arguments give null, as SQLite expects when there are no placeholders. Boolean true
     * becomes "1", and anything else goes through String.valueOf, so a null argument becomes the
     * text "null".
     */
    private static String[] toArgs(Object[] args) {
        if (args == null || args.length == 0) return null;
        String[] out = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            out[i] = a instanceof Boolean ? ((Boolean) a ? "1" : "0") : String.valueOf(a);
        }
        return out;
    }
}
