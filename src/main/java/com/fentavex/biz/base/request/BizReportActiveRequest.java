/*
 * Builds the channel activation report request. The ad host and the common parameters come from
 * the parent builder, and the path and the device and app fields are added here. Each field is set
 * through a fluent setter after create(); os defaults to "android" and the other fields stay null
 * unless set. The JSON reply is parsed with Gson into a BizInfo wrapping ReportActiveResult, as in
 * BizAdActiveRequest.
 */
package com.fentavex.biz.base.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.utils.AdReportActiveManager;

import java.lang.reflect.Type;

import org.json.JSONException;

/**
 * 上报激活
 */
public class BizReportActiveRequest extends BizAdBaseRequest {
    public String m2;
    public String os = "android";
    public String oaid;
    public String uid;
    public String channel;
    public String ua;
    public String appVersion;
    public String osVersion;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        // The base builder already appends a channel key, so the query holds two channel entries,
        // with the common one first. The uid appended here is also separate from the common
        // userid.
        uriBuilder.path("/ChannelMiddlePlatform/reportActive")
                .appendQueryParameter("m2", m2)
                .appendQueryParameter("os", os)
                .appendQueryParameter("oaid", oaid)
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("ua", ua)
                .appendQueryParameter("app_version", appVersion)
                .appendQueryParameter("os_version", osVersion)
        ;
        return uriBuilder;
    }

    @Override
    public BizInfo<AdReportActiveManager.ReportActiveResult> parseResponse(String jsondata) throws JSONException {
        // The TypeToken subclass keeps the generic BizInfo type at runtime, so Gson fills the
        // typed result.
        Type type = new TypeToken<BizInfo<AdReportActiveManager.ReportActiveResult>>() {
        }.getType();
        return gson.fromJson(jsondata, type);
    }

    public static BizReportActiveRequest create() {
        return new BizReportActiveRequest();
    }

    public BizReportActiveRequest setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public BizReportActiveRequest setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public BizReportActiveRequest setUa(String ua) {
        this.ua = ua;
        return this;
    }

    public BizReportActiveRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public BizReportActiveRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public BizReportActiveRequest setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public BizReportActiveRequest setM2(String m2) {
        this.m2 = m2;
        return this;
    }
}
