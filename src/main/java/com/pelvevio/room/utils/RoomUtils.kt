/*
 * Collects room helpers in one stateless object. One call starts the room-info HTTP request, and
 * small predicates test a mode number or the current user. The parse methods turn JSON strings
 * into typed BizMsgGroupInfo messages, while the mappers copy user fields into Conversation and
 * BizGiftPlayerInfo objects. Each parse method takes the generic type from one of the TypeToken
 * subclasses in this package and gives it to a new Gson instance. isMessageForRoom can then check
 * a parsed message against a room id.
 */
package com.pelvevio.room.utils

import android.graphics.Rect
import android.text.TextUtils
import com.google.gson.Gson
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.request.SimpleRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetInfo
import com.fentavex.biz.gift.data.BizGiftPlayerInfo
import com.fentavex.biz.im.data.Conversation
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.biz.user.data.BizUserInfo
import com.zenredex.lib.net.HttpEngineFactory
import com.pelvevio.room.data.RoomAudienceResultInfo
import com.pelvevio.room.data.RoomCommentMsgInfo
import com.pelvevio.room.data.RoomGiftCountChangeMsgInfo
import com.pelvevio.room.data.RoomGiftMsgInfo
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomKickInfo
import com.pelvevio.room.data.RoomMemberJoinInfo
import com.pelvevio.room.data.RoomOfflinedInfo
import com.pelvevio.room.data.RoomSilenceInfo
import com.pelvevio.room.data.RoomSudGameDataInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo
import com.pelvevio.room.data.SimpleUserInfo
import com.pelvevio.room.request.RoomInfoRequest
import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.DecimalFormat

object RoomUtils {

    /** 加载房间基础信息 */
    @JvmStatic
    fun loadRoomInfo(relateId: String?, listener: ModelRequestListener<RoomInfo>?) {
        // The request gets the relate id and is then the receiver of apply, so that same object
        // goes to the engine, with the listener wrapped by SimpleRequestListener.of.
        RoomInfoRequest().withRelateId(relateId).apply {
            HttpEngineFactory.getEngine().setRequest(this).setRequestListener(SimpleRequestListener.of(listener)).execute()
        }
    }

    /**
     * Null counts as not 7, so isNotMode7(null) is true, while each of the other three mode checks
     * returns false for null.
     */
    @JvmStatic
    fun isNotMode7(prMode: Long?): Boolean {
        return prMode?.let { it != 7L } ?: true
    }

    @JvmStatic
    fun isMode6Or7(prMode: Long?): Boolean {
        return prMode?.let { it == 6L || it == 7L } ?: false
    }

    @JvmStatic
    fun isMode8(prMode: Long?): Boolean {
        return prMode?.let { it == 8L } ?: false
    }

    @JvmStatic
    fun isMode7(prMode: Long?): Boolean {
        return prMode?.let { it == 7L } ?: false
    }

    /**
     * True only when msg and its extendsX are non-null and roomid matches liveId. TextUtils.equals
     * treats two nulls as equal, so a message with no roomid passes when liveId is also null.
     */
    fun isMessageForRoom(msg: BizMsgGroupInfo<*>?, liveId: String?): Boolean {
        msg?.run {
            extendsX ?: return false
            if (!TextUtils.equals(roomid, liveId)) {
                return false
            }
        } ?: return false
        return true
    }

    /**
     * A TypeToken subclass keeps the BizMsgLinkInfo type argument that a plain class literal would
     * lose to erasure. Gson throws JsonSyntaxException on malformed JSON.
     */
    fun getMsgLinkInfo(data: String): BizMsgGroupInfo<BizMsgLinkInfo>? {
        val type: Type = MsgLinkInfoType().type
        return Gson().fromJson(data, type)
    }

    /**
     * Converts fixed dp sizes to pixels and fills a Rect whose top is always disTop and whose
     * right edge is always the screen width. pos picks the left and bottom edges, and any pos
     * outside 1 to 5 leaves the Rect at all zeros.
     */
    fun getPositionRect(pos: Int): Rect {
        val screenWidth = BizUtils.getScreenWidth()
        val disTop: Int = BizUtils.dpToPx(333f)
        val disHorizontal: Int = BizUtils.dpToPx(50f)
        val disHorizontal2: Int = BizUtils.dpToPx(57f)
        val disHorizontal3: Int = BizUtils.dpToPx(64f)
        val widgetHeight: Int = BizUtils.dpToPx(70f)
        val offsetBottom: Int = BizUtils.dpToPx(78f)
        val offsetBottom2: Int = BizUtils.dpToPx(118f)
        val widgetRect = Rect()
        when (pos) {
            // The indexed assignment calls Rect.set(left, top, right, bottom) with the assigned
            // value as bottom. Case 1 starts at half the screen, for example 540 px on a 1080 px
            // wide screen.
            1 -> widgetRect[screenWidth / 2, disTop, screenWidth] = offsetBottom2 + widgetHeight
            2 -> widgetRect[disHorizontal, disTop, screenWidth] = widgetHeight + offsetBottom
            3 -> widgetRect[screenWidth - disHorizontal, disTop, screenWidth] = widgetHeight + offsetBottom
            4 -> widgetRect[disHorizontal2 + disHorizontal3, disTop, screenWidth] = widgetHeight
            5 -> widgetRect.set(screenWidth - disHorizontal3 - disHorizontal2, disTop, screenWidth, widgetHeight)
        }
        return widgetRect
    }

    /**
     * Copies uid, nickname and avatar into a new Conversation of type 1 whose selfId is the uid
     * from BizUtils.getUid.
     */
    fun simpleUserToConversation(userInfo: SimpleUserInfo): Conversation {
        val conversationFromServer = Conversation()
        conversationFromServer.type = 1
        conversationFromServer.targetId = userInfo.uid
        conversationFromServer.title = userInfo.nickname
        conversationFromServer.cover = userInfo.avatar
        conversationFromServer.selfId = BizUtils.getUid()
        return conversationFromServer
    }

    /**
     * Unlike userToGiftPlayer, this also fills seat, converted to a string.
     */
    fun linkUserToGiftPlayer(userInfo: BizMsgLinkInfo.UserInfo): BizGiftPlayerInfo {
        val playerInfo = BizGiftPlayerInfo()
        playerInfo.uid = userInfo.uid
        playerInfo.nickname = userInfo.nickname
        playerInfo.avatarUrl = userInfo.avatar
        playerInfo.roomId = userInfo.gender
        playerInfo.seat = userInfo.seat.toString()
        return playerInfo
    }

    fun parseDiscoCpddInfo(data: String): BizMsgGroupInfo<SimpleUserInfo>? {
        val type: Type = DiscoCpddInfoType().type
        return Gson().fromJson(data, type)
    }

    /**
     * Returns an empty string for null and the plain number below 99999. Any other value is shown
     * in units of 10000, cut down (not rounded) to at most two decimals, with a w suffix.
     */
    fun formatFeverCount(fever: Long?): String {
        return fever?.run {
            if (fever < 99999) {
                return fever.toString()
            }

            // With FLOOR and pattern 0.##, 123456 becomes 12.3456 and then 12.34w, while 100000
            // becomes 10w because trailing zeros are dropped. DecimalFormat uses the default
            // locale's decimal separator.
            val df = DecimalFormat("0.##")
            df.roundingMode = RoundingMode.FLOOR
            return df.format(fever.toFloat() / 10000).toString() + "w"
        } ?: ""
    }

    /**
     * This and each parse method below follow the same pattern: the matching TypeToken subclass
     * supplies the full generic type, and a new Gson decodes data into it.
     */
    fun parsePendantInfo(data: String): BizMsgGroupInfo<WidgetInfo>? {
        val type: Type = PendantInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomAudiencesInfo(data: String): BizMsgGroupInfo<RoomAudienceResultInfo>? {
        val type: Type = RoomAudiencesInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomCommentInfo(data: String): BizMsgGroupInfo<RoomCommentMsgInfo>? {
        val type: Type = RoomCommentInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomGiftCountChangeInfo(data: String): BizMsgGroupInfo<RoomGiftCountChangeMsgInfo>? {
        val type: Type = RoomGiftCountChangeInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomGiftInfo(data: String): BizMsgGroupInfo<RoomGiftMsgInfo>? {
        val type: Type = RoomGiftInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomKickInfo(data: String): BizMsgGroupInfo<RoomKickInfo>? {
        val type: Type = RoomKickInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomMemberJoinInfo(data: String): BizMsgGroupInfo<RoomMemberJoinInfo>? {
        val type: Type = RoomMemberJoinInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomOfflinedInfo(data: String): BizMsgGroupInfo<RoomOfflinedInfo>? {
        val type: Type = RoomOfflinedInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomSilenceInfo(data: String): BizMsgGroupInfo<RoomSilenceInfo>? {
        val type: Type = RoomSilenceInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomSudGameDataInfo(data: String): BizMsgGroupInfo<RoomSudGameDataInfo>? {
        val type: Type = RoomSudGameDataInfoType().type
        return Gson().fromJson(data, type)
    }

    fun parseRoomSudGameStatusInfo(data: String): BizMsgGroupInfo<RoomSudGameStatusInfo>? {
        val type: Type = RoomSudGameStatusInfoType().type
        return Gson().fromJson(data, type)
    }

    /**
     * Same mapping as simpleUserToConversation, but read from a BizUserInfo.
     */
    fun userToConversation(userInfo: BizUserInfo): Conversation {
        val conversationFromServer = Conversation()
        conversationFromServer.type = 1
        conversationFromServer.targetId = userInfo.uid
        conversationFromServer.title = userInfo.nickname
        conversationFromServer.cover = userInfo.avatar
        conversationFromServer.selfId = BizUtils.getUid()
        return conversationFromServer
    }

    /**
     * Copies the same fields as linkUserToGiftPlayer except seat, which is not set here.
     */
    fun userToGiftPlayer(userInfo: BizUserInfo): BizGiftPlayerInfo {
        val playerInfo = BizGiftPlayerInfo()
        playerInfo.uid = userInfo.uid
        playerInfo.nickname = userInfo.nickname
        playerInfo.avatarUrl = userInfo.avatar
        playerInfo.roomId = userInfo.gender
        return playerInfo
    }

    /**
     * True only when ownerUid has the same string content as the uid returned by BizUtils.getUid.
     */
    @JvmStatic
    fun isOwner(ownerUid: String): Boolean {
        return TextUtils.equals(BizUtils.getUid(), ownerUid)
    }
}
