/*
 * Holds the reply to a room creation: the live id, the cover, a sub_errno code that defaults to 0,
 * and optional jump data.
 */
package com.pelvevio.room.create.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.base.jump.data.JumpData

@SuppressLint("ParcelCreator")
class RoomCreateResultBean : BizDataInfo() {
    var liveid: String? = ""
    var cover: String? = ""
    var sub_errno: Int = 0
    var jump_data: JumpData? = null

    /**
     * Lists all four fields in one readable string.
     */
    override fun toString(): String {
        return "RoomCreateResultBean(liveid=$liveid, cover=$cover, sub_errno=$sub_errno, jump_data=$jump_data)"
    }
}
