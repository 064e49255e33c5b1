/*
 * Heartbeat response holding a single wait value; createDefaultHeartInfo builds one with 30.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomHeartInfo : BizDataInfo(){
    var waittime: Long = 0 //上次心跳返回的下次心跳请求的时间(秒)
}
