/*
 * Requests the guide word from /user/guideWord on the host chosen by BizUserBaseRequest, and has
 * Gson parse the reply as a BizInfo whose payload is a plain string.
 */
package com.fentavex.biz.user.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;

import java.lang.reflect.Type;

import org.json.JSONException;

public class BizGuideWordRequest extends BizUserBaseRequest {
    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/user/guideWord");
        return builder;
    }

    @Override
    public BizInfo<String> parseResponse(String body) throws JSONException {
        Type type = new TypeToken<BizInfo<String>>() {
        }.getType();
        return gson.fromJson(body, type);
    }
}
