/*
 * Tracks a room's game state. The isStartGame, isInGame and isGameOver checks each compare
 * room_status with one companion constant. With the default status of -1, all three return false.
 * isGameValid also looks at game_id, so it depends on both fields.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

import java.util.ArrayList

/**
 * 游戏房间状态
 */
@SuppressLint("ParcelCreator")
class RoomSudGameStatusInfo : BizDataInfo() {

    var liveid: String? = ""
    var captain_id: String? = ""  // 队长id
    /**
     *  谁是卧底：10001， 谁画我猜：10002
     */
    var game_id: Long = -1 // 游戏id
    var game_name = "" // 游戏名称
    var room_status = -1   //0:刚开始 1:游戏中 2:游戏结束
    var unique_id: String? = ""
    var user_status: ArrayList<SudGameUserStatusInfo>? = null
    /**
     * Starts at -1 and is separate from game_id; toString prints both.
     */
    var room_game_id = -1L
    val isStartGame: Boolean
        get() = room_status == ROOM_STATUS_STARTED

    val isInGame: Boolean
        get() = room_status == ROOM_STATUS_IN_GAME

    val isGameOver: Boolean
        get() = room_status == ROOM_STATUS_GAME_OVER

    val isGameValid: Boolean
        get() = !(room_status == ROOM_STATUS_GAME_OVER || game_id == -1L)

    override fun toString(): String {
        return "GameStatus(liveid=$liveid, captain_id=$captain_id, game_id=$game_id, game_name='$game_name', room_status=$room_status, unique_id=$unique_id, user_status=$user_status, room_game_id=$room_game_id)"
    }

    /**
     * These three values are the only statuses the checks above recognise; any other room_status
     * makes all three return false.
     */
    companion object {

        /**
         * 开始游戏
         */
        const val ROOM_STATUS_STARTED = 0
        /**
         * 游戏中
         */
        const val ROOM_STATUS_IN_GAME = 1

        /**
         * 游戏结束
         */
        const val ROOM_STATUS_GAME_OVER = 2
    }
}
