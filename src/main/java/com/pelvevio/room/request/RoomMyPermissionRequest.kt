/*
 * Asks the link base request's URL for the permission info of one room. It passes the room id as a
 * query parameter and parses the reply into an envelope of RoomMyPermissionResultInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.link.request.BizLinkBaseRequest
import com.pelvevio.room.data.RoomMyPermissionResultInfo

class RoomMyPermissionRequest : BizLinkBaseRequest() {
    companion object {
        fun create(): RoomMyPermissionRequest = RoomMyPermissionRequest();
    }

    var roomId: String? = ""

    override fun buildUrl(): Uri.Builder? {
        return super.buildUrl().path("/PublicRoomV2/getMyPermission")
            .appendQueryParameter("room_id", roomId)
    }

    override fun parseResponse(data: String?): BizInfo<RoomMyPermissionResultInfo>? {
        return gson.fromJson<BizInfo<RoomMyPermissionResultInfo>>(data, object : TypeToken<BizInfo<RoomMyPermissionResultInfo>?>() {}.type)
    }

    fun withRoomId(roomId: String?): RoomMyPermissionRequest {
        this.roomId = roomId;
        return this;
    }
}
