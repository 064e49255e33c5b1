/*
 * Shows an IM chat for one Conversation inside a full-height bottom dialog with no dim. It does
 * this by hosting a BizIMChatFragment in the im_chat_container view. The factory stores the
 * conversation and the disco and cp flags in fields, and onViewCreated later builds the chat
 * fragment from them and wires its callbacks to this dialog's Listener. The host must pass
 * activity results through forwardActivityResult so that picked media reach the chat. Tapping the
 * blank area, or the chat's close callback, dismisses the dialog.
 */
package com.pelvevio.room.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.dialog.BottomShowDialogFragment
import com.fentavex.biz.im.BizIMChatFragment
import com.fentavex.biz.im.data.Conversation

class RoomImChatDialog : BottomShowDialogFragment(), View.OnClickListener {
    companion object {
        const val TAG: String = "RoomConversationsDialog"

        fun newInstance(
            conversation: Conversation,isDisco: Boolean = false,isCp:Boolean = false
        ): RoomImChatDialog {
            val dialog = RoomImChatDialog()
            dialog.conversation = conversation
            dialog.disco = isDisco
            dialog.cp = isCp
            // The bundle stays empty because the conversation and flags live only in fields, so an
            // instance recreated by the system starts with a null conversation and shows no chat.
            dialog.arguments = Bundle()
            return dialog
        }
    }

    var disco: Boolean = false

    var cp: Boolean = false

    private var listener: Listener? = null

    fun getListener(): Listener? {
        return listener
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private var chatFragment: BizIMChatFragment? = null

    private fun showChatFragment(conversation: Conversation) {
        // The two true arguments, disco and cp are passed by position, so their order must match
        // BizIMChatFragment.create.
        chatFragment = BizIMChatFragment.create(
            conversation.type.toLong(), conversation.targetId,
            conversation.title, conversation.cover, true, true, disco,cp
        )


        chatFragment?.listener = (object : BizIMChatFragment.SimpleListener() {
            override fun onClose() {
                chatFragment?.onDestroy()
                // Dismissal allows state loss, so the close callback works even after the host has
                // saved its state.
                dismissAllowingStateLoss()
            }

            override fun getAvatarUrl(): String? {
                return listener?.getRoomId()
            }

            override fun onLiveClick(targetId: String, liveId: String) {
                listener?.onTargetClick(targetId, liveId)
            }
        })
        chatFragment?.let {
            childFragmentManager.beginTransaction()
                .replace(R.id.im_chat_container, it)
                .commitAllowingStateLoss()
        }


    }

    /**
     * Does nothing when no chat is shown or after dismissal, because onDismiss clears
     * chatFragment.
     */
    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        chatFragment?.sendSelectedMedia(requestCode, resultCode, data)
    }

    private var conversation: Conversation? = null

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_im_chat
    }

    override fun getDialogTag(): String {
        return TAG
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id ?: return) {
            R.id.v_blank -> dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        chatFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no conversation set, the container stays empty and the listeners are never wired.
        conversation?.let { showChatFragment(it) }
    }

    override fun onViewReady() {
        findContentViewById<View>(R.id.v_blank)?.setOnClickListener(this)
    }

    interface Listener {
        fun getRoomId(): String?
        fun onTargetClick(targetId: String, liveId: String)
    }
}
