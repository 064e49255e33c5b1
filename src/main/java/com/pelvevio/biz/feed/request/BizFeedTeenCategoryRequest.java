/*
 * Requests the category list for teenager mode. The base class supplies the host and this class
 * the path. The reply is decoded as BizInfo holding a list of FeedCategoryInfo, the same shape the
 * regular category index uses.
 */
package com.pelvevio.biz.feed.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.pelvevio.biz.feed.data.FeedCategoryInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * <p>
 * 青少年模式
 * </p>
 */
public class BizFeedTeenCategoryRequest extends BizFeedBaseRequest<ArrayList<FeedCategoryInfo>> {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/teenager/category");
        return builder;
    }

    @Override
    public BizInfo<ArrayList<FeedCategoryInfo>> parseResponse(String json) {
        Type type = new TypeToken<BizInfo<ArrayList<FeedCategoryInfo>>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static BizFeedTeenCategoryRequest create() {
        return new BizFeedTeenCategoryRequest();
    }
}
