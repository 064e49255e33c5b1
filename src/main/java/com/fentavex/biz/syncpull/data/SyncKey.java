/*
 * Identifies one synced record by key, id and version with a deleted flag; toJson gives the
 * per-record form that MultiSyncRequest puts in its tag.
 */
package com.fentavex.biz.syncpull.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步数据的key、id和版本号
 */
public class SyncKey {
    public String key;
    // id
    public String id;
    // 版本号
    public long version;
    // 是否已删除
    public boolean deleted;

    public SyncKey(String key, String id, long version, boolean deleted) {
        this.key = key;
        this.id = id;
        this.version = version;
        this.deleted = deleted;
    }

    /**
     * Only key, v and id are written, so the deleted flag never appears in the JSON; a
     * JSONException yields null.
     */
    public JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("key", key);
            obj.put("v", version);
            obj.put("id", id);
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
