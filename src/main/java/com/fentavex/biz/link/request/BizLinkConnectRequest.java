/*
 * Confirms a link by sending the stream serial number and the link id to the linkConnect path. The
 * fluent setters fill both fields, and the reply is parsed as a plain BizInfo.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

/**
 * 连线
 */
public class BizLinkConnectRequest extends BizLinkBaseRequest {

    public String sn;
    public String linkId;

    public static BizLinkConnectRequest create() {
        return new BizLinkConnectRequest();
    }

    public BizLinkConnectRequest setSn(String sn) {
        this.sn = sn;
        return this;
    }

    public BizLinkConnectRequest setLinkId(String linkId) {
        this.linkId = linkId;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Put after super.getHeaders(), so sn and linkid replace any base entries with the same
        // keys.
        headers.put("sn", sn);
        headers.put("linkid", linkId);
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/linkConnect");
        return uriBuilder;
    }

    @Override
    public BizInfo parseResponse(String response) throws JSONException {
        // The raw BizInfo type gives Gson no payload type, so any data field is parsed into
        // generic maps and lists.
        Type type = new TypeToken<BizInfo>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
