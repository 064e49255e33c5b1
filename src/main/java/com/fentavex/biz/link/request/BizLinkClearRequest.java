/*
 * Clears a user's link status for a room and scene. The fluent setters fill both values, and the
 * reply is returned as the raw string without Gson parsing.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import java.util.Map;

import org.json.JSONException;

public class BizLinkClearRequest extends BizLinkBaseRequest {
    public String liveId;
    public String scene; //scene (string) - 场景(空字符串或者'live'都表示直播间)

    public static BizLinkClearRequest create() {
        return new BizLinkClearRequest();
    }

    public BizLinkClearRequest setLiveId(String liveId) {
        this.liveId = liveId;
        return this;
    }

    public BizLinkClearRequest setScene(String scene) {
        this.scene = scene;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // These are put after the base headers are built, so these keys replace any base entries
        // with the same name.
        headers.put("liveid", liveId);
        headers.put("scene", scene);
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/clearUserLinkStatus");
        return uriBuilder;
    }

    /**
     * Narrows the return type to String and hands back the body unchanged.
     */
    @Override
    public String parseResponse(String response) throws JSONException {
        return response;
    }
}
