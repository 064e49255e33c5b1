/*
 * Requests the teenager-mode room list on the feed host, with instances coming from create().
 * Unlike the regular room list it sends no pid, category, offset or count. The reply's data is
 * decoded into FeedLivesTeenResultInfo within BizInfo.
 */
package com.pelvevio.biz.feed.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.pelvevio.biz.feed.data.FeedLivesTeenResultInfo;

import java.lang.reflect.Type;

/**
 * <p>
 * 青少年模式列表
 * </p>
 */
public class BizFeedTeenLivesRequest extends BizFeedBaseRequest<FeedLivesTeenResultInfo> {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/teenager/roomList");
        return builder;
    }

    @Override
    public BizInfo<FeedLivesTeenResultInfo> parseResponse(String json) {
        Type type = new TypeToken<BizInfo<FeedLivesTeenResultInfo>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static BizFeedTeenLivesRequest create() {
        return new BizFeedTeenLivesRequest();
    }
}
