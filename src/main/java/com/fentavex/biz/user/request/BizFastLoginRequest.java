/*
 * Calls /user/fastLogin on the passport host set up by BizUserBaseRequest and parses the JSON
 * reply into BizInfo<BizLoginInfo>. The anonymous TypeToken subclass keeps the generic argument,
 * which a plain class literal would lose.
 */
package com.fentavex.biz.user.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.user.data.BizLoginInfo;

import java.lang.reflect.Type;

import org.json.JSONException;

public class BizFastLoginRequest extends BizUserBaseRequest {
    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/user/fastLogin");
        return builder;
    }

    @Override
    public BizInfo<BizLoginInfo> parseResponse(String body) throws JSONException {
        Type type = new TypeToken<BizInfo<BizLoginInfo>>() {
        }.getType();
        return gson.fromJson(body, type);
    }
}
