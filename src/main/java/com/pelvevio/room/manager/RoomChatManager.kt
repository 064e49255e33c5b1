/*
 * Builds and maintains a room's chat list. setRoomInfo resets the cached state and sends three
 * requests: join, safety tip and recent messages. The tip and recent-message results are held
 * until both requests have finished, whether they succeeded or failed, and then flushIfReady posts
 * them. Live messages arrive through the add methods, which all lead into addChat and
 * refreshChatList; that path caps the list and auto-scrolls. Gift messages are de-duplicated by
 * repeat id. Instances come from create, which wires the list view before onCreate binds the
 * adapter; ChatListener receives streamer joins, join rejection and profile taps, and is cleared
 * on destroy.
 */
package com.pelvevio.room.manager

import android.text.TextUtils

import com.jalmeren.umi.R
import com.google.gson.JsonArray
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.baseui.views.gradual.GradualRecycleView
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.data.BaseChat
import com.pelvevio.room.data.RoomCommentMsgInfo
import com.pelvevio.room.data.RoomGiftMsgInfo
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomKickInfo
import com.pelvevio.room.data.RoomMemberJoinInfo
import com.pelvevio.room.data.RoomRecentMsgResultInfo
import com.pelvevio.room.data.RoomSafeTipInfo
import com.pelvevio.room.data.RoomSilenceInfo
import com.pelvevio.room.data.RoomStreamerInfo
import com.pelvevio.room.request.RoomJoinRequest
import com.pelvevio.room.request.RoomRecentMsgRequest
import com.pelvevio.room.request.RoomSafeTipRequest
import com.pelvevio.room.view.gradual.GradualLayout
import com.pelvevio.room.view.gradual.adapter.ChatAdapter
import com.pelvevio.room.view.gradual.data.ChatSystem

import java.util.concurrent.atomic.AtomicBoolean

class RoomChatManager : RoomBaseManager() {
    private var gradualLayout: GradualLayout? = null
    private var gradualListView: GradualRecycleView? = null
    private val chatAdapter = ChatAdapter()
    /**
     * Given to the adapter by setItems in onCreate; addChat appends to it and refreshChatList
     * trims it.
     */
    private var chatList = ArrayList<BaseChat>()
    private var recentMsgResult: RoomRecentMsgResultInfo? = null
    private var safeTip: RoomSafeTipInfo? = null
    /**
     * Each flag turns true when its request completes or fails; flushIfReady acts only once both
     * are true.
     */
    private val recentMsgLoaded = AtomicBoolean()
    private val safeTipLoaded = AtomicBoolean()
    private val chatAdapterListener = object : ChatAdapter.ChatAdapterListener {
        override fun showUserProfile(user: BizUserInfo?, scene: String) {
            chatListener?.onUserScene(user, scene)
        }
    }
    /**
     * Repeat ids of repeat gifts already shown, bounded by rememberRepeatId.
     */
    private val repeatIds = mutableListOf<String>()
    private var chatListener: ChatListener? = null

    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        // After destroy, the new room info is still stored by super, but no request is sent.
        if (isDestroyed()) return
        // Flags and cached results are cleared before the requests go out, so flushIfReady waits
        // for both new responses.
        recentMsgLoaded.set(false)
        safeTipLoaded.set(false)
        recentMsgResult = null
        safeTip = null
        joinRoom()
        requestSafeTip()
        requestRecentMsg()
        chatAdapter.disco = isDiscoMode()
    }

    fun addChat(chat: BaseChat) {
        chatList.add(chat)
        refreshChatList()
    }

    fun addRecentComments(recentComments: List<BaseChat>) {
        chatAdapter.addAllItems(recentComments)
        refreshChatList()
    }

    /**
     * Called from both request callbacks; only the call made after the second one finishes passes
     * the check. The safety tip is added before the recent comments, and an empty recent list
     * skips only the comments, not the tip. Recent comments go to the adapter through addAllItems,
     * not through chatList.
     */
    private fun flushIfReady() {
        if (recentMsgLoaded.get() && safeTipLoaded.get()) {
            safeTip?.let {
                val chat = ChatSystem()
                chat.content = it.text
                addChat(chat)
            }
            val recentComments = recentMsgResult?.recent_msg
            if (recentComments.isNullOrEmpty()) {
                return
            }
            addRecentComments(recentComments)
        }
    }

    private fun refreshChatList() {
        // The trim happens once the list exceeds 1000 entries: with 1001 entries, subList(500,
        // 1001) keeps the newest 501.
        if (chatList.size > CHAT_LIST_MAX_SIZE) {
            val listSize = chatList.size
            val newList = ArrayList<BaseChat>()
            val subList = chatList.subList(CHAT_LIST_REMOVE_SIZE, listSize)
            newList.addAll(subList)
            chatList.clear()
            chatList.addAll(newList)
        }
        chatAdapter?.apply {
            notifyDataSetChanged()
        }
        // Auto-scroll needs a non-null view that is not paused and has auto-scroll on; a null view
        // fails the == false test, so no scroll happens.
        if (gradualListView?.isPaused == false) {
            if (gradualListView?.isAutoScroll == true) {
                gradualListView?.scrollToPosition(chatList.size - 1)
            }
        }
    }

    private fun requestRecentMsg() {
        // The public room value is sent as the prid.
        RoomRecentMsgRequest.create()
            .withPrid(getPublicRoom())
            .setListener(object : SimpleModelRequestListener<RoomRecentMsgResultInfo>() {

                override fun onComplete(response: BizInfo<RoomRecentMsgResultInfo>?) {
                    if (BizUtils.debugEnabled) {
                        HLog.logInfo(TAG, "getRoomRecentMsg:onResponse:data:${response?.data}")
                    }
                    // Null data still counts as loaded; the flush then skips recent comments.
                    recentMsgResult = response?.data
                    recentMsgLoaded.set(true)
                    flushIfReady()
                }

                override fun onFailure(errCode: Int, errMsg: String?, info: BizInfo<RoomRecentMsgResultInfo>?) {
                    if (BizUtils.debugEnabled) {
                        HLog.logInfo(TAG, "getRoomRecentMsg:onFailure:errCode:$errCode errMsg:$errMsg")
                    }
                    // A failure also counts as loaded, so the safety tip can still be shown.
                    recentMsgLoaded.set(true)
                    flushIfReady()
                }
            }).executeJson()
    }

    fun requestSafeTip() {
        RoomSafeTipRequest.create().setListener(object : SimpleModelRequestListener<RoomSafeTipInfo>() {
            override fun onComplete(info: BizInfo<RoomSafeTipInfo>?) {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo(TAG, "getRoomSafeTip:onResponse:data:${info?.data}")
                }
                safeTip = info?.data
                safeTipLoaded.set(true)
                flushIfReady()
            }

            override fun onFailure(errCode: Int, errMsg: String?, info: BizInfo<RoomSafeTipInfo>?) {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo(TAG, "getRoomSafeTip:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                // A failure counts as loaded here too, so recent comments are not held back by a
                // missing tip.
                safeTipLoaded.set(true)
                flushIfReady()
            }
        }).executeJson()
    }

    private fun joinRoom() {
        RoomJoinRequest.create()
            .withLiveId(getRelateId())
            .withJoinFrom(getRoomInfo()?.from ?: "")
            .setListener(object : SimpleModelRequestListener<JsonArray>() {
                // On success the response is only logged.
                override fun onComplete(info: BizInfo<JsonArray>?) {
                    if (BizUtils.debugEnabled) {
                        HLog.logInfo(TAG, "joinRoom:onResponse:data:${info?.data}")
                    }

                }

                override fun onFailure(errCode: Int, errMsg: String?, info: BizInfo<JsonArray>?) {
                    if (BizUtils.debugEnabled) {
                        HLog.logInfo(TAG, "joinRoom:onFailure:errCode:$errCode errMsg:$errMsg")
                    }
                    // No toast after destroy; an empty error message falls back to the
                    // network-unavailable string.
                    if (isDestroyed()) return
                    ToastUtils.showShortToastApp(if (errMsg.isNullOrEmpty()) StringUtils.getString(R.string.network_unavailable) else errMsg)
                    // 加入房间失败 4018
                    if (errCode == 4018) {
                        chatListener?.onJoinRejected()
                    }
                }
            }).executeString()
    }

    fun addGiftMsg(giftMsg: RoomGiftMsgInfo?) {
        if (giftMsg == null) return
        val giftinfo = giftMsg.giftinfo
        val relativeInfo = giftinfo?.relativeInfo
        // Only repeat gifts with a non-empty repeatId are de-duplicated: the first one is recorded
        // and shown, and later ones with the same id are dropped. Gifts with an empty id always
        // pass.
        if (relativeInfo?.property?.isRepeatGift == true) {
            val repeatId = relativeInfo.repeatId
            if (!repeatId.isNullOrEmpty()) {
                if (repeatIds.contains(repeatId)) {
                    return
                } else {
                    rememberRepeatId(repeatId)
                }
            }
        }
        val receiverIds = giftMsg.receiver_ids
        // A gift to more than one receiver that is not to_all becomes one clone per receiver, so
        // three ids give three chat entries, each with its own receiver; otherwise the original is
        // added once.
        if ((receiverIds?.size ?: 0) > 1 && giftMsg.to_all.not()) {
            receiverIds?.let {
                if (it.isEmpty()) return
                it.forEach { uid ->
                    val chat = giftMsg.clone()
                    chat.receiver = uid
                    addChat(chat)
                }
            }
        } else {
            addChat(giftMsg)
        }
    }

    fun addMemberJoin(memberJoinMsg: RoomMemberJoinInfo?) {
        if (memberJoinMsg == null) return
        HLog.logVerbose(TAG, memberJoinMsg.toString())
        // The listener hears about the streamer before the join entry is added to the chat.
        memberJoinMsg.streamer?.let {
            chatListener?.onStreamerJoined(it)
        }
        addChat(memberJoinMsg)
    }

    fun addComment(commentMsgInfo: RoomCommentMsgInfo?) {
        if (commentMsgInfo == null) return
        addChat(commentMsgInfo)
    }

    fun addKick(kickInfo: RoomKickInfo?) {
        if (kickInfo == null) return
        addChat(kickInfo)
    }

    fun addSilence(silenceInfo: RoomSilenceInfo?) {
        if (silenceInfo == null) return
        addChat(silenceInfo)
    }

    /**
     * When the 601st id arrives, subList(300, 601) keeps the newest 301; contains in addGiftMsg
     * scans at most 600 ids.
     */
    private fun rememberRepeatId(repeatId: String) {
        if (TextUtils.isEmpty(repeatId)) return
        repeatIds.add(repeatId)
        val idsSize = repeatIds.size
        if (idsSize > REPEAT_ID_MAX_SIZE) {
            val newList = mutableListOf<String>()
            val subList = repeatIds.subList(REPEAT_ID_REMOVE_SIZE, idsSize)
            newList.addAll(subList)
            repeatIds.clear()
            repeatIds.addAll(newList)
        }
    }

    /**
     * Called by create after the view fields are set; with a null view the adapter still gets the
     * items, but nothing is attached.
     */
    override fun onCreate() {
        chatAdapter.listener = chatAdapterListener
        gradualListView?.adapter = chatAdapter
        chatAdapter.setItems(chatList)
        gradualListView?.addItemDecoration(GridItemDecoration(0, 0, 0, DisplayUtils.dpToPx(3f)))
    }

    /**
     * Clearing the listener stops callbacks such as onJoinRejected and onUserScene after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        chatListener = null
    }

    fun setChatListener(listener: ChatListener?) {
        chatListener = listener
    }

    fun getChatListener(): ChatListener? = chatListener

    interface ChatListener {
        fun onStreamerJoined(streamer: RoomStreamerInfo)
        fun onJoinRejected()
        fun onUserScene(user: BizUserInfo?, scene: String)
    }

    companion object {
        const val TAG = "RoomChatManager"
        const val REPEAT_ID_MAX_SIZE = 600
        const val REPEAT_ID_REMOVE_SIZE = 300

        private const val CHAT_LIST_MAX_SIZE = 1000
        private const val CHAT_LIST_REMOVE_SIZE = 500

        /**
         * Sets gradualLayout and its list view before onCreate, because onCreate attaches the
         * adapter and decoration to that view.
         */
        fun create(gradualLayout: GradualLayout?): RoomChatManager {
            val roomChatManager = RoomChatManager()
            roomChatManager.gradualLayout = gradualLayout
            roomChatManager.gradualListView = gradualLayout?.getGradualListView()
            roomChatManager.onCreate()
            return roomChatManager
        }
    }
}
