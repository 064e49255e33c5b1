/*
 * Settlement of one game round: the game mode, the round id, and a list of per-player results that
 * stays null until set.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

import java.util.ArrayList

@SuppressLint("ParcelCreator")
class RoomSudGameSettleInfo : BizDataInfo() {
    var gameMode = 0
    var gameRoundId: String? = ""
    var results: ArrayList<RoomSudGameSettleResultInfo>? = null
}
