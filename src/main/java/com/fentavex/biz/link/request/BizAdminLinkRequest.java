/*
 * Builds the request that pulls a user into a link. The link base sets the host, this class sets
 * the adminLinkIn path and adds liveid and apply_pos to the headers, and the reply is parsed into
 * BizApplyInfo.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.link.data.BizApplyInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

/**
 * 管理员拉取连麦
 */
public class BizAdminLinkRequest extends BizLinkBaseRequest {

    public String liveId;
    public String applyPos;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("liveid", liveId);
        headers.put("apply_pos", applyPos);
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/adminLinkIn");
        return uriBuilder;
    }

    @Override
    public BizInfo<BizApplyInfo> parseResponse(String response) throws JSONException {
        // The anonymous TypeToken keeps the generic argument, so Gson fills the payload as
        // BizApplyInfo.
        Type type = new TypeToken<BizInfo<BizApplyInfo>>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
