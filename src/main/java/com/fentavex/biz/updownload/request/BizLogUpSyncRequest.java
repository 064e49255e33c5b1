/*
 * Uploads app log items: the URI points at the log endpoint on a host picked by the debug flag,
 * getRequestTag packs device, app and user fields with itemList into one JSON string, and Gson
 * parses the reply into a BizInfo wrapping BizLogUpSyncInfo.
 */
package com.fentavex.biz.updownload.request;

import android.net.Uri;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.BizBaseRequest;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.updownload.data.BizLogUpSyncInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BizLogUpSyncRequest extends BizBaseRequest {

    /**
     * Put into the JSON as a plain string value, so it is quoted and escaped rather than nested as
     * an array or object.
     */
    public String itemList;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        String host = BizUtils.isDebugEnabled() ? "setting.test.service.example" : "setting.service.example";
        builder.authority(host);
        builder.path("/appLog/puts");
        return builder;
    }

    @Override
    public String getRequestTag() {
        JSONObject object = new JSONObject();
        try {
            object.put("device", URLEncoder.encode(Build.DEVICE, "utf-8"));
            object.put("version", BizUtils.getVersionName());
            object.put("uid", BizUtils.getUid());
            object.put("platform", "android");
            object.put("appId", "5");
            object.put("deviceToken", BizUtils.getToken());
            object.put("itemList", itemList);
        } catch (UnsupportedEncodingException | JSONException e) {
            // If encoding fails at the first put, the object is still empty and "{}" is returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public BizInfo<BizLogUpSyncInfo> parseResponse(String response) throws JSONException {
        // The TypeToken keeps the BizLogUpSyncInfo type argument that erasure would otherwise
        // drop, so Gson fills the inner data.
        Type type = new TypeToken<BizInfo<BizLogUpSyncInfo>>() {}.getType();
        return gson.fromJson(response, type);
    }
}
