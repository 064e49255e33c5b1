/*
 * Points every ad request at the ad host, or at the test host when BizUtils reports debug enabled.
 * The common query parameters from BizBaseRequest are kept.
 */
package com.fentavex.biz.base.request;

import android.net.Uri;

import com.fentavex.biz.base.utils.BizUtils;

/**
 * 基础广告服务请求
 */
public class BizAdBaseRequest extends BizBaseRequest {

    public BizAdBaseRequest() {
        super();
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.authority(BizUtils.isDebugEnabled() ? "ad.test.example" : "ad.example");
        return uriBuilder;
    }
}
