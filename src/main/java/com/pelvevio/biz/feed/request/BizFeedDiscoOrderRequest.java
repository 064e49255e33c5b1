/*
 * Sends the DISCO reserve call on the feed host. The reply is decoded as BizInfo with an untyped
 * data field, so Gson maps it to plain maps, lists or primitives.
 */
package com.pelvevio.biz.feed.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;

/**
 * <p>
 * DISCO 预定
 * </p>
 */
public class BizFeedDiscoOrderRequest extends BizFeedBaseRequest<Object> {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/home/reserveDisco");
        return builder;
    }

    @Override
    public BizInfo<Object> parseResponse(String json) {
        Type type = new TypeToken<BizInfo<Object>>() {}.getType();
        return gson.fromJson(json, type);
    }

}
