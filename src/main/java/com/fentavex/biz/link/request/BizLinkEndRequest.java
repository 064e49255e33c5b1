/*
 * Ends an active link by id. The id defaults to empty when unset, and the reply is parsed into a
 * BizInfo that carries a list of strings.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class BizLinkEndRequest extends BizLinkBaseRequest {

    public String linkId;//连线ID

    public static BizLinkEndRequest create() {
        return new BizLinkEndRequest();
    }

    public BizLinkEndRequest setLinkId(String linkId) {
        this.linkId = linkId;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Using "" keeps linkid present even when setLinkId was never called or was given null.
        if (linkId == null) linkId = "";
        addExtraParam("linkid", linkId);
        return super.getHeaders();
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.path("/publicRoomV2/linkEnd");
        return uriBuilder;
    }

    @Override
    public BizInfo<ArrayList<String>> parseResponse(String response) {
        // The TypeToken keeps ArrayList<String>, so the payload arrives as strings and not as raw
        // objects.
        Type type = new TypeToken<BizInfo<ArrayList<String>>>() {
        }.getType();
        return gson.fromJson(response, type);
    }
}
