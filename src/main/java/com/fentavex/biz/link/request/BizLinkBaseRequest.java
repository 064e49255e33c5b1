/*
 * Shared base of the link requests in this package. It points the inherited URI builder at a test
 * host or a production host depending on the debug flag, and by default it returns the response
 * text unparsed.
 */
package com.fentavex.biz.link.request;

import android.net.Uri;

import com.fentavex.biz.base.request.BizBaseRequest;
import com.fentavex.biz.base.utils.BizUtils;

import org.json.JSONException;

public class BizLinkBaseRequest extends BizBaseRequest {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.authority(BizUtils.isDebugEnabled()
                ? "live.test.app.example"
                : "live.app.example");
        return builder;
    }

    @Override
    public Object parseResponse(String response) throws JSONException {
        return response;
    }

}
