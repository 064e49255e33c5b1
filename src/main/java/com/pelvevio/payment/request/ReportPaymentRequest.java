/*
 * Describes a payment report call whose URL carries user, channel, app and OS details as query
 * parameters and whose JSON reply is parsed into a typed result. Callers get an instance from
 * obtain and fill its fields through chained setters. getUriBuilder and parseResponse override
 * hooks of the base request.
 */
package com.pelvevio.payment.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.BizAdBaseRequest;
import com.fentavex.biz.base.utils.AdReportActiveManager;

import java.lang.reflect.Type;

import org.json.JSONException;

public class ReportPaymentRequest extends BizAdBaseRequest {

    /**
     * Fixed to "android"; no setter changes it.
     */
    public String os = "android";

    public String uid;
    public String channel;
    public String m2Value;
    public String osVersion;
    public String appVersion;

    public String userAgent;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        // path() replaces whatever path the base builder set, while keeping its scheme, host and
        // any query already added.
        builder.path("/ChannelMiddlePlatform/reportPay");

        // Every parameter is appended, in this order, whether or not its setter was called.
        builder.appendQueryParameter("m2", m2Value);
        builder.appendQueryParameter("os", os);
        builder.appendQueryParameter("uid", uid);
        builder.appendQueryParameter("channel", channel);
        builder.appendQueryParameter("ua", userAgent);
        builder.appendQueryParameter("app_version", appVersion);
        builder.appendQueryParameter("os_version", osVersion);
        return builder;
    }

    @Override
    public BizInfo<AdReportActiveManager.ReportActiveResult> parseResponse(String json) throws JSONException {
        // The anonymous TypeToken subclass keeps the generic type arguments, so gson builds the
        // nested result type; a plain class literal would lose them.
        Type type = new TypeToken<BizInfo<AdReportActiveManager.ReportActiveResult>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static ReportPaymentRequest obtain() {
        return new ReportPaymentRequest();
    }

    public ReportPaymentRequest setM2Value(String m2Value) {
        this.m2Value = m2Value;
        return this;
    }

    public ReportPaymentRequest setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public ReportPaymentRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public ReportPaymentRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public ReportPaymentRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public ReportPaymentRequest setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }
}
