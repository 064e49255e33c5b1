/*
 * Manages a portrait room layout with five seat views, a game-time countdown, a rule toggle and a
 * Cocos GL surface taken from the hosting activity. onCreate must run first: it fills the seat
 * list in position order, wires each seat to a shared adapter and attaches the GL view. After
 * that, status, game-data, gift, emoticon and speaking updates are routed to seats, either by user
 * id or by 1-based position. The shared roomStatus field decides what happens: a value of 1 allows
 * game-time sync and game-data display, and a value of 2 clears the game and hides the rule group.
 * Seat callbacks are passed on to linkSeatListener, and so is the end of the countdown.
 */
package com.pelvevio.room.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.setVisible
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.TimeUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.lib.utils.CountDownWorker
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.data.GameTimeInfo
import com.pelvevio.room.data.RoomGiftCountChangeMsgInfo
import com.pelvevio.room.data.RoomSudGameDataInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo
import com.pelvevio.room.data.SudGameUserDataInfo
import com.pelvevio.room.request.RoomSudGameTimeRequest

import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView

class RoomLinkViewPortrait @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr), AbsLinkView {

    private var groupGameTime: Group? = null
    private var tvGameTime: TextView? = null

    private var groupGameRule: Group? = null
    private var ivGameRule: ImageView? = null
    private var tvGameRule: TextView? = null

    private var cocosGlView: Cocos2dxGLSurfaceView? = null

    /**
     * Created lazily by startCountDown and kept afterwards, so later countdowns reuse the same
     * worker.
     */
    private var countDownWorker: CountDownWorker? = null
    /**
     * Index i holds the seat whose seatPosition is i + 1, set in onCreate; later lookups by
     * position depend on this order.
     */
    private val seats = mutableListOf<RoomLinkSeatViewPortrait>()

    override var linkSeatListener: LinkSeatListener? = null

    /**
     * Adapter that turns seat callbacks into linkSeatListener calls; while no listener is set, the
     * callbacks do nothing.
     */
    private val seatListener: SeatListener = object : SeatListener {
        override fun onSeatUser(user: BizMsgLinkInfo.UserInfo?, position: Int) {
            linkSeatListener?.onSeatUserChanged(user, position)
        }

        override fun onGameUserState(data: SudGameUserDataInfo?) {
            linkSeatListener?.onSeatClick(data)
        }

        // Returns null rather than false when linkSeatListener is unset, so seats must treat null
        // as its own case; checkUser below behaves the same way.
        override fun checkGame(): Boolean? = linkSeatListener?.isSelfCaptain()

        override fun onGameUserUpdate(data: SudGameUserDataInfo?) {
            linkSeatListener?.onSeatUpdate(data)
        }

        override fun onGameUserData(data: SudGameUserDataInfo?) {
            linkSeatListener?.onSeatSettle(data)
        }

        override fun checkUser(uid: String?): Boolean? = linkSeatListener?.isSpeakAllowed(uid)
    }

    /**
     * Stays -1 until the first updateSudGameStatus call, so it matches neither 1 nor 2 before
     * then.
     */
    private var roomStatus = -1

    private val countDownListener = object : CountDownWorker.CountDownListener {
        override fun onTick(totalTime: Int) {
            // Formats the value passed to onTick with formatMinutesSeconds and places it into the
            // game_time_limit string.
            val tipTimeString = TimeUtils.formatMinutesSeconds(totalTime.toLong())
            getGameTimeView()?.text =
                StringUtils.getString(R.string.game_time_limit, tipTimeString)
        }

        // When the countdown ends, the label switches to the settling text and the listener's
        // onLinkStart is called.
        override fun onFinish() {
            getGameTimeView()?.text = StringUtils.getString(R.string.game_settle_ing)
            linkSeatListener?.onLinkStart()
        }
    }

    override fun initLayoutViews() {
        groupGameTime = findViewById(R.id.group_game_time)
        tvGameTime = findViewById(R.id.tv_game_time)

        groupGameRule = findViewById(R.id.group_game_rule)
        ivGameRule = findViewById(R.id.iv_game_rule)
        tvGameRule = findViewById(R.id.tv_game_rule)

        // The rule icon and the rule text behave the same: each records the click with Tracker,
        // then calls onLinkEnd.
        ivGameRule?.setOnClickListener {
            Tracker.onClick(it)
            linkSeatListener?.onLinkEnd()
        }
        tvGameRule?.setOnClickListener {
            Tracker.onClick(it)
            linkSeatListener?.onLinkEnd()
        }
    }

    private fun getGameTimeView(): TextView? {
        return tvGameTime
    }

    /**
     * Takes a 0-based index; callers pass position - 1, so position 1 maps to seats[0], while
     * position 0 or 6 gives null instead of throwing.
     */
    private fun getSeatAt(seatPosition: Int): RoomLinkSeatViewPortrait? {
        if (seats.isEmpty()) {
            return null
        }
        if (seatPosition < 0 || seatPosition >= seats.size) {
            return null
        }
        return seats[seatPosition]
    }

    /**
     * A null or empty captain id always gives false, so a missing id can never match the current
     * user.
     */
    private fun isCaptain(captainId: String?): Boolean {
        if (TextUtils.isEmpty(captainId)) {
            return false
        }
        val uid = BizUtils.getUid()
        return TextUtils.equals(uid, captainId)
    }

    /**
     * Linear scan that returns the first seat whose user uid equals the given uid; seats without a
     * user or uid are skipped, and an empty uid gives null.
     */
    override fun findSeatView(uid: String?): RoomLinkSeatViewPortrait? {
        if (TextUtils.isEmpty(uid)) {
            return null
        }
        if (seats.isEmpty()) {
            return null
        }
        for (seatView in seats) {
            val linkUser = seatView.userInfo
            if (linkUser != null && !TextUtils.isEmpty(linkUser.uid)) {
                if (TextUtils.equals(linkUser.uid, uid)) {
                    return seatView
                }
            }
        }
        return null
    }

    private fun attachCocosView() {
        // The !! throws if the layout lacks gl_container.
        val glContainer: ViewGroup = findViewById<ConstraintLayout>(R.id.gl_container)!!
        // The old surface is removed first because addView throws if the child already has a
        // parent, which is the case when the activity returns the same view again.
        if (cocosGlView != null) {
            glContainer.removeView(cocosGlView)
        }
        // Throws ClassCastException if this view is not hosted by a Cocos2dxActivity.
        val activity = context as Cocos2dxActivity
        val cocosView: Cocos2dxGLSurfaceView? = activity.glSurfaceView
        // When glSurfaceView is null, the old view stays removed and nothing is added.
        if (cocosView != null) {
            cocosGlView = cocosView
            // The surface fills the container width, with its height fixed at 333 dp converted to
            // pixels.
            glContainer.addView(
                cocosView,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    BizUtils.dpToPx(333f)
                )
            )
        }
    }

    /**
     * Pausing any running worker before start means only one countdown ticks at a time; the
     * interval passed is 1000.
     */
    private fun startCountDown(countDownTime: Int) {
        groupGameTime?.setVisible(true)
        countDownWorker?.pause()
        if (countDownWorker == null) {
            countDownWorker = CountDownWorker(countDownListener)
        }
        countDownWorker?.start(countDownTime, 1000)
    }

    /**
     * Clears and hides the label and pauses the worker, but keeps the worker so startCountDown can
     * reuse it.
     */
    private fun stopCountDown() {
        getGameTimeView()?.text = ""
        groupGameTime?.setVisible(false)
        countDownWorker?.pause()
    }

    private fun refreshSeats() {
        if (seats.isEmpty()) {
            return
        }
        for (seatView in seats) {
            seatView.refreshGameData()
        }
    }

    /**
     * Only room status 1 requests the server time; any other status stops the countdown instead.
     */
    private fun syncGameTime() {
        if (roomStatus == 1) {
            // The request id is the listener's uid, or an empty string when no listener is set.
            RoomSudGameTimeRequest.create().setLiveId(linkSeatListener?.uid ?: "")
                .setListener(object : SimpleModelRequestListener<GameTimeInfo>() {
                    override fun onComplete(mData: BizInfo<GameTimeInfo>?) {
                        // If the data or any of the three fields is missing, the callback returns
                        // without touching the countdown, which keeps its current state.
                        val gameTime = mData?.data ?: return
                        val startTime = gameTime.start_time ?: return // 开始时间
                        val currentTime = gameTime.current_time ?: return // 当前时间
                        val expire = gameTime.expire ?: return // 游戏限时
                        // Example: start 1000, expire 300 and current 1100 give 200, so
                        // startCountDown(200) runs; a result of 2 or less stops the countdown
                        // instead.
                        val remainTime = startTime + expire - currentTime
                        HLog.logWarning(
                            "===",
                            "start:${startTime}, current:${currentTime}, total:${expire}, remain:${remainTime}"
                        )
                        if (remainTime <= 2) {
                            stopCountDown()
                        } else {
                            startCountDown(remainTime.toInt())
                        }
                    }
                }).executeJson()
        } else {
            stopCountDown()
        }
    }

    /**
     * Resets every seat's status with a non-captain flag and drops its game data, in addition to
     * hiding the timer and the rules.
     */
    private fun clearGame() {
        stopCountDown()
        groupGameRule?.setVisible(false)
        for (seatView in seats) {
            seatView.updateUserStatus(null, false)
            seatView.setSudGameUserData(null)
        }
    }

    // region interface
    override fun getLayoutId(): Int {
        return R.layout.room_link_view_portrait
    }

    /**
     * Each !! throws if a seat id is missing from the layout; seats are added in id order so that
     * positions run from 1 to 5.
     */
    override fun onCreate() {
        val portraitSeat1 = findViewById<RoomLinkSeatViewPortrait>(R.id.room_link_portrait_seat1)
        seats.add(portraitSeat1!!)
        val portraitSeat2 = findViewById<RoomLinkSeatViewPortrait>(R.id.room_link_portrait_seat2)
        seats.add(portraitSeat2!!)
        val portraitSeat3 = findViewById<RoomLinkSeatViewPortrait>(R.id.room_link_portrait_seat3)
        seats.add(portraitSeat3!!)
        val portraitSeat4 = findViewById<RoomLinkSeatViewPortrait>(R.id.room_link_portrait_seat4)
        seats.add(portraitSeat4!!)
        val portraitSeat5 = findViewById<RoomLinkSeatViewPortrait>(R.id.room_link_portrait_seat5)
        seats.add(portraitSeat5!!)
        for (i in seats.indices) {
            val seatPosition = i + 1
            val seatView = seats[i]
            seatView.seatListener = seatListener
            seatView.seatPosition = seatPosition
            seatView.reset()
        }
        attachCocosView()
    }

    override fun setVisible(visible: Boolean) {
        // INVISIBLE rather than GONE, so the view keeps its space in the parent layout while
        // hidden.
        this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Re-attaches whatever surface the activity currently returns, then refreshes each seat's game
     * data.
     */
    override fun refreshLinks() {
        attachCocosView()
        refreshSeats()
    }

    override fun showContents(contentsBean: BizMsgLinkInfo.ContentsBean?) {
        if (contentsBean == null) {
            return
        }
        // The position is 1-based; values outside 1..5 are ignored through getSeatAt.
        val seatPosition = contentsBean.position
        val seatView = getSeatAt(seatPosition - 1)
        if (seatView == null) {
            return
        }
        seatView.model = contentsBean
    }

    /**
     * Clears only the game data on each seat; user status and other seat state stay as they are.
     */
    override fun clearLinks() {
        for (seatView in seats) {
            seatView.setSudGameUserData(null)
        }
    }

    override fun updateSudGameStatus(newStatus: RoomSudGameStatusInfo?) {
        if (newStatus == null) {
            return
        }

        // The previous status is saved before it is overwritten, because the sync check at the end
        // compares old and new.
        val oldStatus = roomStatus
        // 设置状态
        roomStatus = newStatus.room_status

        // 刷新玩家状态
        val userStatusList = newStatus.user_status
        if (userStatusList != null && userStatusList.isNotEmpty()) {
            // The captain check depends only on the message, so it runs once and the same flag
            // goes to every seat.
            val isCaptain = isCaptain(newStatus.captain_id)
            for (userStatus in userStatusList) {
                val findSeatView = findSeatView(userStatus?.user_id)
                if (findSeatView == null) {
                    continue
                }
                findSeatView.updateUserStatus(userStatus, isCaptain)
            }
        }

        // 设置是否显示游戏规则
        groupGameRule?.setVisible(roomStatus != 2)

        // Status 2 also stops the countdown and resets every seat through clearGame.
        if (roomStatus == 2) {
            clearGame()
        }

        // Sync runs only when the old status was not 1 and the new status reports isInGame, so
        // repeated in-game pushes do not restart the time request.
        if (oldStatus != 1 && newStatus.isInGame) {
            syncGameTime()
        }
    }

    override fun updateGiftCount(giftCountChangeInfo: RoomGiftCountChangeMsgInfo) {
        // Null contents or an empty list leaves every seat unchanged; entries whose uid has no
        // seat are skipped.
        val userItemList =
            giftCountChangeInfo.contents ?: return
        if (userItemList.isEmpty()) {
            return
        }
        for (userInfo in userItemList) {
            val findSeatView = findSeatView(userInfo.uid)
            if (findSeatView == null) {
                continue
            }
            findSeatView.setGiftCount(userInfo)
        }
    }

    /**
     * Game data is ignored unless roomStatus is 1; a null or empty list keeps the data the seats
     * already show.
     */
    override fun showSudGameData(gameData: RoomSudGameDataInfo?) {
        val status = roomStatus
        if (status != 1) {
            return
        }

        if (gameData == null) {
            return
        }
        val gameUserDataList = gameData.game_data
        if (gameUserDataList == null || gameUserDataList.isEmpty()) {
            return
        }
        // All seats are cleared first, so a seat whose user is missing from the new list does not
        // keep stale data.
        clearLinks()
        for (userSudGameData in gameUserDataList) {
            val findSeatView = findSeatView(userSudGameData?.user_id)
            if (findSeatView == null) {
                continue
            }
            // Each user entry receives the outer game_id before it is handed to its seat.
            userSudGameData?.game_id = gameData.game_id
            findSeatView.setSudGameUserData(userSudGameData)
        }
    }

    /**
     * Stops the timer and calls refreshSeat on every seat; the settleData argument is not read.
     */
    override fun showSettleData(settleData: RoomSudGameDataInfo?) {
        stopCountDown()
        for (seatView in seats) {
            seatView.refreshSeat()
        }
    }

    /**
     * Builds a new list on every read and writes each seat's position into that seat's own
     * userInfo object; empty seats are left out.
     */
    override val anchors: List<BizMsgLinkInfo.UserInfo>
        get() {
            val list: MutableList<BizMsgLinkInfo.UserInfo> = mutableListOf()
            for (seatView in seats) {
                val userInfo = seatView.userInfo
                if (userInfo == null) {
                    continue
                }
                userInfo.seat = seatView.seatPosition
                list.add(userInfo)
            }
            return list
        }

    /**
     * The position is 1-based, like in showContents; a position with no seat is ignored.
     */
    override fun setSeatSpeaking(speaking: Boolean, position: Int) {
        val seatView = getSeatAt(position - 1)
        seatView?.onSpeakChange(speaking)
    }

    /**
     * Matches the speaker by uid rather than position; an empty uid or a uid with no seat does
     * nothing.
     */
    override fun setUserSpeaking(speaking: Boolean, uid: String?) {
        if (TextUtils.isEmpty(uid)) {
            return
        }
        val seatView = findSeatView(uid)
        seatView?.onSpeakChange(speaking)
    }

    /**
     * Does nothing if no seat holds userId; otherwise the path goes unchanged to that seat.
     */
    override fun setEmoticon(userId: String, emotionPath: String) {
        val seatView = findSeatView(userId)
        if (seatView == null) {
            return
        }
        seatView.setEmoticonRes(emotionPath)
    }
    // endregion
}
