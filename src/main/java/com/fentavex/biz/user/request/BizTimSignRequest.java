/*
 * Fetches tim_sig and group IDs from /user/getTimSign on the passport host, and parses the reply
 * into BizInfo<BizTimSignInfo> through Gson with a TypeToken that keeps the generic type.
 */
package com.fentavex.biz.user.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.user.data.BizTimSignInfo;

import java.lang.reflect.Type;

import org.json.JSONException;

public class BizTimSignRequest extends BizUserBaseRequest {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/user/getTimSign");
        return builder;
    }

    @Override
    public BizInfo<BizTimSignInfo> parseResponse(String body) throws JSONException {
        Type type = new TypeToken<BizInfo<BizTimSignInfo>>() {
        }.getType();
        return gson.fromJson(body, type);
    }
}
