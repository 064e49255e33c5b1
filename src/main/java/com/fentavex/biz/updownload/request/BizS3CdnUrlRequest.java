/*
 * Asks the upload service for the CDN address of an uploaded file, reusing the base host, bucket
 * and filename, and parses the reply into a BizInfo wrapping BizS3CdnInfo.
 */
package com.fentavex.biz.updownload.request;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.updownload.data.BizS3CdnInfo;

import java.lang.reflect.Type;

import org.json.JSONException;

public class BizS3CdnUrlRequest extends BizUploadBaseRequest {
    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        // Only the path differs from the base request.
        builder.path("/s3upload/getCdnUrl");
        return builder;
    }

    @Override
    public BizInfo<BizS3CdnInfo> parseResponse(String response) throws JSONException {
        Type type = new TypeToken<BizInfo<BizS3CdnInfo>>() {}.getType();
        return gson.fromJson(response, type);
    }
}
