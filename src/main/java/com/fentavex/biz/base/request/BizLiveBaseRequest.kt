/*
 * Request base that keeps the parent URI builder and replaces only its authority, choosing the
 * test live host when debug is enabled and the production one otherwise.
 */
package com.fentavex.biz.base.request

import android.net.Uri

import com.fentavex.biz.base.utils.BizUtils

open class BizLiveBaseRequest : BizBaseRequest() {

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().authority(
            if (BizUtils.isDebugEnabled()) "live.test.audio-app.example" else "live.audio-app.example"
        )
    }
}
