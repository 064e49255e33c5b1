/*
 * Requests one page of followers through a GET-style query of offset and num, and parses the
 * result into BizUserFollowersResultInfo. The offset starts at 0 and can be set by chaining
 * withOffset before the request runs.
 */
package com.fentavex.biz.user.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.data.BizUserFollowersResultInfo

class BizUserFollowersRequest : BizUserBaseRequest() {

    var offset = 0

    override fun buildUrl(): Uri.Builder {
        // The page size is fixed at 20. For example, offset 40 asks the server for the page
        // starting at 40 with up to 20 entries.
        return super.buildUrl().path("/follow/getFollowers")
            .appendQueryParameter("offset", offset.toString())
            .appendQueryParameter("num", "20")
    }

    override fun parseResponse(s: String?): BizInfo<BizUserFollowersResultInfo>? {
        return gson.fromJson(s, object : TypeToken<BizInfo<BizUserFollowersResultInfo>?>() {}.type)
    }

    fun withOffset(offset: Int): BizUserFollowersRequest {
        this.offset = offset
        return this
    }

    companion object {
        fun create(): BizUserFollowersRequest {
            return BizUserFollowersRequest()
        }
    }

}
