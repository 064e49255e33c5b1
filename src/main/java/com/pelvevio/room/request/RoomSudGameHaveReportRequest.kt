/*
 * Reports a yes/no flag for one game by putting the game id and the flag into the path, and parses
 * the reply into an untyped BizInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import tech.renlefen.mgp.hello.request.BizGameBaseRequest

class RoomSudGameHaveReportRequest : BizGameBaseRequest() {
    private var gId: String? = ""
    /**
     * Stays 0 unless setHave(true) is called, so an unset flag is sent as /have/0.
     */
    private var have = 0

    // Sent in the path as 1 for true, 0 for false
    fun setHave(isHave: Boolean): RoomSudGameHaveReportRequest {
        this.have = if (isHave) 1 else 0
        return this
    }

    fun setGameId(gId: String?): RoomSudGameHaveReportRequest {
        this.gId = gId
        return this
    }

    override fun parseResponse(data: String?): BizInfo<Any>? {
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson(data, type)
    }

    override fun buildUrl(): Uri.Builder {
        // Example: setGameId("12").setHave(true) yields the path /have/operate/12/have/1.
        return super.buildUrl().path("/have/operate/$gId/have/$have")
    }

    companion object {
        fun create(): RoomSudGameHaveReportRequest {
            return RoomSudGameHaveReportRequest()
        }
    }
}
