/*
 * Sends the profiles string to /profile/sync and parses the reply as a bare BizInfo. The value
 * goes into the map from getHeaders after the base request's entries, so it replaces any existing
 * "profiles" key.
 */
package com.fentavex.biz.user.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class BizProfileSyncRequest extends BizUserBaseRequest {
    /**
     * Sent as the "profiles" body parameter, not in the URL.
     */
    public String profiles;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("profiles", profiles);
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/profile/sync");
        return builder;
    }

    @Override
    public BizInfo parseResponse(String body) throws JSONException {
        // Uses the raw BizInfo type, so Gson is given no payload type.
        Type type = new TypeToken<BizInfo>() {
        }.getType();
        return gson.fromJson(body, type);
    }
}
