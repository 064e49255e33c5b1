/*
 * Uploads one file to an address supplied at run time, adding token to the base parameters and the
 * file to the base upload list, and parses the reply as a BizInfo.
 */
package com.fentavex.biz.im.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.zenredex.lib.net.file.UploadFile;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BizIMUploadRequest extends BizMsgBaseRequest {

    public String url;
    public String token;
    public UploadFile file;

    @Override
    public Uri.Builder getUriBuilder() {
        // The whole URI comes from url, so the chat host set by BizMsgBaseRequest is not applied;
        // url must be set before the request is built.
        return Uri.parse(url).buildUpon();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("token", this.token);
        return headers;
    }

    @Override
    public List<UploadFile> getUploadFiles() {
        List<UploadFile> list = super.getUploadFiles();
        list.add(file);
        return list;
    }

    @Override
    public BizInfo parseResponse(String jsonStr) throws JSONException {
        // A raw BizInfo type, so gson gives no typed payload.
        Type type = new TypeToken<BizInfo>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

}
