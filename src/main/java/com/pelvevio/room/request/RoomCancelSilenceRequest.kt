/*
 * Sends the cancel-silence call for one user in one live session. Values are set through create()
 * and chained setters and then passed as live_id and uid extra params whenever headers are built.
 * The reply is parsed straight from the raw text into an untyped BizInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest

class RoomCancelSilenceRequest : BizMsgBaseRequest() {

    var liveId: String? = ""

    var uid: String? = ""

    companion object {

        fun create(): RoomCancelSilenceRequest {
            return RoomCancelSilenceRequest()
        }
    }

    fun withLiveId(liveId: String?): RoomCancelSilenceRequest {
        this.liveId = liveId
        return this
    }

    fun withUid(uid: String?): RoomCancelSilenceRequest {
        this.uid = uid
        return this
    }

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().path("/manage/cancelSilence")
    }

    override fun getHeaders(): MutableMap<String, String> {
        // Both values are read at the moment headers are built; if a setter was not called, its
        // empty-string default is what gets passed.
        addExtraParam("live_id", liveId)
        addExtraParam("uid", uid)
        return super.getHeaders()
    }

    override fun parseResponse(data: String?): BizInfo<Any>? {
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson(data, type)
    }
}
