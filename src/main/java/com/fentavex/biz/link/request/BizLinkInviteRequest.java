/*
 * Invites a guest user into a link in a room. It sends liveid, guest and linkid in the headers to
 * the linkInvite path and parses the reply as an untyped BizInfo.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class BizLinkInviteRequest extends BizLinkBaseRequest {

    public String liveId;
    public String guest; //连接用户id---guest
    public String linkId;

    @Override
    public Map<String, String> getHeaders() {
        // The fields are public and set directly, since this class has no fluent setters like the
        // cancel and end requests have.
        Map<String, String> headers = super.getHeaders();
        headers.put("liveid", liveId);
        headers.put("guest", guest);
        headers.put("linkid", linkId);
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/linkInvite");
        return uriBuilder;
    }

    @Override
    public BizInfo parseResponse(String response) throws JSONException {
        Type type = new TypeToken<BizInfo>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
