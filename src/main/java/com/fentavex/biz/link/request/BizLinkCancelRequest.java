/*
 * Cancels a link application by link id. It is built through create() and setLinkId(), and the
 * reply is parsed into a BizInfo whose payload is left as a generic Object.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

/**
 * 取消连麦申请
 */
public class BizLinkCancelRequest extends BizLinkBaseRequest {

    public String linkId; //连线ID

    public static BizLinkCancelRequest create() {
        return new BizLinkCancelRequest();
    }

    public BizLinkCancelRequest setLinkId(String linkId) {
        this.linkId = linkId;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null id is replaced with an empty string, so linkid is still sent. It is registered
        // with addExtraParam before super.getHeaders() is called, not put into the returned map.
        if (linkId == null) linkId = "";
        addExtraParam("linkid", linkId);
        return super.getHeaders();
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/linkCancel");
        return uriBuilder;
    }

    @Override
    public BizInfo<Object> parseResponse(String response) throws JSONException {
        Type type = new TypeToken<BizInfo<Object>>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
