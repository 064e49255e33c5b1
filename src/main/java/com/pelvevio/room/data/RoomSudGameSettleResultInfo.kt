/*
 * One player's settlement result: award, isEscaped, rank and score all start at -1, plus the
 * player's uid and killerId.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomSudGameSettleResultInfo : BizDataInfo() {
    var award: Long = -1
    var isEscaped: Long = -1
    var rank: Long = -1
    var score = -1
    var uid: String? = ""
    var killerId = ""
}
