/*
 * Requests the category index from the feed service. The inherited builder supplies the host, this
 * class adds the path, and the reply is decoded as a BizInfo holding a list of FeedCategoryInfo.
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
 * 类别：
 * </p>
 */
public class BizFeedCategoryRequest extends BizFeedBaseRequest<ArrayList<FeedCategoryInfo>> {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/category/index");
        return builder;
    }

    @Override
    public BizInfo<ArrayList<FeedCategoryInfo>> parseResponse(String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds the list
        // items as FeedCategoryInfo.
        Type type = new TypeToken<BizInfo<ArrayList<FeedCategoryInfo>>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static BizFeedCategoryRequest create() {
        return new BizFeedCategoryRequest();
    }
}
