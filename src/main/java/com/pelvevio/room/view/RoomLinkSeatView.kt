/*
 * Renders one microphone seat in a room: avatar, seat frame, nickname, gift count, mute icon, mic
 * ripple, a short-lived emoticon and game captain and status badges. Setting model drives most of
 * it: a missing guest user sends the seat to reset(), which shows a numbered placeholder, and
 * otherwise the views are filled from the model and seatListener is asked whether to show the
 * owner badges. Every view field stays null until initLayoutViews looks it up, and all later
 * updates use safe calls, so before that lookup they quietly do nothing. Speaking and allow-speak
 * state is passed on to the ripple view, and the emoticon is hidden by an RxJava timer that each
 * new emoticon replaces and reset() disposes.
 */
package com.pelvevio.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalmeren.umi.R
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.gift.data.BizGiftPlayInfo
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.utils.AndroidSchedulers
import com.pelvevio.room.data.SudGameUserDataInfo
import com.pelvevio.room.data.SudGameUserStatusInfo
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 *
 * 麦位（包括房主）
 */
class RoomLinkSeatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr), ISpeakChange, AbsLinkSeatView {
    private var micRipple: RoomMicRippleView? = null
    private var anchorAvatar: SimpleDraweeView? = null
    private var siteBox: SimpleDraweeView? = null

    private var emoticon: SimpleDraweeView? = null
    private var emoticonTimer: Disposable? = null

    private var nickname: TextView? = null
    private var audioStatus: ImageView? = null
    private var ownerOffline: View? = null
    private var ownerIcon: ImageView? = null
    private var ownerOnlineStatus: ImageView? = null
    private var giftReceivedContainer: ViewGroup? = null
    private var giftReceived: TextView? = null
    private var sudGameCaptain: ImageView? = null
    private var sudGameStatus: ImageView? = null

    /**
     * One-based seat number, assigned by RoomLinkView.onCreate as list index plus one; reset()
     * formats it into the placeholder nickname.
     */
    override var seatPosition: Int = 0

    override fun initLayoutViews() {
        micRipple = findViewById(R.id.mic_ripple)
        micRipple?.visibility = GONE
        micRipple?.bindVisibleListener()
        anchorAvatar = findViewById(R.id.img_anchor_avatar)
        siteBox = findViewById(R.id.img_site_box)

        emoticon = findViewById(R.id.img_emoticon)

        nickname = findViewById(R.id.tv_anchor_nickname)
        audioStatus = findViewById(R.id.img_audio_status)
        ownerOffline = findViewById(R.id.v_owner_offline)
        ownerOffline?.visibility = GONE

        ownerIcon = findViewById(R.id.img_owner_icon)
        ownerIcon?.visibility = GONE

        ownerOnlineStatus = findViewById(R.id.img_owner_online_status)
        ownerOnlineStatus?.visibility = GONE

        giftReceivedContainer = findViewById(R.id.anchor_gift_received_container)
        giftReceived = findViewById(R.id.tv_anchor_gift_received)
        giftReceived?.typeface = BizFontUtils.getMediumTypeface()
        sudGameCaptain = findViewById(R.id.img_sud_game_captain)
        sudGameCaptain?.visibility = GONE
        sudGameStatus = findViewById(R.id.img_sud_game_status)
        sudGameStatus?.visibility = GONE
    }

    override fun getLayoutId(): Int = R.layout.room_link_seat_view

    /**
     * Returns the view's global visible rect; with a container rect only the top edge is shifted,
     * so a global top of 900 under a container top of 200 becomes 700 while left, right and bottom
     * stay in global coordinates.
     */
    override fun toScreenRect(containerRect: Rect?): Rect {
        val globalRect = Rect()
        getGlobalVisibleRect(globalRect)
        containerRect ?: return globalRect
        globalRect.top -= containerRect.top
        return globalRect
    }

    override var seatListener: SeatListener? = null

    override var model: BizMsgLinkInfo.ContentsBean? = null
        set(value) {
            field = value
            val userInfo = value?.content?.guest_user
            // A null model or a model without a guest user clears the seat and stops here, so the
            // model!! calls below always see the non-null value just stored.
            userInfo ?: let {
                reset()
                return
            }
            micRipple?.lottieUrl = model!!.mic_ripple_url

            ImageLoader.load(anchorAvatar, userInfo.avatar)
            siteBox?.visibility = VISIBLE
            ImageLoader.load(siteBox, model!!.seat_box)
            nickname?.text = userInfo.nickname
            setGiftCount(model!!.content!!)
            // Audio counts as enabled only when isAudioEnabled is exactly true; null is treated as
            // muted and shows the mute icon.
            val allow = value?.content?.isAudioEnabled == true
            audioStatus?.visibility = if (allow) GONE else VISIBLE
            onAllowSpeakChange(allow)

            // Both checks return Boolean?, so a missing listener or a null answer counts as false.
            // Through RoomLinkView these map to isSpeakAllowed(uid) and isSelfCaptain(), and the
            // owner badges appear only when both are true.
            val isSpeaking = seatListener?.checkUser(model!!.content?.guest_user?.uid) == true
            val isCaptain = seatListener?.checkGame() == true
            if (isSpeaking && isCaptain) {
                val online = model!!.isOnline
                ownerOffline?.visibility = if (online) GONE else VISIBLE
                ownerIcon?.visibility = VISIBLE
                ownerOnlineStatus?.visibility = if (online) GONE else VISIBLE
                // An offline owner turns the ripple off even when audio is enabled, overriding the
                // call made just above.
                if (!online) {
                    onAllowSpeakChange(false)
                }
            } else {
                ownerOffline?.visibility = GONE
                ownerIcon?.visibility = GONE
                ownerOnlineStatus?.visibility = GONE
            }
        }

    override val userInfo: BizMsgLinkInfo.UserInfo?
        get() = model?.content?.guest_user

    override fun onSpeakChange(speak: Boolean) {
        micRipple?.onSpeakChange(speak)
    }

    /**
     * A null status hides both badges. Statuses 1, 2 and 3 select the not-ready, ready and in-game
     * icons, and any other value hides the status icon while the captain badge still follows
     * isCaptain().
     */
    override fun updateUserStatus(userStatus: SudGameUserStatusInfo?, isSelfCaptain: Boolean) {
        userStatus ?: run {
            sudGameCaptain?.visibility = GONE
            sudGameStatus?.visibility = GONE
            return
        }
        sudGameCaptain?.visibility = if (userStatus.isCaptain()) VISIBLE else GONE
        sudGameStatus?.visibility = VISIBLE
        when (userStatus.status) {
            1 -> {
                sudGameStatus?.setImageResource(R.drawable.live_game_not_ready)
            }

            2 -> {
                sudGameStatus?.setImageResource(R.drawable.live_game_ready)
            }

            3 -> {
                sudGameStatus?.setImageResource(R.drawable.live_game_ing)
            }

            else -> {
                sudGameStatus?.visibility = GONE
            }
        }
    }

    override fun setSudGameUserData(userGameData: SudGameUserDataInfo?) {
    }

    /**
     * Public so that RoomLinkView.updateGiftCount can push counts from gift-change messages
     * without replacing the whole model.
     */
    fun setGiftCount(linkContent: BizMsgLinkInfo.ContentBean) {
        setGiftStarCount(linkContent.count)
    }

    override fun clearCover() {

    }

    override fun refreshSeat() {
    }

    @SuppressLint("SetTextI18n")
    override fun reset() {
        ImageLoader.clear(anchorAvatar)
        siteBox?.visibility = INVISIBLE
        emoticon?.visibility = INVISIBLE

        nickname?.text = StringUtils.getString(R.string.room_seat_position, seatPosition)
        audioStatus?.visibility = GONE
        setGiftStarCount(0)
        onAllowSpeakChange(false)
        sudGameCaptain?.visibility = GONE
        sudGameStatus?.visibility = GONE
        ownerOffline?.visibility = GONE
        ownerIcon?.visibility = GONE
        ownerOnlineStatus?.visibility = GONE
        emoticonTimer?.dispose()
    }

    override fun onAllowSpeakChange(allow: Boolean) {
        micRipple?.onAllowSpeakChange(allow)
    }

    override fun bindGiftInfo(chatGift: BizGiftPlayInfo?) {

    }

    private fun setGiftStarCount(starCount: Long) {
        giftReceived?.text = starCount.toString()
    }

    override fun setEmoticonRes(emoticonRes: String) {
        val emoticonView = emoticon ?: return
        ImageLoader.load(emoticonView, emoticonRes)
        emoticonView.visibility = VISIBLE
        // Disposing the old timer first lets a new emoticon stay its full time: emoticons at t=0s
        // and t=2s are hidden at t=5s, not at t=3s.
        emoticonTimer?.dispose()
        // hide the emoticon again after 3 seconds
        emoticonTimer = Single.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.getScheduler())
            .subscribe {
                emoticon?.visibility = GONE
            }
    }
}
