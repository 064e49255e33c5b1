/*
 * Builds a manage kick request that sends a live id, a user id and a temporary flag as body
 * parameters. The reply is parsed into an envelope holding a JSON array. Values are set through
 * the chained with-methods before the body is built.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest

class RoomKickRequest: BizMsgBaseRequest() {
    companion object {
        fun create(): RoomKickRequest = RoomKickRequest();
    }

    var liveId: String? = ""
    var uid: String? = ""
    /**
     * Defaults to 1 and is sent as its decimal string. withIsTemporary stores any Int without
     * checking it.
     */
    var isTemporary: Int = 1

    override fun buildBodyParams(): MutableMap<String, String> {
        addExtraParam("live_id", liveId)
            .addExtraParam("uid", uid)
            .addExtraParam("is_temporary", isTemporary.toString())
        return super.buildBodyParams()
    }

    override fun parseResponse(data: String?): BizInfo<JsonArray>? {
        return gson.fromJson<BizInfo<JsonArray>>(data, object : TypeToken<BizInfo<JsonArray>?>() {}.type)
    }

    fun withIsTemporary(isTemporary: Int): RoomKickRequest {
        this.isTemporary = isTemporary;
        return this;
    }


    fun withUid(uid: String?): RoomKickRequest {
        this.uid = uid;
        return this
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/manage/kick")
    }

    fun withLiveId(liveId: String?): RoomKickRequest {
        this.liveId = liveId;
        return this
    }
}
