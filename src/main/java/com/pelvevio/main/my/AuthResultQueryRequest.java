/*
 * Asks for the outcome of real-name face verification: getHeaders adds the certify id and the face
 * SDK's result code as certify_id and sdk_rsp_code extra params, getUriBuilder points at
 * /realNameAuth/authResultQuery, and parseResponse decodes the JSON reply into
 * BizInfo<AuthResultInfo> with the inherited gson.
 */
package com.pelvevio.main.my;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.user.request.BizUserBaseRequest;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class AuthResultQueryRequest extends BizUserBaseRequest {

    public String certifyId; //认证ID
    public String sdkRspCode;//掉人脸SDK后返回的errorCode

    @Override
    public Map<String, String> getHeaders() {
        addExtraParam("certify_id", certifyId);
        addExtraParam("sdk_rsp_code", sdkRspCode);
        return super.getHeaders();
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/realNameAuth/authResultQuery");
        return builder;
    }

    @Override
    public BizInfo<AuthResultInfo> parseResponse(String result) throws JSONException {
        Type token = new TypeToken<BizInfo<AuthResultInfo>>() {
        }.getType();
        return gson.fromJson(result, token);
    }
}
