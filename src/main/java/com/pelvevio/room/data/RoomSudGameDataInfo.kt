/*
 * Holds one game's data for a room: a unique id, the room id, the game id and name, and a list of
 * per-user game data.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

import java.util.ArrayList

@SuppressLint("ParcelCreator")
class RoomSudGameDataInfo : BizDataInfo() {

    var unique_id: String? = ""

    var liveid: String? = ""

    /**
     *  谁是卧底：10001， 谁画我猜：10002
     */
    var game_id: Long = -1 // 游戏id
    var game_name = "" // 游戏名称

    var game_data: ArrayList<SudGameUserDataInfo>? = null

    companion object {
        const val GAME_ID_HARM = 10001L
        const val GAME_ID_HAVE = 10002L
    }

    override fun toString(): String {
        // Labels its output GameData rather than the class name.
        return "GameData(unique_id=$unique_id, liveid=$liveid, game_id=$game_id, game_name='$game_name', game_data=$game_data)"
    }

}
