package com.fentavex.lib.database;

/**
 * An entity that names its own table, per instance.
 */
public interface DbTableListener {
    String getTableName();
}
