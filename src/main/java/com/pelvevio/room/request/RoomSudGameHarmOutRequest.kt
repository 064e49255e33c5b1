/*
 * Calls /harm/eliminate/{g_id} on the game service, with the game id as the last path segment, and
 * parses the reply as BizInfo<Any>.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import tech.renlefen.mgp.hello.request.BizGameBaseRequest

class RoomSudGameHarmOutRequest : BizGameBaseRequest() {

    var g_id: String? = ""

    override fun parseResponse(result: String?): BizInfo<Any>? {
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson(result, type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl()
            .path("/harm/eliminate/$g_id")
    }

    fun withGameId(gId: String?): RoomSudGameHarmOutRequest {
        this.g_id = gId
        return this
    }

    companion object {
        fun create(): RoomSudGameHarmOutRequest {
            return RoomSudGameHarmOutRequest()
        }
    }
}
