/*
 * Runs a room's game panel: it loads the game list, lets a user on the mic start or switch a game
 * from it, and keeps one PortraitGameView in step with status, data and settlement messages.
 * Status messages go through updateGameStatus into checkAndShowGameBySync, which moves the local
 * gameStatus phase, builds or tears down the view and calls showGame once per session. User
 * actions come back from the view through sudGameListener and become report requests, some of
 * which advance the phase only when the request succeeds. All of this shares gameStatusInfo,
 * gameStatus, the inGame flag and two lists of exited and ignored round ids that silence later
 * updates for a round.
 */
package com.pelvevio.room.manager

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomSudGameDataInfo
import com.pelvevio.room.data.RoomSudGameInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo
import com.pelvevio.room.data.SudGameUserDataInfo
import com.pelvevio.room.dialog.RoomGameRuleDialog
import com.pelvevio.room.manager.adapter.RoomSudGameListAdapter
import com.pelvevio.room.request.RoomSudGameCheckRequest
import com.pelvevio.room.request.RoomSudGameHarmOutRequest
import com.pelvevio.room.request.RoomSudGameHaveNextRequest
import com.pelvevio.room.request.RoomSudGameHaveReportRequest
import com.pelvevio.room.request.RoomSudGameListRequest
import com.pelvevio.room.request.RoomSudGameReportActionRequest
import com.pelvevio.room.view.PortraitGameView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as its own click listener for the expand toggle and the game door. The game view attaches
 * to nothing until a caller assigns rootContainer.
 */
class RoomPortraitGameManager(ctx: Context) : RoomBaseManager(ctx), View.OnClickListener {

    /**
     * Pushes a status to the existing view, but only when the round was not ignored and no
     * settlement is on screen. A null status passes both checks but changes nothing, because
     * hasIgnoredGame treats a null id as not ignored.
     */
    fun updateGameViewStatus(sudStatus: RoomSudGameStatusInfo?) {
        if (hasIgnoredGame(sudStatus?.unique_id)) {
            Zlog.info(TAG, "updateGameViewStatus ignore for hasIgnoreGame, uniqueId:" + sudStatus?.unique_id)
            return
        }
        // While the phase is SETTLE, status messages cannot overwrite the settlement view until
        // something such as onExitGame or exitGame sets the phase back to INIT.
        if (gameStatus == GAME_STATUS_SETTLE) {
            Zlog.info(TAG, "updateGameViewStatus ignore for in GAME_STATUS_SETTLE, uniqueId:" + sudStatus?.unique_id)
            return
        }
        sudStatus?.let {
            gameView?.updateStatusInfo(it)
        }
    }

    /**
     * Nothing in this class assigns this field; it is only cleared in onDestroy. While it is null,
     * createGameView builds a view without attaching it, and the success path of startGame returns
     * early.
     */
    var rootContainer: ViewGroup? = null
    var gameView: PortraitGameView? = null
    var expandIcon: ImageView? = null
    var dividerGameList: View? = null
    var gameRecyclerView: RecyclerView? = null
    var gameListAdapter: RoomSudGameListAdapter? = null
    /**
     * Holds the last list from requestGameList and is read only to decide whether the list area
     * may be shown.
     */
    private var gameList: ArrayList<RoomSudGameInfo>? = null
    private var expanded = false
    var dividerGameDoor: View? = null
    var gameDoorContainer: ViewGroup? = null
    var gameDoorStatusText: TextView? = null

    /**
     * Becomes true in showGame and false only after a game-over status. startGame uses it to
     * choose switching (flag 2) over a fresh start (flag 1). It also stops checkAndShowGameBySync
     * from calling showGame again.
     */
    val inGame = AtomicBoolean(false)
    /**
     * Local phase, one of the companion GAME_STATUS values. It is written by report success
     * callbacks, status sync, settlement messages and exitGame.
     */
    var gameStatus = GAME_STATUS_INIT
    /**
     * The latest server status, replaced wholesale by updateGameStatus. reportGameSettleAction may
     * overwrite its unique_id in place.
     */
    var gameStatusInfo: RoomSudGameStatusInfo? = null
    var gameRuleDialog: RoomGameRuleDialog? = null
    var gameListener: RoomGameListener? = null

    /**
     * Forwards clicks on list items to startGame and drops clicks whose item is null.
     */
    private val gameListAdapterListener =
            object : RoomSudGameListAdapter.GameListAdapterListener {
                override fun onGameClick(model: RoomSudGameInfo?) {
                    if (model == null) {
                        return
                    }
                    startGame(model)
                }
            }

    /**
     * Handed to the view in createGameView. The view calls these to report user actions and to ask
     * about the phase, captaincy, membership and the mic.
     */
    val sudGameListener = object : PortraitGameView.GameListener {
        override fun getContext(): Context? = this@RoomPortraitGameManager.getContext()

        // Hosts are notified at once, before the reply arrives. The phase only becomes READY
        // inside the success callback of reportGameReadyAction.
        override fun onReadyClick() {
            Zlog.info(TAG, "onGameReadyStart")
            if (gameStatusInfo == null) {
                return
            }
            reportGameReadyAction(gameStatusInfo)
            gameListener?.onGameStatusChanged()
        }

        override fun onJoinGame() {
            Zlog.info(TAG, "onJoinGameStart")
            if (gameStatusInfo == null) {
                return
            }
            reportJoinGameAction(gameStatusInfo)
            gameListener?.onGameStatusChanged()
        }

        override fun onStartClick() {
            if (gameStatusInfo == null) {
                return
            }
            reportGameInAction(gameStatusInfo)
        }

        // Order matters. The id goes into ignoredUniqueIds first so later status pushes for this
        // round are dropped. exitGame with reset then also records the id as exited.
        override fun onCancelJoin() {
            ignoreThisTime()
            exitGame()
        }

        // Setting INIT before updateGameViewStatus lifts the settlement guard, so the current
        // status reaches the view again.
        override fun onExitGame() {
            Zlog.info(TAG, "game_status_update onGameStart, set to GAME_STATUS_INIT")
            gameStatus = GAME_STATUS_INIT
            updateGameViewStatus(gameStatusInfo)
            gameListener?.onGameStatusChanged()
        }

        override fun getGameStatus(): Int {
            return gameStatus
        }

        override fun isCaptainUser(): Boolean {
            return isCaptain(gameStatusInfo?.captain_id)
        }

        override fun isMeInGame(): Boolean {
            return isMeInGame
        }

        // Sends the next-loop request for the current round; it does nothing while no status is
        // known.
        override fun onNextLoop() {
            userHaveNextLoopClick()
        }

        override fun isOnMic(): Boolean {
            return gameListener?.isOnMic(BizUtils.getUid()) ?: false
        }

        // Only tells the host that the game closed; no local state changes here.
        override fun onJoinConfirmed() {
            gameListener?.onGameClosed()
        }

        // exitGame(false) keeps the view and does not record the round as exited, so later updates
        // for the same id still reach the view.
        override fun onPrimaryAction() {
            exitGame(false)
            gameListener?.onGameStatusChanged()
        }
    }

    /**
     * The base class gets the room info first. When isPrModeI holds, the whole panel is hidden and
     * no game list is requested.
     */
    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        if (isDestroyed()) {
            return
        }
        if (isPrModeI) {
            rootContainer?.visibility = View.GONE
        } else {
            requestGameList()
        }
    }

    fun reportGameExitAction(sudStatus: RoomSudGameStatusInfo?) {
        if (sudStatus == null) {
            return
        }
        // The action depends on captaincy: the captain of the round sends 7, everyone else sends
        // 5.
        val action = if (isCaptain(sudStatus.captain_id)) 7 else 5
        val listener =
                object : SimpleModelRequestListener<Any>() {
                    override fun onComplete(response: BizInfo<Any>) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.i(TAG, "reportGameExitAction:onResponse:data:" + response.data)
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                        Zlog.info(TAG, "reportGameExitAction:onFailure:errCode:$errCode errMsg:$errMsg")
                        ToastUtils.showToastOrDefault(errMsg)
                    }
                }
        RoomSudGameReportActionRequest.create()
                .setAction(action)
                .setLiveId(getRelateId())
                .setUniqueId(sudStatus.unique_id)
                .setUserId(BizUtils.getUid())
                .setGameId(sudStatus.game_id)
                .setListener(listener)
                .executeFile()
    }

    /**
     * Sent from onStartClick with action 3. Success only logs and leaves the local phase
     * unchanged.
     */
    fun reportGameInAction(sudStatus: RoomSudGameStatusInfo?) {
        if (sudStatus == null) {
            return
        }
        val action = 3

        val listener =
                object : SimpleModelRequestListener<Any>() {
                    override fun onComplete(response: BizInfo<Any>) {
                        Zlog.info(TAG, "reportGameInAction:success;")
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                        ToastUtils.showToastOrDefault(errMsg)
                        Zlog.info(TAG, "reportGameInAction:error; errMsg:$errMsg, errCode:$errCode")
                    }
                }

        RoomSudGameReportActionRequest.create()
                .setAction(action)
                .setLiveId(getRelateId())
                .setUniqueId(sudStatus.unique_id)
                .setUserId(BizUtils.getUid())
                .setGameId(sudStatus.game_id)
                .setListener(listener)
                .executeFile()
    }

    /**
     * The phase moves to READY only on success. On failure the previous phase stays and the server
     * message is toasted.
     */
    fun reportGameReadyAction(sudStatus: RoomSudGameStatusInfo?) {
        if (sudStatus == null) {
            return
        }
        val action = 2

        val listener =
                object : SimpleModelRequestListener<Any>() {
                    override fun onComplete(response: BizInfo<Any>) {
                        gameStatus = GAME_STATUS_READY
                        Zlog.info(TAG, "reportGameReadyAction:success; game_status_update onGameReady, set to GAME_STATUS_READY")
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                        ToastUtils.showToastOrDefault(errMsg)
                        Zlog.info(TAG, "reportGameReadyAction:error; errMsg:$errMsg, errCode:$errCode")
                    }
                }

        RoomSudGameReportActionRequest.create()
                .setAction(action)
                .setLiveId(getRelateId())
                .setUniqueId(sudStatus.unique_id)
                .setUserId(BizUtils.getUid())
                .setGameId(sudStatus.game_id)
                .setListener(listener)
                .executeFile()
    }

    /**
     * The captain's settlement starts the next round id. The request carries the old id plus a new
     * one; a non-captain would send an empty new id. No failure handler is overridden here, so
     * failures get whatever SimpleModelRequestListener does by default.
     */
    fun reportGameSettleAction(sudStatus: RoomSudGameStatusInfo?) {
        if (sudStatus == null) {
            return
        }
        val action = 4

        val listener =
                object : SimpleModelRequestListener<Any>() {
                    override fun onComplete(response: BizInfo<Any>) {
                        HLog.i("RoomGameManager", "reportGameInAction:onResponse:data:" + response.data)
                    }
                }
        // This must be read before the captain branch overwrites gameStatusInfo.unique_id;
        // otherwise the old and new ids sent would be the same.
        val oldUniqueId = gameStatusInfo?.unique_id
        var newUniqueId = ""
        if (isCaptain(sudStatus.captain_id)) {
            // 房主结算，需要生成新uniqueId传给服务器
            newUniqueId = createUniqueId()
            // From here on, exitGame and the exited and ignored checks see the new id, not the
            // settled one.
            gameStatusInfo?.unique_id = newUniqueId
        }
        RoomSudGameReportActionRequest.create()
                .setAction(action)
                .setLiveId(getRelateId())
                .setUniqueId(oldUniqueId)
                .setNewUniqueId(newUniqueId)
                .setUserId(BizUtils.getUid())
                .setGameId(sudStatus.game_id)
                .setListener(listener)
                .executeFile()
    }

    /**
     * The phase becomes JOIN only after the server accepts the join; a failure toasts and keeps
     * the phase.
     */
    fun reportJoinGameAction(sudStatus: RoomSudGameStatusInfo?) {
        if (sudStatus == null) {
            return
        }
        val action = 1

        val listener =
                object : SimpleModelRequestListener<Any>() {
                    override fun onComplete(response: BizInfo<Any>) {
                        gameStatus = GAME_STATUS_JOIN
                        Zlog.info(TAG, "reportJoinGameAction:success; game_status_update onJoinGame, set to GAME_STATUS_JOIN")
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                        ToastUtils.showToastOrDefault(errMsg)
                        Zlog.info(TAG, "reportJoinGameAction:error; errMsg:$errMsg, errCode:$errCode")
                    }
                }

        RoomSudGameReportActionRequest.create()
                .setAction(action)
                .setLiveId(getRelateId())
                .setUniqueId(sudStatus.unique_id)
                .setUserId(BizUtils.getUid())
                .setGameId(sudStatus.game_id)
                .setListener(listener)
                .executeFile()
    }

    /**
     * Reports action 0 with the caller's freshly made id and game id. Success only logs.
     */
    fun reportStartGameAction(gameId: Long, sudGameUniqueId: String) {
        val action = 0

        val listener =
                object : SimpleModelRequestListener<Any>() {
                    override fun onComplete(response: BizInfo<Any>) {
                        HLog.i(TAG, "reportStartGameAction:onResponse:data:" + response.data)
                    }
                }

        RoomSudGameReportActionRequest.create()
                .setAction(action)
                .setLiveId(getRelateId())
                .setUniqueId(sudGameUniqueId)
                .setUserId(BizUtils.getUid())
                .setGameId(gameId)
                .setListener(listener)
                .executeFile()
    }

    /**
     * Sends action 8 with the current round's id and the new game id. It logs failures and
     * forwards both outcomes to outerListener when one is given.
     */
    fun reportSwitchGameAction(curGameUniqueId: String?, newGameId: Long, outerListener: SimpleModelRequestListener<Any>?) {
        val action = 8
        val listener =
                object : SimpleModelRequestListener<Any>() {
                    override fun onComplete(response: BizInfo<Any>) {
                        outerListener?.onComplete(response)
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                        Zlog.info(TAG, "reportSwitchGameAction:onFailure:errCode:$errCode errMsg:$errMsg")
                        outerListener?.onFailure(errCode, errMsg, response)
                    }
                }
        RoomSudGameReportActionRequest.create()
                .setAction(action)
                .setLiveId(getRelateId())
                .setUniqueId(curGameUniqueId)
                .setUserId(BizUtils.getUid())
                .setGameId(newGameId)
                .setListener(listener)
                .executeFile()
    }

    /**
     * The list area shows only when the panel is expanded and the list is non-empty. For example,
     * expanding with an empty list flips the arrow icon, but the list stays GONE. The door is
     * refreshed as well because its visibility also depends on expanded.
     */
    fun setExpanded(expand: Boolean) {
        expanded = expand
        expandIcon?.setImageResource(if (expanded) R.drawable.live_game_icon_arrow_right else R.drawable.live_game_icon_arrow_left)
        val show = isGameListNonEmpty() && expanded
        dividerGameList?.visibility = if (show) View.VISIBLE else View.GONE
        gameRecyclerView?.visibility = if (show) View.VISIBLE else View.GONE
        refreshGameDoorStatus()
    }

    /**
     * Copies the list into the adapter's nullable-item form. Whether the list area is visible is
     * only recomputed in setExpanded, not here.
     */
    fun setGameList(gameList: ArrayList<RoomSudGameInfo>?) {
        this.gameList = gameList
        gameListAdapter?.setItems(gameList?.toMutableList<RoomSudGameInfo?>())
    }

    /**
     * Marks the session shown, builds the view if needed, collapses the panel and pushes the
     * status. Since expanded is now false, the door ends up hidden.
     */
    fun showGame(sudStatus: RoomSudGameStatusInfo?) {
        Zlog.info(TAG, "game_status_msg 7.show game")
        inGame.set(true)
        createGameView()
        setExpanded(false)
        updateGameViewStatus(sudStatus)
        refreshGameDoorStatus()
    }

    /**
     * The dialog is created once and reused. It receives game_id, or -1 when that is null, and is
     * shown only if the host supplies a FragmentManager.
     */
    fun showGameRuleDialog() {
        if (gameStatusInfo == null) {
            return
        }
        if (gameRuleDialog == null) {
            gameRuleDialog = RoomGameRuleDialog.newInstance()
        }
        // This writes game_id into the dialog's roomId field as it stands.
        gameRuleDialog?.roomId = gameStatusInfo?.game_id ?: -1L
        gameListener?.fragmentManager?.let { supportFragmentManager ->
            gameRuleDialog?.show(supportFragmentManager, "RoomGameRuleDialog")
        }
    }

    /**
     * Checks permission, then the mic, then that the game is not already running. Only then does
     * it ask the server with a check request and, on success, report a start, going through a
     * switch first when a session is already shown.
     */
    private fun startGame(gameInfo: RoomSudGameInfo) {
        val haveStartGamePermission = gameListener?.hasStartGamePermission()
        // The click is tracked before any check, so denied clicks are recorded too, with
        // if_user_manage set to "0".
        EventAgentWrapper.trackEventWithData(getContext(), "click_playgame_live", Pair("user_type", BizUtils.getRoleTypeName()), Pair("game_name", gameInfo.name ?: ""), Pair("if_user_manage", if (haveStartGamePermission == true) "1" else "0"))
        if (haveStartGamePermission != true) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_game_startgame_permission_tip))
            Zlog.info(TAG, "start_game return for !haveStartGamePermission")
            return
        }
        if (gameListener?.isOnMic(BizUtils.getUid()) != true) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_game_startgame_onmic_tip))
            Zlog.info(TAG, "start_game return for !isOnMic")
            return
        }
        // Only the same game id with a valid current round is refused; a different game, or a
        // round that is not valid, goes ahead.
        val isCurrentGame = gameInfo.game_id == gameStatusInfo?.game_id
        if (isCurrentGame && gameStatusInfo?.isGameValid == true) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_game_startgame_ingame_tip))
            Zlog.info(TAG, "start_game return for isCurrentGame")
            return
        }
        // Example: with a game already shown, inGame is true, so flag 2 is sent and the switch
        // path runs after the check succeeds; otherwise flag 1 leads straight to the start report.
        val requestType = if (inGame.get()) 2 else 1
        val listener =
                object : SimpleModelRequestListener<Any>() {
                    override fun onComplete(response: BizInfo<Any>) {
                        if (isDestroyed()) {
                            return
                        }
                        if (rootContainer == null) {
                            return
                        }
                        // The id is made only after the check succeeds. In the switch path the
                        // same id is used in the start report, which is sent only after the switch
                        // request succeeds; a failed switch toasts and sends no start.
                        val uniqueId = createUniqueId()
                        if (requestType == 2) { // give up current game and join a new one
                            val newGameId = gameInfo.game_id
                            val listener = object : SimpleModelRequestListener<Any>() {
                                override fun onComplete(response: BizInfo<Any>) {
                                    reportStartGameAction(gameInfo.game_id, uniqueId)
                                }

                                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                                    ToastUtils.showToastOrDefault(errMsg)
                                }
                            }
                            reportSwitchGameAction(gameStatusInfo?.unique_id, newGameId, listener)
                        } else {
                            reportStartGameAction(gameInfo.game_id, uniqueId)
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                        Zlog.info(TAG, "startGame:onFailure:errCode:$errCode errMsg:$errMsg")
                        if (isDestroyed()) {
                            return
                        }
                        ToastUtils.showToastOrDefault(errMsg)
                    }
                }
        // The check request carries requestType as its flag and the room's relate id.
        RoomSudGameCheckRequest.create().withLiveId(getRelateId()).withFlag(requestType).setListener(listener).executeFile()
    }

    /**
     * Updates both the manager and any existing view; a view built later gets the context through
     * getContext() in createGameView.
     */
    fun bindContext(ctx: Context) {
        setContext(ctx)
        gameView?.setContext(ctx)
    }

    /**
     * The current epoch time in milliseconds as a decimal string, so two ids made within the same
     * millisecond are equal.
     */
    fun createUniqueId(): String {
        return System.currentTimeMillis().toString()
    }

    /**
     * Same request as userNotClick but with have=true, keyed by g_id. Success is ignored, a
     * failure is toasted, and null user data sends nothing.
     */
    fun userHaveClick(userData: SudGameUserDataInfo?) {
        Zlog.info(TAG, "userHaveClick userData:$userData")
        if (userData == null) {
            return
        }

        RoomSudGameHaveReportRequest.create()
            .setGameId(userData.g_id)
            .setHave(true)
            .setListener(object : SimpleModelRequestListener<Any>() {
                override fun onComplete(response: BizInfo<Any>?) {}

                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                    ToastUtils.showToastOrDefault(errMsg)
                }

            })
            .executeBitmap()
    }

    /**
     * Sends room_game_id converted to a string. Nothing is sent while gameStatusInfo is null.
     */
    fun userHaveNextLoopClick() {
        Zlog.info(TAG, "userNotClick gameStatusInfo:$gameStatusInfo")
        gameStatusInfo?.let { statusInfo ->
            RoomSudGameHaveNextRequest.create()
                .setRoomGameId(statusInfo.room_game_id.toString())
                .setListener(object : SimpleModelRequestListener<Any>() {
                    override fun onComplete(response: BizInfo<Any>?) {}

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                        ToastUtils.showToastOrDefault(errMsg)
                    }

                })
                .executeBitmap()
        }
    }

    /**
     * The have=false counterpart of userHaveClick, with the same null handling and error toast.
     */
    fun userNotClick(userData: SudGameUserDataInfo?) {
        Zlog.info(TAG, "userNotClick userData:$userData")
        if (userData == null) {
            return
        }

        RoomSudGameHaveReportRequest.create()
            .setGameId(userData.g_id)
            .setHave(false)
            .setListener(object : SimpleModelRequestListener<Any>() {
                override fun onComplete(response: BizInfo<Any>?) {}

                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                    ToastUtils.showToastOrDefault(errMsg)
                }

            })
            .executeBitmap()
    }

    /**
     * Sends one request keyed by the user data's g_id. Success only logs and failure toasts; null
     * user data sends nothing.
     */
    fun userOutClick(userData: SudGameUserDataInfo?) {
        Zlog.info(TAG, "userOutClick userData:$userData")
        if (userData == null) {
            return
        }

        val listener = object : SimpleModelRequestListener<Any>() {
                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                    Zlog.info(TAG, "userOut:onFailure:errCode:$errCode errMsg:$errMsg")
                    ToastUtils.showToastOrDefault(errMsg)
                }
                override fun onComplete(response: BizInfo<Any>) {
                    HLog.i(TAG, "userOut:onResponse:data:" + response.data)
                }
            }

        RoomSudGameHarmOutRequest.create().withGameId(userData.g_id).setListener(listener).executeBitmap()
    }

    /**
     * Picks at most one of three branches (new round, in game, game over) to adjust the phase and
     * the view. It then stops for rounds already exited; otherwise it pushes the status and shows
     * the game once. Example: the id changes from "a" to "b" on a start status while the phase is
     * READY; the phase becomes INIT, "b" is not exited, so the view updates and showGame runs if
     * the status is valid and inGame is false.
     */
    fun checkAndShowGameBySync(preStatus: RoomSudGameStatusInfo?, sudStatus: RoomSudGameStatusInfo?, isSync: Boolean = false) {
        if (isPrModeI) {
            return
        }
        if (sudStatus == null) {
            return
        }
        // 是初始，并且uniqueId 发生变化，重置为初始状态，并允许再次加入游戏
        if (sudStatus.isStartGame && preStatus?.unique_id != sudStatus.unique_id && gameStatus != GAME_STATUS_SETTLE) {
            Zlog.info(TAG, "game_status_msg 1.resetToInit; preGameStatus:$gameStatus, isSync:$isSync, preUniqueId:${preStatus?.unique_id}, uniqueId:${sudStatus.unique_id}; game_status_update checkAndShowGameBySync, set to GAME_STATUS_INIT")
            gameStatus = GAME_STATUS_INIT
        } else if (sudStatus.isInGame) {
            // Members move to IN. A non-member's exitGame records the id as exited, so the check
            // below returns before the status reaches the view, even though createGameView still
            // runs.
            if (isMeInGame) {
                Zlog.info(TAG, "game_status_msg 2.selfInGame,setStatusIn; preGameStatus:$gameStatus, isSync:$isSync; game_status_update checkAndShowGameBySync, set to GAME_STATUS_IN")
                gameStatus = GAME_STATUS_IN
            } else {
                // 非游戏中用户需要屏蔽游戏状态
                Zlog.info(TAG, "game_status_msg 3.notInGame,exitGame; preGameStatus:$gameStatus, isSync:$isSync")
                exitGame()
            }
            createGameView()
        } else if (sudStatus.isGameOver) {
            // The toast appears only when isSync is false. onSudGameStatusMessage passes true, so
            // its game-over messages never toast. After the reset, inGame is false so a later
            // valid status can call showGame again.
            Zlog.info(TAG, "game_status_msg 4.gameIsOver; preGameStatus:$gameStatus, isSync:$isSync")
            if (!isSync) { // 正常通知
                ToastUtils.showShortToastResApp(R.string.game_captian_break_ranks)
            }
            // 房主已退出，重置会话
            exitGame()
            resetGameView()
            inGame.set(false)
        }
        // 收到自己已退出通知，不再显示游戏内容
        if (hasExitedGame(sudStatus.unique_id)) {
            // The phase changes above have already happened, so the phase follows the server even
            // for rounds the user has left.
            Zlog.info(TAG, "game_status_msg 5.hasExitGame,ignore")
            return
        }
        updateGameViewStatus(sudStatus)
        // Because of the inGame flag, showGame runs once per session, not on every valid status.
        if (sudStatus.isGameValid && !inGame.get()) {
            showGame(sudStatus)
        }
    }

    /**
     * The door shows only when the round is valid, a session is shown, the user is a member and
     * the panel is expanded. For example, a member in a valid game with the panel collapsed sees
     * no door.
     */
    fun refreshGameDoorStatus() {
        val meInGame = isMeInGame
        val isGameValid = gameStatusInfo?.isGameValid == true
        val show = isGameValid && inGame.get() && meInGame && expanded
        Zlog.info(TAG, "checkGameDoorStatus:hasGameDoor:$isGameValid,isInGame:${inGame.get()},isMeInGame:$meInGame,showGameDoor:$show")
        dividerGameDoor?.visibility = if (show) View.VISIBLE else View.GONE
        gameDoorContainer?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Unlike releaseGameView, this drops the view instance so the next createGameView builds a
     * fresh one. It also closes the rule dialog.
     */
    fun resetGameView() {
        releaseGameView()
        rootContainer?.removeAllViews()
        gameView = null
        gameRuleDialog?.dismissAllowingStateLoss()
    }

    /**
     * Does nothing when a view exists. The unique id given to a new view is whatever
     * gameStatusInfo holds at that moment; it is not updated here later.
     */
    private fun createGameView() {
        if (gameView == null) {
            gameView = PortraitGameView(getContext())
            gameView?.setListener(sudGameListener)
            gameView?.setUniqueId(gameStatusInfo?.unique_id)
            gameView?.onCreate()
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The container is cleared first so it only ever holds the game view.
            rootContainer?.removeAllViews()
            rootContainer?.addView(gameView?.getRootView(), lp)
            Zlog.info(TAG, "create PortraitGameView")
        }
    }

    /**
     * Always resets the phase to INIT. With needReset it also resets the view's content and
     * records the round as exited, which blocks later status, data and exit reports for that id.
     */
    fun exitGame(needReset: Boolean = true) {
        Zlog.info(TAG, "game_status_update exitGame, set to GAME_STATUS_INIT")
        gameStatus = GAME_STATUS_INIT
        refreshGameDoorStatus()

        val uniqueId = gameStatusInfo?.unique_id ?: ""
        // 用户已加入游戏且未发送过退出指令，需要发送游戏退出指令
        if (inGame.get() && isMeInGame && !TextUtils.isEmpty(uniqueId) && !hasExitedGame(uniqueId)) {
            reportGameExitAction(gameStatusInfo)
        }
        // An empty id is still added, but hasExitedGame never matches empty ids.
        if (needReset) {
            releaseGameView()
            exitedUniqueIds.add(uniqueId)
        }
    }

    /**
     * Asks for the list with service "official" and stores whatever data comes back. Failures are
     * left to the listener's default handling.
     */
    private fun requestGameList() {
        val listener =
                object : SimpleModelRequestListener<ArrayList<RoomSudGameInfo>?>() {
                    override fun onComplete(response: BizInfo<ArrayList<RoomSudGameInfo>?>) {
                        HLog.i(TAG, "getSudGameList:onResponse:data:" + response.data)
                        setGameList(response.data)
                    }
                }

        RoomSudGameListRequest.create().setService("official").setListener(listener).executeJson()
    }

    override fun onClick(v: View?) {
        // Tracking runs before the null check, so every click reaches the tracker.
        Tracker.onClick(v)
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.expand_container -> {
                setExpanded(!expanded)
            }

            R.id.game_door_container -> {
                exitGame()
            }
        }
    }

    /**
     * The layout must be set before any findView call. The closing setExpanded(false) syncs the
     * icon, the list and the door with the collapsed state.
     */
    override fun onCreate() {
        super.onCreate()
        setLayoutRes(R.layout.room_game_display)

        findView<View>(R.id.expand_container)?.setOnClickListener(this)
        expandIcon = findView(R.id.img_display_expand)
        dividerGameList = findView(R.id.divider_game_list)
        gameRecyclerView = findView(R.id.rv_game_list)

        val layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        gameRecyclerView?.setLayoutManager(layoutManager)
        // 添加分割线
        gameRecyclerView?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        gameListAdapter = RoomSudGameListAdapter()
        gameListAdapter?.listener = gameListAdapterListener
        gameRecyclerView?.setAdapter(gameListAdapter)

        dividerGameDoor = findView(R.id.divider_game_door)
        gameDoorContainer = findView(R.id.game_door_container)
        gameDoorContainer?.setOnClickListener(this)
        gameDoorStatusText = findView(R.id.tv_game_door_status)
        setExpanded(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // exitGame runs first so an exit report can still use the current status before the view
        // is dropped and the listener cleared.
        exitGame()
        resetGameView()
        gameListener = null
        rootContainer = null
    }

    private fun isGameListNonEmpty(): Boolean {
        return gameList?.isNotEmpty() == true
    }

    /**
     * A null or empty id never counts as exited.
     */
    private fun hasExitedGame(uniqueId: String?): Boolean {
        return if (TextUtils.isEmpty(uniqueId)) {
            false
        } else exitedUniqueIds.contains(uniqueId) // 检查是否已处理过退出游戏
    }

    private fun hasIgnoredGame(uniqueId: String?): Boolean {
        return if (TextUtils.isEmpty(uniqueId)) {
            false
        } else ignoredUniqueIds.contains(uniqueId) // 检查是否已处理过放弃加入游戏
    }

    /**
     * Records the current round so updateGameViewStatus drops its later statuses; with no id
     * known, nothing is recorded.
     */
    private fun ignoreThisTime() {
        Zlog.info(TAG, "ignoreThisTime: gameStatusInfo.uniqueId:" + gameStatusInfo?.unique_id)
        gameStatusInfo?.unique_id?.let {
            ignoredUniqueIds.add(it)
        }
    }

    /**
     * An empty captain id never matches, even if the local uid were also empty.
     */
    private fun isCaptain(captainId: String?): Boolean {
        if (TextUtils.isEmpty(captainId)) {
            return false
        }
        return TextUtils.equals(BizUtils.getUid(), captainId)
    }

    /**
     * The captain always counts as a member, even when missing from user_status. Otherwise the
     * entries are scanned for the local uid, and null entries never match. Example: a non-captain
     * whose uid appears in the second entry returns true on that entry.
     */
    private val isMeInGame: Boolean
        get() {
            if (isCaptain(gameStatusInfo?.captain_id)) {
                return true
            }
            gameStatusInfo?.user_status?.let {
                it.forEach { item ->
                    if (TextUtils.equals(item?.user_id, BizUtils.getUid())) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Drops data for rounds the user has left. Ignored rounds are not checked here.
     */
    fun updateGameData(gameData: RoomSudGameDataInfo?) {
        if (hasExitedGame(gameData?.unique_id)) {
            return
        }
        gameView?.updateGameDataInfo(gameData)
    }

    fun onGameDataMessage(gameData: RoomSudGameDataInfo?) {
        updateGameData(gameData)
    }

    fun onSudGameSettleMessage(settleData: RoomSudGameDataInfo?) {
        // Duplicate settlement messages are ignored while the phase is already SETTLE, so the
        // captain reports a settlement only once.
        if (settleData == null || gameStatus == GAME_STATUS_SETTLE) {
            return
        }
        Zlog.info(TAG, "game_status_update onSudGameSettleMessage, set to GAME_STATUS_SETTLE")
        gameStatus = GAME_STATUS_SETTLE
        if (isCaptain(gameStatusInfo?.captain_id)) {
            // 房主才能上报结算
            reportGameSettleAction(gameStatusInfo)
        }
        // The view is built if missing, so the settlement can show even when no game view existed.
        createGameView()
        gameView?.updateSettleInfo(settleData)
    }

    // 游戏状态更新
    fun updateGameStatus(sudStatus: RoomSudGameStatusInfo?, isSync: Boolean = false) {
        // The previous status is kept for the id comparison. The new one is stored first because
        // isMeInGame, exitGame and createGameView inside the check read gameStatusInfo.
        val preGameStatus = gameStatusInfo
        gameStatusInfo = sudStatus
        checkAndShowGameBySync(preGameStatus, sudStatus, isSync)
        refreshGameDoorStatus()
    }

    /**
     * Passes isSync=true, which suppresses the game-over toast in checkAndShowGameBySync.
     */
    fun onSudGameStatusMessage(sudStatus: RoomSudGameStatusInfo?) {
        updateGameStatus(sudStatus, true)
    }

    /**
     * Resets the view's content but keeps the instance, unlike resetGameView.
     */
    fun releaseGameView() {
        gameView?.resetView()
    }

    /**
     * Resets the phase and may send an exit report, but keeps the view and does not record the
     * round as exited.
     */
    fun exitCurrentGame() {
        exitGame(false)
    }

    /**
     * Forwards to the view's onGameTimeEnd; nothing happens when no view exists.
     */
    fun pauseGame() {
        gameView?.onGameTimeEnd()
    }

    // 记录已退出房间的游戏uniqueId，后续不应该再显示相关内容
    private val exitedUniqueIds: MutableList<String> = ArrayList()
    // 被放弃加入游戏的uniqueId
    private val ignoredUniqueIds: MutableList<String> = ArrayList()
    /**
     * Host callbacks, set by create and cleared in onDestroy. Each call on gameListener is
     * null-safe, so after destroy these calls do nothing and the query methods report false or no
     * FragmentManager.
     */
    interface RoomGameListener {
        fun onGameStatusChanged()

        val fragmentManager: FragmentManager?

        fun isOnMic(userId: String?): Boolean
        fun onGameClosed()
        fun hasStartGamePermission(): Boolean
    }

    companion object {
        const val TAG = "RoomPortraitGameManager"
        const val GAME_STATUS_INIT = 1 // 初始化，非游戏状态，或游戏已结束
        const val GAME_STATUS_JOIN = 2 //加入阶段
        const val GAME_STATUS_READY = 3 //点击准备后
        const val GAME_STATUS_IN = 4// 已加入游戏
        const val GAME_STATUS_SETTLE = 5 // 收到下发结算消息后

        /**
         * Returns null without a context. The listener is assigned before onCreate runs, so it is
         * in place as soon as the manager is returned.
         */
        fun create(ctx: Context?, listener: RoomGameListener): RoomPortraitGameManager? {
            if (ctx == null) {
                return null
            }
            val gameManager = RoomPortraitGameManager(ctx)
            gameManager.gameListener = listener
            gameManager.onCreate()
            return gameManager
        }
    }
}
