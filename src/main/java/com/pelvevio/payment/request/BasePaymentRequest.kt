/*
 * Gives payment requests the parent's URI with its host replaced: the test host when debug is
 * enabled, otherwise the production host.
 */
package com.pelvevio.payment.request

import android.net.Uri
import com.fentavex.biz.base.request.BizSecurityBaseRequest
import com.fentavex.biz.base.utils.BizUtils

open class BasePaymentRequest : BizSecurityBaseRequest() {
    override fun getUriBuilder(): Uri.Builder? {
        val builder = super.getUriBuilder()
        builder.authority(if (BizUtils.isDebugEnabled()) "payment-test.example" else "payment.example")
        return builder
    }
}
