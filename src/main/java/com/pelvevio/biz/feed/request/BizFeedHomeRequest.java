/*
 * Loads the home page data. The base builder sets the feed host, this class sets the path with no
 * query parameters, and the reply's data is decoded into FeedHomeResult within BizInfo.
 */
package com.pelvevio.biz.feed.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.pelvevio.biz.feed.data.FeedHomeResult;

import java.lang.reflect.Type;

/**
 * <p>
 * 首页请求
 * </p>
 */
public class BizFeedHomeRequest extends BizFeedBaseRequest<FeedHomeResult> {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/home");
        return builder;
    }

    @Override
    public BizInfo<FeedHomeResult> parseResponse(String json) {
        Type type = new TypeToken<BizInfo<FeedHomeResult>>() {}.getType();
        return gson.fromJson(json, type);
    }

}
