/*
 * Base for activity requests: it keeps the parent URL but swaps its authority for the test host
 * when BizUtils debug is on, and for the production host otherwise.
 */
package com.pelvevio.request

import android.net.Uri
import com.fentavex.biz.base.request.BizBaseRequest
import com.fentavex.biz.base.utils.BizUtils

/**
 * 活动基础请求
 */
open class BaseActivityRequest : BizBaseRequest() {

    override fun buildUrl(): Uri.Builder? {
        return super.buildUrl().apply {
            authority(if (BizUtils.isDebugEnabled()) {
                "activity.test.example"
            } else {
                "activity.example"
            })
        }
    }
}
