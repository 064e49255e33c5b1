/*
 * Rejects a link invitation by link id. It uses a create() and setLinkId() builder, and the reply
 * is parsed into a BizInfo holding a list of strings.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 拒绝连麦邀请
 */
public class BizLinkRejectRequest extends BizLinkBaseRequest {

    public String linkId;

    public static BizLinkRejectRequest create() {
        return new BizLinkRejectRequest();
    }

    public BizLinkRejectRequest setLinkId(String linkId) {
        this.linkId = linkId;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        // linkid goes through addExtraParam before super.getHeaders() is called, not into the
        // returned map. The id is passed exactly as set.
        addExtraParam("linkid", linkId);
        return super.getHeaders();
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/linkReject");
        return uriBuilder;
    }

    @Override
    public BizInfo<ArrayList<String>> parseResponse(String response) {
        Type type = new TypeToken<BizInfo<ArrayList<String>>>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
