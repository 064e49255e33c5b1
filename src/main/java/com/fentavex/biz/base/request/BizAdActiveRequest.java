/*
 * Builds the ad activation report request. The parent builder supplies the ad host and the common
 * query parameters; this class sets the path and appends qdasM2 and ua from its two fields. The
 * reply is parsed with Gson into a BizInfo wrapping ReportActiveResult. The usual sequence is
 * create(), then the fluent setters, before execution.
 */
package com.fentavex.biz.base.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.utils.AdReportActiveManager;

import java.lang.reflect.Type;

import org.json.JSONException;

/**
 * 广告，激活埋点
 */
public class BizAdActiveRequest extends BizAdBaseRequest {

    public String qdasM2;
    public String userAgent;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        // path() replaces any path already on the builder. The two parameters are appended after
        // the common ones added by BizBaseRequest.
        uriBuilder.path("/ad/active")
                .appendQueryParameter("qdasM2", qdasM2)
                .appendQueryParameter("ua", userAgent)
        ;
        return uriBuilder;
    }

    @Override
    public BizInfo<AdReportActiveManager.ReportActiveResult> parseResponse(String jsondata) throws JSONException {
        // An anonymous TypeToken subclass keeps the nested generic type at runtime, so the
        // inherited gson can build a BizInfo with a typed payload.
        Type type = new TypeToken<BizInfo<AdReportActiveManager.ReportActiveResult>>() {
        }.getType();
        return gson.fromJson(jsondata, type);
    }

    public static BizAdActiveRequest create() {
        return new BizAdActiveRequest();
    }

    public BizAdActiveRequest setQdasM2(String qdasM2) {
        this.qdasM2 = qdasM2;
        return this;
    }

    public BizAdActiveRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}
