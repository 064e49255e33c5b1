/*
 * Fetches the DISCO reserve status. The base builder sets the feed host, this class appends the
 * status path, and parseResponse decodes the reply's data into a DiscoInfo inside BizInfo.
 */
package com.pelvevio.biz.feed.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.pelvevio.biz.feed.data.DiscoInfo;

import java.lang.reflect.Type;

/**
 * <p>
 * DISCO
 * </p>
 */
public class BizFeedDiscoInfoRequest extends BizFeedBaseRequest<DiscoInfo> {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/home/reserveDiscoStatus");
        return builder;
    }

    @Override
    public BizInfo<DiscoInfo> parseResponse(String json) {
        Type type = new TypeToken<BizInfo<DiscoInfo>>() {}.getType();
        return gson.fromJson(json, type);
    }

}
