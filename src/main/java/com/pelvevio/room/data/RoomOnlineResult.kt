/*
 * Result of a room online request: the live id, a jump target that stays null unless set, and a
 * sub error number starting at zero.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.base.jump.data.JumpData

@SuppressLint("ParcelCreator")
class RoomOnlineResult : BizDataInfo() {
    var jump_data: JumpData? = null
    var live_id: String? = ""
    var sub_errno = 0
}
