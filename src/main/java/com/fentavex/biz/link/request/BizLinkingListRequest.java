/*
 * Loads the users currently linked in a room. liveid is added to the base headers, the path is
 * getLinking, and the reply becomes BizLinkingListInfo, whose list holds BizLinkListBean rows.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.link.data.BizLinkingListInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

/**
 * 连线列表
 */
public class BizLinkingListRequest extends BizLinkBaseRequest {

    public String liveId;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("liveid", liveId);
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/getLinking");
        return uriBuilder;
    }

    @Override
    public BizInfo<BizLinkingListInfo> parseResponse(String response) throws JSONException {
        // Without the anonymous TypeToken subclass, erasure would leave the payload as generic
        // maps and not as BizLinkingListInfo.
        Type type = new TypeToken<BizInfo<BizLinkingListInfo>>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
