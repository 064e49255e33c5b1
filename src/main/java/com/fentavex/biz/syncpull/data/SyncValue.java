/*
 * Pairs a SyncKey with its JSON payload and exposes the key's fields, so callers read id, key,
 * version and deletion state from one object.
 */
package com.fentavex.biz.syncpull.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class SyncValue {

    public SyncKey syncKey;

    public JSONObject data;

    public SyncValue(SyncKey syncKey, JSONObject data) {
        this.syncKey = syncKey;
        this.data = data;
    }

    public boolean isDeleted() {
        return syncKey.deleted;
    }

    public JSONObject getData() {
        return data;
    }

    public String getId() {
        return syncKey.id;
    }

    public String getKey() {
        return syncKey.key;
    }

    public long getVersion() {
        return syncKey.version;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches a key whose id is null.
     */
    public boolean matchesId(String id) {
        return TextUtils.equals(id, syncKey.id);
    }
}
