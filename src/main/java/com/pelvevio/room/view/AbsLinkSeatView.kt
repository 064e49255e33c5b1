/*
 * Contract for one seat in a link-up row: it holds the seat's link contents, position and
 * listener, and shows its user's game status, game data and emoticon, with reset clearing the
 * seat.
 */
package com.pelvevio.room.view

import com.fentavex.biz.gift.smallgift.IProomVideoCover
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.pelvevio.room.data.SudGameUserDataInfo
import com.pelvevio.room.data.SudGameUserStatusInfo

interface AbsLinkSeatView : IProomVideoCover {
    var model: BizMsgLinkInfo.ContentsBean?
    var seatListener: SeatListener?
    var seatPosition: Int
    val userInfo: BizMsgLinkInfo.UserInfo?

    fun refreshSeat()
    fun setEmoticonRes(emoticonRes: String)
    fun updateUserStatus(userStatus: SudGameUserStatusInfo?, isSelfCaptain: Boolean)
    fun setSudGameUserData(userGameData: SudGameUserDataInfo?)
    fun reset()
}
