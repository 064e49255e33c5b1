/*
 * Shows a conversation list fed by the BizIM singleton and marks each entry with whether its user
 * is followed. Listeners registered in onCreate receive added, updated and deleted conversations.
 * Added ones are first stripped of any whose time is not after the start of today, then passed to
 * addConversations. When conversations are cached or updated, or the page is hidden or resumed,
 * refreshFollowState joins the listed targetIds into one request, writes each returned flag onto
 * the matching conversation and redraws. Clicks on rows, avatars and the more button go to
 * conversationClickListener, while a long press opens the delete dialog.
 */
package com.pelvevio.main.message.conversation

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.request.SimpleRequestListener
import com.fentavex.biz.base.utils.TimeUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.im.BizIM
import com.fentavex.biz.im.data.Conversation
import com.fentavex.biz.im.request.BizIMUsersFollowStateRequest
import com.fentavex.lib.utils.HLog
import com.zenredex.lib.net.HttpEngineFactory
import com.pelvevio.main.message.fragment.IMMessageSubBaseFragment
import com.pelvevio.room.manager.adapter.RoomConversationAdapter

class IMConversationDiscoFragment() : IMMessageSubBaseFragment() {

    /**
     * 会话点击监听器
     */
    var conversationClickListener: ConversationClickListener? = null

    /**
     * Follow flags are re-fetched when the page is hidden as well as in onResume.
     */
    override fun onHidePage() {
        super.onHidePage()
        refreshFollowState()
    }

    /**
     * After the base handling, the conversation is also deleted from BizIM by its type and
     * targetId.
     */
    override fun onDeleteConversation(conversation: Conversation) {
        super.onDeleteConversation(conversation)
        BizIM.getInstance().deleteConversation(conversation.type, conversation.targetId)
    }

    /**
     * Every cached list triggers a new follow-state request for all targetIds currently in the
     * adapter.
     */
    override fun cacheConversations(conversations: MutableList<Conversation>) {
        super.cacheConversations(conversations)
        refreshFollowState()
    }

    // Drops every conversation whose time is not after startTime
    private fun removeConversationsBefore(conversations: MutableList<Conversation>?, startTime: Long) {
        if (conversations.isNullOrEmpty()) {
            return
        }
        // Matches are collected first and removed afterwards, because removing inside forEach
        // would change the list while it is being iterated. The list is changed in place, so the
        // caller's reference sees the result. Example: with startTime 1000, items with mTime 999
        // and 1000 are removed and one with 1001 is kept.
        val removeConversations = mutableListOf<Conversation>()
        conversations.forEach {
            if (it.mTime <= startTime) {
                removeConversations.add(it)
            }
        }
        if (removeConversations.isNotEmpty()) {
            conversations.removeAll(removeConversations)
        }
    }

    override fun createAdapter(): BaseRVAdapter<Conversation> {
        return RoomConversationAdapter() as BaseRVAdapter<Conversation>
    }

    /**
     * Returns the single adapterListener field rather than building a new object on each call.
     */
    override fun createAdapterListener(): ConversationAdapterListener {
        return adapterListener
    }

    /**
     * Maps adapter events onto this fragment. Count changes drive the empty state, long presses
     * open the delete dialog, and the other clicks are forwarded to conversationClickListener.
     */
    private val adapterListener = object : SimpleConversationAdapterListener() {

        override fun onItemCountChanged(size: Int) {
            updateEmptyState(size)
        }

        override fun onConversationClick(conversation: Conversation?) {
            conversationClickListener?.onConversationClick(conversation)
        }

        override fun onConversationAvatarClick(conversation: Conversation?) {
            conversationClickListener?.onConversationLongClick(conversation)
        }

        override fun onConversationLongClick(conversation: Conversation?) {
            showDeleteDialog(conversation)
        }

        override fun onConversationMoreClick(conversation: Conversation?) {
            conversationClickListener?.onConversationMoreClick(conversation)
        }
    }

    /**
     * Callbacks the host supplies through conversationClickListener. Each receives the
     * conversation exactly as the adapter passed it, which may be null.
     */
    interface ConversationClickListener {

        /**
         * 会话点击
         * @param conversation Conversation?
         */
        fun onConversationClick(conversation: Conversation?)

        /**
         * 会话更多点击
         * @param conversation Conversation?
         */
        fun onConversationMoreClick(conversation: Conversation?)


        /**
         * 长按
         * @param conversation Conversation?
         */
        fun onConversationLongClick(conversation: Conversation?)

    }


    /**
     * Each batch is filtered against TimeUtils.startOfToday() before it is added, so a
     * conversation whose mTime is at or before that moment never enters the list through this
     * path. The batch list itself is modified, and if every item is removed the emptied list is
     * still passed on.
     */
    private val addListener = object : BizIM.BizIMAddListener {
        override fun onConversationsAdded(conversations: MutableList<Conversation>?) {
            if (null == conversations || conversations.isEmpty()) {
                return
            }

            val startOfToday = TimeUtils.startOfToday()
            removeConversationsBefore(conversations, startOfToday)
            addConversations(conversations)
        }
    }

    /**
     * An update both changes the row and sends a new follow-state request, so each updated
     * conversation costs one request.
     */
    private val updateListener = object : BizIM.BizIMUpdateListener {
        override fun onConversationUpdated(conversation: Conversation?) {
            if (null == conversation) {
                return
            }
            updateConversation(conversation)
            refreshFollowState()
        }
    }

    /**
     * Removes the conversation from this list only; a null conversation is ignored.
     */
    private val deleteListener = object : BizIM.BizIMDeleteListener {
        override fun onConversationDeleted(conversation: Conversation?) {
            if (null == conversation) {
                return
            }
            removeConversation(conversation)
        }
    }


    /**
     * All three listeners are registered here and removed in onDestroy using the same instances.
     * They therefore stay attached across view re-creation for as long as the fragment exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        refreshFollowState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners were registered in onCreate, which runs before onViewCreated, so they are
        // in place before loading is requested.
        BizIM.getInstance().loadConversations()
    }

    /**
     * Redraws only the row holding this conversation. indexOf compares with equals, and a null
     * conversation, a missing adapter or an absent item (index -1) does nothing.
     */
    fun refreshConversation(conversation: Conversation?) {
        conversation?.let {
            val index = adapter?.items?.indexOf(it) ?: -1
            if (index >= 0) {
                adapter?.notifyItemChanged(index)
            }
        }
    }


    /**
     * Builds a comma-separated id list from the adapter items, skipping null items and null
     * targetIds. For targetIds 12, null and 34 the result is "12,34"; with no adapter or no items
     * it returns an empty string.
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
    private fun refreshFollowState() {
        val userIds = joinTargetIds()
        HLog.i(
            "BaseFragment",
            "refreshUsersState:userIds:$userIds"
        )
        // An empty id list means no conversations are listed, so no request is sent.
        if (TextUtils.isEmpty(userIds)) {
            return
        }
        val request = BizIMUsersFollowStateRequest().setUserIds(userIds)
        val requestListener = object :
            ModelRequestListener<HashMap<String, Boolean>?> {
            override fun onSuccess(response: BizInfo<HashMap<String, Boolean>?>?) {}
            // All results are applied here, since onSuccess is empty. Each returned id is looked
            // up in conversationMap, ids with no match are skipped, and the whole list is redrawn
            // once after the loop.
            override fun onComplete(response: BizInfo<HashMap<String, Boolean>?>?) {
                HLog.i(
                    "BaseFragment",
                    "refreshUsersState:onResponse:data:" + response?.data
                )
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
                    conversation.followed = value
                }
                adapter?.notifyDataSetChanged()
            }

            // Failures are only logged, and existing followed flags stay as they were.
            override fun onFailure(
                errorCode: Int,
                errorMsg: String?,
                response: BizInfo<HashMap<String, Boolean>?>?
            ) {
                HLog.i(
                    "BaseFragment",
                    "refreshUsersState:onFailure:errCode:$errorCode errMsg:$errorMsg"
                )
            }
        }
        val httpEngine = HttpEngineFactory.getEngine()
        httpEngine.setRequest(request).setRequestListener(SimpleRequestListener.of(requestListener)).execute()
    }
    //endregion 用户状态处理


    companion object {

        /**
         * Gives the fragment an empty arguments Bundle; no values are passed in.
         */
        fun createInstance(): IMConversationDiscoFragment {
            return IMConversationDiscoFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
