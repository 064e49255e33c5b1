/*
 * Requests the rules of one game from /rules, passing the game id as the game_id query parameter,
 * and parses the reply into a GameRuleInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.room.data.GameRuleInfo
import tech.renlefen.mgp.hello.request.BizGameBaseRequest

class RoomSudGameRuleRequest : BizGameBaseRequest() {
    private var gameId: String? = ""

    fun setGameId(game_id: String?): RoomSudGameRuleRequest {
        gameId = game_id
        return this
    }

    override fun buildUrl(): Uri.Builder {
        // The id is read only when buildUrl runs, so setGameId has to be called before the request
        // is built.
        return super.buildUrl().path("/rules").appendQueryParameter("game_id", gameId)
    }

    override fun parseResponse(data: String?): BizInfo<GameRuleInfo>? {
        val type = object : TypeToken<BizInfo<GameRuleInfo>>() {}.type
        return gson.fromJson(data, type)
    }

    companion object {
        fun create(): RoomSudGameRuleRequest {
            return RoomSudGameRuleRequest()
        }
    }
}
