/*
 * Holds a single safety tip text for the room, empty by default.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomSafeTipInfo : BizDataInfo() {

    var text: String? = ""
}
