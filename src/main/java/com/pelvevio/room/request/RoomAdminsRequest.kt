/*
 * Fetches one page of a room's role users. The room id and offset are set by chained with-methods
 * after create() and are placed in the URL query. The raw reply is read with Gson into
 * RoomAdminsResultBean, without decryption.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest
import com.pelvevio.room.manager.manage.bean.RoomAdminsResultBean

class RoomAdminsRequest : BizLiveBaseRequest() {

    var roomId: String? = ""

    var offset = 0

    companion object {

        fun create(): RoomAdminsRequest {
            return RoomAdminsRequest()
        }
    }

    fun withRoomId(roomId: String?): RoomAdminsRequest {
        this.roomId = roomId
        return this
    }

    fun withOffset(offset: Int): RoomAdminsRequest {
        this.offset = offset
        return this
    }

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().path("/PublicRoomV2/roleUsers")
            .appendQueryParameter("room_id", roomId)
            .appendQueryParameter("offset", offset.toString())
    }

    override fun parseResponse(data: String?): BizInfo<RoomAdminsResultBean>? {
        val type = object : TypeToken<BizInfo<RoomAdminsResultBean>>() {}.type
        return gson.fromJson(data, type)
    }
}
