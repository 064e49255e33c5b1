/*
 * Requests the default map from /disco/getDefaultMap with no parameters of its own and parses the
 * reply into a RoomWordsInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest
import com.pelvevio.room.data.RoomWordsInfo
import kotlin.jvm.JvmStatic

class RoomWordInfoRequest : BizMsgBaseRequest() {
    override fun parseResponse(data: String?): BizInfo<RoomWordsInfo>? {
        val type = object : TypeToken<BizInfo<RoomWordsInfo>?>() {}.type
        return gson.fromJson(data, type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/disco/getDefaultMap")
    }

    companion object {
        /**
         * Lets Java callers write RoomWordInfoRequest.create() without going through Companion.
         */
        @JvmStatic
        fun create(): RoomWordInfoRequest {
            return RoomWordInfoRequest()
        }
    }
}
