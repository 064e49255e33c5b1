/*
 * Routes room gifts both ways. Incoming gift messages either go to the host listener as big gifts,
 * or, when they are small or emoticon gifts, become one play entry per receiver queued on a
 * small-gift manager. Outgoing sends go through a lazily built gift dialog, whose panel listener
 * issues send-gift requests and refreshes the panel when they finish. The class also acts as the
 * small-gift manager's center, answering its layout and mic queries by asking RoomGiftListener.
 * setRoomInfo must run before incoming gifts can play, and the destroyed flag from the base class
 * stops message handling and failure toasts after onDestroy.
 */
package com.pelvevio.room.manager

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.gift.BizGiftManager
import com.fentavex.biz.gift.BizGiftView
import com.fentavex.biz.gift.data.BizGiftInfo
import com.fentavex.biz.gift.data.BizGiftPlayInfo
import com.fentavex.biz.gift.data.BizGiftPlayerInfo
import com.fentavex.biz.gift.data.BizGiftPropertyBean
import com.fentavex.biz.gift.data.BizSendGiftResultInfo
import com.fentavex.biz.gift.data.GiftRelativeInfo
import com.fentavex.biz.gift.request.BizSendGiftRequest
import com.fentavex.biz.gift.smallgift.IProomSmallGiftCenter
import com.fentavex.biz.gift.smallgift.IProomSmallGiftContainer
import com.fentavex.biz.gift.smallgift.IProomVideoCover
import com.fentavex.biz.gift.smallgift.ProomSmallGiftManager
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.data.RoomGiftMsgInfo
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.dialog.RoomGiftDialog
import com.pelvevio.room.utils.RoomUtils
import java.util.ArrayList
import java.util.Random

class RoomGiftManager : RoomBaseManager(), IProomSmallGiftCenter {

    /**
     * Shared by buildRequestId and buildRequestKey to add a random suffix to the uid and time.
     */
    val random = Random()

    /**
     * Created on the first showGiftDialog and reused for every later one; onDestroy clears it.
     */
    private var giftDialog: RoomGiftDialog? = null

    /**
     * Stays null until setRoomInfo runs and again after onDestroy, so gifts queued outside that
     * window are dropped without error.
     */
    private var smallGiftManager: ProomSmallGiftManager? = null

    /**
     * Host callbacks for context, views, mic state and anchors; while it is null, most lookups
     * here return null or false.
     */
    var listener:RoomGiftListener? = null

    /**
     * The base class gets the room info first; a manager that is already destroyed then skips
     * creating a small-gift manager, so no player outlives teardown.
     */
    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)

        if (getDestroyedFlag().get()) return

        smallGiftManager = ProomSmallGiftManager.create()
        smallGiftManager?.setCenter(this)
        smallGiftManager?.onCoverViewsReset()
    }

    /**
     * Filters messages in a fixed order: destroyed, then a game on screen, then null data, gift
     * info or property. Only after all of these does it pick the big or small path.
     */
    fun handleGiftMessage(giftData: RoomGiftMsgInfo?) {
        if (getDestroyedFlag().get()) return

        if (BizUtils.isDebugEnabled()) {
            HLog.i("RoomView", "onGiftMessage:giftData$giftData")
        }
        if (listener?.isGameShowing() == true) {
            HLog.i("RoomView", "gift play - return for gameShowing")
            return
        }

        if (giftData == null) {
            return
        }

        val giftinfo = giftData.giftinfo ?: return

        val property = giftinfo.relativeInfo?.property ?: return
        // A gift counts as big only when it is neither small nor an emoticon gift; a null Android
        // property counts as "not emoticon".
        if (!property.isSmallGift && property.property_android?.isEmoticonGift != true) {
            listener?.onBigGift(giftData)
            if (BizUtils.isDebugEnabled()) {
                ToastUtils.showToastCentered(BizUtils.getContext(), "收到大礼物" + giftData.giftinfo?.giftname, false)
            }
            return
        } else {
            playReceiverGifts(giftData)
        }
    }

    /**
     * Builds a separate gift bean and play entry for each receiver. All of them share one
     * relative-info object, so repeat id, repeat count and the property bean are the same for
     * every receiver of a message. An empty receiver list plays nothing.
     */
    private fun playReceiverGifts(giftData: RoomGiftMsgInfo) {
        val sender = giftData.sender ?: return
        val giftInfo = giftData.giftinfo ?: return
        val relativeInfo = giftInfo.relativeInfo ?: return
        val property = relativeInfo.property ?: return

        val receiverIds = giftData.receiver_ids ?: return
        if (receiverIds.isEmpty()) return
        val authorBean = RoomUtils.userToGiftPlayer(sender)
        val propertyBean = BizGiftPropertyBean()
        propertyBean.repeatGift = property.repeatGift
        propertyBean.memeGift = property.property_android?.memeGift ?: 0
        val relativeInfoBean = GiftRelativeInfo()
        relativeInfoBean.repeatId = relativeInfo.repeatId
        relativeInfoBean.repeatNum = relativeInfo.repeatNum
        relativeInfoBean.property = propertyBean
        relativeInfoBean.customRepeat = relativeInfo.customRepeat
        // Every entry carries the total count. For three receivers, each of the three entries gets
        // mReceiverSize 3.
        val size = receiverIds.size
        for (i in receiverIds.indices) {
            val giftBean = BizGiftInfo()
            giftBean.giftid = giftInfo.giftid
            giftBean.giftname = giftInfo.giftname
            giftBean.icon = giftInfo.icon
            giftBean.relativeInfo = relativeInfoBean
            giftBean.emoticonLoopRes = giftData.emoticonLoopRes
            val receiverInfo = receiverIds[i]
            val receiverBean = RoomUtils.userToGiftPlayer(receiverInfo)

            val chatBean = BizGiftPlayInfo()
            chatBean.mAuthorBean = authorBean
            chatBean.mReceiver = receiverBean
            // Emoticon gifts show the image chosen for this receiver
            if (propertyBean.isEmoticonGift && giftData.emoticonList.isNotEmpty()) {
                // The first emoticon whose user_id matches this receiver's uid wins; with no
                // match, the gift keeps its own icon.
                for (emoticon in giftData.emoticonList) {
                    if ((TextUtils.equals(receiverInfo.uid, emoticon.user_id))) {
                        giftBean.icon = emoticon.img
                        break
                    }
                }
            }
            chatBean.mGiftBean = giftBean
            chatBean.mReceiverSize = size

            // Marks messages sent to the whole room so the player can tell them apart from
            // targeted sends.
            if (giftData.to_all) {
                chatBean.public_room_type = "public_room"
            }
            if (propertyBean.isEmoticonGift) {
                chatBean.showBlindEmoticonAnim = true
            }
            enqueueGiftPlay(chatBean)
        }
    }

    /**
     * Hands the entry to the small-gift manager along with the host context; a null entry or
     * missing manager ends the call.
     */
    private fun enqueueGiftPlay(chatGift: BizGiftPlayInfo?) {

        if (chatGift == null) return

        smallGiftManager?.onGiftReceived(listener?.getContext(), chatGift)
    }

    /**
     * The small-gift area sits above a bottom area sized by the portrait gift panel dimension.
     */
    override fun getBottomHeight(): Int {
        return DisplayUtils.getDimensionPixelSize(R.dimen.gift_port_height)
    }

    override fun getGiftContainer(): IProomSmallGiftContainer? {
        return listener?.getSmallGiftContainer()
    }

    override fun getVisibleRect(): Rect? {
        return listener?.getSmallGiftContainer()?.globalVisibleRect
    }

    /**
     * Receivers who pass the host's isUserEnabled check count as on mic; a missing listener means
     * false.
     */
    override fun isOnMic(userID: String?): Boolean {
        return listener?.isUserEnabled(userID) == true
    }

    override fun getVideoCover(receiverUid: String?): IProomVideoCover? {
        return listener?.getVideoCover(receiverUid)
    }

    override fun showSmallGift(path: String?, width: Int, height: Int) {}
    /**
     * Expects the context to be a FragmentActivity, because the dialog is shown through its
     * support fragment manager. A null context shows nothing.
     */
    fun showGiftDialog(
        context: Context?, anchor: BizGiftPlayerInfo? = null, isSelectEmoticon: Boolean = false
    ) {
        if (context == null) {
            return
        }

        if (giftDialog == null) {
            giftDialog = RoomGiftDialog.newInstance()
            giftDialog?.setGiftPanelListener(giftPanelListener)
        }
        val userId = anchor?.uid
        // An anchor the host reports as enabled is preselected by uid. Any other anchor, including
        // a null one, is passed whole as the single target.
        if (listener?.isUserEnabled(userId) == true) {
            giftDialog?.selectAnchorUid(userId)
        } else {
            giftDialog?.selectSingleAnchor(anchor)
        }
        giftDialog?.setSelectEmoticon(isSelectEmoticon)

        giftDialog?.let { dialog ->
            val fm = (context as FragmentActivity).supportFragmentManager
            dialog.show(fm, "RoomGiftDialog")
        }

        // Once gift resources are updated, an open dialog is dismissed with state loss allowed, so
        // its gift list is not shown stale.
        BizGiftManager.instance.checkGiftVersion(object : BizGiftManager.GiftResUpdatedListener {
            override fun onGiftResUpdated() {
                if (giftDialog?.isVisible == true) {
                    giftDialog?.dismissAllowingStateLoss()
                }
            }
        })
    }

    /**
     * Bridges the gift panel to the host and the send-gift request. It is registered once, when
     * the dialog is first built.
     */
    val giftPanelListener = object : BizGiftView.GiftPanelListener {
        override fun getActivity(): Activity? {
            return listener?.getContext() as Activity?
        }

        override fun getPlayers(): MutableList<BizGiftPlayerInfo> {
            val players = mutableListOf<BizGiftPlayerInfo>()
            val anchors = listener?.getAnchors()
            // A null or empty anchor list gives the panel an empty, mutable player list rather
            // than null.
            if (anchors.isNullOrEmpty()) {
                return players
            }
            for (anchor in anchors) {
                players.add(RoomUtils.linkUserToGiftPlayer(anchor))
            }
            return players
        }

        // The dialog closes before the host handles the tap, so the host's reaction is not covered
        // by the panel.
        override fun onAnchorSelected(anchor: BizGiftPlayerInfo?) {
            if (giftDialog?.isVisible == true) {
                giftDialog?.dismiss()
            }
            listener?.onAnchorClicked(anchor)
        }

        // Repeat id shared by a single send and the combos that follow it. onSendGift creates a
        // new one, and onComboGift reuses whatever is stored, which stays empty if no single send
        // has happened yet.
        private var requestId: String = ""

        override fun onComboGift(
            giftInfo: BizGiftInfo, comboNumber: Int, selectedPlayers: List<BizGiftPlayerInfo>,
            isQuanmai: Boolean
        ) {
            EventAgentWrapper.trackEventWithData(BizUtils.getContext(), "click_gift_live")
            // The send-to-all flag picks the reward method, and the same choice is made in
            // onSendGift.
            val rewardMethod = if (isQuanmai) "PRSendToAllGift" else "PRSendGift"
            val receivers = joinPlayerIds(selectedPlayers)
            val dcsn = buildRequestKey()

            // This local listener shadows the manager's listener field inside the method, so field
            // lookups here would need qualifying.
            val listener: SimpleModelRequestListener<BizSendGiftResultInfo> =
                object : SimpleModelRequestListener<BizSendGiftResultInfo>() {
                    override fun onComplete(response: BizInfo<BizSendGiftResultInfo?>?) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.i(
                                TAG, "sendRepeatGift:onResponse:data:" + response?.data
                            )
                        }
                        refreshGiftDialog()
                    }

                    override fun onFailure(
                        errCode: Int, errMsg: String?,
                        response: BizInfo<BizSendGiftResultInfo?>?
                    ) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.i(
                                TAG, "sendRepeatGift:onFailure:errCode:" + errCode + " errMsg:" + errMsg
                            )
                        }
                        // Debug logging still happens after teardown, but the toast is skipped. An
                        // empty or null error message falls back to the network-unavailable
                        // string.
                        if (getDestroyedFlag().get()) return
                        ToastUtils.showShortToastApp(
                            if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                        )
                    }
                }

            BizSendGiftRequest.create()
                .withGiftId(giftInfo.giftid)
                .withFeedId(getRelateId())
                .withReceiver(receivers)
                .withRewardMethod(rewardMethod)
                .withReceiveChannel("microphone")
                .withDcsn(dcsn)
                .withProomId(getPublicRoom())
                .withRepeatId(requestId)
                .withRepeatNum(comboNumber)
                .setListener(listener)
                .executeFile()
        }

        override fun onSendGift(
            giftInfo: BizGiftInfo?, selectedPlayers: List<BizGiftPlayerInfo>, isQuanmai: Boolean
        ) {
            EventAgentWrapper.trackEventWithData(BizUtils.getContext(), "click_gift_live")
            if (giftInfo == null) {
                return
            }
            val rewardMethod: String =
                if (isQuanmai) "PRSendToAllGift" else "PRSendGift"
            val receivers = joinPlayerIds(selectedPlayers)
            val dcsn = buildRequestKey()
            val listener: SimpleModelRequestListener<BizSendGiftResultInfo> =
                object : SimpleModelRequestListener<BizSendGiftResultInfo>() {
                    override fun onComplete(response: BizInfo<BizSendGiftResultInfo?>?) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.i(
                                TAG, "sendGift:onResponse:data:" + response?.data
                            )
                        }
                        refreshGiftDialog()
                    }

                    override fun onFailure(
                        errCode: Int, errMsg: String?,
                        response: BizInfo<BizSendGiftResultInfo?>?
                    ) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.i(
                                TAG, "sendGift:onFailure:errCode:" + errCode + " errMsg:" + errMsg
                            )
                        }
                        if (getDestroyedFlag().get()) return
                        ToastUtils.showShortToastApp(
                            if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                        )
                    }
                }
            // A new repeat id starts here, before the request is sent, so later combo taps join
            // this send.
            requestId = buildRequestId()
            BizSendGiftRequest.create()
                .withGiftId(giftInfo.giftid)
                .withFeedId(getRelateId())
                .withReceiver(receivers)
                .withRewardMethod(rewardMethod)
                .withReceiveChannel("microphone")
                .withDcsn(dcsn)
                .withProomId(getPublicRoom())
                .withRepeatId(requestId)
                .withRepeatNum(1)
                .setListener(listener)
                .executeFile()
        }

        // Returns true for as long as the manager has not been destroyed.
        override fun isQuanmai(): Boolean {
            return !getDestroyedFlag().get()
        }
    }

    /**
     * Joins the uid, epoch millis and a random int with no separator. For uid "42", millis 1000
     * and random 7 this gives "4210007"; a negative random adds a minus sign.
     */
    private fun buildRequestId(): String {
        return BizUtils.getUid() + System.currentTimeMillis() + random.nextInt()
    }

    /**
     * Same parts as the request id, but with a colon after the uid: for the values above,
     * "42:10007". A fresh key is built for every request, combos included.
     */
    private fun buildRequestKey(): String {
        return BizUtils.getUid() + ":" + System.currentTimeMillis() + random.nextInt()
    }

    /**
     * Refreshes only a visible panel, so responses that arrive after the dialog closes change
     * nothing.
     */
    private fun refreshGiftDialog() {
        if (giftDialog?.isVisible == true) {
            giftDialog?.refreshGiftPanel()
        }
    }

    /**
     * The seat number is stored as text, so seatPos 3 becomes "3". With no user, the anchor is
     * null and the seat is not kept.
     */
    fun showGiftDialogForSeat(context: Context?, uerInfo: BizMsgLinkInfo.UserInfo? = null, seatPos: Int) {
        val player = if (uerInfo == null) null else RoomUtils.linkUserToGiftPlayer(uerInfo).apply {
            seat = seatPos.toString()
        }
        showGiftDialog(context, player)
    }

    fun showGiftDialogForUser(context: Context?, uerInfo: BizUserInfo? = null) {
        val player = if (uerInfo == null) null else RoomUtils.userToGiftPlayer(uerInfo)
        showGiftDialog(context, player)
    }

    /**
     * Resets the panel's state and leaves the dialog showing; it does nothing when the dialog is
     * not visible.
     */
    fun hideGiftDialog() {
        if (giftDialog?.isVisible == true) {
            giftDialog?.resetGiftPanelState()
        }
    }
    /**
     * Players with a null uid are skipped. For uids "a", null, "b" the result is "a,b", and a null
     * or empty list gives an empty string.
     */
    private fun joinPlayerIds(selectedPlayers: List<BizGiftPlayerInfo>?): String {
        var ids = ""
        if (selectedPlayers != null) {
            val idList: MutableList<String> = ArrayList()
            for (player in selectedPlayers) {
                player.uid?.let { idList.add(it) }
            }
            ids = idList.joinToString(",")
        }
        return ids
    }

    /**
     * Drops the dialog reference without dismissing it, then releases the small-gift manager so
     * later enqueues do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        giftDialog = null
        smallGiftManager?.release()
        smallGiftManager = null
    }

    companion object {
        const val TAG = "RoomGiftManager"


        fun create(): RoomGiftManager {
            return RoomGiftManager()
        }
    }


    /**
     * Host side of the manager; each method is read whenever it is needed rather than cached.
     */
    interface RoomGiftListener{
        /**
         * Used as the Activity for the gift panel and as the context for small-gift playback.
         */
        fun getContext(): Context?

        fun onAnchorClicked(anchor: BizGiftPlayerInfo?)

        /**
         * Supplies the view cover for a receiver, which the small-gift manager asks for through
         * getVideoCover.
         */
        fun getVideoCover(receiverUid: String?): IProomVideoCover?

        fun onBigGift(giftMsgInfo: RoomGiftMsgInfo?)

        /**
         * Used both for isOnMic and for choosing how the dialog preselects an anchor.
         */
        fun isUserEnabled(userId: String?): Boolean

        /**
         * Serves both the container lookup and its global visible rect for small-gift layout.
         */
        fun getSmallGiftContainer(): IProomSmallGiftContainer?

        fun getAnchors(): List<BizMsgLinkInfo.UserInfo>?

        fun isGameShowing(): Boolean

    }

}
