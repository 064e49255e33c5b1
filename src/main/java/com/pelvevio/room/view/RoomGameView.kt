package com.pelvevio.room.view

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.fentavex.biz.baseui.viewcontroller.BaseViewController
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.ThreadUtils
import com.pelvevio.room.data.RoomSudGameStatusInfo

/**
 * The in-room game panel of classic rooms. The SUD game SDK that would render the game and report
 * its player events is not in this build, so the panel is a plain view showing the current game;
 * the manager keeps driving it through the same calls and reports its steps to the server.
 */
class RoomGameView(context: Context?) : BaseViewController(context) {

    companion object {
        const val TAG = "RoomGameView"
    }

    private var listener: GameListener? = null
    private var gameId: Long = -1L
    private var uniqueId: String? = ""
    private var playing = false
    private var statusView: TextView? = null

    fun setListener(listener: GameListener?) {
        this.listener = listener
    }

    fun setGameId(gameId: Long) {
        this.gameId = gameId
    }

    fun setUniqueId(uniqueId: String?) {
        this.uniqueId = uniqueId
    }

    override fun onCreate() {
        super.onCreate()
        val root = FrameLayout(getContext() ?: return)
        statusView = TextView(root.context)
        statusView?.gravity = Gravity.CENTER
        root.addView(statusView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        setRootView(root)
        showStatus()
    }

    /**
     * Loads the game named by the status. A status for another round replaces the current one.
     */
    fun startGameFromInfo(status: RoomSudGameStatusInfo?) {
        status ?: return
        gameId = status.game_id
        uniqueId = status.unique_id
        playing = true
        Zlog.info(TAG, "startGameFromInfo gameId:$gameId uniqueId:$uniqueId")
        showStatus(status.game_name)
    }

    fun sendText(text: String?) {
        Zlog.info(TAG, "sendText playing:$playing text:$text")
    }

    /**
     * Ends the game for everyone; only the captain of the current round may do so.
     */
    fun sendSelfEnd() {
        if (listener?.isCaptainOf(uniqueId) != true) return
        playing = false
    }

    fun stopPlaying() {
        playing = false
    }

    fun quitGame() {
        playing = false
        listener?.onLeft(null)
    }

    /**
     * Releases the panel after the current frame, so a close from inside a callback finishes first.
     */
    fun delayDestroy() {
        ThreadUtils.postDelayed({ onDestroy() }, 0L)
    }

    override fun onDestroy() {
        super.onDestroy()
        playing = false
        listener = null
        statusView = null
    }

    private fun showStatus(name: String? = null) {
        statusView?.text = if (name.isNullOrEmpty()) gameId.toString() else name
    }

    /**
     * Player events of the game and the queries the game asks of the room.
     */
    interface GameListener {
        fun getContext(): Context?
        fun isCaptainOf(uniqueId: String?): Boolean
        fun hasMic(): Boolean
        fun onJoined(dataJson: String?)
        fun onLeft(dataJson: String?)
        fun onReadied(dataJson: String?)
        fun onReadyCancelled(dataJson: String?)
        fun onRoundStart(roundId: String?)
        fun onSettled(dataJson: String?)
        fun onReset(dataJson: String?)
        fun onDialogConfirm()
    }
}
