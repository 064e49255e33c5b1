/*
 * Silences a user in a live room by posting live_id and uid to /manage/silence on the message
 * service. The reply payload is parsed as a raw Gson JsonArray inside BizInfo. Both ids are set
 * with chained with-methods before the base request builds the body and URL.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest

class RoomSilenceRequest : BizMsgBaseRequest() {

    var liveId: String? = ""
    var uid: String? = ""

    override fun buildBodyParams(): Map<String, String> {
        // The key here is "live_id" with an underscore, while the comment request uses "liveid".
        addExtraParam("live_id", liveId)
            .addExtraParam("uid", uid)
        return super.buildBodyParams()
    }

    override fun parseResponse(result: String?): BizInfo<JsonArray>? {
        // JsonArray keeps the payload untyped, so any reader must walk its elements directly.
        val type = object : TypeToken<BizInfo<JsonArray>>() {}.type
        return gson.fromJson(result, type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl()
            .path("/manage/silence")
    }

    fun withUid(uid: String?): RoomSilenceRequest {
        this.uid = uid
        return this
    }

    fun withLiveId(liveId: String?): RoomSilenceRequest {
        this.liveId = liveId
        return this
    }

    companion object {

        fun create(): RoomSilenceRequest {
            return RoomSilenceRequest()
        }

    }
}
