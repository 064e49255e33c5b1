/*
 * Shared base for the passport requests. It takes the base builder and sets the test host when
 * BizUtils.isDebugEnabled() is true, or the other host otherwise, and leaves each subclass to set
 * the path.
 */
package com.fentavex.biz.user.request;

import android.net.Uri;

import com.fentavex.biz.base.request.BizBaseRequest;
import com.fentavex.biz.base.utils.BizUtils;

public abstract class BizUserBaseRequest extends BizBaseRequest {
    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.authority(BizUtils.isDebugEnabled()
                ? "passport.test.service.example" : "passport.service.example");
        return builder;
    }
}
