/*
 * Holds one player's state in a game: status, captaincy, avatar, word, score and a selection
 * marker. The two boolean helpers turn raw fields into yes/no answers.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint
import android.text.TextUtils
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class SudGameUserDataInfo : BizDataInfo() {

    companion object {
        /**
         * The values 1 to 3 are compared against status; the default status of 0 matches none of
         * them.
         */
        const val STATUS_NORMAL = 1 // 正常状态
        const val STATUS_OUT = 2 // 已出局
        const val STATUS_RUN = 3 // 逃跑
    }

    var game_id = -1L
    var user_id: String? = ""
    var status = 0
    var avatar: String? = ""
    var anim: String? = ""
    var is_captain = 0

    var g_id = ""
    var word = ""
    var score = 0
    var have: String? = null

    fun isCaptain(): Boolean {
        // Only exactly 1 counts as captain, so 0, 2 or -1 all give false.
        return is_captain == 1
    }

    val isSelected: Boolean
        get() = !TextUtils.isEmpty(have)

    override fun toString(): String {
        return "UserData(game_id=$game_id, user_id=$user_id, status=$status, anim=$anim, is_captain=$is_captain, g_id='$g_id', word='$word', score=$score, have=$have)"
    }
}
