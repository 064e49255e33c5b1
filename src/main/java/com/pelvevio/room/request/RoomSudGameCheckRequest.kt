/*
 * Checks game state for a live room at /sud/checkLiveGame on the game service and parses the reply
 * as BizInfo<Any>. This class adds no body or query parameters of its own; live_id and flag appear
 * only in the request tag.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import org.json.JSONObject
import tech.renlefen.mgp.hello.request.BizGameBaseRequest

class RoomSudGameCheckRequest : BizGameBaseRequest() {
    var liveId: String? = ""

    var flag: Int = 0

    override fun getRequestTag(): String {
        // For liveId "42" and flag 1 the tag is {"live_id":"42","flag":1}; a null liveId makes
        // JSONObject.put drop that key, leaving {"flag":1}.
        val json = JSONObject()
        json.put("live_id", liveId)
        json.put("flag", flag)
        return json.toString()
    }

    override fun parseResponse(result: String?): BizInfo<Any>? {
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson(result, type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl()
            .path("/sud/checkLiveGame")
    }

    fun withFlag(flag: Int): RoomSudGameCheckRequest {
        this.flag = flag
        return this
    }

    fun withLiveId(liveId: String?): RoomSudGameCheckRequest {
        this.liveId = liveId
        return this
    }

    companion object {
        fun create(): RoomSudGameCheckRequest {
            return RoomSudGameCheckRequest()
        }

        /**
         * Named values for withFlag; the field itself starts at 0, which is neither of them.
         */
        const val FLAG_ONE = 1

        const val FLAG_TWO = 2
    }
}
