/*
 * Fetches a page of live rooms. Callers set pid, category, offset and count through the chained
 * setters, and getUriBuilder writes them as query parameters. parseResponse first patches an
 * empty-array data field so that it fits the object model.
 */
package com.pelvevio.biz.feed.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.pelvevio.biz.feed.data.FeedLivesResultInfo;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 直播间列表请求
 * </p>
 */
public class BizFeedLivesRequest extends BizFeedBaseRequest<FeedLivesResultInfo> {

    public static final int DEFAULT_PAGE_SIZE = 15;
    /**
     * Defaults to "0" when no category is set; offset and num default to 0, so a request built
     * without setNum sends num=0.
     */
    public String cateId = "0";
    public int offset;
    public int num;
    public String pid;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        // Offset and num are sent as decimal strings, so offset 30 with num 15 yields
        // offset=30&num=15.
        builder.path("/feed/getLives")
                .appendQueryParameter("pid", pid)
                .appendQueryParameter("cate_id", cateId)
                .appendQueryParameter("offset", String.valueOf(offset))
                .appendQueryParameter("num", String.valueOf(num));
        return builder;
    }

    @Override
    public BizInfo<FeedLivesResultInfo> parseResponse(String json) {
        Type type = new TypeToken<BizInfo<FeedLivesResultInfo>>() {}.getType();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString renders an empty data array as "[]". That value is swapped for an empty
            // object because Gson cannot read an array into FeedLivesResultInfo.
            if (TextUtils.equals("[]", jsonObject.optString("data"))) {
                jsonObject.put("data", new JSONObject());
                return gson.fromJson(jsonObject.toString(), type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gson.fromJson(json, type);
    }

    public static BizFeedLivesRequest create() {
        return new BizFeedLivesRequest();
    }

    public BizFeedLivesRequest setCateId(String cateId) {
        this.cateId = cateId;
        return this;
    }

    public BizFeedLivesRequest setNum(int num) {
        this.num = num;
        return this;
    }

    public BizFeedLivesRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public BizFeedLivesRequest setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getCateId() {
        return cateId;
    }

    public int getNum() {
        return num;
    }

    public int getOffset() {
        return offset;
    }

    public String getPid() {
        return pid;
    }
}
