package com.pelvevio.room.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.SimpleTipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.im.BizIM
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomWordsInfo
import com.pelvevio.room.manager.RoomBaseManager
import com.pelvevio.room.manager.RoomLinkStatus
import com.pelvevio.room.manager.adapter.RoomWordAdapter
import com.pelvevio.room.request.RoomWordInfoRequest
import java.util.HashMap

// 直播间底部控件，直播间内消息发送
class RoomBottomManager(ctx: Context) : RoomBaseManager(ctx), View.OnClickListener {
    /**
     * Callbacks the host implements. getLinkStatus, isLinkButtonVisible, isManager and isDjMode
     * are queries this manager reads to decide layout and click routing. The other methods are
     * actions it triggers.
     */
    interface RoomBottomListener {
        fun onStartCommentClick()
        fun onEmoticonClick()
        fun onGiftClick()
        fun onMoreClick()
        fun onLinkButtonClick()
        fun onLinkStatusClicked()
        fun getLinkStatus(): RoomLinkStatus
        fun onCommentTextSend(text: String)
        fun onHintChanged(hint: String)
        fun onWordClick(wordItem: String)
        fun onRefreshRequested()
        fun isLinkButtonVisible(): Boolean
        fun isManager(): Boolean
        fun isDjMode(): Boolean
        fun toggleDjMusic()
        fun joinLink()
        fun exitLink()
        fun muteMic()
        fun unmuteMic()
        fun applyLink()
        fun cancelApply()
        fun onMicOn()
    }

    private var startCommentTip: TextView? = null
    private var startCommentButton: View? = null
    private var splitView: View? = null
    private var emoticonView: ImageView? = null
    private var giftButton: View? = null
    private var giftIcon: ImageView? = null

    private var linkStatusContainer: ViewGroup? = null
    private var linkStatusIcon: LottieAnimationView? = null
    private var linkButton: View? = null
    private var linkRedDot: View? = null
    private var moreButton: View? = null
    private var moreRedDot: View? = null
    private var taskButton: View? = null
    private var taskIcon: ImageView? = null
    private var wordsRecycler: RecyclerView? = null
    private var commentBg: ImageView? = null
    private var pixelLeft: ImageView? = null
    private var pixelRight: ImageView? = null

    private var djLinkButton: View? = null
    private var djMicButton: View? = null
    private var djMusicButton: View? = null
    private var djLinkIcon: LottieAnimationView? = null
    private var djMicIcon: ImageView? = null
    private var djMusicIcon: ImageView? = null
    private var djGroup: Group? = null

    /**
     * Holds the hot-word chips. After setupWordAdapter runs, its items end with an empty string,
     * which acts as a "send the hint" chip.
     */
    private val wordAdapter = RoomWordAdapter() // 热词
    /**
     * Null until a RoomWordInfoRequest completes, and replaced on each completion; while it is
     * null, updateHintForText does nothing.
     */
    private var wordsInfo: RoomWordsInfo? = null // 热词、输入提示
    var listener: RoomBottomListener? = null
    /**
     * The state that onLinkStatusClick, onDjLinkClick, onDjMicClick and onDjMusicClick switch on.
     * Only updateLinkStatus changes it, and onDestroy resets it to IDLE.
     */
    private var linkStatus: RoomLinkStatus = RoomLinkStatus.IDLE
    /**
     * Any new IM message lights the red dot on the more button; the dot is cleared only when that
     * button is clicked.
     */
    private val imNewMessageReceiveListener: BizIM.BizIMNewMessageReceiveListener = object : BizIM.BizIMNewMessageReceiveListener {
        override fun onNewMessage() {
            setMoreRedDotVisible(true)
        }
    }

    public override fun onCreate() {
        super.onCreate()

        // The layout is set before initViews, whose findView lookups read views from it.
        setLayoutRes(R.layout.room_bottom_view)
        initViews()
        // This registration is undone in onDestroy, which unregisters the same listener object.
        BizIM.getInstance().registerNewMessageListener(imNewMessageReceiveListener)
    }

    public override fun onDestroy() {
        super.onDestroy()
        BizIM.getInstance().unregisterNewMessageListener(imNewMessageReceiveListener)
        // With the listener cleared, every later listener?. call in this class becomes a no-op,
        // and so do the Elvis-return branches.
        this.listener = null
        this.linkStatus = RoomLinkStatus.IDLE
    }

    private fun setupWordAdapter() {
        // A chip's text picks the action: an empty string (the appended last chip) sends whatever
        // hint is showing as a comment, and any other word is forwarded through onWordClick.
        wordAdapter.callback = (object : RoomWordAdapter.Callback {
            override fun onWordClick(wordItem: String, wordItemView: WordItemView) {
                if (TextUtils.isEmpty(wordItem)) {
                    // 空项：发送当前提示文字
                    val tip = startCommentTip?.text?.toString() ?: ""
                    listener?.onCommentTextSend(tip)
                } else {
                    listener?.onWordClick(wordItem)
                }
            }
        })
        val words = wordsInfo?.recommend
        if (words != null) {
            // The empty string appended here becomes the trailing chip that the callback above
            // handles as "send the hint".
            words.add("")
            // The adapter gets a new list typed for nullable items, and the word row is made
            // visible only when recommend words exist.
            wordAdapter.setItems(words.toMutableList<String?>())
            wordsRecycler?.visibility = View.VISIBLE
        } else {
            // With no recommend list the chips are cleared, but the row's visibility is left as it
            // was.
            wordAdapter.clearItems()
        }
        // The default hint replaces the tip only when the response provides one; otherwise the
        // previous tip stays.
        val hint = wordsInfo?.danmuContents?.default
        if (hint != null) {
            showHint(hint)
        }
    }

    /**
     * Gives the bar's height for the host's layout: 115dp when the word row is visible, 45dp
     * otherwise.
     */
    fun getWordsHeight(): Int {
        return if (wordsRecycler?.visibility == View.VISIBLE) {
            BizUtils.dpToPx(115f)
        } else {
            BizUtils.dpToPx(45f)
        }
    }

    private fun initViews() {
        wordsRecycler = findView(R.id.rv_words)
        // The chips scroll horizontally in a single row.
        wordsRecycler?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        wordsRecycler?.adapter = wordAdapter

        startCommentTip = findView(R.id.tv_start_comment_tip)
        startCommentButton = findView(R.id.btn_start_comment)
        startCommentButton?.setOnClickListener(this)

        splitView = findView(R.id.v_split)
        emoticonView = findView(R.id.iv_emoticon)
        emoticonView?.setOnClickListener(this)

        giftButton = findView(R.id.btn_gift)
        giftButton?.setOnClickListener(this)
        giftIcon = findView(R.id.img_gift_icon)

        linkStatusContainer = findView(R.id.room_bottom_link_status)
        linkStatusContainer?.setOnClickListener(this)
        linkStatusIcon = findView(R.id.img_link_status_icon)
        linkButton = findView(R.id.room_bottom_link)
        linkButton?.visibility = View.GONE

        linkButton?.setOnClickListener(this)
        linkRedDot = findView(R.id.img_link_reddot)

        moreButton = findView(R.id.room_bottom_more)
        moreButton?.setOnClickListener(this)
        moreRedDot = findView(R.id.img_more_reddot)

        taskButton = findView(R.id.room_bottom_task)
        taskButton?.setOnClickListener(this)
        taskIcon = findView(R.id.img_task_icon)

        commentBg = findView(R.id.iv_comment_bg)
        pixelLeft = findView(R.id.iv_pixel_left)
        pixelRight = findView(R.id.iv_pixel_right)

        djLinkButton = findView(R.id.room_bottom_dj_link)
        djLinkButton?.setOnClickListener(this)
        djMicButton = findView(R.id.room_bottom_dj_mic)
        djMicButton?.setOnClickListener(this)
        djMusicButton = findView(R.id.room_bottom_dj_music)
        djMusicButton?.setOnClickListener(this)
        djLinkIcon = findView(R.id.img_dj_link_icon)
        djMicIcon = findView(R.id.img_dj_mic_icon)
        djMusicIcon = findView(R.id.img_dj_music_icon)
        djGroup = findView(R.id.group_dj)
    }

    /**
     * Every room info update rebuilds the bar layout and reloads hot words, after the base class
     * has received the room.
     */
    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)

        refreshBottomLayout()
        loadWords()
    }

    fun setInWorldVisibility(isInWorld: Boolean) {
        val view = getRootView()
        view?.visibility = if (isInWorld) View.VISIBLE else View.GONE
    }

    /**
     * Switches the hint only when the typed text contains wordsInfo.keyword. For example, with
     * keyword "hi", typing "say hi" shows danmuContents.created, or the default tip string when
     * that is null. Removing the keyword does not switch the hint back.
     */
    fun updateHintForText(text: String?) {
        if (text != null && wordsInfo != null && wordsInfo?.keyword != null) {
            if (text.contains(wordsInfo?.keyword!!)) { // 出现互动词，改变提示
                val hint = wordsInfo?.danmuContents?.created
                    ?: StringUtils.getString(R.string.room_start_comment_tip)
                showHint(hint)
            }
        }
    }

    private fun loadWords() {
        if (!isPrModeI) { // PR I 模式才需要问题和互动词
            wordsRecycler?.visibility = View.GONE
            return
        }

        // This local listener shadows the listener property. On completion it stores
        // response.data, which may be null, and rebuilds the chips and hint from it.
        val listener: SimpleModelRequestListener<RoomWordsInfo> = object : SimpleModelRequestListener<RoomWordsInfo>() {
            override fun onComplete(response: BizInfo<RoomWordsInfo>) {
                HLog.i(TAG, "loadWordsAndHint:onResponse:data:" + response.data)
                wordsInfo = response.data
                setupWordAdapter()
            }
        }
        RoomWordInfoRequest.create().setListener(listener).executeJson()
    }

    /**
     * All hint changes in this class go through here, so the host learns of each new hint through
     * onHintChanged.
     */
    fun showHint(hint: String) {
        startCommentTip?.setText(hint)
        // notify listener
        listener?.onHintChanged(hint)
    }

    fun setLinkRedDotVisible(visible: Boolean) {
        linkRedDot?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showLinkRedDot() {
        setLinkRedDotVisible(true)
    }


    fun setMoreRedDotVisible(visible: Boolean) {
        moreRedDot?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Tracker records every click first, including a null view; after that, routing depends only
     * on the view id.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v);
        if (v == null) return
        when (v.id) {
            R.id.btn_gift -> {
                listener?.onGiftClick()
            }

            R.id.btn_start_comment -> listener?.onStartCommentClick()
            R.id.iv_emoticon -> listener?.onEmoticonClick()

            R.id.room_bottom_link_status -> {
                // The status click is handled locally, according to the cached linkStatus, before
                // the host is told through onLinkStatusClicked.
                onLinkStatusClick()
                listener?.onLinkStatusClicked()
            }

            R.id.room_bottom_link -> {
                // Clicking the link button clears its red dot before notifying the host.
                setLinkRedDotVisible(false)
                listener?.onLinkButtonClick()
            }

            R.id.room_bottom_more -> {
                setMoreRedDotVisible(false)
                listener?.onMoreClick()
            }

            R.id.room_bottom_task -> {
                // Repeated taps are dropped by the isFastClick(1000) check before any page opens.
                if (isFastClick(1000)) return
                // Debug builds open the test task URL resource, and other builds open the normal
                // one.
                val url =
                    if (BizUtils.isDebugEnabled()) StringUtils.getString(R.string.room_task_url_test) else StringUtils.getString(
                        R.string.room_task_url
                    )
                val extras: MutableMap<String, String> = HashMap()
                // The current PR mode text is passed as the prMode parameter to the opened H5
                // page.
                extras.put("prMode", getPrModeText())
                JumpUtils.SubscriptH5Inner.withUrl(url).setHideTopbar(true).setTopRadius(BizUtils.dpToPx(23f))
                    .setBgRes(R.drawable.round_top23_gray_12151f_bg)
                    .openWithParams(getContext(), extras)
            }

            R.id.room_bottom_dj_link -> onDjLinkClick()
            R.id.room_bottom_dj_mic -> onDjMicClick()
            R.id.room_bottom_dj_music -> onDjMusicClick()

            else -> {}
        }
    }

    private fun refreshBottomLayout() {
        if (isPrModeI) { // PRI 模式
            taskButton?.visibility = View.GONE
            moreButton?.visibility = View.GONE
            linkStatusContainer?.visibility = View.GONE
            giftButton?.visibility = View.GONE
            linkButton?.visibility = View.GONE
            commentBg?.setImageResource(R.drawable.round16_black_484d5a_alpha60) // ! 图片资源发生改变
            updateDjLayout()
            return
        }
        // In the other modes, the link button's visibility comes from the listener and the styling
        // from updateBackgrounds. The comment button gets a fixed width of 117dp, and the DJ group
        // is hidden.
        taskButton?.visibility = View.VISIBLE
        moreButton?.visibility = View.VISIBLE
        linkStatusContainer?.visibility = View.VISIBLE
        giftButton?.visibility = View.VISIBLE
        updateLinkButtonVisibility()
        updateBackgrounds()

        val layoutParams = startCommentButton?.layoutParams
        if (layoutParams != null) {
            layoutParams.width = BizUtils.dpToPx(117f)
        }
        djGroup?.visibility = View.GONE
        splitView?.visibility = View.VISIBLE
    }

    fun updateLinkButtonVisibility() {
        if (isPrModeI) {
            linkButton?.visibility = View.GONE
            updateDjLayout()
            return
        }

        // Without a listener the method returns and leaves the link button's current visibility
        // unchanged.
        val isVisible = listener?.isLinkButtonVisible() ?: return
        linkButton?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun updateLinkStatus() {
        val linkStatus = listener?.getLinkStatus() ?: return
        this.linkStatus = linkStatus
        when (linkStatus) {
            RoomLinkStatus.IDLE -> {
                if (isPrModeI) {
                    // Cancelling first stops any looping Lottie animation from an earlier ON_MIC
                    // or APPLYING state before the static icon is set.
                    djLinkIcon?.cancelAnimation()
                    djLinkIcon?.setImageResource(R.drawable.live_tabbar_icon_sm)
                } else {
                    linkStatusIcon?.cancelAnimation()
                    linkStatusIcon?.setImageResource(R.drawable.live_tabbar_icon_sm)
                }
            }

            RoomLinkStatus.SILENCE -> {
                if (!isPrModeI) {
                    linkStatusIcon?.cancelAnimation()
                    linkStatusIcon?.setImageResource(R.drawable.live_tabbar_icon_lmz_no_notice)
                }
                // The DJ mic icon switches to the muted image, whatever the mode.
                djMicIcon?.setImageResource(R.drawable.live_tabbar_icon_biimai)
            }

            RoomLinkStatus.ON_MIC -> {
                if (isPrModeI) {
                    djLinkIcon?.setAnimation("link_on_mic.json")
                    djLinkIcon?.setRepeatCount(-1) // 无限播放
                    djLinkIcon?.playAnimation()
                    djMicIcon?.setImageResource(R.drawable.live_tabbar_icon_kaimai)
                } else {
                    linkStatusIcon?.setAnimation("link_on_mic.json")
                    linkStatusIcon?.setRepeatCount(-1) // 无限播放
                    linkStatusIcon?.playAnimation()
                }
            }

            RoomLinkStatus.APPLYING -> {
                linkStatusIcon?.setAnimation("link_applying.json")
                linkStatusIcon?.setRepeatCount(-1) // 无限播放
                linkStatusIcon?.playAnimation()
            }

            else -> {}
        }
    }

    /**
     * In K mode the buttons get nav-style backgrounds and portrait icons, the pixel images show,
     * and the comment background gets 9dp side margins. Otherwise rounded translucent backgrounds
     * are used, the pixel images are hidden, and the margins are zero.
     */
    fun updateBackgrounds() {
        if (isPrModeK) {
            taskButton?.setBackgroundResource(R.drawable.live_nav_icon_bg)
            moreButton?.setBackgroundResource(R.drawable.live_nav_icon_bg)
            linkButton?.setBackgroundResource(R.drawable.live_nav_icon_bg)

            linkStatusContainer?.setBackgroundResource(R.drawable.live_nav_icon_bg)
            giftButton?.setBackgroundResource(R.drawable.live_nav_icon_bg)

            taskIcon?.setImageResource(R.drawable.live_tabbar_icon_task_portrait)
            giftIcon?.setImageResource(R.drawable.live_tabbar_icon_gift_portrait)

            pixelLeft?.visibility = View.VISIBLE
            pixelRight?.visibility = View.VISIBLE
            commentBg?.setImageResource(R.drawable.black_484d5a_alpha30)

            // 调整输入样式
            val params = commentBg?.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = BizUtils.dpToPx(9f)
            params.rightMargin = BizUtils.dpToPx(9f)
        } else {
            taskButton?.setBackgroundResource(R.drawable.round12_black_0a0c14_alpha30)
            moreButton?.setBackgroundResource(R.drawable.round12_black_0a0c14_alpha30)
            linkButton?.setBackgroundResource(R.drawable.round12_black_0a0c14_alpha30)

            linkStatusContainer?.setBackgroundResource(R.drawable.round12_black_0a0c14_alpha30)
            giftButton?.setBackgroundResource(R.drawable.round12_black_0a0c14_alpha30)

            taskIcon?.setImageResource(R.drawable.live_tabbar_icon_task)
            giftIcon?.setImageResource(R.drawable.live_tabbar_icon_gift)

            pixelLeft?.visibility = View.GONE
            pixelRight?.visibility = View.GONE
            commentBg?.setImageResource(R.drawable.round16_black_484d5a_alpha30)

            val params = commentBg?.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
        }
    }

    /**
     * IDLE needs a listener to find out whether the user is a manager, and returns without logging
     * when there is none. It logs the click with if_user_manage set to "1" or "0". Managers then
     * go straight onto the mic, and others send a link application. APPLYING cancels the
     * application, ON_MIC mutes, and SILENCE unmutes.
     */
    fun onLinkStatusClick() {
        when (linkStatus) {
            RoomLinkStatus.IDLE -> {
                val isManager = listener?.isManager() ?: return
                EventAgentWrapper.trackEventWithData(getContext(),
                    "click_speak_microphone_live",
                    Pair("user_type", BizUtils.getRoleTypeName()),
                    Pair("inseat_type", "上麦按钮"),
                    Pair("if_user_manage", if (isManager) "1" else "0")
                )

                if (isManager) {
                    listener?.onMicOn()
                } else {
                    listener?.applyLink()
                }
            }

            RoomLinkStatus.APPLYING -> listener?.cancelApply()
            RoomLinkStatus.ON_MIC -> listener?.muteMic()
            RoomLinkStatus.SILENCE -> listener?.unmuteMic()
            else -> {}
        }
    }

    /**
     * DJ link button: IDLE joins directly. ON_MIC or SILENCE shows a confirmation dialog before
     * exitLink. Any other status does nothing.
     */
    fun onDjLinkClick() {
        when (linkStatus) {
            RoomLinkStatus.IDLE -> listener?.joinLink()
            RoomLinkStatus.ON_MIC, RoomLinkStatus.SILENCE -> {
                TipDialogBuilder.create(getContext())
                    .setContent(StringUtils.getString(R.string.disco_dj_exit_link_alert))
                    .setListener(object : SimpleTipDialogListener() {
                        override fun onConfirm(dialog: Dialog) {
                            listener?.exitLink()
                            // After confirming, the music and mic icons are reset to their open
                            // images right away, without waiting for updateLinkStatus.
                            djMusicIcon?.setImageResource(R.drawable.live_tabbar_icon_music)
                            djMicIcon?.setImageResource(R.drawable.live_tabbar_icon_kaimai)
                        }
                    }).show()
            }
            else -> {}
        }
    }

    /**
     * The DJ mic toggles between muted and open only while linked; any other status shows the
     * "link first" toast.
     */
    fun onDjMicClick() {
        when (linkStatus) {
            RoomLinkStatus.ON_MIC -> listener?.muteMic()
            RoomLinkStatus.SILENCE -> listener?.unmuteMic()
            else -> ToastUtils.showShortToastApp(StringUtils.getString(R.string.disco_dj_need_link_alert))
        }
    }

    /**
     * DJ music can be toggled only while linked, whether muted or not; otherwise the same toast
     * appears.
     */
    fun onDjMusicClick() {
        when (linkStatus) {
            RoomLinkStatus.ON_MIC, RoomLinkStatus.SILENCE -> listener?.toggleDjMusic()
            else -> ToastUtils.showShortToastApp(StringUtils.getString(R.string.disco_dj_need_link_alert))
        }
    }

    fun updateDjLayout() {
        // Without a listener, the layout is treated as non-DJ.
        val isDjMode = listener?.isDjMode() ?: false
        djGroup?.visibility = if (isDjMode) View.VISIBLE else View.GONE
        splitView?.visibility = if (isDjMode) View.GONE else View.VISIBLE
        val layoutParams = startCommentButton?.layoutParams
        if (layoutParams != null) {
            // The comment button fills the screen width minus 154dp (77 times 2) in DJ mode,
            // leaving room for the DJ buttons, or minus 24dp otherwise.
            layoutParams.width = BizUtils.getScreenWidth() - BizUtils.dpToPx(if (isDjMode) (77 * 2).toFloat() else 24f)
        }
    }

    /**
     * The music icon shows the open image when isOpen is true and the closed image when it is
     * false.
     */
    fun updateMusicIcon(isOpen: Boolean) {
        djMusicIcon?.setImageResource(if (isOpen) R.drawable.live_tabbar_icon_music else R.drawable.live_tabbar_icon_music_close)
    }

    companion object {
        /**
         * Tag used for this class's log lines.
         */
        const val TAG = "RoomBottomManager"

        /**
         * Returns null when there is no context. Otherwise it assigns the listener and then calls
         * onCreate, so the manager comes back with its layout and IM listener set up.
         */
        fun create(ctx: Context?, listener: RoomBottomListener?): RoomBottomManager? {
            if (ctx == null) {
                return null
            }

            val manager = RoomBottomManager(ctx)
            manager.listener = listener
            manager.onCreate()
            return manager
        }
    }
}
