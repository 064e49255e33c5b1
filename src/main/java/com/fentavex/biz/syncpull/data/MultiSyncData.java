/*
 * Holds the timestamp and per-key SyncValue map of a multi-library sync pull; getValue looks one
 * entry up by key.
 */
package com.fentavex.biz.syncpull.data;

import java.util.Map;

/**
 * 多库同步，data字段
 */
public class MultiSyncData {

    // 时间戳
    public long timestamp;

    public Map<String, SyncValue> values;

    public MultiSyncData(long timestamp, Map<String, SyncValue> values) {
        this.timestamp = timestamp;
        this.values = values;
    }

    public SyncValue getValue(String key) {
        return values.get(key);
    }
}
