/*
 * Base for feed-service requests: every subclass gets its host from getUriBuilder, the test host
 * when BizUtils reports debug enabled and the live host otherwise. Subclasses add their own path
 * and decode the JSON reply into a BizInfo wrapper.
 */
package com.pelvevio.biz.feed.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.BizBaseRequest;
import com.fentavex.biz.base.utils.BizUtils;

import java.lang.reflect.Type;

public abstract class BizFeedBaseRequest<T> extends BizBaseRequest {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.authority(BizUtils.isDebugEnabled() ? "live.test.feed-service.example" : "live.feed-service.example");
        return builder;
    }

    @Override
    public BizInfo<T> parseResponse(String json) {
        Type type = new TypeToken<BizInfo<T>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

}
