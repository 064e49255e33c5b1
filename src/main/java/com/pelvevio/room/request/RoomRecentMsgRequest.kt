/*
 * Requests recent chat messages for one personal room from /chat/recentMsg on the message service.
 * It passes prid as a query parameter and parses the reply into BizInfo<RoomRecentMsgResultInfo>.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest
import com.pelvevio.room.data.RoomRecentMsgResultInfo

class RoomRecentMsgRequest : BizMsgBaseRequest() {
    var prid: String? = ""

    override fun buildUrl(): Uri.Builder? {
        // The path overrides whatever the base set, and prid is appended as written, including an
        // empty string.
        return super.buildUrl().path("/chat/recentMsg").appendQueryParameter("prid", prid)
    }

    override fun parseResponse(result: String?): BizInfo<RoomRecentMsgResultInfo>? {
        val type = object : TypeToken<BizInfo<RoomRecentMsgResultInfo>>() {}.type
        return gson.fromJson(result, type)
    }

    fun withPrid(prid: String?): RoomRecentMsgRequest {
        this.prid = prid
        return this
    }

    companion object {
        fun create(): RoomRecentMsgRequest {
            return RoomRecentMsgRequest()
        }
    }
}
