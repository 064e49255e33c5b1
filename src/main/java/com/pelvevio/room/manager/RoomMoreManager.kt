/*
 * Drives the room's "more" bottom sheet and the dialogs opened from it. The action beans are built
 * once in onCreate. Each time the sheet is shown, a list is assembled from them, and the manage,
 * title, intro and background entries are added only when the listener reports isManager. Taps
 * reach actionAdapterListener, which closes the sheet and then either opens a conversations, title
 * or intro dialog here or hands the action to RoomMoreListener. The message entry's red dot is
 * shared state: a new IM message sets it, opening the conversation list clears it, and closing
 * that list sets it from the total unread count. The host supplies the fragment manager and room
 * data through the listener, and create sets that listener before calling onCreate.
 */
package com.pelvevio.room.manager

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.im.BizIM
import com.fentavex.biz.im.data.Conversation
import com.pelvevio.room.data.RoomNoticeInfo
import com.pelvevio.room.dialog.RoomBottomMoreDialog
import com.pelvevio.room.dialog.RoomConversationsDialog
import com.pelvevio.room.dialog.RoomImChatDialog
import com.pelvevio.room.dialog.RoomIntroEditDialog
import com.pelvevio.room.dialog.RoomTitleEditDialog
import com.pelvevio.room.manager.more.adapter.RoomMoreActionAdapter
import com.pelvevio.room.manager.more.bean.RoomMoreActionBean

class RoomMoreManager(ctx: Context) : RoomBaseManager(ctx), View.OnClickListener {
    /**
     * Action beans built by initActions; they stay null until onCreate runs, which is why
     * buildActionList adds each one only through let.
     */
    private var messageAction: RoomMoreActionBean? = null
    private var manageAction: RoomMoreActionBean? = null
    private var titleAction: RoomMoreActionBean? = null
    private var introAction: RoomMoreActionBean? = null
    private var backgroundAction: RoomMoreActionBean? = null
    private var shareAction: RoomMoreActionBean? = null
    private var featureSettingsAction: RoomMoreActionBean? = null
    /**
     * Dialogs are created lazily on first use and reused afterwards, except imChatDialog, which
     * showImChat replaces on every call.
     */
    private var bottomMoreDialog: RoomBottomMoreDialog? = null
    private var conversationsDialog: RoomConversationsDialog? = null
    private var imChatDialog: RoomImChatDialog? = null
    private var titleEditDialog: RoomTitleEditDialog? = null
    private var introEditDialog: RoomIntroEditDialog? = null
    /**
     * Host callback that supplies the fragment manager, room title, notice info and manager flag;
     * every use is null-safe, so without a listener the getFragmentManager()?.let show calls are
     * skipped.
     */
    var moreListener: RoomMoreListener? = null
    private val actionAdapter = RoomMoreActionAdapter()

    /**
     * Registered in onCreate and removed in onDestroy; each incoming IM message turns the message
     * entry's red dot on.
     */
    private val imMessageListener = object : BizIM.BizIMNewMessageReceiveListener {
        override fun onNewMessage() {
            refreshMessageBadge(true)
        }
    }

    /**
     * Every handled id closes the sheet before acting; a null model or an id without a branch is
     * ignored.
     */
    private val actionAdapterListener = object : RoomMoreActionAdapter.ActionListener {
        override fun onActionClick(model: RoomMoreActionBean?) {
            if (model == null) return
            when (model.id) {
                ACTION_MESSAGE -> {
                    dismissBottomMoreDialog()
                    // Opening the conversation list clears the dot, and its dismiss listener later
                    // recomputes the dot from the real unread count.
                    refreshMessageBadge(false)
                    showConversationsDialog()
                }
                ACTION_ROOM_MANAGE -> {
                    dismissBottomMoreDialog()
                    moreListener?.onManageClicked()
                }
                ACTION_ROOM_TITLE -> {
                    dismissBottomMoreDialog()
                    showTitleEditDialog()
                }
                ACTION_ROOM_INTRO -> {
                    dismissBottomMoreDialog()
                    showIntroEditDialog()
                }
                ACTION_ROOM_BACKGROUND -> {
                    dismissBottomMoreDialog()
                    moreListener?.onBackgroundClicked()
                }
                ACTION_FEATURE_SETTINGS -> {
                    dismissBottomMoreDialog()
                    moreListener?.onFeatureSettingsClicked()
                }
            }
        }
    }

    private val titleEditListener = object : RoomTitleEditDialog.TitleEditListener {
        override fun onTitleSubmitted(roomTitle: String) = Unit

        override fun getCurrentTitle(): String = getRelateId()
    }

    private val introEditListener = object : RoomIntroEditDialog.IntroEditListener {
        override fun getRoomId(): String = getRelateId()
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
    }

    /**
     * The adapter listener must be attached and the beans built before showBottomMoreDialog runs,
     * otherwise taps go nowhere and the list is empty.
     */
    override fun onCreate() {
        super.onCreate()
        BizIM.get().registerNewMessageListener(imMessageListener)
        actionAdapter.listener = actionAdapterListener
        initActions()
    }

    /**
     * Drops the host listener and the conversation and edit dialogs, so a later show creates fresh
     * ones; unregistering the IM listener stops badge updates after teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        BizIM.get().unregisterNewMessageListener(imMessageListener)
        moreListener = null
        conversationsDialog = null
        titleEditDialog = null
        introEditDialog = null
    }

    /**
     * The dialog keeps the adapter it was created with, but the action list is rebuilt on every
     * show so a change in isManager takes effect. Example: a manager sees six entries (message,
     * manage, title, intro, background, feature settings), while anyone else sees two (message,
     * feature settings).
     */
    fun showBottomMoreDialog() {
        if (bottomMoreDialog == null) {
            bottomMoreDialog = RoomBottomMoreDialog.newInstance(actionAdapter)
        }
        bottomMoreDialog?.updateActions(buildActionList())
        moreListener?.getFragmentManager()?.let { manager ->
            bottomMoreDialog?.show(manager, "RoomBottomMoreDialog")
        }
    }

    private fun showConversationsDialog() {
        if (conversationsDialog == null) {
            conversationsDialog = RoomConversationsDialog.newInstance()
        }
        // The dismiss listener is reset on every show; on close, a total unread count of 0 hides
        // the dot and anything above 0 shows it, and the host receives the same value.
        conversationsDialog?.setDismissListener {
            val hasUnread = BizIM.get().getTotalUnReadCount() > 0
            refreshMessageBadge(hasUnread)
            moreListener?.onUnreadChanged(hasUnread)
        }
        conversationsDialog?.showDialog(moreListener?.getFragmentManager())
    }

    /**
     * A new chat dialog is built on each call and replaces the previous reference, so only the
     * latest one receives forwarded activity results.
     */
    fun showImChat(conversation: Conversation, isCp: Boolean = false) {
        imChatDialog = RoomImChatDialog.newInstance(conversation, isPrModeI, isCp)
        imChatDialog?.setListener(object : RoomImChatDialog.Listener {
            override fun onTargetClick(targetId: String, liveId: String) {
                moreListener?.onChatTargetSelected(targetId, liveId)
            }

            override fun getRoomId(): String? = moreListener?.roomId

        })
        moreListener?.getFragmentManager()?.let { manager ->
            imChatDialog?.show(manager, "RoomImChatDialog")
        }
    }

    /**
     * Results go to both the conversation list and the latest chat dialog; either one is skipped
     * while null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        conversationsDialog?.onChatActivityResult(requestCode, resultCode, data)
        imChatDialog?.forwardActivityResult(requestCode, resultCode, data)
    }

    private fun buildActionList(): MutableList<RoomMoreActionBean> {
        return mutableListOf<RoomMoreActionBean>().apply {
            messageAction?.let(::add)
            if (moreListener?.isManager == true) {
                manageAction?.let(::add)
                titleAction?.let(::add)
                introAction?.let(::add)
                backgroundAction?.let(::add)
            }
            featureSettingsAction?.let(::add)
        }
    }

    private fun initActions() {
        messageAction = RoomMoreActionBean().apply {
            id = ACTION_MESSAGE
            text = StringUtils.getString(R.string.room_more_msg)
            iconRes = R.drawable.live_tabbar_icon_sx
        }
        manageAction = RoomMoreActionBean().apply {
            id = ACTION_ROOM_MANAGE
            text = StringUtils.getString(R.string.room_more_room_manage)
            iconRes = R.drawable.live_manage_icon_fjgl
        }
        titleAction = RoomMoreActionBean().apply {
            id = ACTION_ROOM_TITLE
            text = StringUtils.getString(R.string.room_more_room_title)
            iconRes = R.drawable.live_manage_icon_bjbt
        }
        introAction = RoomMoreActionBean().apply {
            id = ACTION_ROOM_INTRO
            text = StringUtils.getString(R.string.room_more_room_intro)
            iconRes = R.drawable.live_manage_icon_bjgg
        }
        backgroundAction = RoomMoreActionBean().apply {
            id = ACTION_ROOM_BACKGROUND
            text = StringUtils.getString(R.string.room_more_room_background)
            iconRes = R.drawable.live_manage_icon_qhbj
        }
        shareAction = RoomMoreActionBean().apply {
            id = ACTION_ROOM_SHARE
            text = StringUtils.getString(R.string.room_more_room_share)
            iconRes = R.drawable.live_manage_icon_fxfj
        }
        featureSettingsAction = RoomMoreActionBean().apply {
            id = ACTION_FEATURE_SETTINGS
            text = StringUtils.getString(R.string.room_more_room_feature_settings)
            iconRes = R.drawable.live_manage_icon_gnsz
        }
    }

    /**
     * dismissAllowingStateLoss lets this run even after the host's state has been saved.
     */
    fun dismissBottomMoreDialog() {
        bottomMoreDialog?.dismissAllowingStateLoss()
    }

    private fun showTitleEditDialog() {
        if (titleEditDialog == null) {
            titleEditDialog = RoomTitleEditDialog.newInstance(titleEditListener)
        }
        // The title is read from the host on each show because the dialog instance is reused.
        val title = moreListener?.roomTitle
        titleEditDialog?.setCurrentTitle(title)
        moreListener?.getFragmentManager()?.let { manager ->
            titleEditDialog?.show(manager, "RoomTitleEditDialog")
        }
    }

    private fun showIntroEditDialog() {
        if (introEditDialog == null) {
            introEditDialog = RoomIntroEditDialog.newInstance(introEditListener)
        }
        val info = moreListener?.noticeInfo
        // Passes the notice content, or null when the host has no notice info.
        introEditDialog?.setIntroText(info?.content)
        moreListener?.getFragmentManager()?.let { manager ->
            introEditDialog?.show(manager, "RoomIntroEditDialog")
        }
    }

    /**
     * Changes the shared bean in place and redraws the whole adapter, so an open sheet shows the
     * new state at once.
     */
    private fun refreshMessageBadge(show: Boolean) {
        messageAction?.redDot = show
        actionAdapter.notifyDataSetChanged()
    }

    /**
     * Implemented by the host; its getters are read at the moment a list is built or a dialog
     * opens, not cached.
     */
    interface RoomMoreListener {
        val roomId: String?
        val roomTitle: String?
        val isManager: Boolean
        val noticeInfo: RoomNoticeInfo?
        fun getFragmentManager(): FragmentManager?
        fun onManageClicked()
        fun onBackgroundClicked()
        fun onFeatureSettingsClicked()
        fun onChatTargetSelected(targetId: String, liveId: String)
        fun onUnreadChanged(show: Boolean)
    }

    companion object {
        const val TAG = "RoomMoreManager"
        const val ACTION_MESSAGE = 1
        const val ACTION_ROOM_MANAGE = 2
        const val ACTION_ROOM_TITLE = 3
        const val ACTION_ROOM_INTRO = 4
        const val ACTION_ROOM_BACKGROUND = 5
        const val ACTION_ROOM_SHARE = 6
        const val ACTION_FEATURE_SETTINGS = 8

        /**
         * Returns null for a null context; otherwise it sets the listener before onCreate so the
         * listener is available from the first show.
         */
        fun create(ctx: Context?, listener: RoomMoreListener?): RoomMoreManager? {
            if (ctx == null) return null
            return RoomMoreManager(ctx).apply {
                moreListener = listener
                onCreate()
            }
        }
    }
}
