/*
 * Base for upload service requests: it picks the host by the debug flag and adds bucket and
 * filename, which subclasses extend after calling super.
 */
package com.fentavex.biz.updownload.request;

import android.net.Uri;

import com.fentavex.biz.base.request.BizBaseRequest;
import com.fentavex.biz.base.utils.BizUtils;

import org.json.JSONException;

public class BizUploadBaseRequest extends BizBaseRequest {

    /**
     * 上传空间
     */
    public String bucket;

    /**
     * 上传的文件名
     */
    public String fileName;

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        String host = BizUtils.isDebugEnabled() ? "live.test.upload.example" : "live.upload.example";
        builder.authority(host);
        builder.appendQueryParameter("bucket", bucket);
        builder.appendQueryParameter("filename", fileName);
        return builder;
    }

    @Override
    public Object parseResponse(String response) throws JSONException {
        return response;
    }
}
