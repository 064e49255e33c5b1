/*
 * Sends the adminAssignLinkIn call for a live id and user id, built through create() and chained
 * setters. It extends the link base request, passes both values as extra params while headers are
 * built, and keeps the reply's data as a raw JsonObject with no decryption.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.link.request.BizLinkBaseRequest

class RoomAssignLinkInRequest : BizLinkBaseRequest() {

    var liveId: String? = ""

    var uid: String? = ""

    companion object {

        fun create(): RoomAssignLinkInRequest {
            return RoomAssignLinkInRequest()
        }
    }

    fun withLiveId(liveId: String?): RoomAssignLinkInRequest {
        this.liveId = liveId
        return this
    }

    fun withUid(uid: String?): RoomAssignLinkInRequest {
        this.uid = uid
        return this
    }

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().path("/publicRoomV2/adminAssignLinkIn")
    }

    override fun getHeaders(): MutableMap<String, String> {
        // The key is spelled liveid with no underscore, while the message-based requests in this
        // package use live_id.
        addExtraParam("liveid", liveId)
        addExtraParam("uid", uid)
        return super.getHeaders()
    }

    override fun parseResponse(data: String?): BizInfo<JsonObject>? {
        val type = object : TypeToken<BizInfo<JsonObject>?>() {}.type
        return gson.fromJson(data, type)
    }
}
