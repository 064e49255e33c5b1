/*
 * Fetches one page of punished users for a public room. Room id, punishment type and offset go out
 * as query parameters on /publicRoomV2/punish/users, and the reply is parsed as
 * BizInfo<RoomAdminsResultBean>. Fields are set through chained with-methods before buildUrl reads
 * them; TYPE_SILENCE and TYPE_KICK are the type values defined here.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest
import com.pelvevio.room.manager.manage.bean.RoomAdminsResultBean

class RoomPunishUsersRequest : BizLiveBaseRequest() {

    var roomId: String? = ""
    var type: String? = ""
    /**
     * Page offset starts at 0 and is sent as its decimal string, so 20 becomes "20".
     */
    var offset = 0

    override fun buildUrl(): Uri.Builder {
        // path() replaces any path the base builder set, then the three query parameters are
        // appended in this order.
        return super.buildUrl()
            .path("/publicRoomV2/punish/users")
            .appendQueryParameter("room_id", roomId)
            .appendQueryParameter("type", type)
            .appendQueryParameter("offset", offset.toString())
    }

    override fun parseResponse(result: String?): BizInfo<RoomAdminsResultBean>? {
        val type = object : TypeToken<BizInfo<RoomAdminsResultBean>>() {}.type
        return gson.fromJson(result, type)
    }

    fun withOffset(offset: Int): RoomPunishUsersRequest {
        this.offset = offset
        return this
    }

    fun withRoomId(roomId: String?): RoomPunishUsersRequest {
        this.roomId = roomId
        return this
    }

    fun withType(type: String?): RoomPunishUsersRequest {
        this.type = type
        return this
    }

    companion object {

        fun create(): RoomPunishUsersRequest {
            return RoomPunishUsersRequest()
        }

        const val TYPE_SILENCE = "silence"

        //踢出房间
        const val TYPE_KICK = "kick"
    }
}
