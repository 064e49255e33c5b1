/*
 * Shows one notification conversation (official, secretary or praise, chosen by intent extras) as
 * a vertical list. The list loads older pages on load-more and puts live messages at the top.
 * onCreate reads the conversation type and user id, wires the list to BizIMOfficialMsgAdapter,
 * marks the conversation read and requests the first page. loadMessages fetches a page on a worker
 * thread, keyed by the time of the list's last item, then hands it to showMessages on the UI
 * thread. A listener registered with BizNotify inserts matching incoming messages and is cleared
 * in onDestroy.
 */
package com.fentavex.biz.im.notification

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.baseui.views.TopBarView
import com.fentavex.biz.im.BizNotify
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.data.NotifyMessage
import com.fentavex.biz.im.notification.adapter.BizIMOfficialMsgAdapter
import com.fentavex.biz.im.view.ImChatListview
import com.fentavex.lib.utils.ThreadUtils

class BizIMOfficialMsgActivity : BizBaseActivity() {

    private var topBar: TopBarView? = null
    private var listView: ImChatListview? = null
    private var layoutManager: LinearLayoutManager? = null

    private var adapter = BizIMOfficialMsgAdapter()

    private val userInfo: BizImUserInfo = BizImUserInfo()

    /**
     * Overwritten from the "conversationType" extra in onCreate, then used both to pick the fetch
     * method and to filter incoming messages.
     */
    private var conversationType = BizNotify.TYPE_OFFICIAL

    private val msgListener: BizNotify.BizNotifyMessageListener = object : BizNotify.BizNotifyMessageListener {
        override fun onMessageChanged(message: NotifyMessage?) {

        }

        // Messages from another sender or conversation type are dropped. A match goes to position
        // 0 so the list stays newest-first, and the conversation is marked read again.
        override fun onMessageReceived(message: NotifyMessage?) {
            if (!isFromCurrentConversation(message)) return
            adapter.addItemAt(message, 0)
            markConversationRead()
        }

        override fun onMessagesLoaded(notifyMessages: List<NotifyMessage?>?) {}

    }
    /**
     * onCreate disables pull-to-refresh and enables load-more, so each load-more request fetches
     * the next older page.
     */
    private val pullRefreshListener: ImChatListview.RefreshListener = object : ImChatListview.RefreshListener {
        override fun onLoadMore() {
            loadMessages()
        }

        override fun onRefresh() {

        }
    }

    /**
     * The first page replaces the adapter's list and later pages are appended below, keeping older
     * messages at the bottom. Clearing the loading-more flag lets the list trigger the next
     * load-more.
     */
    private fun showMessages(notifyMessages: List<NotifyMessage?>?) {
        if (adapter.isEmptyList) {
            adapter?.items = notifyMessages
        } else {
            adapter?.addAllItems(notifyMessages)
        }

        listView?.setLoadingMore(false)
    }

    /**
     * Returns the time of the bottom (oldest) item, which serves as the paging cursor. An empty
     * list or a null last item gives 0, so the first request uses time 0.
     */
    private fun findOldestTime(): Long {
        var result: Long = 0
        val items = adapter.items
        if (!items.isNullOrEmpty()) {
            val message: NotifyMessage? = items[items.size - 1]
            result = message?.mTime ?: 0
        }
        return result
    }

    private val spacing = DisplayUtils.getDimensionPixelSize(R.dimen.S0)

    /**
     * TextUtils.equals also treats two null ids as equal, so a null sender matches a conversation
     * whose userId is null.
     */
    private fun isFromCurrentConversation(message: NotifyMessage?): Boolean {
        if (message == null) return false
        return TextUtils.equals(
            message.senderUid,
            userInfo.userId
        ) && conversationType == message.conversationType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_im_official_msg_activity)
        setStatusBarColor(
            R.color.h1
        )
        BizNotify.getInstance().setMessageListener(msgListener)
        val intent = intent
        if (intent == null) {
            finish()
            return
        }
        conversationType = intent.getIntExtra("conversationType", BizNotify.TYPE_OFFICIAL)
        val userId = intent.getStringExtra("userId")
        val userName = intent.getStringExtra("userName")
        userInfo.userId = userId
        userInfo.userName = userName
        topBar = findViewById(R.id.Gc)
        updateTitle(userInfo?.userName)
        listView = findViewById<ImChatListview?>(R.id.qa)
        listView?.setRefreshEnabled(false)
        listView?.setLoadMoreEnabled(true)
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager = manager
        listView?.layoutManager = manager
        listView?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        listView?.setAdapter(adapter)
        listView?.setRefreshListener(pullRefreshListener)
        markConversationRead()
        loadMessages()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener set in onCreate so incoming messages stop reaching this activity's
        // adapter.
        BizNotify.getInstance().setMessageListener(null)
    }

    /**
     * Reads the cursor and fetches at most PAGE_COUNT messages off the UI thread. The result is
     * posted back because showMessages touches the adapter and views. Example: after 15 items
     * whose last has time T, the next load-more asks for a page with T.
     */
    private fun loadMessages() {
        ThreadUtils.runOnWorkerThread(object : Runnable {
            override fun run() {
                val time: Long = findOldestTime()
                if (time == -1L) return
                // 14: official, 15: secretary, 20: praise; anything else falls back to official
                val list: List<NotifyMessage> =
                    if (conversationType == BizNotify.TYPE_OFFICIAL) {
                        BizNotify.getInstance().getOfficialList(
                            userInfo?.userId,
                            time,
                            PAGE_COUNT
                        )
                    } else if (conversationType == BizNotify.TYPE_SECRETARY) {
                        BizNotify.getInstance().getSecretaryList(time, PAGE_COUNT)
                    } else if (conversationType == BizNotify.TYPE_PRAISE) {
                        BizNotify.getInstance().getPraiseList(
                            userInfo?.userId,
                            time,
                            PAGE_COUNT
                        )
                    } else {
                        BizNotify.getInstance().getOfficialList(
                            userInfo?.userId,
                            time,
                            PAGE_COUNT
                        )
                    }
                ThreadUtils.runOnUiThread(Runnable { showMessages(list) })
            }
        })
    }

    private fun markConversationRead() {
        // The conversation type is widened to Long for this call.
        BizNotify.getInstance().markConversationRead(
            conversationType.toLong(),
            userInfo?.userId
        )
    }

    private fun updateTitle(nickName: String?) {
        topBar?.setTitle(nickName)
    }

    companion object {
        private const val PAGE_COUNT = 15

        fun noOp() {
            //this provide a dummy implementation
        }
    }
}
