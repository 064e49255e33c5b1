/*
 * Starts a personal room session through the live service: it posts the room id and a mode flag to
 * /personalRoom/startLive and parses the reply into BizInfo<RoomOnlineResult>. Callers set prid
 * and classic through the chained with-methods, which return the same instance, before the base
 * request builds the body and URL.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest
import com.pelvevio.room.data.RoomOnlineResult

class RoomOnlineRequest : BizLiveBaseRequest() {
    var prid: String? = ""

    var classic = true

    override fun buildBodyParams(): Map<String, String> {
        addExtraParam("prid", prid)
        // Both extra params are added before the base builder runs; classic true sends mode "6"
        // and false sends "7".
        addExtraParam("mode", if (classic) "6" else "7")
        return super.buildBodyParams()
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl()
            .path("/personalRoom/startLive")
    }

    override fun parseResponse(result: String?): BizInfo<RoomOnlineResult>? {
        // The anonymous TypeToken subclass captures the full generic type, so Gson can fill the
        // nested RoomOnlineResult rather than a bare map.
        val type = object : TypeToken<BizInfo<RoomOnlineResult>>() {}.type
        return gson.fromJson(result, type)
    }

    fun withPrid(prid: String?): RoomOnlineRequest {
        this.prid = prid
        return this
    }

    fun withClassic(isClassic: Boolean): RoomOnlineRequest {
        classic = isClassic
        return this
    }

    companion object {
        fun create(): RoomOnlineRequest {
            return RoomOnlineRequest()
        }
    }
}
