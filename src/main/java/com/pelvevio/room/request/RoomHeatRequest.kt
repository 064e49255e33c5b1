/*
 * Requests a room's fever value from the link base request's URL. It passes the live id as the
 * liveid query parameter and parses the reply into an envelope of RoomHeatInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.link.request.BizLinkBaseRequest
import com.pelvevio.room.data.RoomHeatInfo

class RoomHeatRequest : BizLinkBaseRequest() {
    companion object {
        fun create(): RoomHeatRequest = RoomHeatRequest();
    }

    var liveId: String? = ""

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/PublicRoomV2/getRoomFever")
            .appendQueryParameter("liveid", liveId ?: "")
    }

    override fun parseResponse(data: String?): BizInfo<RoomHeatInfo>? {
        return gson.fromJson<BizInfo<RoomHeatInfo>>(data, object : TypeToken<BizInfo<RoomHeatInfo>?>() {}.type)
    }

    fun withLiveId(liveId: String?): RoomHeatRequest {
        this.liveId = liveId;
        return this;
    }
}
