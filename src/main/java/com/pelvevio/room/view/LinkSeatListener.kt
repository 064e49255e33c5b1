/*
 * Host callbacks for a link view: queries for the current uid, speak permission and captaincy,
 * plus seat update, settle, click, user-change and link start/end events.
 */
package com.pelvevio.room.view

import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.pelvevio.room.data.SudGameUserDataInfo

interface LinkSeatListener {
    val uid: String?

    fun isSpeakAllowed(uid: String?): Boolean?

    fun isSelfCaptain(): Boolean
    fun onSeatUpdate(userData: SudGameUserDataInfo?)
    fun onSeatSettle(userData: SudGameUserDataInfo?)
    fun onSeatClick(userData: SudGameUserDataInfo?)
    fun onSeatUserChanged(userInfo: BizMsgLinkInfo.UserInfo?, seatPos: Int)
    fun onLinkStart()
    fun onLinkEnd()
}
