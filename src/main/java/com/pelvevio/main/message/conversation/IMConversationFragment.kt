/*
 * Shows the message conversation list, marks each entry with its user's online state, and can show
 * a banner asking for notification permission above it. The type argument, TYPE_MESSAGE or
 * TYPE_LIVE, decides where a click goes: a message list opens the chat screen directly, while a
 * live list hands the conversation to conversationClickListener and never shows the banner. BizIM
 * listeners registered in onCreate add, update and remove conversations. refreshOnlineState
 * fetches states for all listed targetIds when conversations are cached, or the page is hidden or
 * resumed. Banner visibility is recomputed on view creation, on resume and after each banner
 * click.
 */
package com.pelvevio.main.message.conversation

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.jump.IMChatActivityBuilder
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.request.SimpleRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.permission.PermissionManager
import com.fentavex.biz.im.BizIM
import com.fentavex.biz.im.data.Conversation
import com.fentavex.biz.im.request.BizIMUsersStateRequest
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.utils.HLog
import com.zenredex.lib.net.HttpEngineFactory
import com.pelvevio.main.message.conversation.view.NotificationPermissionView
import com.pelvevio.main.message.fragment.IMMessageSubBaseFragment

/**
 * 消息会话列表
 */
class IMConversationFragment() : IMMessageSubBaseFragment() {

    companion object {

        /**
         * This is a companion field, so every instance shares it, and since nothing here stores
         * it, it stays set only for the life of the process. Once it is true, the banner is hidden
         * in every instance.
         */
        var permissionDismissed = false

        /**
         * Values for type. Any value other than TYPE_LIVE is handled like a message list.
         */
        const val TYPE_MESSAGE = 1
        const val TYPE_LIVE = 2

        /**
         * type is assigned to the field directly and kept in the arguments Bundle, from which
         * onCreate reads it back when the system recreates the fragment.
         */
        fun createInstance(type: Int = TYPE_MESSAGE): IMConversationFragment {
            return IMConversationFragment().apply {
                this.type = type
                arguments = Bundle().apply { putInt("type", type) }
            }
        }
    }

    /** 通知权限开启提示 */
    private var permissionView: NotificationPermissionView? = null

    /**
     * 会话点击监听器
     */
    var conversationClickListener: ConversationClickListener? = null

    /**
     * Starts as TYPE_MESSAGE and is replaced in onCreate from the arguments. TYPE_LIVE sends
     * clicks to conversationClickListener and suppresses the permission banner.
     */
    private var type:Int = 1

    /**
     * Both buttons set permissionDismissed before refreshing, so the banner disappears at once. It
     * stays hidden after returning from settings, whatever the permission then is.
     */
    private val permissionListener = object : NotificationPermissionView.NotificationPermissionListener {
        override fun onOpenPermissionClick() {
            // With no attached activity the click does nothing, leaving both the flag and the
            // banner unchanged.
            activity?.let {
                permissionDismissed = true // 用户点击后标记已消除
                refreshPermissionView()
                PermissionManager.openNotificationSettings(it)
            }
        }

        override fun onCloseTipClick() {
            permissionDismissed = true // 设置消除状态
            refreshPermissionView() // 立即更新视图
        }

    }

    override fun onHidePage() {
        super.onHidePage()
        refreshOnlineState()
    }

    /**
     * After the base handling, the conversation is also removed from BizIM by its type and
     * targetId.
     */
    override fun onDeleteConversation(conversation: Conversation) {
        super.onDeleteConversation(conversation)
        BizIM.getInstance().deleteConversation(conversation.type, conversation.targetId)
    }

    /**
     * Each cached list triggers a new online-state request for every targetId in the adapter.
     */
    override fun cacheConversations(conversations: MutableList<Conversation>) {
        super.cacheConversations(conversations)
        refreshOnlineState()
    }

    override fun createAdapterListener(): ConversationAdapterListener {
        return adapterListener
    }

    private val adapterListener = object : SimpleConversationAdapterListener() {

        override fun onItemCountChanged(size: Int) {
            super.onItemCountChanged(size)
            updateEmptyState(size)
        }

        override fun onConversationClick(conversation: Conversation?) {
            super.onConversationClick(conversation)
            // A null conversation or a missing activity returns before any event is tracked. The
            // tracked name is the live-list label for TYPE_LIVE and the message-list label
            // otherwise.
            if (null == conversation) {
                return
            }
            val activity = activity ?: return
            var eventName = "${if (type == TYPE_LIVE) "直播间消息列表" else "消息列表"}"
            EventAgentWrapper.trackEventWithData(context, "enter_userchat_page", "enter_name_userchat" to eventName)
            // The live list forwards the conversation to the host and opens nothing itself, so
            // with no conversationClickListener the click only records the event. Any other type
            // opens the chat screen with the conversation's targetId, type, title and cover.
            if (type == TYPE_LIVE) {
                conversationClickListener?.onConversationClick(conversation)
            } else {
                IMChatActivityBuilder.create(conversation.targetId)
                        .setConversationType(conversation.type)
                        .setUserName(conversation.title)
                        .setAvatar(conversation.cover)
                        .launch(activity)
            }
        }

        override fun onConversationLongClick(conversation: Conversation?) {
            super.onConversationLongClick(conversation)
            showDeleteDialog(conversation)
        }

    }

    /**
     * Unlike the adapter callbacks, this takes a non-null conversation, which the null check in
     * onConversationClick guarantees.
     */
    interface ConversationClickListener {

        /**
         * 会话点击
         * @param conversation Conversation
         */
        fun onConversationClick(conversation: Conversation)

    }

    private val addListener = object : BizIM.BizIMAddListener {
        override fun onConversationsAdded(conversations: List<Conversation>?) {
            if (null == conversations || conversations.isEmpty()) {
                return
            }
            // toMutableList builds a new list, so the list BizIM delivered is not the one passed
            // on. Every conversation in the batch is added, with no time filter.
            addConversations(conversations.toMutableList())
        }
    }

    private val updateListener = object : BizIM.BizIMUpdateListener {
        override fun onConversationUpdated(conversation: Conversation?) {
            if (null == conversation) {
                return
            }
            // Updates only change the row; online state is not re-fetched here.
            updateConversation(conversation)
        }
    }

    private val deleteListener = object : BizIM.BizIMDeleteListener {
        override fun onConversationDeleted(conversation: Conversation?) {
            if (null == conversation) {
                return
            }
            removeConversation(conversation)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are missing, type falls back to TYPE_MESSAGE.
        type = arguments?.getInt("type", TYPE_MESSAGE) ?: TYPE_MESSAGE
        // Registered here and removed in onDestroy using the same listener instances, so they stay
        // attached across view re-creation.
        BizIM.getInstance().registerAddListener(addListener)
        BizIM.getInstance().registerUpdateListener(updateListener)
        BizIM.getInstance().registerDeleteListener(deleteListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        BizIM.getInstance().unregisterAddListener(addListener)
        BizIM.getInstance().unregisterUpdateListener(updateListener)
        BizIM.getInstance().unregisterDeleteListener(deleteListener)
    }

    override fun onResume() {
        super.onResume()
        // Resume re-evaluates the banner, so a permission granted outside the app hides it on
        // return. Online states are re-fetched at the same time.
        refreshPermissionView()
        refreshOnlineState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is brought to the front and hidden first. refreshPermissionView then sets its
        // real visibility once the listener is attached.
        permissionView = (findView(R.id.notification_permission) as NotificationPermissionView?)?.apply {
            bringToFront()
            visibility = View.GONE // 确保初始隐藏
        }
        permissionView?.listener = permissionListener
        refreshPermissionView()
        // The listeners were registered in onCreate, which runs before onViewCreated, so they are
        // in place before loading starts.
        BizIM.getInstance().loadConversations()
    }

    /**
     * The checks run in order: dismissal, then live type, then the permission check. Example: a
     * message list that was not dismissed and lacks the permissions returns true; the same list
     * after dismissal returns false without checking permissions.
     */
    private fun shouldShowPermissionBanner(): Boolean {
        // 用户已消除,不显示
        if (permissionDismissed) {
            return false
        }

        /**
         * ✅ 直播界面不显示
         */
        if (type == TYPE_LIVE) {
            return false
        }

        // 权限已开启,不需要显示
        if (PermissionManager.hasAppStartPermissions(getActivity())){
            return false
        }else{
            return true
        }
    }

    /**
     * shouldShowPermissionBanner is still evaluated while permissionView is null, but nothing on
     * screen changes.
     */
    private fun refreshPermissionView() {
        val shouldShow = shouldShowPermissionBanner()
        permissionView?.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }


    /**
     * Builds a comma-separated id list from the adapter items, skipping null items and null
     * targetIds. For targetIds 12, null and 34 the result is "12,34"; with no adapter or no items
     * it is empty.
     */
    private fun joinTargetIds(): String {
        var targetIds = ""
        adapter?.items?.mapNotNull {
            it?.targetId
        }?.run {
            targetIds = joinToString(",")
        }
        return targetIds
    }

    //region 用户状态处理
    /**
     * 刷新用户状态信息
     */
    private fun refreshOnlineState() {
        val userIds = joinTargetIds()
        // The id list, the response data and any failure are logged only when
        // BizUtils.isDebugEnabled() is true.
        if (BizUtils.isDebugEnabled()) {
            HLog.i(
                "BaseFragment",
                "refreshUsersState:userIds:$userIds"
            )
        }
        // No listed conversations means no request is sent.
        if (TextUtils.isEmpty(userIds)) {
            return
        }

        val request = BizIMUsersStateRequest().setUserIds(userIds)
        val requestListener = object :
            ModelRequestListener<HashMap<String, Int>?> {
            override fun onSuccess(response: BizInfo<HashMap<String, Int>?>?) {

            }

            // All results are applied here, since onSuccess is empty. Each returned id's Int value
            // is stored as that conversation's onlineState, ids absent from conversationMap are
            // skipped, and the list is redrawn once.
            override fun onComplete(response: BizInfo<HashMap<String, Int>?>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(
                        "BaseFragment",
                        "refreshUsersState:onResponse:data:" + response?.data
                    )
                }
                val responseData = response?.data
                if (null == responseData) {
                    return
                }
                var conversation: Conversation?
                for ((key, value) in responseData) {
                    conversation = conversationMap[key]
                    if (null == conversation) {
                        continue
                    }
                    conversation.onlineState = value
                }
                adapter?.notifyDataSetChanged()
            }

            // Failures leave existing onlineState values unchanged.
            override fun onFailure(
                errorCode: Int,
                errorMsg: String?,
                response: BizInfo<HashMap<String, Int>?>?
            ) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(
                        "BaseFragment",
                        "refreshUsersState:onFailure:errCode:$errorCode errMsg:$errorMsg"
                    )
                }
            }
        }
        val httpEngine = HttpEngineFactory.getEngine()
        httpEngine.setRequest(request).setRequestListener(SimpleRequestListener.of(requestListener)).execute()
    }
    //endregion 用户状态处理
}
