/*
 * Sends a link id to the linkCancel path on the link host and parses the reply into BizLinkInfo,
 * which exposes its stream serial number and RTC fields.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.link.data.BizLinkInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class BizMicListRequest extends BizLinkBaseRequest {

    /**
     * Sent as the linkid parameter, put straight into the base header map.
     */
    public String linkId;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("linkid", linkId);
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/linkCancel");
        return uriBuilder;
    }

    @Override
    public BizInfo<BizLinkInfo> parseResponse(String response) throws JSONException {
        // The TypeToken keeps BizLinkInfo as the payload type, so sn, rtcAppID, rtcToken and main
        // are filled directly.
        Type type = new TypeToken<BizInfo<BizLinkInfo>>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
