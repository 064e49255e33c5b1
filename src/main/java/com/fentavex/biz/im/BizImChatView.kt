package com.fentavex.biz.im

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.event.FollowEvent
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.request.SimpleRequestListener
import com.fentavex.biz.base.utils.BizMsgUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BottomActionDialogBuilder
import com.fentavex.biz.baseui.dialog.BottomInputDialogBuilder
import com.fentavex.biz.baseui.dialog.SimpleBottomActionOnClickListener
import com.fentavex.biz.baseui.dialog.SimpleBottomInputListener
import com.fentavex.biz.baseui.dialog.SimpleTipDialogListener
import com.fentavex.biz.baseui.dialog.TipDialogListener
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.im.chatadapter.BizIMChatAdapter
import com.fentavex.biz.im.data.BizIMBlackResultInfo
import com.fentavex.biz.im.data.BizImProfileCardInfo
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.data.ProfileCardMessage
import com.fentavex.biz.im.data.XMessage
import com.fentavex.biz.im.request.BizIMBlackRequest
import com.fentavex.biz.im.request.BizIMProfileCardRequest
import com.fentavex.biz.im.request.BizIMReportRequest
import com.fentavex.biz.im.view.ImChatListview
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.gallery.MediaPrepareActivity
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.ThreadUtils
import com.zenredex.lib.net.HttpEngineFactory
import com.lidroid.xutils.util.NetworkUtils
import com.pelvevio.keyboard.KeyBroadModuleSuitBean
import com.pelvevio.keyboard.keybroaddriver.KeyBroadListener
import com.pelvevio.keyboard.keybroadlayout.KeyBroadMatchingSupporterLayout
import com.pelvevio.manager.EventBusManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class BizImChatView(
        private val context: Context,
        private val sendUser: BizImUserInfo,
) : View.OnClickListener {

        interface ImChatViewCallback {
                fun getActivity(): Activity?
                fun onBackPressed()
                fun getConversationId(): Long
                fun openLiveRoom(targetId: String, liveId: String)
        }

        private var callback: ImChatViewCallback? = null
        private var keyboardLayout: KeyBroadMatchingSupporterLayout? = null
        private var unreadCountView: TextView? = null
        private var titleView: TextView? = null
        private var keyboardShowing = false
        private var inputEditText: EditText? = null
        private var albumButton: ImageView? = null
        private var switchButton: ImageView? = null
        private var sendButton: TextView? = null
        private var extraPanel: ViewGroup? = null
        private var inputPanel: ViewGroup? = null
        private var chatListView: ImChatListview? = null
        private var layoutManager: LinearLayoutManager? = null
        private var unreadHidden = false
        private var disco = false
        private var liveId: String = ""
        private val chatAdapter = BizIMChatAdapter()
        private val imUnreadChangeListener = object : BizIM.BizIMUnReadChangeListener {
                override fun onUnReadChanged() {
                        refreshUnreadBadge()
                }
        }
        private val imNewMessageReceiveListener = object : BizIM.BizIMNewMessageReceiveListener {
                override fun onNewMessage() {
                        refreshUnreadBadge()
                }
        }

        companion object {
                const val TAG = "BizImChatView"
                const val ACTION_OPTIONS = 106
                const val ACTION_BLOCK_USER = 108
                const val ACTION_TYPE_1 = 1
                const val ACTION_TYPE_2 = 2
                const val ACTION_TYPE_3 = 3
                const val ACTION_TYPE_4 = 4
                const val ACTION_TYPE_5 = 5
                const val ACTION_TYPE_6 = 6

                /**
                 * Page size for history loads. A page shorter than this also signals that the
                 * start of history has been reached.
                 */
                const val PAGE_COUNT = 15
        }

        private val scrollOffset =
                DisplayUtils.getDimensionPixelSize(R.dimen.S0)

        private val chatAdapterCallback: BizIMChatAdapter.ChatAdapterCallback =
                object : BizIMChatAdapter.ChatAdapterCallback {
                        override fun getActivity(): Activity? {
                                return callback?.getActivity()
                        }

                        override fun onLiveClick(id: String, liveId: String) {
                                callback?.openLiveRoom(id,liveId)
                        }


                }
        private var pageIndex = 1

        fun getInputEditText(): EditText? {
                return inputEditText
        }

        fun bind(
                container: ViewGroup, roundTopBar: Boolean,
                forbidUnreadNum: Boolean = false, isDisco: Boolean = false, liveId:String = ""
        ) {
                unreadHidden = forbidUnreadNum
                disco = isDisco
                this.liveId = liveId

                // Guarded because greenrobot EventBus throws if the same subscriber registers
                // twice, so bind can run again without failing.
                if (!EventBusManager.getInstance().getDefaultBus().isRegistered(this)) {
                        EventBusManager.getInstance().getDefaultBus().register(this)
                }

                val chatView = View.inflate(context, R.layout.L, container)
                keyboardLayout = chatView.findViewById<View>(R.id.r6) as KeyBroadMatchingSupporterLayout

                if (roundTopBar) {
                        findChildView<ConstraintLayout>(R.id.Gc)?.setBackgroundResource(R.drawable.Q5)
                        findChildView<ConstraintLayout>(R.id.Gc)
                                ?.layoutParams?.let {
                                        // The rounded top bar is fixed at 55dp tall.
                                        it.height = BizUtils.dpToPx(55.0f)
                                }

                        findChildView<ConstraintLayout>(R.id.L1)?.setBackgroundResource(R.color.p1)

                        findChildView<ConstraintLayout>(R.id.M1)?.setBackgroundResource(R.color.p1)
                }

                unreadCountView = findChildView(R.id.pd)
                findChildView<View>(R.id.k5)?.setOnClickListener(this)

                titleView = findChildView(R.id.od)
                findChildView<View>(R.id.l5)?.setOnClickListener(this)

                inputPanel = findChildView(R.id.N1)
                extraPanel = findChildView(R.id.P1)
                chatListView = findChildView(R.id.oa)

                chatListView?.chatListCallback = (object : ImChatListview.ChatListCallback {
                        // Touching the list while the keyboard is up hides the keyboard and the
                        // panels through hideAll.
                        override fun onUserTouch() {
                                if (keyboardShowing) {
                                        refocusInput()
                                }
                        }
                })

                albumButton = findChildView<ImageView>(R.id.O4)?.apply {
                        visibility = View.VISIBLE
                }

                switchButton = findChildView(R.id.P4)
                sendButton = findChildView<TextView>(R.id.z1)?.apply {
                        visibility = View.GONE
                        setOnClickListener(this@BizImChatView)
                        isEnabled = true
                }

                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                chatListView?.layoutManager = layoutManager

                chatListView?.addItemDecoration(GridItemDecoration(0))
                chatAdapter.callback = chatAdapterCallback
                chatListView?.setAdapter(chatAdapter)
                chatListView?.setRefreshListener(object : ImChatListview.RefreshListener {
                        override fun onRefresh() {
                                loadHistoryMessages()
                        }

                        override fun onLoadMore() {}
                })
                chatAdapter.peerUserInfo = buildCurrentUserInfo()
                chatAdapter.selfUserInfo = sendUser

                inputEditText = findChildView<EditText>(R.id.n3)
                inputEditText?.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                                charSequence: CharSequence?, start: Int,
                                count: Int, after: Int
                        ) {
                        }

                        override fun onTextChanged(
                                charSequence: CharSequence, start: Int,
                                before: Int, count: Int
                        ) {
                                // The send button shows only when there is text. The album button
                                // goes INVISIBLE rather than GONE, so the input row keeps its
                                // width.
                                val hasText = !TextUtils.isEmpty(charSequence.toString())
                                sendButton?.visibility = if (hasText) View.VISIBLE else View.GONE
                                albumButton?.visibility = if (hasText) View.INVISIBLE else View.VISIBLE
                        }

                        override fun afterTextChanged(editable: Editable?) {}
                })

                setupKeyboardModules()
                albumButton?.setOnClickListener { onAlbumClicked(it) }

                // BizIM holds a single message listener, so a later bind on another view replaces
                // this one. release clears it.
                BizIM.getInstance().setMessageListener(object : BizIM.BizIMMessageListener {
                        override fun onMessagesLoaded(messages: List<XMessage>) {}

                        override fun onMessageReceived(message: XMessage) {
                                if (!isOwnMessage(message)) return
                                chatAdapter.refreshItem(message)
                        }

                        override fun onMessageUpdated(message: XMessage) {
                                if (!isOwnMessage(message)) return
                                val index = chatAdapter.indexOfItemChecked(message)
                                if (index >= 0) {
                                        // Keeps the time-label flag already computed for the old
                                        // item, because updateMessageTimes does not run on this
                                        // replace path.
                                        message.read = chatAdapter.getItem(index)?.read ?: false
                                        chatAdapter.getItems()?.set(index, message)
                                        chatAdapter.notifyItemChanged(index)
                                } else {
                                        // Read before the insert, because once the new row is
                                        // added the list is no longer at the bottom.
                                        val wasAtBottom = chatListView?.isAtBottom() ?: false
                                        val newIndex = chatAdapter.getItemCount()
                                        chatAdapter.getItems()?.add(message)
                                        updateMessageTimes()
                                        chatAdapter.notifyItemRangeInserted(newIndex, 1)

                                        // A message with needsSave always scrolls to the end.
                                        // Others scroll only if the user was already at the
                                        // bottom, so reading older history is not interrupted.
                                        if (message.needsSave) {
                                                chatListView?.postScrollToBottom()
                                        } else if (wasAtBottom) {
                                                chatListView?.postScrollToBottom()
                                        }

                                        markConversationRead()
                                }
                        }
                })

                BizIM.getInstance().registerUnReadChangeListener(imUnreadChangeListener)
                BizIM.getInstance().registerNewMessageListener(imNewMessageReceiveListener)
                refreshUnreadBadge()
                setTitle(sendUser.userName)
                getProfileCard()
                loadHistoryMessages()
        }

        /**
         * Must pair with bind. Otherwise the BizIM singleton and the event bus keep references to
         * this view and go on delivering callbacks.
         */
        fun release() {
                EventBusManager.getInstance().getDefaultBus().unregister(this)
                BizIM.getInstance().setMessageListener(null)
                BizIM.getInstance().unregisterUnReadChangeListener(imUnreadChangeListener)
                BizIM.getInstance().unregisterNewMessageListener(imNewMessageReceiveListener)
        }

        fun getCallback(): ImChatViewCallback? {
                return callback
        }

        fun setCallback(callback: ImChatViewCallback?) {
                this.callback = callback
        }

        fun setTitle(nickname: String?) {
                titleView?.text = nickname
        }

        /**
         * Lookups go through keyboardLayout, so every child lookup returns null until bind has
         * inflated the layout.
         */
        private fun <T : View> findChildView(id: Int): T? {
                return keyboardLayout?.findViewById(id)
        }

        private fun triggerSwitchButton() {
                switchButton?.tag = true
                switchButton?.performClick()
        }

        private fun buildCurrentUserInfo(): BizImUserInfo {
                val info = BizImUserInfo()
                info.userId = BizUtils.getUid()
                info.userName = BizUtils.getNickname()
                info.avatar = BizUtils.getAvatar()
                return info
        }

        // ---- Keyboard ----

        private val keyboardListener: KeyBroadListener = object : KeyBroadListener {
                // Any positive height counts as showing even if isVisible is false. The list is
                // scrolled so the latest message stays above the keyboard.
                override fun onKeyBroadStateChanged(isVisible: Boolean, height: Int) {
                        if (isVisible || height > 0) {
                                keyboardShowing = true
                                chatListView?.loseFocus()
                                chatListView?.postScrollToBottomDelayed()
                                return
                        }
                        keyboardShowing = false
                }

                override fun onKeyItemTouch(
                        view: View?, index: Int, offset: Int, isButtonVisible: Boolean
                ): Boolean {
                        // The switch button is routed to its own click handler, with tag set to
                        // true first, and false is returned for it. All other views return true.
                        if (view?.id == R.id.P4) {
                                triggerSwitchButton()
                                return false
                        }
                        return true
                }

                override fun onKeyItemClick(
                        view: View, index: Int, offset: Int, isButtonVisible: Boolean
                ) {
                }

                // Same handling as onKeyBroadStateChanged, so a height change alone also updates
                // keyboardShowing.
                override fun onKeyBroadHeightChanged(isVisible: Boolean, height: Int) {
                        if (isVisible || height > 0) {
                                keyboardShowing = true
                                chatListView?.loseFocus()
                                chatListView?.postScrollToBottomDelayed()
                                return
                        }
                        keyboardShowing = false
                }
        }

        private fun setupKeyboardModules() {
                val modules = ArrayList<KeyBroadModuleSuitBean>()
                val iconSize = R.drawable.N0
                modules.add(
                        KeyBroadModuleSuitBean()
                                .setFirstView(albumButton)
                                .setSecondView(inputPanel)
                                .setEnabled(true)
                                .setModuleId(0)
                                .setPosition(iconSize)
                                .setHeight(iconSize)
                )
                modules.add(
                        KeyBroadModuleSuitBean()
                                .setFirstView(switchButton)
                                .setSecondView(extraPanel)
                                .setEnabled(true)
                                .setModuleId(3)
                                .setWeight(103)
                                .setPosition(R.drawable.R0)
                                .setHeight(R.drawable.O0)
                )
                keyboardLayout?.setupModules(inputEditText, keyboardListener, modules)
                keyboardLayout?.bindBackPressed(inputEditText)
        }

        fun refocusInput() {
                keyboardLayout?.hideAll(inputEditText, true)
        }

        /**
         * Casts context to Activity, so this throws a ClassCastException if the view was built
         * with a non-Activity context.
         */
        fun onAlbumClicked(view:View){
                MediaPrepareActivity
                        .newBuilder()
                        .setMediaType(1)
                        .setMaxCount(9)
                        .start(context as Activity)

        }

        // ---- Data Loading ----

        private fun loadHistoryMessages() {
                // The message query runs off the main thread, and adapter changes are posted back
                // to the UI thread.
                val earliestTime = getEarliestMessageTime()
                if (earliestTime == -1L) return
                ThreadUtils.runOnBackground(Runnable {
                        val messages = BizIM.getInstance().loadMessages(
                                sendUser.userId,
                                earliestTime,
                                PAGE_COUNT
                        )
                        ThreadUtils.runOnUiThread(Runnable {
                                val scrolledToBottom = applyHistoryMessages(messages)
                                // A page shorter than PAGE_COUNT means history is exhausted. Only
                                // then is the card placed at index 0, above the oldest message.
                                if (messages.size < PAGE_COUNT && pendingProfileCard != null) {
                                        sendPendingProfileCard(scrolledToBottom)
                                }
                        })
                })
        }

        private var pendingProfileCard: BizImProfileCardInfo? = null
        private var profileCardInfo: BizImProfileCardInfo? = null

        private fun getProfileCard() {
                val request = BizIMProfileCardRequest()
                        .setUid(sendUser.userId)

                HttpEngineFactory.create()
                        .setRequest(request)
                        .setRequestListener(SimpleRequestListener.of(object : ModelRequestListener<BizImProfileCardInfo?> {
                                override fun onComplete(response: BizInfo<BizImProfileCardInfo?>?) {
                                        if (BizUtils.isDebugEnabled()) {
                                                HLog.logInfo(TAG, "getProfileCard:onResponse:response:$response")
                                        }
                                        val card = response?.data
                                        // profileCardInfo keeps the card after pendingProfileCard
                                        // is cleared. It is read by the block dialog and updated
                                        // by follow events. A null response leaves both null, and
                                        // no card is shown.
                                        pendingProfileCard = card
                                        profileCardInfo = pendingProfileCard
                                        // If the whole history fits below one page, the card is
                                        // inserted now. Otherwise it stays pending until
                                        // loadHistoryMessages reaches the start of history.
                                        // Whichever path runs second finds pendingProfileCard null
                                        // and inserts nothing.
                                        if (chatAdapter.getItemCount() < PAGE_COUNT) {
                                                sendPendingProfileCard(true)
                                        }
                                }

                                override fun onSuccess(response: BizInfo<BizImProfileCardInfo?>?) {
                                }

                                override fun onFailure(
                                        code: Int, msg: String?,
                                        response: BizInfo<BizImProfileCardInfo?>?
                                ) {
                                        if (BizUtils.isDebugEnabled()) {
                                                HLog.logInfo(TAG, "getProfileCard:onFailure:errCode:$code errMsg:$msg")
                                        }
                                }
                        }))
                        .execute()
        }

        private fun sendPendingProfileCard(scrollToBottom: Boolean) {
                val card = pendingProfileCard ?: return
                val profileCard = ProfileCardMessage()
                profileCard.type = XMessage.TYPE_CUSTOM_102
                profileCard.profileCard = card
                // Type 102 marks the card item. getEarliestMessageTime skips it, so the card's
                // position at index 0 does not disturb history paging.
                chatAdapter.addItemAt(profileCard, 0)
                // Cleared right after insertion so the card is added at most once.
                pendingProfileCard = null
                if (scrollToBottom) {
                        chatListView?.scrollToBottom()
                }
        }

        private fun markConversationRead() {
                // Without a callback there is no conversation id, and marking read is skipped.
                val conversationId = callback?.getConversationId() ?: return
                BizIM.getInstance().markRead(conversationId, sendUser.userId)
        }

        private fun refreshUnreadBadge() {
                // Excludes the open conversation's peer, since those messages are already on
                // screen.
                val count = BizIM.getInstance().getUnReadCountExcept(sendUser.userId)
                updateUnreadBadge(count)
        }

        // ---- Message Handling ----

        private fun updateUnreadBadge(count: Int) {
                // INVISIBLE rather than GONE keeps the badge's space in the top bar.
                if (unreadHidden || count <= 0) {
                        unreadCountView?.visibility = View.INVISIBLE
                        return
                }
                unreadCountView?.visibility = View.VISIBLE
                // Counts above 99 show the R.string.v0 text instead of the number. For example,
                // 100 is shown as that text, while 99 is shown as "99".
                if (count <= 99) {
                        unreadCountView?.text = count.toString()
                } else {
                        unreadCountView?.text = StringUtils.getString(R.string.v0)
                }
        }

        fun sendText(text: String?) {
                // Null or empty text is dropped. Callers pass already-trimmed text, so
                // whitespace-only input ends here.
                if (TextUtils.isEmpty(text)) return
                val message = XMessage.createTextMessage(sendUser, text)
                // In disco mode the message is flagged pending, and the bound liveId travels with
                // it.
                message.pending = disco
                message.liveId = liveId
                BizIM.getInstance().sendTextMessage(message)
                // The input is cleared after the message is handed to BizIM, and again the text
                // watcher hides the send button.
                inputEditText?.text?.clear()
                EventAgentWrapper.trackEventWithData(context, "user_chat")
        }

        private var previousMessageTime = 0L
        private var lastShownTime = 0L

        // Flags messages that start a new day or follow a gap of more than five minutes.
        private fun updateMessageTimes() {
                lastShownTime = 0
                val items = chatAdapter.getItems() ?: return
                // message.read is reused here as the "show a time label" flag, not as a read
                // state. previousMessageTime is a field and is not reset, so on a second pass the
                // first item is compared with the last item of the previous pass. lastShownTime
                // restarts at 0, so the first item gets the flag whenever its time exceeds 300000.
                for (message in items) {
                        if (message == null) continue
                        message.fromUser = sendUser
                        if (previousMessageTime > 0 && !BizMsgUtils.isSameDay(previousMessageTime, message.time)) {
                                message.read = true
                                lastShownTime = message.time
                        } else if (message.time - lastShownTime > 300000) {
                                message.read = true
                                lastShownTime = message.time
                        } else {
                                message.read = false
                        }
                        previousMessageTime = message.time
                }
        }

        private fun applyHistoryMessages(messages: MutableList<XMessage>): Boolean {
                // Reverses the caller's list in place so the page runs oldest first, matching the
                // adapter where index 0 is the earliest item.
                messages.reverse()
                var scrolledToBottom = true
                // The first page replaces the list and jumps to the newest message. Later pages
                // are prepended and keep the current position.
                if (chatAdapter.isEmptyList()) {
                        chatAdapter.setItems(messages)
                } else {
                        chatAdapter.addAllItemsAt(messages, 0)
                        scrolledToBottom = false
                }
                updateMessageTimes()
                if (scrolledToBottom) {
                        chatListView?.scrollToBottom()
                } else {
                        // After prepending, the item that was first before now sits at index
                        // messages.size. For example, after 15 new rows the old top row is at 15,
                        // so the view stays where the user was.
                        layoutManager?.scrollToPositionWithOffset(messages.size, scrollOffset)
                }
                chatListView?.setRefreshing(false)
                pageIndex++
                return scrolledToBottom
        }

        private fun getEarliestMessageTime(): Long {
                val items = chatAdapter.getItems()
                if (items.isNullOrEmpty()) return 0
                for (message in items) {
                        // The first non-card item is the oldest message and is used as the paging
                        // anchor. 0 is returned when the list is empty or holds only card items.
                        if (message != null && message.type != XMessage.TYPE_CUSTOM_102) {
                                return message.time
                        }
                }
                return 0
        }

        private fun isOwnMessage(message: XMessage): Boolean {
                // Only messages whose fromUser id equals sendUser's id reach the adapter. Updates
                // for other conversations are ignored.
                return TextUtils.equals(message.fromUser.userId, sendUser.userId)
        }

        // ---- Block / Report ----

        private fun onTopbarMoreClicked() {
                val activity = callback?.getActivity() ?: return
                if (activity.isFinishing) return

                val actionOnClickListener: SimpleBottomActionOnClickListener =
                        object : SimpleBottomActionOnClickListener() {
                                override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                                        dialog?.dismiss()
                                        model ?: return
                                        if (model.type == ACTION_OPTIONS) {
                                                showOptionsDialog()
                                        } else if (model.type == ACTION_BLOCK_USER) {
                                                // With no follow relation in either direction, a
                                                // plain confirm dialog is shown. Otherwise the tip
                                                // names the relation and its confirm blocks directly
                                                // through confirmBlock(false), without a second
                                                // prompt.
                                                if (profileCardInfo?.followed != true
                                                        && profileCardInfo?.followed_me != true)
                                                        confirmBlock()
                                                else {
                                                        // When both flags are true, the "followed" text (x0)
                                                        // wins because it is checked first.
                                                        val tipText = if(profileCardInfo?.followed == true)
                                                                StringUtils.getString(R.string.x0, sendUser.userName)
                                                        else if(profileCardInfo?.followed_me == true)
                                                                StringUtils.getString(R.string.w0, sendUser.userName)
                                                        else
                                                                StringUtils.getString(R.string.x0, sendUser.userName)
                                                        TipDialogBuilder.create(activity)
                                                                .setTitle(tipText)
                                                                .setSureText(StringUtils.getString(R.string.i5))
                                                                .setListener(object : TipDialogListener {
                                                                        override fun onConfirm(dialog: Dialog) {
                                                                                confirmBlock(false)
                                                                        }

                                                                        override fun onCancel(dialog: Dialog) {}
                                                                }).show()
                                                }
                                        }
                                }
                        }

                BottomActionDialogBuilder.create(activity)
                        .addAction(ACTION_OPTIONS, StringUtils.getString(R.string.h0),
                                DisplayUtils.getColor(R.color.o2))
                        .addAction(ACTION_BLOCK_USER, StringUtils.getString(R.string.b0),
                                DisplayUtils.getColor(R.color.o2))
                        .setOnClickListener(actionOnClickListener)
                        .show()
        }

        private fun showOptionsDialog() {
                val activity = callback?.getActivity() ?: return
                if (activity.isFinishing) return

                val actionListener: SimpleBottomActionOnClickListener =
                        object : SimpleBottomActionOnClickListener() {
                                override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                                        dialog?.dismiss()
                                        model ?: return
                                        // Only ACTION_TYPE_5 asks for free text, up to 300 chars,
                                        // as the reason. Every other choice sends its own label as
                                        // the reason.
                                        if (model.type != ACTION_TYPE_5) {
                                                doReportRequest(model, model.text)
                                        } else {
                                                showReportInputDialog(model)
                                        }
                                }
                        }

                BottomActionDialogBuilder.create(activity)
                        .addAction(ACTION_TYPE_1, StringUtils.getString(R.string.j0))
                        .addAction(ACTION_TYPE_2, StringUtils.getString(R.string.o0))
                        .addAction(ACTION_TYPE_3, StringUtils.getString(R.string.i0))
                        .addAction(ACTION_TYPE_4, StringUtils.getString(R.string.p0))
                        .addAction(ACTION_TYPE_6, StringUtils.getString(R.string.k0))
                        .addAction(ACTION_TYPE_5, StringUtils.getString(R.string.l0))
                        .setOnClickListener(actionListener)
                        .show()
        }

        private fun confirmBlock(showTip: Boolean = true) {
                val activity = callback?.getActivity() ?: return
                if (activity.isFinishing) return
                // showTip false means the caller has already shown its own tip dialog, so the
                // request goes out directly.
                if (!showTip) {
                        doBlackRequest()
                } else {
                        TipDialogBuilder.create(activity)
                                .setContent(StringUtils.getString(R.string.d0))
                                .setListener(object : SimpleTipDialogListener() {
                                        override fun onConfirm(dialog: Dialog) {
                                                super.onConfirm(dialog)
                                                doBlackRequest()
                                        }
                                }).show()
                }
        }

        private fun showReportInputDialog(model: BottomActionBean?) {
                model ?: return
                val activity = callback?.getActivity() ?: return
                if (activity.isFinishing) return

                val inputListener: SimpleBottomInputListener =
                        object : SimpleBottomInputListener() {
                                override fun onInputConfirmed(input: String?, dialog: Dialog?) {
                                        super.onInputConfirmed(input, dialog)
                                        doReportRequest(model, input)
                                }
                        }

                BottomInputDialogBuilder.create(activity)
                        .setTitleText(StringUtils.getString(R.string.n0))
                        .setMaxInputCount(300)
                        .setInputContent("")
                        .setShowSoftInput(true)
                        .setInputHeight(DisplayUtils.getDimensionPixelSize(R.dimen.X0))
                        .setInputHint(StringUtils.getString(R.string.m0))
                        .setConfirmButtonText(StringUtils.getString(R.string.k5))
                        .setInputListener(inputListener)
                        .show()
        }

        private fun doBlackRequest() {
                val activity = callback?.getActivity() ?: return
                if (activity.isFinishing) return
                // The network check runs before building the request. An offline device gets the
                // same biz_im_network_error toast used for failures with no message.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_im_network_error))
                        return
                }

                val request = BizIMBlackRequest().setUid(sendUser.userId)
                HttpEngineFactory
                        .create()
                        .setRequest(request)
                        .setRequestListener(SimpleRequestListener.of(
                                object : ModelRequestListener<BizIMBlackResultInfo?> {
                                        override fun onComplete(response: BizInfo<BizIMBlackResultInfo?>?) {
                                                if (BizUtils.isDebugEnabled()) {
                                                        HLog.logInfo(TAG, "doBlackRequest:onResponse:response:$response")
                                                }
                                                ToastUtils.showShortToastApp(StringUtils.getString(R.string.c0))
                                        }

                                        override fun onSuccess(response: BizInfo<BizIMBlackResultInfo?>?) {
                                        }

                                        override fun onFailure(
                                                code: Int, msg: String?,
                                                response: BizInfo<BizIMBlackResultInfo?>?
                                        ) {
                                                if (BizUtils.isDebugEnabled()) {
                                                        HLog.logInfo(TAG, "doBlackRequest:onFailure:errCode:$code errMsg:$msg")
                                                }
                                                var errMsg = msg
                                                // An empty server message falls back to the generic
                                                // biz_im_network_error text, so a failure never shows an empty toast.
                                                if (TextUtils.isEmpty(errMsg)) {
                                                        errMsg = StringUtils.getString(R.string.biz_im_network_error)
                                                }
                                                ToastUtils.showShortToastApp(errMsg)
                                        }
                                }))
                        .execute()
        }

        private fun doReportRequest(model: BottomActionBean?, reason: String?) {
                model ?: return
                val activity = callback?.getActivity() ?: return
                if (activity.isFinishing) return
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_im_network_error))
                        return
                }

                val request = BizIMReportRequest()
                        .setUid(sendUser.userId)
                        .setReason(reason)
                HttpEngineFactory
                        .create()
                        .setRequest(request)
                        .setRequestListener(SimpleRequestListener.of(object : ModelRequestListener<String?> {
                                override fun onComplete(response: BizInfo<String?>?) {
                                        if (BizUtils.isDebugEnabled()) {
                                                HLog.logInfo(TAG, "doReportRequest:onResponse:response:$response")
                                        }
                                        ToastUtils.showShortToastApp(StringUtils.getString(R.string.q0))
                                }

                                override fun onSuccess(response: BizInfo<String?>?) {
                                }

                                override fun onFailure(
                                        code: Int, msg: String?,
                                        response: BizInfo<String?>?
                                ) {
                                        if (BizUtils.isDebugEnabled()) {
                                                HLog.logInfo(TAG, "doReportRequest:onFailure:errCode:$code errMsg:$msg")
                                        }
                                        // An empty server message falls back to the generic K3
                                        // text, as in doBlackRequest.
                                        var errMsg = msg
                                        if (TextUtils.isEmpty(errMsg)) {
                                                errMsg = StringUtils.getString(R.string.biz_im_network_error)
                                        }
                                        ToastUtils.showShortToastApp(errMsg)
                                }
                        }))
                        .execute()
        }

        // ---- Event Bus ----

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventMainThread(followEvent: FollowEvent?) {
                followEvent ?: return
                // Only successful follow changes (errno 0) for this peer update the cached card,
                // so the block dialog reflects the current state. If the card has not loaded yet,
                // the event is dropped.
                if (!TextUtils.equals(followEvent.uid, sendUser.userId)) return
                if (followEvent.errno != 0) return
                when (followEvent.event) {
                        1 -> profileCardInfo?.followed = true
                        2 -> profileCardInfo?.followed = false
                }
        }

        override fun onClick(view: View?) {
                Tracker.onClick(view)
                val id = view?.id ?: return
                if (id == R.id.k5) {
                        // The title is changed before the callback runs, since onBackPressed may
                        // leave this screen.
                        setTitle(StringUtils.getString(R.string.y2))
                        callback?.onBackPressed()
                } else if (id == R.id.l5) {
                        onTopbarMoreClicked()
                } else if (id == R.id.z1) {
                        // Trim characters up to and including the space from both ends
                        val rawText = inputEditText?.text.toString()
                        // Strips every char with code 32 or below (space, tab, newline and other
                        // control chars) from both ends. The first phase moves start forward to
                        // the first visible char, and the second moves end back. For example, "
                        // hi \n" becomes "hi". An all-blank or empty input leaves start > end, so
                        // the substring is "" and sendText drops it.
                        var start = 0
                        var end = rawText.length - 1
                        var foundNonSpace = false
                        while (start <= end) {
                                val ch = if (!foundNonSpace) rawText[start] else rawText[end]
                                val isSpace = ch.toInt() <= 32
                                if (!foundNonSpace) {
                                        if (!isSpace) foundNonSpace = true
                                        else start++
                                } else {
                                        if (!isSpace) break
                                        end--
                                }
                        }
                        sendText(rawText.subSequence(start, end + 1).toString())
                }
        }
}
