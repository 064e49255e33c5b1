/*
 * Wraps a room's recent comment messages in a list that stays null until it is set.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

import java.util.ArrayList

@SuppressLint("ParcelCreator")
class RoomRecentMsgResultInfo : BizDataInfo() {
    var recent_msg: ArrayList<RoomCommentMsgInfo>? = null
}
