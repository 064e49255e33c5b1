/*
 * Requests publish stream details for a stream serial number from the pubstream proxy path. The
 * reply is parsed into BizLinkInfo with its RTC app id, token and main value.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.link.data.BizLinkInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

/**
 * 获取RTMPID
 */
public class BizLinkSnRequest extends BizLinkBaseRequest {

    public String sn;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Replaces any base header named sn with this request's value.
        headers.put("sn", sn);
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/g2proxy/pubstream");
        return uriBuilder;
    }

    @Override
    public BizInfo<BizLinkInfo> parseResponse(String response) throws JSONException {
        // The TypeToken keeps BizLinkInfo as the payload type.
        Type type = new TypeToken<BizInfo<BizLinkInfo>>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
