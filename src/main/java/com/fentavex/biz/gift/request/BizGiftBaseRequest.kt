/*
 * Abstract base for the gift requests that keeps the parent's URL builder and replaces only its
 * authority, picking the test payment host when BizUtils reports debug enabled.
 */
package com.fentavex.biz.gift.request

import android.net.Uri
import com.fentavex.biz.base.request.BizSecurityBaseRequest
import com.fentavex.biz.base.utils.BizUtils

/**
 * 网管请求根目录
 *
 */
abstract class BizGiftBaseRequest : BizSecurityBaseRequest() {
    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().apply {
            authority(if (BizUtils.isDebugEnabled()) "payment.test.audio-service.example" else "payment.audio-service.example")
        }
    }
}
