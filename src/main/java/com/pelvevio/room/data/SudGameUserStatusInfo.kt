/*
 * Holds one user's game-lifecycle status, id, avatar and captain flag. isCaptain turns the integer
 * flag into a boolean.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class SudGameUserStatusInfo: BizDataInfo() {

    companion object {
        const val STATUS_JOIN_GAME = 1 // 加入游戏
        const val STATUS_GAME_READY = 2 // 游戏准备
        const val STATUS_GAME_IN = 3 // 游戏中
        const val STATUS_GAME_OVER = 4 // 游戏结束
        const val STATUS_GAME_EXIT = 5 // 退出游戏
    }

    /**
     * Starts at 0, which is none of the STATUS_ constants 1 to 5, until data sets it.
     */
    var status = 0
    var user_id: String? = ""
    var avatar: String? = ""
    var is_captain = 0

    fun isCaptain(): Boolean {
        // Only a value of exactly 1 counts as captain.
        return is_captain == 1
    }

    override fun toString(): String {
        return "UserStatus(is_captain=$is_captain, status=$status, user_id=$user_id)"
    }


}
