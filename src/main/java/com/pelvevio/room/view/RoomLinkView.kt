/*
 * Holds eight RoomLinkSeatView children and routes room events to them, either by one-based seat
 * position (contents, seat speaking) or by user uid (gift counts, emoticons, user speaking, game
 * status). onCreate fills the seat list in layout order, numbers the seats 1 to 8, gives each the
 * shared click handler and seat listener, and resets them. Before onCreate runs, every lookup
 * returns null and events are dropped. The internal seat listener passes seat queries on to
 * linkSeatListener, so the owner badges depend on the listener that is set when a model arrives.
 */
package com.pelvevio.room.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.pelvevio.room.data.RoomGiftCountChangeMsgInfo
import com.pelvevio.room.data.RoomSudGameDataInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo

/**
 * 房间连麦视图
 */
class RoomLinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr), View.OnClickListener, AbsLinkView {
    override var linkSeatListener: LinkSeatListener? = null

    /**
     * Index i holds the seat whose seatPosition is i + 1.
     */
    private val seats = mutableListOf<RoomLinkSeatView>()

    override fun showContents(contents: BizMsgLinkInfo.ContentsBean?) {
        contents ?: return
        // Message positions are one-based: position 1 maps to index 0, and positions outside 1..8
        // are ignored.
        val seatAt = getSeatAt(contents.position - 1) ?: return
        seatAt.model = contents
    }

    override fun updateGiftCount(giftCountChangeInfo: RoomGiftCountChangeMsgInfo) {
        val contents = giftCountChangeInfo.contents
        if (contents.isNullOrEmpty()) return
        // An entry whose uid sits on no seat is skipped, and the loop goes on with the rest.
        contents.forEach { linkContent ->
            val seatView = findSeatView(linkContent.uid) ?: return@forEach
            seatView.setGiftCount(linkContent)
        }
    }

    /**
     * Takes a zero-based index: with eight seats, 7 returns the last seat and 8 or -1 returns
     * null.
     */
    private fun getSeatAt(position: Int): RoomLinkSeatView? {
        if (seats.isEmpty()) return null
        return if (position in 0..<seats.size)
            seats[position]
        else null
    }

    /**
     * Linear scan that returns the first seat whose guest uid equals receiverUid. Empty seats and
     * seats with an empty uid never match, and if one uid sits on two seats only the first in
     * layout order is found.
     */
    override fun findSeatView(receiverUid: String?): RoomLinkSeatView? {
        if (TextUtils.isEmpty(receiverUid)) return null
        if (seats.isEmpty()) return null
        seats.forEach {
            val userInfo = it.userInfo ?: return@forEach
            if (TextUtils.isEmpty(userInfo.uid)) return@forEach
            if (userInfo.uid.equals(receiverUid)) {
                return it
            }
        }
        return null
    }

    /**
     * Lists the users of occupied seats and, as a side effect, writes each seat's position into
     * user.seat. This changes the same object the seat's model holds.
     */
    override val anchors: List<BizMsgLinkInfo.UserInfo>
        get() {
            return seats.mapNotNull { seat ->
                val user = seat.userInfo ?: return@mapNotNull null
                user.seat = seat.seatPosition
                return@mapNotNull user
            }
        }

    /**
     * True only when captainId is non-empty and equals the current user's uid from
     * BizUtils.getUid().
     */
    private fun isCaptain(captainId: String?): Boolean {
        if (TextUtils.isEmpty(captainId)) return false
        return TextUtils.equals(BizUtils.getUid(), captainId)
    }

    override fun showSudGameData(gameData: RoomSudGameDataInfo?) {
    }

    override fun showSettleData(settleData: RoomSudGameDataInfo?) {
    }

    override fun setEmoticon(uid: String, res: String) {
        val targetSeat = findSeatView(uid) ?: return
        targetSeat.setEmoticonRes(res)
    }

    override fun setVisible(visible: Boolean) {
        this.visibility = if (visible) VISIBLE else INVISIBLE
    }

    /**
     * seatPosition is one-based, as in showContents.
     */
    override fun setSeatSpeaking(speak: Boolean, seatPosition: Int) {
        val seat = getSeatAt(seatPosition - 1) ?: return
        seat.onSpeakChange(speak)
    }

    override fun setUserSpeaking(speak: Boolean, uid: String?) {
        if (TextUtils.isEmpty(uid)) return
        findSeatView(uid)?.onSpeakChange(speak)
    }

    override fun clearLinks() {
    }

    override fun refreshLinks() {
    }

    override fun initLayoutViews() {
    }

    /**
     * Only seat views report. An empty seat passes a null user, so the listener can tell a free
     * seat from a taken one.
     */
    override fun onClick(v: View?) {
        v ?: return
        if (v is RoomLinkSeatView) {
            linkSeatListener?.onSeatUserChanged(v.userInfo, v.seatPosition)
        }
    }

    /**
     * The non-null assertions require the layout to contain all eight seat ids. Their add order
     * defines the seat numbering below.
     */
    override fun onCreate() {
        seats.add(findViewById<RoomLinkSeatView>(R.id.room_link_seat1)!!)
        seats.add(findViewById<RoomLinkSeatView>(R.id.room_link_seat2)!!)
        seats.add(findViewById<RoomLinkSeatView>(R.id.room_link_seat3)!!)
        seats.add(findViewById<RoomLinkSeatView>(R.id.room_link_seat4)!!)
        seats.add(findViewById<RoomLinkSeatView>(R.id.room_link_seat5)!!)
        seats.add(findViewById<RoomLinkSeatView>(R.id.room_link_seat6)!!)
        seats.add(findViewById<RoomLinkSeatView>(R.id.room_link_seat7)!!)
        seats.add(findViewById<RoomLinkSeatView>(R.id.room_link_seat8)!!)

        val totalSeatCount = seats.size

        for (i in 0 until totalSeatCount) {
            val seat = seats[i]
            seat.setOnClickListener(this)
            seat.seatListener = seatListener
            seat.seatPosition = i + 1
            seat.reset()
        }
    }

    override fun getLayoutId(): Int = R.layout.room_link_view

    /**
     * All badges are cleared first, so users missing from the new status lose theirs. The captain
     * flag is worked out once and passed to every user.
     */
    override fun updateSudGameStatus(sudStatus: RoomSudGameStatusInfo?) {
        seats.forEach {
            it.updateUserStatus(null, false)
        }
        val users = sudStatus?.user_status
        if (sudStatus == null || users.isNullOrEmpty()) {
            return
        }
        val isCaptain = isCaptain(sudStatus.captain_id)
        users.forEach { user ->
            val roomSeatView = findSeatView(user?.user_id) ?: return@forEach
            roomSeatView.updateUserStatus(user, isCaptain)
        }
    }

    /**
     * Returns null when linkSeatListener is unset, and the seat treats null as false.
     */
    private val seatListener: SimpleSeatListener = object : SimpleSeatListener() {
        override fun checkUser(uid: String?): Boolean? {
            return linkSeatListener?.isSpeakAllowed(uid)
        }

        override fun checkGame(): Boolean? {
            return linkSeatListener?.isSelfCaptain()
        }
    }
}
