/*
 * Points every upgrade request at the test host when debug is enabled and at the live host
 * otherwise, keeping the rest of the base URL.
 */
package com.pelvevio.upgrade.request

import android.net.Uri
import com.fentavex.biz.base.request.BizBaseRequest
import com.fentavex.biz.base.utils.BizUtils

open class UpgradeBaseRequest : BizBaseRequest() {

    override fun buildUrl(): Uri.Builder? {
        val builder = super.buildUrl()
        builder.authority(
            if (BizUtils.isDebugEnabled()) "live.test.radio.example"
            else "live.radio.example"
        )
        return builder
    }
}
