/*
 * Drives a portrait game panel with five seats, a title, a timer, a top and a bottom button, and a
 * next-round button, all looked up from the layout in onCreate. Every decision reads the current
 * status and role from the GameListener, so setListener must come before clicks or updates have
 * any effect, and with no listener the status falls back to 0. Status and settlement updates fill
 * the seats by index and relabel the buttons, and settlement also starts a ten-second countdown
 * whose finish acts like a settlement bottom click. Clicks lead either to joinGame or to listener
 * callbacks.
 */
package com.pelvevio.room.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.setVisible
import com.fentavex.biz.baseui.dialog.SimpleTipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.baseui.viewcontroller.BaseViewController
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.CountDownWorker
import com.pelvevio.room.data.RoomSudGameDataInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo

class PortraitGameView: BaseViewController {
    companion object {
        const val TAG = "PortraitGameView"
    }

    private var topButton: TextView? = null
    private var bottomButton: TextView? = null
    private var gameNameView: TextView? = null
    private var gameTimeView: TextView? = null
    private var nextLoopView: TextView? = null

    private var groupUsers: Group? = null
    /**
     * Holds five entries whose list index matches the index into user_status and game_data;
     * entries can be null if a view lookup returns null.
     */
    private val seatItems: MutableList<PortraitGameSeatItemView?> = ArrayList()

    private var listener: GameListener? = null

    private var uniqueId: String? = null
    /**
     * Holds the last data from updateGameDataInfo so the fallback branch of updateButtons can show
     * the next-round button again. Settlement, resetView and onGameTimeEnd set it to null.
     */
    private var gameData: RoomSudGameDataInfo? = null

    private var countDownWorker: CountDownWorker? = null
    /**
     * On finish it calls onSettleBottomClick, which joins again or exits depending on isMeInGame.
     */
    private val settleCountDownListener = object: CountDownWorker.CountDownListener {
        override fun onTick(times: Int) {
            // For example, a tick with times 7 shows "7S".
            gameTimeView?.text = times.toString() + "S"
        }

        override fun onFinish() {
            onSettleBottomClick()
        }
    }

    constructor(context: Context?) : super(context)

    override fun onCreate() {
        super.onCreate()
        setLayoutRes(R.layout.room_portrait_game_view)

        // Consume clicks on the background so they do not reach views below.
        findView<View>(R.id.bg)?.setOnClickListener {
        }
        groupUsers = findView(R.id.group_users)
        nextLoopView = findView(R.id.tv_next_loop)

        gameNameView = findView(R.id.tv_game_name)
        gameTimeView = findView(R.id.tv_game_time)
        gameNameView?.typeface = BizFontUtils.getHeavyTypeface()
        gameTimeView?.typeface = BizFontUtils.getHeavyTypeface()

        topButton = findView(R.id.tv_top)
        bottomButton = findView(R.id.tv_bottom)

        // The add order sets seatPosition 1 to 5 below and keeps each seat aligned with the data
        // index used in updateUsers and updateSettleInfo.
        seatItems.add(findView(R.id.seat_1))
        seatItems.add(findView(R.id.seat_2))
        seatItems.add(findView(R.id.seat_3))
        seatItems.add(findView(R.id.seat_4))
        seatItems.add(findView(R.id.seat_5))

        seatItems.forEachIndexed { index, view ->
            val pos = index + 1
            view?.seatPosition = pos
            view?.reset()
            view?.setOnClickListener {
                // A true result from isFastClick(700L) drops the click before any status is read.
                if (isFastClick(700L)) {
                    return@setOnClickListener
                }
                handleSeatClick(it)
            }
        }

        topButton?.setOnClickListener {
            if (isFastClick(700L)) {
                return@setOnClickListener
            }
            // Status 2 and 3 both call onPrimaryAction, status 1 cancels, and status 5 depends on
            // whether the user is in the game; any other status, including the fallback 0, does
            // nothing.
            val status = listener?.getGameStatus() ?: 0
            val isMeInGame = listener?.isMeInGame() ?: false
            Zlog.info(TAG, "onTopClick status:$status, isMeInGame:$isMeInGame");
            when (status) {
                3 -> {
                    listener?.onPrimaryAction()
                }
                2 -> {
                    listener?.onPrimaryAction()
                }
                1 -> {
                    // resetView runs before onCancelJoin, so the seats and next-round button are
                    // hidden and the countdown is stopped before the listener reacts.
                    resetView()
                    listener?.onCancelJoin()
                }
                5 -> {
                    if (isMeInGame) {
                        // The countdown is stopped first so that its finish does not also fire
                        // onSettleBottomClick after the primary action.
                        stopCountDown()
                        listener?.onPrimaryAction()
                    } else {
                        onSettleBottomClick()
                    }
                }
            }
        }

        bottomButton?.setOnClickListener {
            if (isFastClick(700L)) {
                return@setOnClickListener
            }
            // Status 3 starts, status 2 readies, status 1 joins, and status 5 goes through the
            // same path as the countdown finish.
            val status = listener?.getGameStatus() ?: 0
            Zlog.info(TAG, "onBottomClick status:$status");
            when (status) {
                3 -> {
                    listener?.onStartClick()
                }
                2 -> {
                    listener?.onReadyClick()
                }
                1 -> {
                    joinGame()
                }
                5 -> {
                    onSettleBottomClick()
                }
            }
        }
    }

    public fun setListener(listener: GameListener?) {
        this.listener = listener
    }

    public fun setUniqueId(uniqueId: String?) {
        this.uniqueId = uniqueId
    }

    private fun startCountDown() {
        Zlog.info(TAG, "startCountDown")
        // The old worker is paused before being replaced, so two workers never tick against the
        // same label.
        countDownWorker?.pause()
        countDownWorker = CountDownWorker(settleCountDownListener)
        countDownWorker?.start(10, 1000)
        // The label shows the full count right away, matching the 10 passed to start.
        gameTimeView?.text = "10S"
    }

    private fun stopCountDown() {
        Zlog.info(TAG, "stopCountDown")
        // The worker is only paused and kept; the next startCountDown replaces it.
        countDownWorker?.pause()
        gameTimeView?.text = ""
    }

    public fun onGameTimeEnd() {
        Zlog.info(TAG, "onGameTimeEnd, hide nextLoop")
        // Clearing gameData stops a later updateButtons fallback from showing the next-round
        // button again.
        gameData = null
        nextLoopView?.setVisible(false)
    }

    public fun updateStatusInfo(info: RoomSudGameStatusInfo) {
        // An empty name keeps the title already shown.
        if (!TextUtils.isEmpty(info.game_name)) {
            gameNameView?.text = info.game_name
        }
        updateUsers(info)
        updateButtons()
    }

    public fun updateGameDataInfo(gameData: RoomSudGameDataInfo?) {
        Zlog.info(TAG, "updateGameViewDataInfo gameData:" + gameData);
        if (!TextUtils.isEmpty(gameData?.game_name)) {
            gameNameView?.text = gameData?.game_name
        }
        // checkNextLoop runs before the field is assigned, and a null argument still clears the
        // stored data.
        gameData?.let {
            checkNextLoop(it)
        }
        this.gameData = gameData
    }

    public fun updateSettleInfo(info: RoomSudGameDataInfo) {
        Zlog.info(TAG, "updateGameViewSettleInfo info:" + info);
        if (!TextUtils.isEmpty(info.game_name)) {
            gameNameView?.text = info.game_name
        }
        // Seat i takes game_data[i], the same index alignment updateUsers uses.
        val settleData = info.game_data
        if (settleData != null) {
            Zlog.info(TAG, "updateGameViewSettleInfo, game_data:" + settleData)
            // Seats without a matching entry get a null model.
            seatItems.forEachIndexed { index, view ->
                view?.setSettleModel(settleData.getOrNull(index))
            }
        }
        // Each settlement drops the stored data, relabels the buttons, then restarts the
        // ten-second countdown from scratch.
        gameData = null
        updateButtons()
        startCountDown()
    }

    /**
     * Statuses 1, 2, 3 and 5 show the seats and hide the next-round button. Any other value hides
     * the seats and falls back to checkNextLoop with the stored gameData. For example, status 3
     * for a non-captain gives a disabled bottom button with game_has_ready and game_button_dis.
     */
    private fun updateButtons() {
        val status = listener?.getGameStatus() ?: 0
        val isHost = listener?.isCaptainUser() ?: false
        Zlog.info(TAG, "updateGameViewStatus refreshBtn, status:$status, isCaptain:$isHost");
        when (status) {
            1 -> {
                topButton?.text = StringUtils.getString(R.string.game_text_cancel_this_time)
                bottomButton?.text = StringUtils.getString(R.string.game_join_game)

                bottomButton?.setBackgroundResource(R.drawable.game_button_normal)
                bottomButton?.isEnabled = true;

                groupUsers?.setVisible(true)
                nextLoopView?.setVisible(false)
            }
            3 -> {
                topButton?.text = StringUtils.getString(R.string.game_exit_game)
                bottomButton?.text = StringUtils.getString(if(isHost) R.string.game_start_game else R.string.game_has_ready)

                bottomButton?.setBackgroundResource(if(isHost) R.drawable.game_button_normal else R.drawable.game_button_dis)
                bottomButton?.isEnabled = isHost;

                groupUsers?.setVisible(true)
                nextLoopView?.setVisible(false)
            }
            2 -> {
                topButton?.text = StringUtils.getString(R.string.game_exit_game)
                bottomButton?.text = StringUtils.getString(R.string.game_ready_game)

                bottomButton?.setBackgroundResource(R.drawable.game_button_normal)
                bottomButton?.isEnabled = true;

                groupUsers?.setVisible(true)
                nextLoopView?.setVisible(false)
            }
            5 -> {
                topButton?.text = StringUtils.getString(R.string.game_close)
                bottomButton?.text = StringUtils.getString(R.string.game_play_again)

                bottomButton?.setBackgroundResource(R.drawable.game_button_normal)
                bottomButton?.isEnabled = true;

                groupUsers?.setVisible(true)
                nextLoopView?.setVisible(false)
            }
            else -> {
                groupUsers?.setVisible(false)
                gameData?.let {
                    checkNextLoop(it)
                }
            }
        }
    }

    /**
     * When the check fails nothing is changed, so a button already visible stays visible until
     * another path hides it.
     */
    private fun checkNextLoop(data: RoomSudGameDataInfo) {
        val status = listener?.getGameStatus() ?: 0
        val isHost = listener?.isCaptainUser() ?: false
        Zlog.info(TAG, "checkNextLoop status:$status,isCaptain:$isHost,gameData:$data");

        // Only game 10002 offers a next-round button, and only to the captain.
        if (data.game_id == 10002L && isHost && status == 4) {
            groupUsers?.setVisible(false)
            nextLoopView?.setVisible(true)
            nextLoopView?.setOnClickListener {
                if (isFastClick(1000L)) {
                    return@setOnClickListener
                }
                // The status is read again on click because it can change after the button was
                // shown. A stale button hides itself instead of calling onNextLoop.
                if (listener?.getGameStatus() != 4) {
                    nextLoopView?.setVisible(false)
                    return@setOnClickListener
                }
                listener?.onNextLoop()
            }
        }
    }

    private fun handleSeatClick(view: View) {
        val status = listener?.getGameStatus() ?: 0
        Zlog.info(TAG, "handleSeatClick status:$status")
        // Only enabled seats in status 1 lead to a join; other seat clicks are only logged.
        if (view.isEnabled && status == 1) {
            joinGame()
        }
    }

    private fun updateUsers(data: RoomSudGameStatusInfo) {
        data.user_status?.let { status ->
            Zlog.info(TAG, "updateGameViewStatus refreshUsers, user_status:$status");
            // Seats without a matching entry get a null model.
            seatItems.forEachIndexed { index, view ->
                view?.setModel(status.getOrNull(index))
            }
        }
    }

    private fun joinGame() {
        Zlog.info(TAG, "go joinGame");
        // The comparison with false means a missing listener skips the dialog. An off-mic user
        // with a context gets a tip whose confirm calls onJoinConfirmed instead of onJoinGame, and
        // that path leaves the countdown running. A null context falls through to a direct join.
        if (listener?.isOnMic() == false) {
            listener?.getContext()?.let {
                TipDialogBuilder.create(it)
                    .setContent(StringUtils.getString(R.string.room_game_non_onmic_tip))
                    .setListener(object : SimpleTipDialogListener() {
                        override fun onConfirm(dialog: Dialog) {
                            super.onConfirm(dialog)
                            Zlog.info(TAG, "go joinGame require onMic onSureClick");
                            listener?.onJoinConfirmed()
                        }
                    })
                    .show()
                Zlog.info(TAG, "go joinGame require onMic");
                return
            }
        }
        listener?.onJoinGame()
        // The countdown stops once a join is requested, so its finish cannot trigger another join.
        stopCountDown()
    }

    fun resetView() {
        Zlog.info(TAG, "--------- reset");
        gameData = null
        groupUsers?.setVisible(false)
        nextLoopView?.setVisible(false)
        stopCountDown()
    }

    /**
     * The countdown finish, the status 5 bottom click and the status 5 top click for users not in
     * the game all come here.
     */
    private fun onSettleBottomClick() {
        val isMeInGame = listener?.isMeInGame() ?: false
        Zlog.info(TAG, "onSettleBottomClick, isMeInGame:$isMeInGame")
        if (isMeInGame) {
            joinGame()
        } else {
            listener?.onExitGame()
            stopCountDown()
        }
    }

    /**
     * The getters are queried on every click and update rather than cached, so the listener is the
     * single source of status, role and mic state.
     */
    interface GameListener {
        fun getContext(): Context?
        fun getGameStatus(): Int
        fun isCaptainUser(): Boolean
        fun isMeInGame(): Boolean
        fun isOnMic(): Boolean

        fun onPrimaryAction()
        fun onCancelJoin()
        fun onStartClick()
        fun onReadyClick()
        fun onJoinGame()
        fun onJoinConfirmed()
        fun onExitGame()
        fun onNextLoop()
    }
}
