/*
 * Asks the message backend at /oss/uploadSign for an upload signature, sending the data field with
 * the base parameters and parsing the reply with gson into BizInfo<BizImUploadSignInfo>.
 */
package com.fentavex.biz.im.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.im.data.BizImUploadSignInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

/**
 * 上传凭证
 */
public class BizIMUpSignRequest extends BizMsgBaseRequest {

    public String data;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        // path() replaces the whole path and keeps the authority set by BizMsgBaseRequest.
        uriBuilder.path("/oss/uploadSign");
        return uriBuilder;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The data value is sent as a body parameter.
        Map<String, String> headers = super.getHeaders();
        headers.put("data", data);
        return headers;
    }

    @Override
    public BizInfo<BizImUploadSignInfo> parseResponse(String jsonStr) throws JSONException {
        Type type = new TypeToken<BizInfo<BizImUploadSignInfo>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

}
