/*
 * Requests a code for a mobile number from /user/getCode and parses the reply into
 * BizInfo<BizSmsCodeBean>. getHeaders adds the number and code type to the base entries, then adds
 * the region pair only when it is set.
 */
package com.fentavex.biz.user.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.user.request.bean.BizSmsCodeBean;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class BizSmsCodeRequest extends BizUserBaseRequest {

    public String mobile;
    /**
     * Sent under the parameter name "type", not "codeType".
     */
    public String codeType;
    public String mbRegion;
    public String mbCode;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // mobile and type are put unconditionally, even when they are null.
        headers.put("mobile", mobile);
        headers.put("type", codeType);

        // TextUtils.isEmpty treats null and "" alike, so an unset region or code leaves its key
        // out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(mbRegion)) {
            headers.put("mbregion", mbRegion);
        }

        if (!TextUtils.isEmpty(mbCode)) {
            headers.put("mbcode", mbCode);
        }
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/user/getCode");
        return builder;
    }

    @Override
    public BizInfo<BizSmsCodeBean> parseResponse(String body) throws JSONException {
        Type type = new TypeToken<BizInfo<BizSmsCodeBean>>() {
        }.getType();
        return gson.fromJson(body, type);
    }
}
