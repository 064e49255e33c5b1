/*
 * Open base for payment requests that sets the same debug-dependent payment host as
 * BizGiftBaseRequest, with a nullable Uri.Builder return type.
 */
package com.fentavex.biz.gift.request

import android.net.Uri
import com.fentavex.biz.base.request.BizSecurityBaseRequest
import com.fentavex.biz.base.utils.BizUtils

/**
 * 网管请求根目录
 *
 */
open class BizGiftPaymentBaseRequest : BizSecurityBaseRequest() {

    override fun buildUrl(): Uri.Builder? {
        return super.buildUrl().apply {
            authority(if (BizUtils.isDebugEnabled()) "payment.test.audio-service.example" else "payment.audio-service.example")
        }
    }
}
