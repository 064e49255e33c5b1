/*
 * Contract for the room view that lays out the link-up seats. It receives link contents, gift
 * counts and game status, data and settlement results, and routes speaking and emoticon updates to
 * a seat by position or uid. findSeatView maps a receiver uid to its AbsLinkSeatView, and
 * linkSeatListener carries seat events back to the host.
 */
package com.pelvevio.room.view

import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.pelvevio.room.data.RoomGiftCountChangeMsgInfo
import com.pelvevio.room.data.RoomSudGameDataInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo

interface AbsLinkView {
    var linkSeatListener: LinkSeatListener?
    val anchors: List<BizMsgLinkInfo.UserInfo>

    fun onCreate()
    fun findSeatView(receiverUid: String?): AbsLinkSeatView?
    fun showContents(contents: BizMsgLinkInfo.ContentsBean?)
    fun updateGiftCount(giftCountChangeInfo: RoomGiftCountChangeMsgInfo)
    fun updateSudGameStatus(sudStatus: RoomSudGameStatusInfo?)
    fun refreshLinks()
    fun showSudGameData(gameData: RoomSudGameDataInfo?)
    fun showSettleData(settleData: RoomSudGameDataInfo?)
    fun clearLinks()
    fun setVisible(visible: Boolean)
    fun setSeatSpeaking(speak: Boolean, seatPosition: Int)
    fun setUserSpeaking(speak: Boolean, uid: String?)
    fun setEmoticon(uid: String, res: String)
}
