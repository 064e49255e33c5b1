/*
 * Fetches further pages of link applications for a room. It sends liveid and offset in the headers
 * and parses the reply into BizApplyListInfo, whose applies section carries its own offset and
 * more flag.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.link.data.BizApplyListInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

/**
 * 加载更多连麦列表
 */
public class BizLinkApplyListRequest extends BizLinkBaseRequest {

    public String liveId;
    public int offset;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("liveid", liveId);
        // An unset offset sends "0", and a value of 20 sends "20".
        headers.put("offset", String.valueOf(offset));
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/getMoreApplies");
        return uriBuilder;
    }

    @Override
    public BizInfo<BizApplyListInfo> parseResponse(String response) throws JSONException {
        // The generic argument is kept through the TypeToken.
        Type type = new TypeToken<BizInfo<BizApplyListInfo>>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
