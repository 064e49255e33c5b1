/*
 * Describes one game entry: a record id and a game id, both -1 by default, plus an image, a name
 * and a description.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomSudGameInfo : BizDataInfo() {
    var id: Long = -1
    var image: String? = ""
    var name: String? = ""
    var desc: String? = ""
    var game_id: Long = -1
}
