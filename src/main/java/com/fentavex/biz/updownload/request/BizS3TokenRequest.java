/*
 * Requests an upload token, adding an expiry and optional size and parallel hints to the base
 * bucket and filename query, and returns the reply as a JSONObject.
 */
package com.fentavex.biz.updownload.request;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BizS3TokenRequest extends BizUploadBaseRequest {

    public String parallel;

    /**
     * 文件大小
     */
    public String fileSize;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/s3upload/getToken");
        // Unix seconds one hour ahead: at 5,000,000 ms the deadline is 5,000 + 3,600 = 8,600.
        builder.appendQueryParameter("deadline", String.valueOf((System.currentTimeMillis() / 1000L) + 60 * 60));
        builder.appendQueryParameter("insertOnly", "0");
        // Null or empty values are left out of the query.
        if (!TextUtils.isEmpty(parallel)) {
            builder.appendQueryParameter("parallel", parallel);
        }
        if (!TextUtils.isEmpty(fileSize)) {
            builder.appendQueryParameter("fsize", fileSize);
        }
        return builder;
    }

    @Override
    public JSONObject parseResponse(String response) throws JSONException {
        // Throws JSONException when the reply is not a JSON object.
        return new JSONObject(response);
    }
}
