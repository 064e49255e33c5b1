/*
 * Fetches the game list for one service by sending it as the service query parameter on /games,
 * and parses the reply into a list of RoomSudGameInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.room.data.RoomSudGameInfo
import tech.renlefen.mgp.hello.request.BizGameBaseRequest

class RoomSudGameListRequest : BizGameBaseRequest() {
    /**
     * Defaults to "sud", so the list can be requested without calling setService.
     */
    private var service = "sud"

    fun setService(service: String): RoomSudGameListRequest {
        this.service = service
        return this
    }

    override fun parseResponse(data: String?): BizInfo<ArrayList<RoomSudGameInfo>>? {
        val type = object : TypeToken<BizInfo<ArrayList<RoomSudGameInfo>>>() {}.type
        return gson.fromJson(data, type)
    }

    override fun buildUrl(): Uri.Builder {
        // appendQueryParameter URL-encodes the service value before adding it.
        return super.buildUrl().path("/games").appendQueryParameter("service", service)
    }

    companion object {
        fun create(): RoomSudGameListRequest {
            return RoomSudGameListRequest()
        }
    }
}
