/*
 * Builds the report-register call on BizAdBaseRequest and decodes its reply. create() and the
 * chained setters fill the fields, getUriBuilder puts them on the path
 * /ChannelMiddlePlatform/reportRegister as query parameters, and parseResponse turns the JSON
 * reply into BizInfo<ReportActiveResult> with the inherited gson.
 */
package com.pelvevio.login.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.BizAdBaseRequest;
import com.fentavex.biz.base.utils.AdReportActiveManager;

import java.lang.reflect.Type;

import org.json.JSONException;

public class ReportRegisterRequest extends BizAdBaseRequest {
    public String m2;
    /**
     * os is fixed to android and has no setter, so every request sends os=android unless the field
     * is assigned directly.
     */
    public String os = "android";
    public String uid;
    public String channel;
    public String ua;
    public String appVersion;
    public String osVersion;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        // path() replaces whatever path the base builder carried while keeping its scheme and
        // host; fields go out under snake_case names such as app_version and os_version.
        builder.path("/ChannelMiddlePlatform/reportRegister")
                .appendQueryParameter("m2", m2)
                .appendQueryParameter("os", os)
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("ua", ua)
                .appendQueryParameter("app_version", appVersion)
                .appendQueryParameter("os_version", osVersion);
                return builder;
    }

    @Override
    public BizInfo<AdReportActiveManager.ReportActiveResult> parseResponse(String result) throws JSONException {
        // The anonymous TypeToken subclass keeps the full generic type, so gson builds a
        // ReportActiveResult inside BizInfo instead of a plain map.
        Type token = new TypeToken<BizInfo<AdReportActiveManager.ReportActiveResult>>() {
        }.getType();
        return gson.fromJson(result, token);
    }

    public static ReportRegisterRequest create() {
        return new ReportRegisterRequest();
    }

    public ReportRegisterRequest setM2(String m2) {
        this.m2 = m2;
        return this;
    }

    public ReportRegisterRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public ReportRegisterRequest setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public ReportRegisterRequest setUa(String ua) {
        this.ua = ua;
        return this;
    }

    public ReportRegisterRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public ReportRegisterRequest setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }
}
