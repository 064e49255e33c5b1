/*
 * Base for message-backend requests: it keeps the inherited builder but switches its authority to
 * a debug or production chat host according to BizUtils.isDebugEnabled().
 */
package com.fentavex.biz.im.request;

import android.net.Uri;

import com.fentavex.biz.base.request.BizBaseRequest;
import com.fentavex.biz.base.utils.BizUtils;

/**
 * 消息后台请求公共baseurl
 */
public abstract class BizMsgBaseRequest extends BizBaseRequest {
    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        uriBuilder.authority(BizUtils.isDebugEnabled() ? "chat-staging.example" : "chat.example");
        return uriBuilder;
    }
}
