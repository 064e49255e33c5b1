/*
 * Drives the dance-floor area of a room. A WebView inside the inflated disco layout loads the
 * room's page from setRoomInfo, and handleMessage forwards raw room data into that page as
 * JavaScript calls. The chat tab opens a hot-word dialog whose selections, hint text and open or
 * closed state pass back to the room view through RoomDiscoListener. Music switching and dance
 * requests go to the server, and their errors become toasts. onCreate must run before setRoomInfo,
 * because the page can only be added once the binding exists; onDestroy releases the dialog, the
 * WebView and the listener.
 */
package com.pelvevio.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.im.data.Conversation
import com.fentavex.hualian.databinding.RoomDiscoViewBinding
import com.fentavex.lib.log.Zlog
import com.jalmeren.umi.R
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.dialog.RoomDiscoWordsDialog
import com.pelvevio.room.manager.RoomBaseManager
import com.pelvevio.room.request.RoomDiscoDanceRequest
import com.pelvevio.room.request.RoomDiscoMusicRequest
import org.json.JSONObject

/**
 * The seat area of disco rooms (mode 8): the room's dance-floor page in the disco container, the
 * hot-word dialog opened from the chat tab, the DJ's background music switch and dancing together
 * with a chat partner.
 */
class RoomDiscoManager(ctx: Context) : RoomBaseManager(ctx) {

    /**
     * Set by create and cleared in onDestroy, so every null-safe callback made after destruction
     * is skipped.
     */
    var listener: RoomDiscoListener? = null
    private var binding: RoomDiscoViewBinding? = null
    private var webView: WebView? = null
    /**
     * URL last handed to the WebView; a room info carrying the same URL does not reload the page.
     */
    private var loadedUrl: String? = null
    private var wordsDialog: RoomDiscoWordsDialog? = null
    private var hint: String = ""
    /**
     * Starts true and changes only after the server accepts a toggle, so it holds the last
     * confirmed state.
     */
    private var musicOpened = true

    companion object {
        const val TAG = "RoomDiscoManager"

        fun create(ctx: Context?, listener: RoomDiscoListener?): RoomDiscoManager? {
            ctx ?: return null
            val manager = RoomDiscoManager(ctx)
            manager.listener = listener
            return manager
        }
    }

    /**
     * Builds the disco view once; later calls keep it, so the room view can add it again.
     */
    override fun onCreate() {
        super.onCreate()
        (getRootView()?.parent as? ViewGroup)?.removeView(getRootView())
        if (binding != null) return
        val ctx = getContext() ?: return
        binding = RoomDiscoViewBinding.inflate(LayoutInflater.from(ctx))
        setRootView(binding!!.root)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        val url = roomInfo.disco_h5
        // Before onCreate there is no container, so the method returns without recording
        // loadedUrl, and a later call with the same URL still loads it.
        val container = binding?.container ?: return
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, loadedUrl)) return
        // The WebView is created once and reused; each new URL loads into the same instance.
        if (webView == null) {
            webView = WebView(container.context)
            webView?.settings?.javaScriptEnabled = true
            container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        loadedUrl = url
        webView?.loadUrl(url!!)
    }

    /**
     * The chat tab opens the hot-word dialog; both containers show only in disco rooms.
     */
    fun bindContainers(chatTabContainer: ConstraintLayout?, discoChatContainer: ConstraintLayout?) {
        chatTabContainer?.visibility = View.VISIBLE
        discoChatContainer?.visibility = View.VISIBLE
        chatTabContainer?.setOnClickListener { showWords() }
    }

    private fun showWords() {
        // Without a fragment manager no dialog is built and the world mode is left unchanged.
        val fm = listener?.getFragmentManager() ?: return
        val dialog = RoomDiscoWordsDialog.newInstance()
        dialog.hintText = hint
        dialog.listener = object : RoomDiscoWordsDialog.WordDialogListener {
            override fun onWordSelected(words: String) {
                listener?.onWordSelected(words)
            }

            // The dialog reads the field at call time, so updateHint calls made while it is open
            // show up here too.
            override fun getHint(): String = hint

            override fun onConfirm() {
                onWordsClosed()
            }

            override fun onCancel() {
                onWordsClosed()
            }
        }
        // Each click builds a fresh dialog and replaces the reference, so only the latest dialog
        // receives hint and input updates.
        wordsDialog = dialog
        // World mode is hidden while the dialog shows; onWordsClosed turns it back on and resets
        // the position after both confirm and cancel.
        listener?.onWorldModeChanged(false)
        dialog.show(fm, RoomDiscoWordsDialog.TAG)
    }

    private fun onWordsClosed() {
        wordsDialog = null
        listener?.onWorldModeChanged(true)
        listener?.resetPosition()
    }

    fun updateHint(hint: String) {
        this.hint = hint
        // The hint is kept for dialogs opened later and is also pushed into a dialog that is
        // already open.
        wordsDialog?.hintText = hint
    }

    fun onInputChanged(input: String?) {
        wordsDialog?.onInputChanged(input)
    }

    /**
     * Switches the DJ's background music; the bottom bar icon follows once the server agrees.
     */
    fun toggleMusic() {
        // Example: with music on, a tap asks for off, and musicOpened becomes false and the
        // listener hears false only on success. On failure the state stays on, so the next tap
        // asks for off again.
        val open = !musicOpened
        RoomDiscoMusicRequest.create().withPrId(getPrId()).withOpened(open)
            .setListener(object : SimpleModelRequestListener<Nothing>() {
                override fun onComplete(response: BizInfo<Nothing>?) {
                    // A reply that arrives after destruction changes nothing.
                    if (isDestroyed()) return
                    musicOpened = open
                    listener?.onBgMusicChanged(open)
                }

                override fun onFailure(errno: Int, errmsg: String?, response: BizInfo<Nothing>?) {
                    showError(errmsg)
                }
            }).executeJson()
    }

    /**
     * Asks to dance together with the partner of a private chat in this room.
     */
    fun openChat(targetId: String, liveId: String) {
        RoomDiscoDanceRequest.create().withLiveId(liveId).withPartnerId(targetId)
            .setListener(object : SimpleModelRequestListener<Nothing>() {
                override fun onComplete(response: BizInfo<Nothing>?) {
                }

                override fun onFailure(errno: Int, errmsg: String?, response: BizInfo<Nothing>?) {
                    showError(errmsg)
                }
            }).executeJson()
    }

    /**
     * Raw room messages (type 401) are handed to the dance-floor page.
     */
    fun handleMessage(data: String?) {
        if (data.isNullOrEmpty()) return
        Zlog.info(TAG, "handleMessage:$data")
        // JSONObject.quote turns the data into a quoted string literal with quotes and backslashes
        // escaped, so the text cannot break the script. The page is called only if it defines
        // window.onRawData.
        webView?.evaluateJavascript("window.onRawData && window.onRawData(" + JSONObject.quote(data) + ")", null)
    }

    private fun showError(errmsg: String?) {
        // A null or empty server message falls back to the network-unavailable string.
        ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errmsg)) StringUtils.getString(R.string.network_unavailable) else errmsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dismissAllowingStateLoss lets the dismissal go ahead even after the host has saved its
        // state.
        wordsDialog?.dismissAllowingStateLoss()
        wordsDialog = null
        webView?.destroy()
        webView = null
        listener = null
    }

    /**
     * What the disco area asks of the room view.
     */
    interface RoomDiscoListener {
        fun onKeyboardHeight(heightPx: Int)
        fun resetPosition()
        fun onWordSelected(word: String)
        fun onWorldModeChanged(show: Boolean)
        fun onBgMusicChanged(open: Boolean)
        fun showKeyboardDialog()
        fun showEmoticon()
        fun getRoomId(): String?
        fun getPrid(): String?
        fun getFragmentManager(): FragmentManager?
        fun onConversationSelected(conversation: Conversation)
    }
}
