/*
 * Builds the add-role-user request: create() gives a blank instance, and withRoomId and withUid
 * fill it in chained form. Both values are passed as extra params when headers are built, not in
 * the URL, and the reply is parsed without decryption.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest

class RoomAddAdminRequest : BizLiveBaseRequest() {

    var roomId: String? = ""

    var uid: String? = ""

    companion object {

        fun create(): RoomAddAdminRequest {
            return RoomAddAdminRequest()
        }
    }

    fun withRoomId(roomId: String?): RoomAddAdminRequest {
        this.roomId = roomId
        return this
    }

    fun withUid(uid: String?): RoomAddAdminRequest {
        this.uid = uid
        return this
    }

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().path("/PublicRoomV2/roleUsers/add")
    }

    override fun getHeaders(): MutableMap<String, String> {
        // This runs on every getHeaders call, so the ids must be set before headers are requested;
        // ids that were never set go out as their empty-string defaults.
        addExtraParam("room_id", roomId)
        addExtraParam("uid", uid)
        return super.getHeaders()
    }

    override fun parseResponse(data: String?): BizInfo<Any>? {
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson(data, type)
    }
}
