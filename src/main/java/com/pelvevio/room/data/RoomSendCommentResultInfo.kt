/*
 * Result of sending a comment: a wait time and a message, both kept as strings.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomSendCommentResultInfo : BizDataInfo() {

    var waittime: String? = ""
    var msg: String? = ""
}
