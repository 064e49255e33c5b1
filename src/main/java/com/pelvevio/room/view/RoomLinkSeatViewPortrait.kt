/*
 * Renders one linked-mic seat: the guest's avatar, nickname, seat number, gift count, mute badge,
 * owner markers and a temporary emoticon, plus per-seat controls for two mini-game types.
 * Assigning model drives applyModel, which either empties the seat through reset or fills it; the
 * avatar is either a static image or a skeletal portrait queued through RoomPageUtils, keyed by
 * seatPosition. Game data arrives through setSudGameUserData, and refreshGameData dispatches on
 * game_id to one of two state machines that start or stop seat animations on status transitions.
 * Button taps only report to seatListener, and the UI changes when new data comes back.
 * seatPosition should be set before model, and updateUserStatus before setSudGameUserData, because
 * both values are read at render time and neither setter re-renders.
 */
package com.pelvevio.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.base.utils.setVisible
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.gift.data.BizGiftPlayInfo
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.biz.user.data.UserPortrait
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.utils.AndroidSchedulers
import com.pelvevio.room.data.SudGameUserDataInfo
import com.pelvevio.room.data.SudGameUserStatusInfo
import com.pelvevio.room.manager.RoomDressUpManager
import com.pelvevio.room.utils.RoomUtils
import com.tornenor.spine.RoomPageUtils
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 连麦麦位视图，头像可显示为数字人动画
 */
class RoomLinkSeatViewPortrait @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr), ISpeakChange, AbsLinkSeatView {

    private var micRippleView: RoomMicRippleView? = null
    private var portraitImage: SimpleDraweeView? = null
    private var emoticonGroup: Group? = null
    private var emoticonSpace: Space? = null
    private var emoticonBg: ImageView? = null
    private var emoticonImage: SimpleDraweeView? = null

    //主播座位号
    private var seqText: TextView? = null

    //主播头像下方的昵称
    private var anchorNickname: TextView? = null

    //主播是否打开了音频
    private var audioStatus: ImageView? = null

    //房主
    private var ownerIcon: ImageView? = null

    //房主是否在改直播间（已离开直播间）
    private var ownerOfflineStatus: ImageView? = null
    private var anchorGiftContainer: ViewGroup? = null
    private var anchorGiftText: TextView? = null

    private var gameOutButton: AppCompatButton? = null
    private var gameHaveButton: AppCompatButton? = null
    private var gameNotButton: AppCompatButton? = null
    private var gameText: TextView? = null
    private var gameGroup: Group? = null
    /**
     * Every assignment re-renders the whole seat synchronously through applyModel, and null
     * empties it.
     */
    override var model: BizMsgLinkInfo.ContentsBean? = null
        set(value) {
            field = value
            applyModel(value)
        }
    /**
     * Pending 3-second timer that hides the emoticon; it is disposed before a new one starts and
     * on reset, so an older timer cannot hide a newer emoticon.
     */
    private var hideDisposable: Disposable? = null
    private var selfCaptain: Boolean = false
    override var seatListener: SeatListener? = null
    override var seatPosition = 0
    var currGameStatus: SudGameUserStatusInfo? = null
    /**
     * Latest game data for this seat; the have/not buttons write its have field in place before
     * passing it to the listener.
     */
    var currGameData: SudGameUserDataInfo? = null
    /**
     * playingBefore and gameEnded serve game 10001 and the Opt pair serves game 10002; each
     * playing flag keeps the previous update's status == 2 result, so an animation starts only on
     * the transition into playing.
     */
    private var playingBefore = false
    private var gameEnded = false
    private var playingBeforeOpt = false
    private var gameEndedOpt = false
    /**
     * Name of the animation last queued for this seat, empty when none, used to avoid re-queuing
     * the same animation.
     */
    private var currentAnim = ""

    override fun getLayoutId(): Int {
        return R.layout.room_link_seat_view_portrait
    }

    override fun initLayoutViews() {
        micRippleView = findViewById(R.id.mic_ripple)
        micRippleView?.visibility = View.GONE
        micRippleView?.bindVisibleListener()
        portraitImage = findViewById(R.id.img_portrait)
        emoticonGroup = findViewById(R.id.group_emoticon)
        emoticonSpace = findViewById(R.id.space_emoticon)
        emoticonBg = findViewById(R.id.iv_emoticon_bg)
        emoticonImage = findViewById(R.id.img_emoticon)
        seqText = findViewById(R.id.tv_seq)
        seqText?.typeface = BizFontUtils.getHeavyTypeface()
        anchorNickname = findViewById(R.id.tv_anchor_nickname)
        audioStatus = findViewById(R.id.img_audio_status)
        ownerIcon = findViewById(R.id.img_owner_icon)
        ownerIcon?.visibility = View.GONE
        ownerOfflineStatus = findViewById(R.id.img_owner_offline_status)
        ownerOfflineStatus?.visibility = View.GONE
        anchorGiftContainer = findViewById(R.id.anchor_gift_received_container)
        anchorGiftText = findViewById(R.id.tv_anchor_gift_received)
        anchorGiftText?.typeface = BizFontUtils.getMediumTypeface()
        // Reports the current guest (null for an empty seat) together with this seat's index.
        portraitImage?.setOnClickListener { v: View ->
            Tracker.onClick(v)
            seatListener?.onSeatUser(userInfo, seatPosition)
        }
        gameOutButton = findViewById(R.id.tv_game_out)
        gameOutButton?.setOnClickListener { v: View ->
            Tracker.onClick(v)
            // Taps for which isFastClick(700L) is true are ignored.
            if (isFastClick(700L)) return@setOnClickListener
            seatListener?.onGameUserUpdate(currGameData)
        }
        gameHaveButton = findViewById(R.id.tv_game_have)
        gameNotButton = findViewById(R.id.tv_game_not)
        gameHaveButton?.setOnClickListener { v: View ->
            Tracker.onClick(v)
            if (isFastClick(700L)) return@setOnClickListener
            val data = currGameData
            if (data != null) {
                // Only one choice per round: once data.isSelected is set a toast is shown instead.
                // "1" is sent through onGameUserData, while the not button sends "0" through
                // onGameUserState.
                if (!data.isSelected) {
                    data.have = "1"
                    seatListener?.onGameUserData(data)
                } else {
                    ToastUtils.showShortToastResApp(R.string.game_has_selected_this_loop)
                }
            }
        }
        gameNotButton?.setOnClickListener { v: View ->
            Tracker.onClick(v)
            if (isFastClick(700L)) return@setOnClickListener
            val data = currGameData
            if (data != null) {
                if (!data.isSelected) {
                    data.have = "0"
                    seatListener?.onGameUserState(data)
                } else {
                    ToastUtils.showShortToastResApp(R.string.game_has_selected_this_loop)
                }
            }
        }
        gameText = findViewById(R.id.tv_game_str)
        gameGroup = findViewById(R.id.group_game)
    }

    @SuppressLint("SetTextI18n")
    override fun reset() {
        emoticonGroup?.visibility = View.INVISIBLE
        // For seatPosition 2 the label is room_seat_position formatted with 2.
        anchorNickname?.text = StringUtils.getString(R.string.room_seat_position, seatPosition)
        audioStatus?.visibility = View.GONE
        setGiftStarCount(0)
        onAllowSpeakChange(false)
        //数字人头像移除
        RoomPageUtils.getInstance().queueRemovePortrait(seatPosition)
        portraitImage?.setImageURI(ImageLoader.getResUri(R.drawable.live_no_wheat))
        portraitImage?.alpha = 1f
        ownerIcon?.visibility = View.GONE
        ownerOfflineStatus?.visibility = View.GONE
        gameGroup?.setVisible(false)
        hideDisposable?.dispose()
    }

    private fun applyModel(model: BizMsgLinkInfo.ContentsBean?) {
        // The seat number is written before the null check, so an empty seat still shows its
        // position.
        seqText?.text = model?.position?.toString() ?: ""
        val userInfo = model?.content?.guest_user
        if (model == null || userInfo == null) {
            reset()
            return
        }

        micRippleView?.lottieUrl = model.mic_ripple_url
        loadUserPortrait(userInfo)
        anchorNickname?.text = userInfo.nickname
        setGiftCount(model.content)
        val audioEnabled = model.content?.isAudioEnabled == true
        audioStatus?.visibility = if (audioEnabled) View.GONE else View.VISIBLE
        onAllowSpeakChange(audioEnabled)
        // Owner markers need both checkUser on the guest uid and checkGame to be true; an offline
        // owner is dimmed to 0.3 on both the image and the skeletal portrait, and the ripple is
        // turned off.
        val ownerSeat = seatListener?.checkUser(model.content?.guest_user?.uid) == true
        val hasOwnerSeat = seatListener?.checkGame() == true
        if (ownerSeat && hasOwnerSeat) {
            val onlineStatus = model.isOnline
            ownerIcon?.visibility = View.VISIBLE
            ownerOfflineStatus?.visibility = if (onlineStatus) View.GONE else View.VISIBLE
            RoomPageUtils.getInstance().queueSetAlpha(seatPosition, if (onlineStatus) 1f else 0.3f)
            portraitImage?.alpha = if (onlineStatus) 1f else 0.3f
            if (!onlineStatus) {
                onAllowSpeakChange(false)
            }
        } else {
            RoomPageUtils.getInstance().queueSetAlpha(seatPosition, 1f)
            portraitImage?.alpha = 1f
            ownerIcon?.visibility = View.GONE
            ownerOfflineStatus?.visibility = View.GONE
        }
        // Positions 3 and 5 count as right-side seats, where only the emoticon background is
        // mirrored; every other seat mirrors the avatar, both the image and the queued skeletal
        // portrait.
        val right = model.position == 3 || model.position == 5
        if (right) {
            emoticonBg?.scaleX = -1f
        } else {
            RoomPageUtils.getInstance().queueSetScale(seatPosition, -1f)
            portraitImage?.scaleX = -1f
        }
        (gameText?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            leftMargin = if (right) 0 else BizUtils.dpToPx(4f)
            rightMargin = if (right) BizUtils.dpToPx(4f) else 0
        }
        // The emoticon spacer is 66dp at position 2, 0dp at position 3 and 36dp elsewhere,
        // converted to pixels.
        val emoticonSpaceWidthDp = when (model.position) {
            2 -> 66f
            3 -> 0f
            else -> 36f
        }
        emoticonSpace?.layoutParams?.width = BizUtils.dpToPx(emoticonSpaceWidthDp)

    }

    override fun clearCover() {}

    fun isSelfCaptain(): Boolean {
        return selfCaptain
    }

    fun setSelfCaptain(selfCaptain: Boolean) {
        this.selfCaptain = selfCaptain
    }

    override val userInfo: BizMsgLinkInfo.UserInfo?
        get() {
            return model?.content?.guest_user
        }

    override fun onAllowSpeakChange(allow: Boolean) {
        micRippleView?.onAllowSpeakChange(allow)
    }

    override fun onSpeakChange(speak: Boolean) {
        micRippleView?.onSpeakChange(speak)
    }

    override fun bindGiftInfo(data: BizGiftPlayInfo?) {}
    /**
     * Only stores the values without redrawing, so the new selfCaptain takes effect on the next
     * refreshGameData.
     */
    override fun updateUserStatus(data: SudGameUserStatusInfo?, selfCaptain: Boolean) {
        currGameStatus = data
        this.selfCaptain = selfCaptain
    }

    /**
     * Nothing happens without an emoticon view. Each call shows the group and restarts a 3-second
     * timer that runs on the io scheduler and hides the group on the scheduler from
     * AndroidSchedulers.getScheduler().
     */
    override fun setEmoticonRes(emoticonRes: String) {
        val image = emoticonImage
        if (image != null) {
            ImageLoader.load(image, emoticonRes)
            emoticonGroup?.visibility = View.VISIBLE
            hideDisposable?.dispose()
            hideDisposable = Single.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.getScheduler()).subscribe { aLong: Long? -> emoticonGroup?.visibility = View.INVISIBLE }
        }
    }

    override fun setSudGameUserData(data: SudGameUserDataInfo?) {
        currGameData = data
        refreshGameData()
    }

    fun setGiftCount(linkContent: BizMsgLinkInfo.ContentBean) {
        setGiftStarCount(linkContent.count)
    }

    private fun setGiftStarCount(count: Long) {
        anchorGiftText?.text = count.toString()
    }

    /**
     * Runs later through post on the view's queue. Null data resets the game UI, and an unknown
     * game_id leaves it unchanged. For game_id 10002 the group is shown, then updateTypeTwoGame
     * runs before updateScoreText, which relies on the playingBeforeOpt value that call just
     * updated.
     */
    fun refreshGameData() {
        post {
            if (currGameData == null) {
                resetGameUi()
            }
            if (currGameData?.game_id == 10001L) {
                gameGroup?.setVisible(true)
                updateTypeOneGame()
                updateWordText()
            } else if (currGameData?.game_id == 10002L) {
                gameGroup?.setVisible(true)
                updateTypeTwoGame()
                updateScoreText()
            }
        }
    }

    /**
     * Uses the view's global visible rect; with a container only the top is shifted. For example,
     * a view top of 500 with a container top of 120 gives 380, while left, right and bottom stay
     * in screen coordinates.
     */
    override fun toScreenRect(containerViewRect: Rect?): Rect {
        val rect = Rect()
        getGlobalVisibleRect(rect)
        if (containerViewRect == null) {
            return rect
        }
        rect.top -= containerViewRect.top
        return rect
    }

    /**
     * Hides all three game buttons but leaves the game group and text as they are.
     */
    override fun refreshSeat() {
        gameOutButton?.setVisible(false)
        gameHaveButton?.setVisible(false)
        gameNotButton?.setVisible(false)
    }

    /**
     * Status 2 means playing and 3 means ended. Moving from not playing to 2 plays the animation,
     * and every update with status 3 stops it. The out button shows for the captain or the card
     * owner only while neither playing nor ended.
     */
    fun updateTypeOneGame() {
        gameHaveButton?.setVisible(false)
        gameNotButton?.setVisible(false)
        val uid = BizUtils.getUid()
        val selfCard: Boolean = TextUtils.equals(uid, currGameData?.user_id)

        gameEnded = currGameData?.status == 3
        val playing = currGameData?.status == 2
        if (!playingBefore && playing) {
            //不是游戏中，变为游戏中，播放动画
            playAnim(currGameData?.anim ?: "")
        } else if (gameEnded) {
            clearSeatAnim()
        }
        playingBefore = playing
        val outVisible = (selfCaptain || selfCard) && !playing && !gameEnded
        gameOutButton?.setVisible(outVisible)
    }

    /**
     * Mirrors the type-one flow with its own flags. The have/not buttons are marked selected for
     * have "1"/"0", and are enabled and visible only to the card owner before play starts; the end
     * state also hides them.
     */
    fun updateTypeTwoGame() {
        gameOutButton?.setVisible(false)
        val uid = BizUtils.getUid()
        val selfCard: Boolean = TextUtils.equals(uid, currGameData?.user_id)

        gameEndedOpt = currGameData?.status == 3
        val playing = currGameData?.status == 2
        if (!playingBeforeOpt && playing) {
            //不是游戏中，变为游戏中，播放动画
            playAnim(currGameData?.anim ?: "")
        } else if (gameEndedOpt) {
            clearSeatAnim()
        }
        playingBeforeOpt = playing
        gameHaveButton?.isSelected = "1" == currGameData?.have
        gameNotButton?.isSelected = "0" == currGameData?.have
        gameHaveButton?.isEnabled = !playingBeforeOpt && selfCard
        gameNotButton?.isEnabled = !playingBeforeOpt && selfCard
        gameHaveButton?.setVisible(selfCard && !playingBeforeOpt && !gameEndedOpt)
        gameNotButton?.setVisible(selfCard && !playingBeforeOpt && !gameEndedOpt)
    }

    fun resetGameUi() {
        gameGroup?.setVisible(false)
        gameText?.text = ""
        gameText?.isSelected = false
        gameText?.setVisible(false)
        clearSeatAnim()
    }

    /**
     * The card owner sees empty text and everyone else sees the word. The previous text is read
     * before it is overwritten, so text going from empty to non-empty triggers setAnimName; since
     * the owner's text stays empty, the owner never gets that trigger. The text appears after a
     * 500ms delay.
     */
    fun updateWordText() {
        val uid = BizUtils.getUid()
        val selfCard = TextUtils.equals(uid, currGameData?.user_id)

        var gameTextContent: String? = currGameData?.word
        if (selfCard) {
            gameTextContent = ""
        }

        val gameTextContentLast: String? = gameText?.text?.toString()

        if (!playingBefore && !gameEnded) {
            gameText?.text = gameTextContent
            gameText?.typeface = null
            gameText?.textSize = 8f
            gameText?.isSelected = false
            gameText?.postDelayed({ gameText?.setVisible(true) }, 500)
            if (TextUtils.isEmpty(gameTextContentLast) && !TextUtils.isEmpty(gameTextContent)) {
                //文字从无变有，播放动画
                setAnimName(currGameData?.anim ?: "")
            }
        } else {
            gameText?.text = ""
            gameText?.setVisible(false)
        }
    }

    fun updateScoreText() {
        val gameTextContentLast: String? = gameText?.text?.toString()
        // A null score becomes an empty string, which hides the score and suppresses the animation
        // trigger.
        val gameTextContent: String? = currGameData?.score?.toString() ?: ""

        if (!playingBeforeOpt && !gameEndedOpt) {
            gameText?.text = gameTextContent
            gameText?.typeface = BizFontUtils.getHeavyTypeface()
            gameText?.textSize = 16f
            // Inside this branch playingBeforeOpt is always false, so the text is never selected
            // here.
            gameText?.isSelected = playingBeforeOpt
            gameText?.postDelayed({ gameText?.setVisible(true) }, 500)
            if (TextUtils.isEmpty(gameTextContentLast) && !TextUtils.isEmpty(gameTextContent)) {
                //文字从无变有，播放动画
                setAnimName(currGameData?.anim ?: "")
            }
        } else {
            gameText?.text = ""
            gameText?.setVisible(false)
        }
    }

    /**
     * Unlike setAnimName, this first clears and hides the game text. An empty name stops the
     * animation, and a name equal to currentAnim is not queued again.
     */
    fun playAnim(animName: String) {
        gameText?.text = ""
        gameText?.setVisible(false)
        if (TextUtils.isEmpty(animName)) {
            clearSeatAnim()
            return
        }
        if (!TextUtils.equals(currentAnim, animName)) {
            currentAnim = animName
            RoomPageUtils.getInstance().queueStartAnim(seatPosition, currentAnim)
        }
    }

    fun setAnimName(animName: String) {
        if (TextUtils.isEmpty(animName)) {
            clearSeatAnim()
            return
        }
        if (!TextUtils.equals(currentAnim, animName)) {
            currentAnim = animName
            RoomPageUtils.getInstance().queueStartAnim(seatPosition, currentAnim)
        }
    }

    /**
     * Clearing currentAnim lets the same name be queued again later.
     */
    fun clearSeatAnim() {
        currentAnim = ""
        RoomPageUtils.getInstance().queueStopAnim(seatPosition)
    }

    /**
     * If loading throws, the image is cleared instead.
     */
    fun loadPortrait(people: String) {
        try {
            ImageLoader.load(portraitImage, people)
        } catch (ignore: Exception) {
            ImageLoader.clear(portraitImage)
        }

    }

    /**
     * Nothing is loaded when the user has no portrait. Otherwise the movements JSON supplies
     * atlas, skeleton and slots; if either file cannot be found locally, the static people image
     * is used instead.
     */
    fun loadUserPortrait(userInfo: BizMsgLinkInfo.UserInfo) {

        try {
            val userPortrait: UserPortrait? = userInfo.portrait
            if (userPortrait != null) {
                val movements: String? = userPortrait.movements
                if (TextUtils.isEmpty(movements)) {
                    loadPortrait(userPortrait.people)
                } else {
                    val animJson = movements
                    val animJsonObj = JSONObject(animJson)

                    val atlasRelativePath = animJsonObj.optString("atlas")
                    val skeletonRelativePath = animJsonObj.optString("skeleton")

                    val atlasPath =  RoomDressUpManager.instance.findAndroidPortraitFile(atlasRelativePath)
                    val skeletonPath = RoomDressUpManager.instance.findAndroidPortraitFile(skeletonRelativePath)
                    if (TextUtils.isEmpty(atlasPath) || TextUtils.isEmpty(skeletonPath)) {
                        loadPortrait(userPortrait.people)
                        return
                    }
                    // Copies each slots entry into a string-to-string map, and a missing slots
                    // object gives an empty map.
                    val slots = animJsonObj.optJSONObject("slots")
                    val slotsMap: HashMap<String, String> = HashMap()
                    if (slots != null) {
                        val keys = slots.keys()
                        if (keys != null) {
                            for (key in keys) {
                                val value = slots.optString(key)
                                slotsMap[key] = value
                            }
                        }
                    }
                    // The seat rect's left and bottom anchor the skeletal portrait, and the static
                    // image is cleared so only the skeletal render shows.
                    val pos = RoomUtils.getPositionRect(seatPosition);
                    RoomPageUtils.getInstance().queueAddPortrait(seatPosition, pos.left.toFloat(), pos.bottom.toFloat(), atlasPath, skeletonPath, slotsMap)
                    ImageLoader.clear(portraitImage)
                }
            }
        } catch (ignore: Exception) {
            loadPortrait(userInfo.portrait?.people ?: "")
        }
    }

}
