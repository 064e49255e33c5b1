/*
 * Builds a request that puts the stored room game id into the /have/nextLoop/ path and parses the
 * reply into an untyped BizInfo. Callers chain create() and setRoomGameId before handing it on.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import tech.renlefen.mgp.hello.request.BizGameBaseRequest

class RoomSudGameHaveNextRequest : BizGameBaseRequest() {
    private var roomGameId: String? = ""

    fun setRoomGameId(roomGameId: String?): RoomSudGameHaveNextRequest {
        this.roomGameId = roomGameId
        return this
    }

    override fun parseResponse(data: String?): BizInfo<Any>? {
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson(data, type)
    }

    override fun buildUrl(): Uri.Builder {
        // path() on Uri.Builder replaces any path set by the base builder but keeps its scheme,
        // host and query.
        return super.buildUrl().path("/have/nextLoop/$roomGameId")
    }

    companion object {
        fun create(): RoomSudGameHaveNextRequest {
            return RoomSudGameHaveNextRequest()
        }
    }
}
