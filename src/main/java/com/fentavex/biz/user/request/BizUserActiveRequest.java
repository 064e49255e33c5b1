/*
 * Sends login details to /user/active and parses the reply into BizInfo<BizLoginInfo>. getHeaders
 * adds rid, source and code, then the region pair when it is set. For bind or switch logins it
 * also adds login_type plus the current token as ori_token. The mode numbers are instance fields,
 * so loginMode is compared against this instance's values.
 */
package com.fentavex.biz.user.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.user.data.BizLoginInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class BizUserActiveRequest extends BizUserBaseRequest {

    // 用户登录模式变量定义
    public String rid, code, source;
    public String mbRegion, mbCode;
    public int loginMode;
    public int bindMode = 1;
    public int fastLoginMode = 2;
    public int thirdMode = 3;
    /**
     * switchMode and thirdMode hold the same value, 3.
     */
    public int switchMode = 3;
    public String loginTypeBind = "bind";
    public String loginTypeSwitch = "switch";

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("rid", rid);
        headers.put("source", source);
        headers.put("code", code);

        if (!TextUtils.isEmpty(mbRegion)) {
            headers.put("mbregion", mbRegion);
        }

        if (!TextUtils.isEmpty(mbCode)) {
            headers.put("mbcode", mbCode);
        }
        // For example, loginMode 1 gives login_type bind; 3, which also equals thirdMode, gives
        // switch; 0, the default, or 2 adds neither login_type nor ori_token.
        if (loginMode == bindMode) {
            headers.put("login_type", loginTypeBind);
            // ori_token is added only when BizUtils.getToken returns a non-empty string, and the
            // method is called a second time to fetch the value.
            if (!TextUtils.isEmpty(BizUtils.getToken()))
                headers.put("ori_token", BizUtils.getToken());
        } else if (loginMode == switchMode) {
            headers.put("login_type", loginTypeSwitch);
            if (!TextUtils.isEmpty(BizUtils.getToken()))
                headers.put("ori_token", BizUtils.getToken());
        }
        return headers;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/user/active");
        return builder;
    }

    @Override
    public BizInfo<BizLoginInfo> parseResponse(String body) throws JSONException {
        Type type = new TypeToken<BizInfo<BizLoginInfo>>() {
        }.getType();
        return gson.fromJson(body, type);
    }

    /**
     * Only delegates to the base request's tag.
     */
    @Override
    public String getRequestTag() {
        return super.getRequestTag();
    }
}
