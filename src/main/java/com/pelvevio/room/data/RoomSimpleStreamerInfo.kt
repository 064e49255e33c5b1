/*
 * Carries a streamer's speaking state: a message type, an optional user, a tip text and a button
 * text that default to empty strings.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * 主播发言状态
 */
@SuppressLint("ParcelCreator")
class RoomSimpleStreamerInfo : BizDataInfo() {
    var msgType: Int = 0
    var userInfo: SimpleUserInfo? = null
    var tipMsg: String = ""
    var btnText: String = ""

    /**
     * Lists all four fields and quotes the two texts, so an empty text still shows as ''.
     */
    override fun toString(): String {
        return "RoomSimpleStreamerInfo(msgType=$msgType, userInfo=$userInfo, tipMsg='$tipMsg', btnText='$btnText')"
    }
}
