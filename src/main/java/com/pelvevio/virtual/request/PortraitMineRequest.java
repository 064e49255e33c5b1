/*
 * Requests the /userPortrait/my endpoint and parses the JSON body with Gson into a BizInfo that
 * wraps a list of PortraitMineItem.
 */
package com.pelvevio.virtual.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.user.request.BizUserBaseRequest;
import com.pelvevio.virtual.bean.PortraitMineItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class PortraitMineRequest extends BizUserBaseRequest {


    public static PortraitMineRequest newInstance() {
        return new PortraitMineRequest();
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        // Uri.Builder.path replaces whatever path the base builder set, keeping its scheme,
        // authority and any query parameters.
        uriBuilder.path("/userPortrait/my");
        return uriBuilder;
    }

    @Override
    public BizInfo<ArrayList<PortraitMineItem>> parseResponse(String response) throws JSONException {
        // The anonymous TypeToken subclass keeps the full generic type, which a class literal
        // would lose to erasure, so list elements become PortraitMineItem objects rather than
        // generic maps.
        Type type = new TypeToken<BizInfo<ArrayList<PortraitMineItem>>>() {
        }.getType();
        return gson.fromJson(response, type);
    }

}
