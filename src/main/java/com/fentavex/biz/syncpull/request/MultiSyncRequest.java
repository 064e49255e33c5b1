/*
 * Builds the multi-pull sync request: the URI picks a test or production host by the debug flag,
 * the request tag serializes every tracked SyncKey into a JSON array under "data", and
 * parseResponse copies the standard envelope fields into a BizInfo. syncKeys must be set before
 * the tag is built.
 */
package com.fentavex.biz.syncpull.request;

import android.net.Uri;

import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.BizBaseRequest;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.syncpull.data.SyncKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应的是多库同步接口
 */
public class MultiSyncRequest extends BizBaseRequest {
    public long duration;
    // 存储同步数据
    public ConcurrentHashMap<String, SyncKey> syncKeys;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.authority(BizUtils.isDebugEnabled() ? "sync.test.service.example" : "sync.service.example");
        uriBuilder.path("/sync/multiPull");
        // duration is sent as a plain query value, e.g. 30 becomes duration=30.
        uriBuilder.appendQueryParameter("duration", String.valueOf(duration));
        return uriBuilder;
    }

    @Override
    public String getRequestTag() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Iteration order of a ConcurrentHashMap is unspecified, so the array order may differ
            // between calls.
            for (Map.Entry<String, SyncKey> entry : syncKeys.entrySet()) {
                JSONObject obj = entry.getValue().toJson();
                array.put(obj);
            }
            jsonObject.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * data存储的是具体的同步信息
     */
    @Override
    public BizInfo<JSONObject> parseResponse(String jsonStr) throws JSONException {
        // The opt getters fall back to 0, an empty string or null when a field is missing, so an
        // absent errno reads as 0 and absent data as null.
        BizInfo bizInfo = new BizInfo();
        JSONObject obj = new JSONObject(jsonStr);
        bizInfo.errno = obj.optInt("errno");
        bizInfo.errmsg = obj.optString("errmsg");
        bizInfo.consume = obj.optLong("consume");
        bizInfo.time = obj.optLong("time");
        bizInfo.data = obj.optJSONObject("data");
        return bizInfo;
    }
}
