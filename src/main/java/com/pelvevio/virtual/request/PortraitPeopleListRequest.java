/*
 * Requests the /portrait/getPortrait endpoint with type=1 and parses the JSON body with Gson into
 * a BizInfo wrapping one PortraitPeopleListInfo, whose categories each hold portrait figures.
 */
package com.pelvevio.virtual.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.user.request.BizUserBaseRequest;
import com.pelvevio.virtual.bean.PortraitPeopleListInfo;

import java.lang.reflect.Type;

import org.json.JSONException;

public class PortraitPeopleListRequest extends BizUserBaseRequest {


    public static PortraitPeopleListRequest newInstance() {
        return new PortraitPeopleListRequest();
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        // path replaces the base builder's path; the query parameter is appended after any
        // parameters the base builder already added.
        uriBuilder.path("/portrait/getPortrait");
        uriBuilder.appendQueryParameter("type", "1");
        return uriBuilder;
    }

    @Override
    public BizInfo<PortraitPeopleListInfo> parseResponse(String response) throws JSONException {
        // The anonymous subclass keeps the generic type, so data deserializes as
        // PortraitPeopleListInfo rather than a map.
        Type type = new TypeToken<BizInfo<PortraitPeopleListInfo>>() {
        }.getType();
        return gson.fromJson(response, type);
    }

}
