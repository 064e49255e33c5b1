/*
 * Base for the feed requests; it points each request's URI at the test host when debug is enabled,
 * otherwise production.
 */
package com.pelvevio.dynamic.request

import android.net.Uri
import com.fentavex.biz.base.request.BizBaseRequest
import com.fentavex.biz.base.utils.BizUtils

open class BaseDynamicRequest : BizBaseRequest() {
    override fun getUriBuilder(): Uri.Builder? {
        return super.getUriBuilder().authority(if (BizUtils.isDebugEnabled()) "feed.test.example" else "feed.example")
    }
}
