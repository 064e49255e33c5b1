/*
 * Builds the room join request. The live id and an optional join source go into the body
 * parameters, and the reply is parsed into an envelope holding a JSON array.
 */
package com.pelvevio.room.request

import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest

class RoomJoinRequest: BizMsgBaseRequest() {
    companion object {
        fun create(): RoomJoinRequest = RoomJoinRequest();
    }

    var joinFrom: String? = null
    var liveId: String? = ""

    /**
     * Adds the extra params before delegating to the base map builder. join_from is skipped while
     * joinFrom is null.
     */
    override fun buildBodyParams(): MutableMap<String, String> {
        addExtraParam("liveid", liveId)
        joinFrom?.also { this.addExtraParam("join_from", it) };
        return super.buildBodyParams()
    }

    override fun parseResponse(data: String?): BizInfo<JsonArray>? {
        return gson.fromJson<BizInfo<JsonArray>>(data, object : TypeToken<BizInfo<JsonArray>?>() {}.type)
    }

    fun withJoinFrom(joinFrom: String?): RoomJoinRequest {
        // A null or empty source is ignored, and any earlier value stays in place.
        if(!TextUtils.isEmpty(joinFrom)){
            this.joinFrom = joinFrom;
        }
        return this;
    }

    fun withLiveId(liveId: String?): RoomJoinRequest {
        this.liveId = liveId;
        return this
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/room/cliJoin")
    }
}
