/*
 * Shows the notification conversation list from the BizNotify singleton inside the shared message
 * sub-fragment base. The listener is registered in onCreate and cleared in onDestroy. The list is
 * requested in onViewCreated, so loaded, added and changed conversations reach the base list
 * through that listener. The adapter listener turns item-count changes into the empty state, taps
 * into the official message screen and long presses into the delete dialog.
 */
package com.pelvevio.main.message.notification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.fentavex.biz.base.jump.IMOfficialMsgActivityBuilder
import com.fentavex.biz.im.BizNotify
import com.fentavex.biz.im.data.Conversation
import com.pelvevio.main.message.fragment.IMMessageSubBaseFragment

class IMNotificationFragment : IMMessageSubBaseFragment() {

    private val conversationListener: BizNotify.BizNotifyConVersationListener = object : BizNotify.BizNotifyConVersationListener {
        // A null or empty list is dropped, so an empty result leaves the current list as it is.
        // Otherwise a mutable copy is handed to the base.
        override fun onConversationList(conversations: List<Conversation>?) {
            if (conversations == null || conversations.isEmpty()) {
                return
            }
            addConversations(conversations.toMutableList())
        }

        override fun onConversationAdded(conversation: Conversation?) {
            if (conversation == null) return
            updateConversation(conversation)
        }

        override fun onConversationChanged(conversation: Conversation?) {
            if (conversation == null) return
            removeConversation(conversation)
        }
    }

    private val adapterListener: IMMessageSubBaseFragment.ConversationAdapterListener = object : IMMessageSubBaseFragment.SimpleConversationAdapterListener() {
        override fun onItemCountChanged(itemCount: Int) {
            super.onItemCountChanged(itemCount)
            updateEmptyState(itemCount)
        }

        // Opens the official message screen keyed by the conversation's targetId, with its type
        // and title. Nothing happens if the fragment is no longer attached to an activity.
        override fun onConversationClick(conversation: Conversation?) {
            super.onConversationClick(conversation)
            if (conversation == null) return
            val activity: FragmentActivity? = this@IMNotificationFragment.activity
            if (activity == null) return
            IMOfficialMsgActivityBuilder.create(conversation.targetId)
                .setConversationType(conversation.type)
                .setUserName(conversation.title)
                .launch(activity)
        }

        override fun onConversationLongClick(conversation: Conversation?) {
            super.onConversationLongClick(conversation)
            showDeleteDialog(conversation)
        }
    }

    /**
     * Runs after the base has handled the delete, then removes the same conversation on the
     * BizNotify side by type and targetId.
     */
    override fun onDeleteConversation(conversation: Conversation) {
        super.onDeleteConversation(conversation)
        BizNotify.getInstance().deleteConversation(conversation.type, conversation.targetId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is set here, before loadConversations runs in onViewCreated, so the loaded
        // list does not arrive while no listener is set.
        BizNotify.getInstance().setConversationListener(conversationListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        BizNotify.getInstance().setConversationListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BizNotify.getInstance().loadConversations()
    }

    override fun createAdapterListener(): IMMessageSubBaseFragment.ConversationAdapterListener {
        return adapterListener
    }

    companion object {
        fun newInstance(): IMNotificationFragment {
            val args: Bundle = Bundle()
            val fragment: IMNotificationFragment = IMNotificationFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
