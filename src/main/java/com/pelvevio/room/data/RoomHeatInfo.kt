/*
 * Holds a room heat reading: a fever value and a wait_time, both defaulting to 0.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomHeatInfo : BizDataInfo() {
    var wait_time: Long = 0
    var fever: Long = 0
}
