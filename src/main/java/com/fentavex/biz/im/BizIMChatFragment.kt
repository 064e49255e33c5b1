/*
 * Builds the chat screen for one peer: create stores the peer's id, name, avatar, conversation
 * type and display flags on the instance, and onViewCreated later copies them into a BizImUserInfo
 * and binds a BizImChatView into the container. The view reports back through a private callback
 * that supplies the conversation type as its id, closes through the host listener and forwards
 * live-room taps. Picked media handed in through sendSelectedMedia become image messages sent as
 * one batch. Each start marks the conversation read, and destroy releases the view.
 */
package com.fentavex.biz.im

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.data.XMessage
import com.fentavex.biz.im.utils.IMUtils
import com.fentavex.lib.gallery.MediaPrepareActivity
import com.fentavex.lib.utils.Utils

class BizIMChatFragment : BaseFragment() {
    var userId: String? = null
    var userName: String? = null
    var avatar: String? = null
    var isRoundTopBar = false
        set(roundTopBar) {
            field = roundTopBar
        }
    var isForbidUnreadNum = false

    /** 是否迪斯科身份  */
    var isDisco = false

    /** 是否CPDD身份  */
    var isCpdd = false

    private var chatView: BizImChatView? = null
    private var userInfo: BizImUserInfo? = null
    var listener: OnImClickListener? = null
    private var conversationType: Long = 1L

    /**
     * Host hooks: getAvatarUrl feeds the bind call, onLiveClick receives live-room taps from the
     * chat view, and onClose is called on back.
     */
    interface OnImClickListener {
        fun getAvatarUrl(): String?
        fun onLiveClick(targetId: String, liveId: String)
        fun onClose()
    }

    /**
     * No-op base, so a host overrides only what it needs, as the activity does with onClose.
     */
    open class SimpleListener : OnImClickListener {
        override fun getAvatarUrl(): String? {
            return ""
        }

        override fun onLiveClick(targetId: String, liveId: String) {

        }

        override fun onClose() {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.biz_im_fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The peer fields must already be set, normally by create, because they are copied here
        // only once when the view is created.
        userInfo = BizImUserInfo()
        userInfo!!.userName = userName
        userInfo!!.userId = userId
        userInfo!!.avatar = avatar
        chatView = BizImChatView(requireContext(), userInfo!!)
        chatView!!.setCallback(imChatViewCallback)
        chatView?.let {
            val view = findView(R.id.container) as ViewGroup
            it.bind(
                view, isRoundTopBar, isForbidUnreadNum, isDisco,
                listener?.getAvatarUrl() ?: ""
            )
            // CPDD chats send a preset text shortly after opening
            if (isCpdd) {
                // The post runs 500 ms later and reads chatView again, so if onDestroy has already
                // cleared it no text is sent.
                view.postDelayed({
                    chatView?.sendText(getString(R.string.im_cpdd_auto_message))
                }, 500)
            }
        }
    }

    fun sendSelectedMedia(
        requestCode: Int, resultCode: Int,
        data: Intent?,
    ) {
        // Without result data there is nothing to parse; a null or empty parse result likewise
        // sends nothing.
        if (data == null) {
            return
        }
        val mediaDatas = MediaPrepareActivity.parseResult(requestCode, resultCode, data)
        val messages: MutableList<XMessage> = ArrayList()
        if (null != mediaDatas && mediaDatas.size > 0) {
            val count = mediaDatas.size
            for (i in 0..<count) {
                val x = mediaDatas[i]
                // Picks that cannot become a message are skipped, but the loop index still goes to
                // createImageMessage, so with three picks where the second fails, the two sent
                // messages were created with indexes 0 and 2.
                val message = XMessage.createImageMessage(userInfo, x, i) ?: continue
                message.pending = isDisco
                message.liveId = listener?.getAvatarUrl()
                messages.add(message)
            }

            BizIM.getInstance().sendImageMessages(messages)
        }
    }

    private val imChatViewCallback: BizImChatView.ImChatViewCallback =
        object: BizImChatView.ImChatViewCallback {
            override fun getConversationId(): Long {
                return conversationType
            }

            override fun onBackPressed() {
                Utils.hideKeyboard(chatView?.getInputEditText())
                // With no host listener the fragment closes its activity itself; with one, closing
                // is left to onClose.
                if (null == listener) getActivity()?.finish()
                listener?.onClose()
            }

            override fun getActivity(): FragmentActivity? {
                return this@BizIMChatFragment.getActivity()
            }

            override fun openLiveRoom(targetId: String, liveId: String) {
                listener?.onLiveClick(targetId, liveId)
            }
        }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just the first, so coming back to the screen marks the
        // conversation read again.
        BizIM.getInstance().markRead(conversationType, userInfo?.userId)
    }

    override fun onDestroy() {
        // The view is released and cleared before the activity cleanup and the super call, which
        // also keeps the delayed CPDD send from using it.
        chatView?.release()
        chatView = null
        getActivity()?.let {
            IMUtils.fixSamsungClipboardLeak(it)
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun create(
            conversationType: Long, userId: String?,
            userName: String?, avator: String?, roundTopBar: Boolean = false,
            forbidUnreadNum: Boolean = false,
            isDisco: Boolean = false, isCpdd: Boolean = false,
        ): BizIMChatFragment {
            val fragment = BizIMChatFragment()
            fragment.isRoundTopBar = roundTopBar
            fragment.conversationType = conversationType
            fragment.userId = userId
            fragment.userName = userName
            fragment.avatar = avator
            fragment.isForbidUnreadNum = forbidUnreadNum
            fragment.isDisco = isDisco
            fragment.isCpdd = isCpdd
            return fragment
        }
    }
}
