/*
 * Builds the in-room heartbeat request for a live room. It sends the room's id as a query
 * parameter and parses the reply into an envelope of RoomHeartInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest
import com.pelvevio.room.data.RoomHeartInfo

class RoomHeartRequest : BizMsgBaseRequest() {
    companion object {
        fun create(): RoomHeartRequest = RoomHeartRequest();
    }

    var liveId: String? = ""

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/room/inRoomHeart")
            .appendQueryParameter("live_id", liveId ?: "")
    }

    override fun parseResponse(data: String?): BizInfo<RoomHeartInfo>? {
        return gson.fromJson<BizInfo<RoomHeartInfo>>(data, object : TypeToken<BizInfo<RoomHeartInfo>>() {}.type)
    }

    fun withLiveId(liveId: String?): RoomHeartRequest {
        this.liveId = liveId
        return this
    }

}
