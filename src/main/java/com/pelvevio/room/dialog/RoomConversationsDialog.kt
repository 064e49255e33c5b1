/*
 * A bottom dialog that holds a chat conversation list and a chat pane as child fragments. When the
 * view is created, the list fragment goes into conversations_container. Tapping a conversation
 * builds a BizIMChatFragment, places it in im_chat_container and makes that container visible. The
 * chat's onClose hides the container again, puts the list back and removes the chat fragment.
 * Dismissing the dialog drops both fragment references, so the next list is built fresh. The host
 * must pass activity results in through onChatActivityResult so that they reach the open chat.
 */
package com.pelvevio.room.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalmeren.umi.R
import com.fentavex.biz.baseui.dialog.BottomShowDialogFragment
import com.fentavex.biz.baseui.views.TopBarView
import com.fentavex.biz.im.BizIMChatFragment
import com.fentavex.biz.im.data.Conversation
import com.pelvevio.main.message.conversation.IMConversationFragment

class RoomConversationsDialog : BottomShowDialogFragment(), View.OnClickListener {
    private var topBar: TopBarView? = null
    private var imContainer: ConstraintLayout? = null
    private var conversationFragment: IMConversationFragment? = null
    private var chatFragment: BizIMChatFragment? = null

    override fun onViewReady() {
        // The blank area outside the panel closes the dialog when tapped, because onClick
        // dismisses on v_blank.
        findContentViewById<View>(R.id.v_blank)?.setOnClickListener(this)
        topBar = findContentViewById<TopBarView>(R.id.dialog_topbar)?.apply {
            setTitle(R.string.room_conversation_title)
            setBackVisible(false)
            setBackClickListener { onBackClick() }
        }
        imContainer = findContentViewById<ConstraintLayout>(R.id.im_chat_container)
    }

    /**
     * Zero dim amount, so the screen behind the dialog is not darkened.
     */
    override fun getDimAmount(): Float = 0f

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLayoutId(): Int = R.layout.dialog_room_conversations

    override fun getDialogTag(): String = TAG

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.v_blank -> dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the references makes showConversationList create a new list fragment and attach
        // a new click listener the next time.
        conversationFragment = null
        chatFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showConversationList()
    }

    /**
     * The host forwards media-picker results here. Nothing happens when no chat is open, because
     * chatFragment is null then.
     */
    fun onChatActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        chatFragment?.sendSelectedMedia(requestCode, resultCode, data)
    }

    private fun showConversationList() {
        // The list fragment is reused if it already exists, so the click listener is only attached
        // when the fragment is first created.
        val fragment = conversationFragment
            ?: IMConversationFragment.createInstance(2).also {
                conversationFragment = it
                it.conversationClickListener = (object : IMConversationFragment.ConversationClickListener {
                    override fun onConversationClick(conversation: Conversation) {
                        showChat(conversation)
                    }
                })
            }
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.conversations_container, fragment)
                .commitAllowingStateLoss()
            topBar?.setBackVisible(false)
            // The chat pane is hidden whenever the list is shown.
            imContainer?.visibility = View.GONE
        }
    }

    private fun showChat(conversation: Conversation) {
        val fragment = BizIMChatFragment.create(
            conversation.type.toLong(),
            conversation.targetId,
            conversation.title,
            conversation.cover,
            true
        ).also { chat ->
            chatFragment = chat
            chat.listener = (object : BizIMChatFragment.SimpleListener() {
                override fun onClose() {
                    imContainer?.visibility = View.GONE
                    showConversationList()
                    // chatFragment still points at the chat that is closing. It sits in a
                    // different container from the list, so it stays attached until it is removed
                    // here.
                    chatFragment?.let { childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
                }
            })
        }
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.im_chat_container, fragment)
                .commitAllowingStateLoss()
            imContainer?.visibility = View.VISIBLE
        }
    }

    private fun onBackClick() {
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "RoomConversationsDialog"

        fun newInstance(): RoomConversationsDialog {
            val fragment = RoomConversationsDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
