/*
 * Carries one room notice record: author id, content, live id, notice text, mode, type and a
 * version number, all starting as empty strings or zero.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomNoticeInfo : BizDataInfo() {
    var authorid: String? = ""  // 创建人ID
    var content: String? = ""
    var liveid: String? = ""  // 直播ID
    var mode: Int = 0
    var notice: String? = ""
    var type: Int = 0
    var version: Long = 0  // 版本号
}
