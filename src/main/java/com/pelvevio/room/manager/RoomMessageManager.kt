/*
 * Connects a room to the shared message connection and routes each incoming message either to a
 * listener callback or to a dispatch queue. setRoomInfo registers the message and join listeners,
 * creates the dispatch manager and joins the room using the relate id and joinToken. onDestroy
 * stops dispatch and leaves the room with the same id and token. Incoming content is typed by
 * BizMsgUtils, dropped if it names a different live id, then parsed by RoomUtils in a per-type
 * handler. Member join, comment and gift messages go to the dispatch manager's queues, and every
 * other handled type goes straight to messageListener.
 */
package com.pelvevio.room.manager

import android.text.TextUtils

import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.fentavex.biz.base.utils.BizMsgUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetInfo
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.msgconnection.JoinInfo
import com.fentavex.lib.msgconnection.MessageType
import com.fentavex.lib.msgconnection.MsgConnection
import com.fentavex.lib.msgconnection.MsgInfo
import com.fentavex.lib.msgconnection.api.IConnectionAPI
import com.pelvevio.room.data.BaseChat
import com.pelvevio.room.data.RoomAudienceResultInfo
import com.pelvevio.room.data.RoomCommentMsgInfo
import com.pelvevio.room.data.RoomGiftCountChangeMsgInfo
import com.pelvevio.room.data.RoomGiftMsgInfo
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomKickInfo
import com.pelvevio.room.data.RoomMemberJoinInfo
import com.pelvevio.room.data.RoomOfflinedInfo
import com.pelvevio.room.data.RoomSilenceInfo
import com.pelvevio.room.data.RoomSimpleStreamerInfo
import com.pelvevio.room.data.RoomSudGameDataInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo
import com.pelvevio.room.data.SimpleUserInfo
import com.pelvevio.room.msgdispatch.HandleMessageDispatchManager
import com.pelvevio.room.msgdispatch.OnDispatchListener
import com.pelvevio.room.utils.RoomUtils

import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 房间消息管理器
 */
class RoomMessageManager : RoomBaseManager(){

    /**
     * Codes compared against the type that BizMsgUtils.getMsgType extracts from message content in
     * onMessage.
     */
    companion object {
        private const val MSG_TYPE_DATA = 401//原始数据消息
        private const val MSG_TYPE_PENDANT = 404 //挂件
        private const val MSG_TYPE_DISCO_CPDD = 406//DISCO CPDD
        private const val MSG_TYPE_SUD_GAME_DATA = 407//游戏数据
        private const val MSG_TYPE_SUD_GAME_RESULT = 408//游戏结果
        private const val MSG_TYPE_LINK_168 = 168//连麦
        private const val MSG_TYPE_LINK_TOAST = 170//连麦提示
        private const val MSG_TYPE_LINK_172 = 172//连麦
        private const val MSG_TYPE_GIFT = 60//礼物
        private const val MSG_TYPE_COMMENT = 9//公屏
        private const val MSG_TYPE_AUDIENCE_RESULT = 306//观众消息
        private const val MSG_TYPE_MEMBER_JOIN = 268//成员加入
        private const val MSG_TYPE_KICK = 37//踢人
        private const val MSG_TYPE_ROOM_OFFLINE = 3//房间下线
        private const val MSG_TYPE_SILENCE = 43//禁言
        private const val MSG_TYPE_GIFT_COUNT_CHANGE = 209//礼物数量变更
        private const val MSG_TYPE_SUD_GAME_STATUS = 409//游戏状态

        fun newInstance(): RoomMessageManager {
            return RoomMessageManager()
        }
    }

    /**
     * Taken from the clock on first read and fixed after that, so joinRoom and exitRoom pass the
     * same token. Reading it before setRoomInfo fixes it at that earlier moment.
     */
    val joinToken by lazy { System.currentTimeMillis() }
    /**
     * Written only by joinRoomListener and read by isJoined. It starts false and goes back to
     * false when a null join result arrives.
     */
    private val joined: AtomicBoolean = AtomicBoolean(false)

    /**
     * Copies the connection's join result into joined. onJoined fires only when the result reports
     * joined as true, so a failed or null result changes the flag without notifying anyone.
     */
    private val joinRoomListener: IConnectionAPI.JoinRoomListener = object : IConnectionAPI.JoinRoomListener {
        override fun onJoinRoom(joinInfo: JoinInfo?) {
            if (joinInfo == null) {
                joined.set(false)
                return
            }
            joined.set(joinInfo.joined)
            if (joinInfo.joined) {
                messageListener?.onJoined()
            }
        }
    }

    private val msgListener: IConnectionAPI.MsgListener = object : IConnectionAPI.MsgListener {
        override fun onMessage(msgInfo: MsgInfo?) {
            if (msgInfo == null) {
                return
            }
            val msgType = BizMsgUtils.getMsgType(msgInfo.content)
            val liveId = BizMsgUtils.getLiveId(msgInfo.content)
            // Drops a message only when it names a live id that differs from getRelateId(); a null
            // or empty live id passes. For example, with relate id A, content with live id B is
            // logged and dropped, while content with no live id reaches the when below.
            if (liveId != null && liveId.isNotEmpty() && !TextUtils.equals(liveId, this@RoomMessageManager.getRelateId())) {
                Zlog.info("TimMessageError", "tim onMessage return for wrong liveid")
                return
            }
            // Each branch hands the raw content to its handler. There is no else branch, so a type
            // not listed is silently ignored.
            when (msgType) {
                MSG_TYPE_DATA -> handleRawData(msgInfo.content)
                MSG_TYPE_GIFT -> handleGift(msgInfo.content)
                MSG_TYPE_COMMENT -> handleComment(msgInfo.content)
                MSG_TYPE_AUDIENCE_RESULT -> handleAudienceResult(msgInfo.content)
                MSG_TYPE_MEMBER_JOIN -> handleMemberJoin(msgInfo.content)
                MSG_TYPE_KICK -> handleKick(msgInfo.content)
                MSG_TYPE_ROOM_OFFLINE -> handleRoomOffline(msgInfo.content)
                MSG_TYPE_SILENCE -> handleSilence(msgInfo.content)
                MSG_TYPE_GIFT_COUNT_CHANGE -> handleGiftCountChange(msgInfo.content)
                MSG_TYPE_SUD_GAME_DATA -> handleSudGameData(msgInfo.content)
                MSG_TYPE_SUD_GAME_RESULT -> handleSudGameResult(msgInfo.content)
                MSG_TYPE_PENDANT -> handlePendant(msgInfo.content)
                MSG_TYPE_SUD_GAME_STATUS -> handleSudGameStatus(msgInfo.content)
                // The three link codes share one handler, which also gets the connection-level
                // message type so it can tell peer messages apart.
                MSG_TYPE_LINK_168, MSG_TYPE_LINK_TOAST, MSG_TYPE_LINK_172 -> handleLinkMessage(msgInfo.content, msgInfo.type, msgType)
                MSG_TYPE_DISCO_CPDD -> handleDiscoCpdd(msgInfo.content)
            }
        }
    }

    /**
     * Callbacks for messages that skip the dispatch queues. The owner sets messageListener, and
     * onDestroy clears it.
     */
    interface MessageListener{
        /**
         * 观众消息
         */
        fun onAudienceResult(audiencesMsgInfo: BizMsgGroupInfo<RoomAudienceResultInfo>?)

        /**
         * 房间内各种连麦消息
         */
        fun onLinkMessage(msgLinkInfo: BizMsgGroupInfo<BizMsgLinkInfo>?)

        /**
         * 踢人
         */
        fun onKick(kickMsgInfo: BizMsgGroupInfo<RoomKickInfo>?)

        /**
         * 挂件
         */
        fun onPendant(pendantInfo: BizMsgGroupInfo<WidgetInfo>?)

        /**
         *房间下线
         */
        fun onRoomOffline(roomOfflinedInfo: BizMsgGroupInfo<RoomOfflinedInfo>?)

        /**
         * 禁言
         */
        fun onSilence(silenceMsgInfo: BizMsgGroupInfo<RoomSilenceInfo>?)

        /**
         * 礼物数量变更
         */
        fun onGiftCountChange(giftCountChangeMsgInfo: BizMsgGroupInfo<RoomGiftCountChangeMsgInfo>?)

        /**
         * 游戏结果
         */
        fun onSudGameResult(sudGameDataMsgInfo: BizMsgGroupInfo<RoomSudGameDataInfo>?)

        /**
         * 游戏数据
         */
        fun onSudGameData(sudGameDataMsgInfo: BizMsgGroupInfo<RoomSudGameDataInfo>?)

        /**
         * 游戏状态
         */
        fun onSudGameStatus(sudGameStatusMsgInfo: BizMsgGroupInfo<RoomSudGameStatusInfo>?)

        /**
         * Receives the unparsed content of a raw-data message; empty content never reaches it.
         */
        fun onRawData(data: String?)

        /**
         * Called from joinRoomListener each time a join result reports joined.
         */
        fun onJoined()

        /**
         * Receives a RoomSimpleStreamerInfo built by handleDiscoCpdd, so the argument is never
         * null.
         */
        fun onDiscoCpdd(discoCpddStreamer: RoomSimpleStreamerInfo)
    }

    var messageListener: MessageListener? = null
    private var connectionApi: IConnectionAPI? = null
    /**
     * Created by setRoomInfo and stopped and cleared in onDestroy. While it is null, member join,
     * comment and gift messages are parsed but go nowhere.
     */
    private var dispatchManager: HandleMessageDispatchManager? = null
    /**
     * Read only inside setRoomInfo, so it must be assigned before that call. A later assignment
     * does not reach the dispatch manager that has already been built.
     */
    var dispatchListener: OnDispatchListener<Queue<BaseChat>>? = null

    fun isJoined(): Boolean {
        return joined.get()
    }

    /**
     * The destroyed check comes after super.setRoomInfo, so a destroyed manager still stores the
     * room info but registers no listeners and joins nothing.
     */
    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        if (getDestroyedFlag().get()) {
            return
        }
        // Each call replaces dispatchManager and repeats the registrations below.
        dispatchManager = HandleMessageDispatchManager()
        dispatchManager!!.setOnDispatchListener(dispatchListener)
        connectionApi = MsgConnection.getConnectionApi()
        // Both listeners are registered before joinRoom is requested, so callbacks triggered by
        // the join find them in place.
        connectionApi?.addMsgListener(msgListener)
        connectionApi?.setJoinRoomListener(joinRoomListener)
        connectionApi?.joinRoom(this.getRelateId(), joinToken)
    }


    /**
     * Undoes the registrations made in setRoomInfo and exits with the same relate id and joinToken
     * used to join. The null check at the start and the reset at the end make a second call do
     * nothing.
     */
    private fun leaveRoom() {
        if (connectionApi == null) {
            return
        }
        connectionApi?.setJoinRoomListener(null)
        connectionApi?.removeMsgListener(msgListener)
        connectionApi?.exitRoom(this.getRelateId(), joinToken)
        connectionApi = null
    }


    /**
     * Dispatch is stopped before leaving the room, and messageListener is cleared last, after
     * leaveRoom has removed the connection listeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        dispatchManager?.stopDispatch()
        dispatchManager = null
        dispatchListener = null
        leaveRoom()
        messageListener = null
    }

    /**
     * Passes the content through unparsed. Null and empty strings stop here, as they do in every
     * handler below.
     */
    private fun handleRawData(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        messageListener?.onRawData(data)
    }

    private fun handleRoomOffline(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomOfflinedInfo(data)
        // isRoomMessage decides whether the parsed result is delivered; anything it rejects is
        // dropped without notice.
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        messageListener?.onRoomOffline(roomMessageInfo)
    }

    private fun handleKick(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomKickInfo(data)
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        messageListener?.onKick(roomMessageInfo)
    }

    private fun handleSilence(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomSilenceInfo(data)
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        messageListener?.onSilence(roomMessageInfo)
    }


    /**
     * Copies the message's top-level text onto the parsed payload before queuing, so the queued
     * item carries that text. Both steps are null-safe, and a null payload is still passed to
     * enqueueJoinQuit.
     */
    private fun handleMemberJoin(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomMemberJoinInfo(data)
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        roomMessageInfo?.extendsX?.text = roomMessageInfo?.text
        dispatchManager?.enqueueJoinQuit(roomMessageInfo?.extendsX)
    }

    /**
     * Unlike most handlers here, this one sends the parsed result to onAudienceResult without an
     * isRoomMessage check.
     */
    private fun handleAudienceResult(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val msgInfo = RoomUtils.parseRoomAudiencesInfo(data)
        messageListener?.onAudienceResult(msgInfo)
    }

    /**
     * Comments go into the dispatch manager's praise queue instead of to messageListener, and only
     * the extendsX payload is queued.
     */
    private fun handleComment(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomCommentInfo(data)
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        dispatchManager?.enqueuePraise(roomMessageInfo?.extendsX)
    }

    /**
     * Gift payloads are queued in the same way as comments; this type has no messageListener
     * callback.
     */
    private fun handleGift(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomGiftInfo(data)
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        dispatchManager?.enqueueGift(roomMessageInfo?.extendsX)
    }

    private fun handleGiftCountChange(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomGiftCountChangeInfo(data)
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        messageListener?.onGiftCountChange(roomMessageInfo)
    }

    private fun handleSudGameData(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomSudGameDataInfo(data)
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        messageListener?.onSudGameData(roomMessageInfo)
    }

    /**
     * Results use the same parser and payload type as game data and differ only in the callback
     * they reach.
     */
    private fun handleSudGameResult(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomSudGameDataInfo(data)
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        messageListener?.onSudGameResult(roomMessageInfo)
    }

    /**
     * Pendant content is delivered without the isRoomMessage check.
     */
    private fun handlePendant(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parsePendantInfo(data)
        messageListener?.onPendant(roomMessageInfo)
    }

    private fun handleSudGameStatus(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseRoomSudGameStatusInfo(data)
        if (!isRoomMessage(roomMessageInfo)) {
            return
        }
        messageListener?.onSudGameStatus(roomMessageInfo)
    }

    /**
     * Every link message reaches onLinkMessage first, whatever its type or live id. A toast is
     * shown only for a peer message of the toast type whose payload live id equals getRelateId()
     * and whose toast text is non-empty. For example, a peer toast message for another room
     * updates the listener but shows nothing.
     */
    private fun handleLinkMessage(data: String?, messageType: MessageType, type: Int) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.getMsgLinkInfo(data)
        messageListener?.onLinkMessage(roomMessageInfo)
        if (messageType == MessageType.PEER && type == MSG_TYPE_LINK_TOAST) {
            val msgLinkInfo = roomMessageInfo?.extendsX
            if (msgLinkInfo == null) {
                return
            }
            // Unlike the filter in onMessage, a missing payload live id here does not match a
            // non-null relate id, so it suppresses the toast.
            if (!TextUtils.equals(msgLinkInfo?.liveid, this@RoomMessageManager.getRelateId())) {
                return
            }
            val toast = msgLinkInfo?.toast
            if (!TextUtils.isEmpty(toast)) {
                ToastUtils.showShortToastApp(toast)
            }

        }
    }

    /**
     * Builds the card locally from the message type, the parsed user and two fixed strings from
     * resources. The card is sent even when parsing yields no user, in which case userInfo is
     * null.
     */
    private fun handleDiscoCpdd(data: String?) {
        if (data == null || TextUtils.isEmpty(data)) {
            return
        }
        val roomMessageInfo = RoomUtils.parseDiscoCpddInfo(data)
        val simpleUserInfo = roomMessageInfo?.extendsX
        val chatClick = RoomSimpleStreamerInfo()
        chatClick.msgType = MSG_TYPE_DISCO_CPDD
        chatClick.userInfo = simpleUserInfo
        chatClick.tipMsg = StringUtils.getString(R.string.disco_cpdd_tip)
        chatClick.btnText = StringUtils.getString(R.string.disco_cpdd_click)
        messageListener?.onDiscoCpdd(chatClick)
    }


}
