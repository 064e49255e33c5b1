/*
 * Base class for the Passport IM requests. It keeps the parent's URL builder but sets the sandbox
 * host when BizUtils reports debug mode, and the production host otherwise, so subclasses only set
 * their path.
 */
package com.fentavex.biz.im.request

import android.net.Uri
import com.fentavex.biz.base.request.BizBaseRequest
import com.fentavex.biz.base.utils.BizUtils

/**
 * 基于Passport的IM的baseRequest
 *
 */
open class BizImPassportBaseRequest: BizBaseRequest() {
    override fun buildUrl(): Uri.Builder? {
        val builder = super.buildUrl()
        builder.authority(if (BizUtils.isDebugEnabled()) "sandbox.service.example" else "service.example")
        return builder
    }
}
