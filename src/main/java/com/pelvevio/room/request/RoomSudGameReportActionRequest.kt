/*
 * Holds one game action report for /state/reportAction. The setters fill the fields in any order
 * and return the request for chaining, and getRequestTag serializes every field into one JSON
 * string. Fields that are never set keep their defaults, so an unset action, game id or score
 * appears as -1 and unset ids appear as empty strings. The reply is parsed into an untyped
 * BizInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import org.json.JSONObject
import tech.renlefen.mgp.hello.request.BizGameBaseRequest

class RoomSudGameReportActionRequest : BizGameBaseRequest() {
    private var action = -1
    private var liveId: String? = ""
    private var uniqueId: String? = ""
    private var newUniqueId: String? = ""
    private var userId: String? = ""
    private var gameId: Long = -1

    private var score = -1
    /**
     * Builds a new JSONObject on each call, so it always reflects the current field values;
     * org.json removes a key whose value is put as null, so a null id is left out rather than
     * written.
     */
    override fun getRequestTag(): String {
        val json = JSONObject()
        json.put("action", action)
        json.put("live_id", liveId)
        json.put("unique_id", uniqueId)
        json.put("new_unique_id", newUniqueId)
        json.put("user_id", userId)
        // gameId is written as a string, so 42L becomes "42", while action and score stay numbers.
        json.put("game_id", gameId.toString())
        json.put("round_id", roundId)
        json.put("score", score)
        return json.toString()
    }

    /**
     * Declared below getRequestTag but initialised when the object is created, so it already holds
     * a value when the tag is built.
     */
    private var roundId: String? = ""
    fun setRoundId(roundId: String?): RoomSudGameReportActionRequest {
        this.roundId = roundId
        return this
    }

    fun setScore(score: Int): RoomSudGameReportActionRequest {
        this.score = score
        return this
    }

    fun setUniqueId(uniqueId: String?): RoomSudGameReportActionRequest {
        this.uniqueId = uniqueId
        return this
    }

    fun setUserId(userId: String?): RoomSudGameReportActionRequest {
        this.userId = userId
        return this
    }

    override fun parseResponse(data: String?): BizInfo<Any>? {
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson(data, type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/state/reportAction")
    }

    fun setAction(action: Int): RoomSudGameReportActionRequest {
        this.action = action
        return this
    }

    fun setGameId(gameId: Long): RoomSudGameReportActionRequest {
        this.gameId = gameId
        return this
    }

    fun setLiveId(liveId: String?): RoomSudGameReportActionRequest {
        this.liveId = liveId
        return this
    }

    fun setNewUniqueId(newUniqueId: String?): RoomSudGameReportActionRequest {
        this.newUniqueId = newUniqueId
        return this
    }

    companion object {
        fun create(): RoomSudGameReportActionRequest {
            return RoomSudGameReportActionRequest()
        }

        // Values for setAction
        const val ACTION_TYPE_0 = 0
        const val ACTION_TYPE_1 = 1
        const val ACTION_TYPE_2 = 2
        const val ACTION_TYPE_3 = 3
        const val ACTION_TYPE_4 = 4
        const val ACTION_TYPE_5 = 5
        const val ACTION_TYPE_6 = 6
        const val ACTION_TYPE_7 = 7
        const val ACTION_TYPE_8 = 8
    }
}
