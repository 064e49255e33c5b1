/*
 * Removes a user from a public room's role list by posting room_id and uid to
 * /PublicRoomV2/roleUsers/remove. The reply is parsed as BizInfo<Any>, so no typed payload comes
 * back.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest

class RoomRemoveAdminRequest : BizLiveBaseRequest() {
    var roomId: String? = ""
    var uid: String? = ""

    override fun buildBodyParams(): Map<String, String> {
        // Both parameters are added in one chained expression before the base builder assembles
        // the body map it returns.
        addExtraParam("room_id", roomId)
            .addExtraParam("uid", uid)
        return super.buildBodyParams()
    }

    override fun parseResponse(result: String?): BizInfo<Any>? {
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson(result, type)
    }

    override fun buildUrl(): Uri.Builder {
        // The path is sent exactly as written, with a capital P, unlike the publicRoomV2 path used
        // for the punished-users list.
        return super.buildUrl()
            .path("/PublicRoomV2/roleUsers/remove")
    }

    fun withUid(uid: String?): RoomRemoveAdminRequest {
        this.uid = uid
        return this
    }

    fun withRoomId(roomId: String?): RoomRemoveAdminRequest {
        this.roomId = roomId
        return this
    }

    companion object {

        fun create(): RoomRemoveAdminRequest {
            return RoomRemoveAdminRequest()
        }

    }
}
