/*
 * Sends the cancel-kick call for one user in one live session. It follows the same steps as the
 * other message requests here: create(), chained withLiveId and withUid, extra params added in
 * getHeaders, and an untyped BizInfo reply read without decryption.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest

class RoomCancelKickRequest : BizMsgBaseRequest() {

    var liveId: String? = ""

    var uid: String? = ""

    companion object {

        fun create(): RoomCancelKickRequest {
            return RoomCancelKickRequest()
        }
    }

    fun withLiveId(liveId: String?): RoomCancelKickRequest {
        this.liveId = liveId
        return this
    }

    fun withUid(uid: String?): RoomCancelKickRequest {
        this.uid = uid
        return this
    }

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().path("/manage/cancelKick")
    }

    override fun getHeaders(): MutableMap<String, String> {
        addExtraParam("live_id", liveId)
        addExtraParam("uid", uid)
        return super.getHeaders()
    }

    override fun parseResponse(data: String?): BizInfo<Any>? {
        // With Any as the type argument, Gson fills data with maps, lists, strings, doubles or
        // booleans to match the JSON it gets, so callers receive no typed payload.
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson(data, type)
    }
}
