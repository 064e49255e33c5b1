/*
 * Runs an in-room game panel. It loads a list of games, lets a permitted user who is on the mic
 * start one, and embeds a RoomGameView in gameContainer while the current status says a game is
 * valid. Control enters through updateSudStatus, whose setter refreshes the door row and runs
 * onGameStatusChanged to show, restart or close the view, and through taps on the list, the expand
 * row and the door row. Callbacks from the game view set a state code and send action reports
 * tagged with the live id, user id and game unique id. gameShown, finishedUniqueIds and
 * startedUniqueId are shared by these paths so a closed or already shown game does not reappear.
 */
package com.pelvevio.room.manager

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.JSONUtils
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomSudGameInfo
import com.pelvevio.room.data.RoomSudGameSettleInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo
import com.pelvevio.room.manager.adapter.RoomSudGameListAdapter
import com.pelvevio.room.request.RoomSudGameCheckRequest
import com.pelvevio.room.request.RoomSudGameListRequest
import com.pelvevio.room.request.RoomSudGameReportActionRequest
import com.pelvevio.room.view.RoomGameView
import java.util.concurrent.atomic.AtomicBoolean
import tech.renlefen.mgp.hello.activity.AppConfig

/**
 * RoomBaseManager supplies the context, layout lookup, relate id and lifecycle, and this class
 * also serves as the click listener for the expand row and the door row.
 */
class RoomGameManager : RoomBaseManager, View.OnClickListener {
    /**
     * Set by the host. The game view is added here at full size, the container is cleared on
     * close, and the reference is dropped on destroy.
     */
    var gameContainer: ViewGroup? = null
    /**
     * Non-null exactly while a game is shown. hasGameView() tests this, and most branches depend
     * on it.
     */
    private var gameView: RoomGameView? = null

    private var expandIcon: ImageView? = null

    private var gameListDivider: View? = null
    private var gameListView: RecyclerView? = null
    private var gameListAdapter: RoomSudGameListAdapter? = null
    private var gameDoorDivider: View? = null
    private var gameDoorContainer: ViewGroup? = null
    private var gameDoorStatusText: TextView? = null

    companion object {
        const val TAG = "RoomGameManager"

        /**
         * These stages are written by showGame, the game listener callbacks and closeGame. A round
         * moves from STARTING through RUNNING, GAME_READY and ROUND_STARTED to SETTLED, and
         * closeGame resets it to IDLE.
         */
        const val STATE_IDLE: Int = 0
        const val STATE_STARTING: Int = 1
        const val STATE_RUNNING: Int = 2
        const val STATE_GAME_READY: Int = 3
        const val STATE_ROUND_STARTED: Int = 4
        const val STATE_SETTLED: Int = 5

        /**
         * Returns null for a null context. Otherwise it sets the listener and runs onCreate, so
         * the views are looked up before any other call.
         */
        fun createManager(ctx: Context?, listener: RoomGameListener): RoomGameManager? {
            ctx ?: return null
            val ret = RoomGameManager(ctx)
            ret.gameListener = listener
            ret.onCreate()
            return ret
        }
    }

    constructor(ctx: Context) : super(ctx)

    /**
     * After a context swap the existing game view is restarted from the latest status, so a shown
     * game survives the host being recreated. With no status or no view, only the contexts change.
     */
    fun updateContext(ctx: Context) {
        setContext(ctx)
        this.gameView?.setContext(ctx)
        val st = sudStatus
        if (st != null && hasGameView()) {
            this.gameView?.startGameFromInfo(st)
        }
    }

    /**
     * Nothing happens once the manager is destroyed. In either of the two modes checked here the
     * panel is hidden and the game list is not fetched.
     */
    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)

        if (isDestroyed()) {
            return
        }

        if (isPrModeK || isPrModeI) {
            this.gameContainer?.isVisible = false
            return
        }

        // The relate id is stored before the list request is sent.
        AppConfig.g.b = getRelateId();

        loadGameList()
    }

    override fun onCreate() {
        super.onCreate()

        // The layout must be set before the findView calls below, because they look up views
        // inside it.
        setLayoutRes(R.layout.room_game_display)

        findView<View>(R.id.expand_container)?.setOnClickListener(this@RoomGameManager)
        expandIcon = findView(R.id.img_display_expand)

        gameListDivider = findView(R.id.divider_game_list)
        gameListView = findView(R.id.rv_game_list)
        val layoutManager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        gameListView?.setLayoutManager(layoutManager)
        // The decoration adds zero spacing on every side.
        gameListView?.addItemDecoration(
            GridItemDecoration(
                0,
                0,
                0,
                0
            )
        )
        // A tap on a game reaches startGame through gameListAdapterListener.
        gameListAdapter = RoomSudGameListAdapter()
        gameListAdapter?.listener = gameListAdapterListener
        gameListView?.setAdapter(gameListAdapter)

        this.gameDoorDivider = findView(R.id.divider_game_door)
        this.gameDoorContainer = findView(R.id.game_door_container)
        this.gameDoorContainer?.setOnClickListener(this)
        this.gameDoorStatusText = findView(R.id.tv_game_door_status)

        // Assigning through the setter shows the left arrow and keeps the list and door row hidden
        // until the user expands the panel.
        this.expanded = false
    }

    /**
     * The door row toggles the game. It closes the current view, or forces one open even when
     * gameShown is already set.
     */
    override fun onClick(v: View?) {
        val id = v?.id ?: return
        if (id == R.id.expand_container) {
            this.expanded = !this.expanded
        } else if (id == R.id.game_door_container) {
            if(hasGameView()){
                closeGame(sudStatus)
            }else {
                showGame(sudStatus, true)
            }
        }
    }

    /**
     * Null models are ignored.
     */
    private val gameListAdapterListener = object : RoomSudGameListAdapter.GameListAdapterListener {
        override fun onGameClick(model: RoomSudGameInfo?) {
            model ?: return
            this@RoomGameManager.startGame(model)
        }

    }

    /**
     * Returns without showing when the status is null, the game is not valid, a view already
     * exists, the room is in either mode, or gameShown is set and showByForce is false. The
     * automatic path from onGameStatusChanged passes false, so a game shown once stays closed
     * until a game-over status clears gameShown.
     */
    private fun showGame(sudStatus: RoomSudGameStatusInfo?, showByForce: Boolean = false) {
        sudStatus ?: return
        if (gameShown.get() && !showByForce) {
            return
        }
        val valid = sudStatus.isGameValid;
        if (!valid) {
            return
        }
        if (hasGameView()) {
            return
        }

        if (isPrModeK || isPrModeI) {
            return
        }

        // The flag is set before the view exists and is not cleared by closeGame, so automatic
        // calls keep skipping until isGameOver resets it.
        gameShown.set(true)
        state = STATE_STARTING
        // 实例化游戏视图
        gameView = RoomGameView(getContext())
        gameView?.setListener(sudGameListener)
        gameView?.setGameId(sudStatus.game_id)
        gameView?.setUniqueId(sudStatus.unique_id)
        gameView?.onCreate()

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The view fills the container. If gameContainer is null, the view is created but not
        // attached.
        gameContainer?.addView(gameView?.getRootView(), params)

        gameListener?.onGameShown()
        updateGameDoorStatus()
    }

    /**
     * The door row is visible only when the status is valid and the panel is expanded. Its label
     * reads exit while a view exists and enter otherwise. Example: with a valid status and
     * expanded false the row stays hidden, but its label is still refreshed.
     */
    private fun updateGameDoorStatus() {
        val hasGameDoor: Boolean = this.sudStatus?.isGameValid ?: false
        val showGameDoor = hasGameDoor && this.expanded
        if (BizUtils.isDebugEnabled()) {
            HLog.i(TAG, "checkGameDoorStatus:hasGameDoor:" + hasGameDoor + " showGameDoor:" + showGameDoor)
        }
        gameDoorStatusText?.setText(if(hasGameView()) R.string.room_game_exit else R.string.room_game_enter)
        this.gameDoorDivider?.isVisible = showGameDoor
        this.gameDoorContainer?.isVisible = showGameDoor
    }

    /**
     * Closing comes first so the exit report is sent and onGameClosed still reaches the host
     * before the listener is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.closeGame(this.sudStatus)
        startedUniqueId = ""
        this.gameListener = null
        this.gameContainer = null
    }

    /**
     * Each lifecycle call is forwarded to the game view when one is present.
     */
    override fun onStart() {
        super.onStart()
        gameView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        gameView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        gameView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        gameView?.onStop()
    }

    private var state = STATE_IDLE
    /**
     * Holds the unique id of the game this user started. isCaptainOf compares against it, and
     * destroy empties it.
     */
    private var startedUniqueId: String? = ""
    /**
     * Set when a view is shown and cleared only when a status reports game over.
     */
    private val gameShown: AtomicBoolean = AtomicBoolean(false)
    /**
     * Holds the unique ids of games closed here. onGameStatusChanged will not reopen them, and the
     * list only grows.
     */
    private val finishedUniqueIds: MutableList<String> = ArrayList()
    /**
     * Receives events from the game view. Each event sets the state code and, when a status is
     * known, sends the matching report.
     */
    private val sudGameListener: RoomGameView.GameListener = object : RoomGameView.GameListener {
        override fun getContext(): Context? {
            return this@RoomGameManager.getContext()
        }

        // True only when this user started a game and the view asks about that same unique id. An
        // empty started id never matches.
        override fun isCaptainOf(uniqueId: String?): Boolean {
            if (TextUtils.isEmpty(startedUniqueId)) {
                return false
            }
            return TextUtils.equals(startedUniqueId, uniqueId)
        }

        // Without a host listener the user counts as off the mic.
        override fun hasMic(): Boolean {
            val listener = gameListener ?: return false
            return listener.isOnMic(BizUtils.getUid())
        }

        override fun onJoined(dataJson: String?) {
            state = STATE_RUNNING
            sudStatus ?: return
            reportJoinGameAction(sudStatus)
        }

        // If a view is still present, the user has left but the game stays open, so state returns
        // to STARTING rather than IDLE.
        override fun onLeft(dataJson: String?) {
            state = if (hasGameView()) STATE_STARTING else STATE_IDLE
        }

        override fun onReadied(dataJson: String?) {
            state = STATE_GAME_READY
            sudStatus ?: return
            reportGameReadyAction(sudStatus)
        }

        // Cancelling ready sends the same report as joining. reportJoinGameAction itself returns
        // on a null status.
        override fun onReadyCancelled(dataJson: String?) {
            reportJoinGameAction(sudStatus)
        }

        override fun onRoundStart(roundId: String?) {
            state = STATE_ROUND_STARTED
            sudStatus ?: return
            reportGameInAction(sudStatus, roundId)
        }

        override fun onSettled(dataJson: String?) {
            state = STATE_SETTLED
            sudStatus ?: return
            // The settle payload is parsed from JSON. A null result makes reportGameSettleAction
            // return without sending.
            val settle = JSONUtils.fromJson(RoomSudGameSettleInfo::class.java, dataJson)
            reportGameSettleAction(sudStatus, settle)
        }

        // A reset from the game closes the view, which also marks its unique id as finished.
        override fun onReset(dataJson: String?) {
            if (hasGameView()) {
                closeGame(sudStatus)
            }
        }

        // This only forwards to the host and does not close the view.
        override fun onDialogConfirm() {
            gameListener?.onGameDismissed()
        }
    }

    /**
     * Works with or without a view: the exit report, container clear, finished marking, door
     * refresh and onGameClosed all run. The captain's view gets sendSelfEnd and other users' views
     * get stopPlaying. The view is destroyed with a delay but dropped at once, so hasGameView
     * turns false immediately.
     */
    private fun closeGame(sudStatus: RoomSudGameStatusInfo?) {
        if (gameView != null) {
            val iAmCaptain = isCaptain(sudStatus?.captain_id)
            if (iAmCaptain) {
                gameView?.sendSelfEnd()
            } else {
                gameView?.stopPlaying()
            }
            gameView?.delayDestroy()
            gameView = null
        }
        reportGameExitAction(sudStatus)
        this.gameContainer?.removeAllViews()
        // Recording the unique id keeps onGameStatusChanged from reopening this game when the same
        // status arrives again. Empty ids and duplicates are not added.
        val uniqueId = sudStatus?.unique_id ?: ""
        if (!TextUtils.isEmpty(uniqueId) && !isGameFinished(uniqueId)) {
            finishedUniqueIds.add(uniqueId)
        }
        updateGameDoorStatus()
        state = STATE_IDLE
        gameListener?.onGameClosed()
    }

    /**
     * An empty or null captain id never matches the current user.
     */
    private fun isCaptain(captainId: String?): Boolean {
        if (TextUtils.isEmpty(captainId)) {
            return false
        }
        return TextUtils.equals(BizUtils.getUid(), captainId)
    }

    /**
     * Empty ids count as not finished, so they never block showing.
     */
    private fun isGameFinished(uniqueId: String?): Boolean {
        if (TextUtils.isEmpty(uniqueId)) {
            return false
        }
        return finishedUniqueIds.contains(uniqueId)
    }

    /**
     * On success the list goes into gameList, whose setter fills the adapter. Failures are only
     * logged, and the previous list is kept.
     */
    private fun loadGameList() {
        val listener = object : SimpleModelRequestListener<ArrayList<RoomSudGameInfo>>() {
            override fun onComplete(response: BizInfo<ArrayList<RoomSudGameInfo>>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getSudGameList:onResponse:data:" + response.data)
                }
                gameList = response.data
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<ArrayList<RoomSudGameInfo>>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getSudGameList:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }
        }
        RoomSudGameListRequest.create().setListener(listener).executeJson()
    }

    /**
     * The setter copies the list into the adapter. Visibility of the list and its divider is
     * recomputed only in the expanded setter, not here.
     */
    private var gameList: ArrayList<RoomSudGameInfo>? = null
        set(value) {
            field = value
            this.gameListAdapter?.setItems(value?.toMutableList<RoomSudGameInfo?>())
        }
    /**
     * Every assignment, even of the same object, refreshes the door row and passes the old and new
     * status to onGameStatusChanged.
     */
    private var sudStatus: RoomSudGameStatusInfo? = null
        set(value) {
            val origin = field
            field = value
            updateGameDoorStatus()
            onGameStatusChanged(origin, value)
        }
    /**
     * Expanded shows the right arrow. The list and divider appear only when expanded and the list
     * has items. Example: expanded with an empty list keeps both hidden.
     */
    private var expanded: Boolean = false
        set(value) {
            field = value
            val id = if (value) R.drawable.live_game_icon_arrow_right else R.drawable.live_game_icon_arrow_left
            this.expandIcon?.setImageResource(id)
            val hasItems = hasGameListItems()
            val myWantedVisible = value && hasItems
            this.gameListDivider?.isVisible = myWantedVisible
            this.gameListView?.isVisible = myWantedVisible
            updateGameDoorStatus()
        }

    /**
     * A game-over status first clears gameShown. With a view present, the view is either closed,
     * restarted from the new info, or left alone. Without a view, a valid status whose unique id
     * was not closed here goes to showGame.
     */
    private fun onGameStatusChanged(
        originSudStatus: RoomSudGameStatusInfo?,
        sudStatus: RoomSudGameStatusInfo?
    ) {
        sudStatus ?: return
        val over = sudStatus.isGameOver
        if (over) {
            gameShown.set(false)
        }
        if (hasGameView()) {
            if (sudStatus.isGameOver
                && TextUtils.equals(originSudStatus?.unique_id, sudStatus.unique_id)
            ) {
                // The status reports game over and the unique id is unchanged, so the shown game
                // has ended.
                this.closeGame(sudStatus)
            } else if (sudStatus.isStartGame
                && (!TextUtils.equals(originSudStatus?.unique_id, sudStatus.unique_id))
                && !(originSudStatus != null && originSudStatus.game_id == sudStatus.game_id)
            ) {
                // A restart needs a start status, a new unique id, and either no previous status
                // or a different game id. Example: old status game 5 unique A, new status game 5
                // unique B: the game ids match, so the view is not restarted.
                state = STATE_STARTING
                gameView?.startGameFromInfo(sudStatus)
            }
            // With a view present, the show path below is never reached.
            return
        }
        if (!sudStatus.isGameValid) {
            return
        }
        if (isGameFinished(sudStatus.unique_id)) {
            return
        }
        showGame(sudStatus)
    }

    private fun hasGameListItems(): Boolean {
        val list = this.gameList ?: return false
        return list.isNotEmpty()
    }

    private fun hasGameView(): Boolean {
        return this.gameView != null
    }

    /**
     * Tracks the click with role, game name and permission, then requires permission and mic. A
     * check request follows, and only when it succeeds is a new unique id made and a start
     * reported. When a view is open, a switch report is sent before the start.
     */
    private fun startGame(gameInfo: RoomSudGameInfo) {
        val permission = gameListener?.hasPermission() ?: false;
        val gameName = gameInfo.name
        EventAgentWrapper.trackEventWithData(
            getContext(),
            "click_playgame_live",
            "user_type" to BizUtils.getRoleTypeName(),
            "game_name" to (gameName ?: ""),
            "if_user_manage" to (if (permission) "1" else "0")
        )
        if (gameListener?.hasPermission() != true) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_game_startgame_permission_tip))
            return
        }
        if (gameListener?.isOnMic(BizUtils.getUid()) != true) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_game_startgame_onmic_tip))
            return
        }
        val gameId = gameInfo.game_id
        val t = sudStatus
        val last = t
        // Example: the status shows game 7 as valid and the user taps game 7, so nothing happens.
        // Tapping game 8 continues.
        if (last
            != null && gameId == last.game_id
            && last.isGameValid
        ) {
            return
        }
        // 1: start a new game, 2: switch from the running game
        var flag = 1
        if(hasGameView()){
            flag = 2;
        }
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "startGame:onResponse:data:" + response.data)
                }
                // The manager may be destroyed or the container dropped while the request runs. In
                // either case nothing is started.
                if (isDestroyed()) {
                    return
                }
                if (gameContainer == null) {
                    return
                }
                // The current time in milliseconds becomes the new unique id.
                val uniqueId = timestampId()
                if(flag == 2){
                    // The start is reported only after the switch report succeeds. On switch
                    // failure the user sees the error text, or a network message when it is empty,
                    // and no start is sent.
                    reportSwitchGameAction(sudStatus?.unique_id, gameInfo.game_id, object: SimpleModelRequestListener<Any>() {
                        override fun onComplete(response: BizInfo<Any>?) {
                            reportStartGameAction(gameInfo.game_id, uniqueId)
                        }

                        override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                            ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
                        }
                    })
                }else{
                    reportStartGameAction(gameInfo.game_id, uniqueId)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "startGame:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
                if (isDestroyed()) {
                    return
                }
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }
        // The check request carries the live id and the flag chosen above.
        RoomSudGameCheckRequest.create()
            .withLiveId(getRelateId())
            .withFlag(flag)
            .setListener(listener).executeFile()
    }

    private fun timestampId(): String {
        return System.currentTimeMillis().toString()
    }

    /**
     * Records startedUniqueId before sending, so isCaptainOf matches this game as soon as the view
     * asks. Sends action 0 with the live id, new unique id, user id and game id. The result is
     * only logged.
     */
    private fun reportStartGameAction(gameId: Long, sudGameUniqueId: String?) {
        startedUniqueId = sudGameUniqueId
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportStartGameAction:onResponse:data:" + response.data)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportStartGameAction:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }
        }
        RoomSudGameReportActionRequest.create()
            .setAction(0)
            .setLiveId(getRelateId())
            .setUniqueId(sudGameUniqueId)
            .setUserId(BizUtils.getUid())
            .setGameId(gameId)
            .setListener(listener)
            .executeFile()
    }

    /**
     * No-op on a null status. Otherwise sends action 1 with the status's unique id and game id,
     * and only logs the result.
     */
    private fun reportJoinGameAction(sudStatus: RoomSudGameStatusInfo?) {
        sudStatus ?: return
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportJoinGameAction:onResponse:data:" + response.data)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportJoinGameAction:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }
        }
        RoomSudGameReportActionRequest.create()
            .setAction(1)
            .setLiveId(getRelateId())
            .setUniqueId(sudStatus.unique_id)
            .setUserId(BizUtils.getUid())
            .setGameId(sudStatus.game_id)
            .setListener(listener)
            .executeFile()
    }

    /**
     * No-op on a null status. Otherwise sends action 2 with the status's unique id and game id,
     * and only logs the result.
     */
    private fun reportGameReadyAction(sudStatus: RoomSudGameStatusInfo?) {
        sudStatus ?: return
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportGameReadyAction:onResponse:data:" + response.data)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportGameReadyAction:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }
        }
        RoomSudGameReportActionRequest.create()
            .setAction(2)
            .setLiveId(getRelateId())
            .setUniqueId(sudStatus.unique_id)
            .setUserId(BizUtils.getUid())
            .setGameId(sudStatus.game_id)
            .setListener(listener)
            .executeFile()
    }

    /**
     * No-op on a null status. Otherwise sends action 3 with the status's ids and the round id
     * passed in from the game view.
     */
    private fun reportGameInAction(sudStatus: RoomSudGameStatusInfo?, roundId: String?) {
        sudStatus ?: return
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportGameInAction:onResponse:data:" + response.data)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportGameInAction:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }
        }
        RoomSudGameReportActionRequest.create()
            .setAction(3)
            .setLiveId(getRelateId())
            .setUniqueId(sudStatus.unique_id)
            .setUserId(BizUtils.getUid())
            .setGameId(sudStatus.game_id)
            .setRoundId(roundId)
            .setListener(listener)
            .executeFile()
    }

    /**
     * Needs both the status and the settle info. The score is taken from the results entry whose
     * uid equals the current user's. It stays 0 with no match or empty results, and with duplicate
     * entries the last one wins.
     */
    private fun reportGameSettleAction(sudStatus: RoomSudGameStatusInfo?, gameSettleInfo: RoomSudGameSettleInfo?) {
        sudStatus ?: return
        gameSettleInfo ?: return
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportGameInAction:onResponse:data:" + response.data)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportGameInAction:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }
        }
        var score = 0
        val results = gameSettleInfo.results
        if (!results.isNullOrEmpty()) {
            for (info in results) {
                if (TextUtils.equals(BizUtils.getUid(), info.uid)) {
                    score = info.score
                }
            }
        }
        // The unique id is read before the captain replaces it, so the report carries the finished
        // round's id plus the new one. Non-captains send an empty new id.
        val nextUniqueId = this.sudStatus?.unique_id
        var newUniqueId = ""
        val iAmCaptain = isCaptain(sudStatus.captain_id)
        if (iAmCaptain) {
            // the captain hands out the unique id of the next round
            newUniqueId = timestampId()
            // The id is written into the current status object in place, so later reports built
            // from it carry the new id.
            this.sudStatus?.unique_id = newUniqueId
        }
        RoomSudGameReportActionRequest.create()
            .setAction(4)
            .setLiveId(getRelateId())
            .setUniqueId(nextUniqueId)
            .setNewUniqueId(newUniqueId)
            .setUserId(BizUtils.getUid())
            .setGameId(sudStatus.game_id)
            .setRoundId(gameSettleInfo.gameRoundId)
            .setScore(score)
            .setListener(listener)
            .executeFile()
    }

    /**
     * No-op on a null status. The chosen action is sent with the status's unique id and game id.
     */
    private fun reportGameExitAction(sudStatus: RoomSudGameStatusInfo?) {
        sudStatus ?: return
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportGameExitAction:onResponse:data:" + response.data)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportGameExitAction:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }
        }
        // captain and member exits are reported with different actions
        val action = if (isCaptain(sudStatus.captain_id)) 7 else 5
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
     * Sends action 8 with the current unique id and the new game id, then passes success or
     * failure on to outerListener when one is given.
     */
    private fun reportSwitchGameAction(curGameUniqueId: String?, newGameId: Long, outerListener: SimpleModelRequestListener<Any>?) {
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportSwitchGameAction:onResponse:data:" + response.data)
                }
                outerListener?.onComplete(response)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "reportSwitchGameAction:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
                outerListener?.onFailure(errCode, errMsg, response)
            }
        }
        RoomSudGameReportActionRequest.create()
            .setAction(8)
            .setLiveId(getRelateId())
            .setUniqueId(curGameUniqueId)
            .setUserId(BizUtils.getUid())
            .setGameId(newGameId)
            .setListener(listener)
            .executeFile()
    }

    /**
     * Entry point for status pushes. The sudStatus setter does the work.
     */
    fun updateSudStatus(sudStatus: RoomSudGameStatusInfo?) {
        this.sudStatus = sudStatus
    }

    /**
     * The captain closes the game fully. Other users stop and quit inside the view, and gameView
     * is kept.
     */
    fun exitGame() {
        if (isCaptain(this.sudStatus?.captain_id)) {
            closeGame(this.sudStatus)
        } else {
            gameView?.stopPlaying()
            gameView?.quitGame()
        }
    }

    /**
     * Does nothing while no game view exists.
     */
    fun sendGameText(text: String?) {
        gameView?.sendText(text)
    }


    /**
     * Cleared on destroy. After that, the permission and mic checks answer false.
     */
    var gameListener: RoomGameListener? = null

    /**
     * Implemented by the host. The permission and mic checks gate startGame and hasMic, and the
     * other three report that the view was shown, closed, or the dialog was confirmed.
     */
    interface RoomGameListener {
        fun hasPermission(): Boolean
        fun isOnMic(userId: String?): Boolean
        fun onGameShown()
        fun onGameClosed()
        fun onGameDismissed()
    }
}
