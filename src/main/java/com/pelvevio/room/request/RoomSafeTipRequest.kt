/*
 * Fetches the live-room safety tip from /chat/getLiveSafeTip on the message service; it adds no
 * parameters of its own and parses the reply into BizInfo<RoomSafeTipInfo>.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest
import com.pelvevio.room.data.RoomSafeTipInfo

class RoomSafeTipRequest : BizMsgBaseRequest() {

    override fun buildUrl(): Uri.Builder? = super.buildUrl().path("/chat/getLiveSafeTip")

    override fun parseResponse(result: String?): BizInfo<RoomSafeTipInfo>? {
        val type = object : TypeToken<BizInfo<RoomSafeTipInfo>>() {}.type
        return gson.fromJson(result, type)
    }

    companion object {
        /**
         * Each call returns a fresh request with nothing to configure.
         */
        fun create() = RoomSafeTipRequest()
    }
}
