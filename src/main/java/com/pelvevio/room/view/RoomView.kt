/*
 * Builds the live-room screen from one layout and acts as the hub between many room managers.
 * onCreate creates each manager and hands it a listener object defined in this class, and
 * onDestroy destroys and clears them all. Room data enters through updateRoomInfo, which rebuilds
 * the seat and game area for the room mode and then passes the same RoomInfo to every manager.
 * Server traffic arrives through the message, sync-pull and batched dispatch listeners and is
 * routed to the seat view, chat list, gift and game managers. Keyboard and emoticon heights drive
 * refreshPosition, and changeContext moves every manager and view onto a new host context.
 */
package com.pelvevio.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.jalmeren.umi.R
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.video_render.views.RenderTextureView
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.fentavex.biz.base.jump.data.JumpData
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.builder.ConfirmDialogBuilder
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.viewcontroller.BaseViewController
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetInfo
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetViewBean
import com.fentavex.biz.gift.BizGiftManager
import com.fentavex.biz.gift.data.BizGiftPlayerInfo
import com.fentavex.biz.gift.smallgift.IProomSmallGiftContainer
import com.fentavex.biz.gift.smallgift.IProomVideoCover
import com.fentavex.biz.gift.smallgift.view.ProomSmallGiftContainerView
import com.fentavex.biz.im.data.Conversation
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.ThreadUtils
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.room.data.BaseChat
import com.pelvevio.room.data.RoomAudienceResultInfo
import com.pelvevio.room.data.RoomCommentMsgInfo
import com.pelvevio.room.data.RoomGiftCountChangeMsgInfo
import com.pelvevio.room.data.RoomGiftMsgInfo
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomKickInfo
import com.pelvevio.room.data.RoomMemberJoinInfo
import com.pelvevio.room.data.RoomNoticeInfo
import com.pelvevio.room.data.RoomOfflinedInfo
import com.pelvevio.room.data.RoomPRoomInfo
import com.pelvevio.room.data.RoomSilenceInfo
import com.pelvevio.room.data.RoomSimpleStreamerInfo
import com.pelvevio.room.data.RoomStreamerInfo
import com.pelvevio.room.data.RoomSudGameDataInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo
import com.pelvevio.room.data.SudGameUserDataInfo
import com.pelvevio.room.keybroaddialog.InterJ
import com.pelvevio.room.keybroaddialog.RoomKeyboardCallBack
import com.pelvevio.room.keybroaddialog.RoomKeyboardDialog
import com.pelvevio.room.manager.RoomActivityManager
import com.pelvevio.room.manager.RoomBackgroundManager
import com.pelvevio.room.manager.RoomChatManager
import com.pelvevio.room.manager.RoomDressUpManager
import com.pelvevio.room.manager.RoomEmoticonManager
import com.pelvevio.room.manager.RoomFeatureSettingsManager
import com.pelvevio.room.manager.RoomFloatManager
import com.pelvevio.room.manager.RoomGameManager
import com.pelvevio.room.manager.RoomGiftManager
import com.pelvevio.room.manager.RoomGiftPlayManager
import com.pelvevio.room.manager.RoomLinkManager
import com.pelvevio.room.manager.RoomLinkStatus
import com.pelvevio.room.manager.RoomLowStreamerManager
import com.pelvevio.room.manager.RoomManageManager
import com.pelvevio.room.manager.RoomMessageManager
import com.pelvevio.room.manager.RoomMoreManager
import com.pelvevio.room.manager.RoomPermissionManager
import com.pelvevio.room.manager.RoomPortraitGameManager
import com.pelvevio.room.manager.RoomSyncPullManager
import com.pelvevio.room.manager.RoomUserProfileManager
import com.pelvevio.room.msgdispatch.OnDispatchListener
import com.pelvevio.room.utils.RoomUtils
import com.pelvevio.room.view.gradual.GradualLayout
import com.pelvevio.views.WidgetActivityView
import java.util.Queue
import kotlin.math.min

/**
 * Every manager is a nullable field that is null before onCreate and after onDestroy. Each call
 * goes through ?., so any callback that arrives outside that window does nothing instead of
 * failing.
 */
class RoomView(ctx: Context) : BaseViewController(ctx) {

    private var syncPullManager: RoomSyncPullManager? = null
    private var linkManager: RoomLinkManager? = null
    private var messageManager: RoomMessageManager? = null
    private var userProfileManager: RoomUserProfileManager? = null
    private var giftManager: RoomGiftManager? = null
    private var chatManager: RoomChatManager? = null
    private var activityManager: RoomActivityManager? = null
    private var permissionManager: RoomPermissionManager? = null
    private var giftPlayManager: RoomGiftPlayManager? = null
    private var headerManager: RoomHeaderManager? = null
    private var streamerManager: RoomStreamerManager? = null
    private var lowStreamerManager: RoomLowStreamerManager? = null
    private var bottomManager: RoomBottomManager? = null
    private var emoticonManager: RoomEmoticonManager? = null
    private var gameManager: RoomGameManager? = null
    /**
     * Set by the host, and the only source here of the room id, prid, mode, current RoomInfo and
     * FragmentManager. While it is null these reads fall back to empty strings, false, or no
     * action.
     */
    var viewCallback: RoomViewCallback? = null

    private var portraitGameManager: RoomPortraitGameManager? = null
    /**
     * Millisecond timestamp of the most recent updateRoomInfo. It stays null until the first call,
     * which lets reportDwellTime and updateRoomInfo tell whether an earlier stay exists to report.
     */
    private var roomEnterTime: Long? = null
    private var moreManager: RoomMoreManager? = null
    private var manageManager: RoomManageManager? = null
    private var backgroundManager: RoomBackgroundManager? = null
    private var featureSettingsManager: RoomFeatureSettingsManager? = null
    private var discoManager: RoomDiscoManager? = null

    private var roomBackgroundImage: SimpleDraweeView? = null
    /**
     * Seat view for the current room. setupLinkView assigns a new one only outside
     * RoomUtils.isMode8 rooms. Seat, emoticon, gift-count and game updates all reach the seats
     * through this field.
     */
    private var linkView: AbsLinkView? = null
    private var smallGiftContainer: ProomSmallGiftContainerView? = null
    var leftStreamerContainer: RelativeLayout? = null
    var lowStreamerContainer: RelativeLayout? = null
    var bottomPlayLayout: ConstraintLayout? = null
    var commentListLayout: GradualLayout? = null
    private var activityView: WidgetActivityView? = null
    private var giftPlayView: RenderTextureView? = null
    private var keyboardDialog: RoomKeyboardDialog? = null
    private var gameDisplayContainer: ViewGroup? = null
    /**
     * True between gameListener.onGameShown and onGameClosed. giftListener.isGameShowing reports
     * it, and onDestroy resets it.
     */
    private var isGameVisible: Boolean = false
    /**
     * Current comment hint. onHintChanged stores it with a leading space before handing it to the
     * keyboard dialog.
     */
    private var hintText = StringUtils.getString(R.string.room_start_comment_tip)
    /**
     * Preference key. A stored true means the first guide image has already been shown once.
     */
    private val guideKey = "KEY_ROOM_GUIDE_1"

    companion object {
        const val TAG = "RoomView"
    }

    @SuppressLint("InflateParams")
    override fun onCreate() {
        // This must run before any findView call below, because every container and view lookup in
        // onCreate resolves against this layout.
        setLayoutRes(R.layout.room_view)

        // Registered here and cleared at the start of onDestroy, so global actions such as opening
        // the gift panel reach only a live instance.
        GlobalDispatchManager.setRoomListener(globalDispatchListener)

        RoomDressUpManager.instance.loadResourcesIfAbsent()

        BizGiftManager.instance.refresh()

        roomBackgroundImage = findView(R.id.img_room_bg)
        // A focus point of (0.5, 0) keeps the top centre of the background image visible when the
        // image is cropped.
        roomBackgroundImage?.hierarchy?.setActualImageFocusPoint(PointF(0.5f, 0f))

        // Managers that own a root view are created first and their views are added to fixed
        // containers from the layout. The header and bottom bar wrap their height, while both
        // streamer containers are filled completely.
        headerManager = RoomHeaderManager.create(getContext(), headerListener)
        val headerContainer = findView(R.id.room_header_container) as ViewGroup?
        headerContainer?.addView(headerManager?.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        leftStreamerContainer = findView(R.id.room_streamer_container)
        streamerManager = RoomStreamerManager.create(getContext(), streamerListener)
        leftStreamerContainer?.addView(streamerManager?.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        lowStreamerContainer = findView(R.id.room_low_streamer_container)
        lowStreamerManager = RoomLowStreamerManager.create(getContext(), lowStreamerListener)
        lowStreamerContainer?.addView(lowStreamerManager?.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val bottomContainer = findView(R.id.room_bottom_container) as ViewGroup?
        bottomManager = RoomBottomManager.create(getContext(), bottomListener)
        bottomContainer?.addView(bottomManager?.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        smallGiftContainer = findView(R.id.smallgift_container)
        bottomPlayLayout = findView(R.id.play_bottom_layout)
        commentListLayout = findView(R.id.play_comment_listview)
        // The mask view and callback are set on the comment list before chatManager wraps it, so
        // the chat manager receives an already configured list.
        commentListLayout?.setMaskView(findView(R.id.play_comment_mask))
        commentListLayout?.setCallback(gradualCallback)
        chatManager = RoomChatManager.create(commentListLayout)
        chatManager?.setChatListener(chatListener)

        // This view installs its listeners on these managers, and onDestroy calls their onDestroy
        // before dropping the reference.
        activityManager = RoomActivityManager.create()
        activityManager?.setContext(getContext())
        activityManager?.listener = activityListener
        activityView = findView(R.id.room_activity_a)
        activityManager?.widgetView = activityView

        permissionManager = RoomPermissionManager.create()
        permissionManager?.permissionListener = permissionListener

        giftPlayManager = RoomGiftPlayManager.create()
        giftPlayManager?.playListener = giftPlayListener
        giftPlayView = findView(R.id.room_gift_play)
        giftPlayManager?.renderView = giftPlayView

        // A single dialog instance is created here and reused by every show call in this class,
        // always with the tag "RoomKeyboardDialog".
        keyboardDialog = RoomKeyboardDialog.newInstance()
        keyboardDialog?.setInputListener(editInputListener)
        keyboardDialog?.setCallBack(keyboardCallback)

        syncPullManager = RoomSyncPullManager.create()
        syncPullManager?.listener = syncPullListener

        linkManager = RoomLinkManager.create()
        linkManager?.linkListener = linkListener

        // One manager feeds two listeners: dispatchListener gets batched queues of chat items, and
        // messageListener gets single group messages such as kicks, seat lists and game data.
        messageManager = RoomMessageManager.newInstance()
        messageManager?.dispatchListener = dispatchListener
        messageManager?.messageListener = messageListener

        userProfileManager = RoomUserProfileManager.create()
        userProfileManager?.listener = userProfileListener

        giftManager = RoomGiftManager.create()
        giftManager?.listener = giftListener

        // The managers from here on receive their listener through create rather than through a
        // property assigned afterwards.
        moreManager = RoomMoreManager.create(getContext(), moreListener)

        manageManager = RoomManageManager.create(getContext(), manageListener)

        backgroundManager = RoomBackgroundManager.create(getContext(), backgroundListener)

        featureSettingsManager = RoomFeatureSettingsManager.createManager(getContext(), featureSettingsListener)

        emoticonManager = RoomEmoticonManager.createManager(getContext(), emoticonListener)

        discoManager = RoomDiscoManager.create(getContext(), discoListener)
    }

    /**
     * super.onDestroy runs first. Each manager is then destroyed and its field set to null, so any
     * late callback that reaches this class finds null and does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering before the managers are destroyed stops global dispatch from calling into
        // managers that are being torn down.
        GlobalDispatchManager.setRoomListener(null)

        linkManager?.onDestroy()
        linkManager = null

        gameManager?.onDestroy()
        gameManager = null

        portraitGameManager?.onDestroy()
        portraitGameManager = null
        // With both game managers gone, nothing remains to call onGameClosed, so the flag read by
        // giftListener.isGameShowing is cleared here.
        isGameVisible = false

        messageManager?.onDestroy()
        messageManager = null

        keyboardDialog?.onDestroy()

        headerManager?.onDestroy()
        headerManager = null

        streamerManager?.onDestroy()
        streamerManager = null

        lowStreamerManager?.onDestroy()
        lowStreamerManager = null

        emoticonManager?.onDestroy()
        emoticonManager = null

        syncPullManager?.onDestroy()
        syncPullManager = null

        userProfileManager?.onDestroy()
        userProfileManager = null

        giftManager?.onDestroy()
        giftManager = null

        chatManager?.onDestroy()
        chatManager = null

        activityManager?.onDestroy()
        activityManager = null

        permissionManager?.onDestroy()
        permissionManager = null

        giftPlayManager?.onDestroy()
        giftPlayManager = null

        bottomManager?.onDestroy()
        bottomManager = null

        moreManager?.onDestroy()
        moreManager = null

        manageManager?.onDestroy()
        manageManager = null

        backgroundManager?.onDestroy()
        backgroundManager = null

        featureSettingsManager?.onDestroy()
        featureSettingsManager = null

        discoManager?.onDestroy()
        discoManager = null

        // This is the last step, so the dwell report can still read roomId and prMode through
        // viewCallback, which this method does not clear.
        reportDwellTime()
    }

    /**
     * Of all the managers, only the game manager follows pause, start and stop. onResume also
     * resumes the link manager.
     */
    override fun onPause() {
        super.onPause()
        gameManager?.onPause()
    }

    override fun onResume() {
        super.onResume()
        gameManager?.onResume()
        linkManager?.onResume()
    }

    override fun onStart() {
        super.onStart()
        gameManager?.onStart()
    }

    override fun onStop() {
        super.onStop()
        gameManager?.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are forwarded only to moreManager.
        moreManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null RoomInfo is ignored. setupLinkView runs first so that the game or portrait game
     * manager it creates for this mode already exists when the setRoomInfo calls below reach it.
     */
    fun updateRoomInfo(roomInfo: RoomInfo?) {
        if (roomInfo == null) return
        setupLinkView(roomInfo)
        // Besides loading the image, this writes the URL back into the host's feed; see
        // setRoomBackground.
        setRoomBackground(roomInfo.feed?.pr_bg_img)
        headerManager?.setRoomInfo(roomInfo)
        streamerManager?.setRoomInfo(roomInfo)
        lowStreamerManager?.setRoomInfo(roomInfo)
        emoticonManager?.setRoomInfo(roomInfo)
        syncPullManager?.setRoomInfo(roomInfo)
        messageManager?.setRoomInfo(roomInfo)
        userProfileManager?.setRoomInfo(roomInfo)
        giftManager?.setRoomInfo(roomInfo)
        chatManager?.setRoomInfo(roomInfo)
        activityManager?.setRoomInfo(roomInfo)
        permissionManager?.setRoomInfo(roomInfo)
        giftPlayManager?.setRoomInfo(roomInfo)
        bottomManager?.setRoomInfo(roomInfo)
        moreManager?.setRoomInfo(roomInfo)
        manageManager?.setRoomInfo(roomInfo)
        backgroundManager?.setRoomInfo(roomInfo)
        featureSettingsManager?.setRoomInfo(roomInfo)
        gameManager?.setRoomInfo(roomInfo)
        portraitGameManager?.setRoomInfo(roomInfo)
        linkManager?.setRoomInfo(roomInfo)

        // isDiscoRoom reads viewCallback.roomInfo, not the argument. Disco rooms get their
        // manager's room info and a fresh container binding, and other rooms may show the one-time
        // guide instead.
        if (isDiscoRoom()) {
            discoManager?.setRoomInfo(roomInfo)
            refreshDiscoContainers()
        } else {
            showGuideIfNeeded()
        }

        // A second call means a switch to another room: the stay in the previous room is reported
        // before the timer restarts. Example: entry at 10 000 ms and new info at 75 500 ms reports
        // 65 seconds.
        if (roomEnterTime != null) {
            reportDwellTime()
        }
        roomEnterTime = System.currentTimeMillis()
    }

    /**
     * Rebuilds the seat slot and the game slot for the room mode. Both game managers are removed
     * from the display container and destroyed on every call, and then at most one is recreated,
     * so a previous mode's game is never left attached.
     */
    private fun setupLinkView(roomInfo: RoomInfo) {
        val isPortraitGame = RoomUtils.isMode7(roomInfo.feed?.prMode)
        val isDiscoGame = RoomUtils.isMode8(roomInfo.feed?.prMode)
        // The mode checks above have no effects, so returning here without a context leaves the
        // seat and game containers untouched.
        val context = getContext() ?: return

        val seatContainer = findView(R.id.seat_container) as FrameLayout?
        seatContainer?.removeAllViews()
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        gameDisplayContainer = findView(R.id.room_game_display_container)
        gameManager?.getRootView()?.let { gameDisplayContainer?.removeView(it) }
        gameManager?.onDestroy()
        gameManager = null
        portraitGameManager?.getRootView()?.let { gameDisplayContainer?.removeView(it) }
        portraitGameManager?.onDestroy()
        portraitGameManager = null

        // In RoomUtils.isMode8 rooms the disco manager's root view takes the seat slot and the
        // game slot is hidden. No link view or game manager is created on this path.
        if (isDiscoGame) {
            // discoManager.onCreate runs on every rebuild for this mode, before its root view is
            // read and added.
            discoManager?.onCreate()
            seatContainer?.addView(discoManager?.getRootView(), layoutParams)
            gameDisplayContainer?.visibility = View.GONE
        } else {
            linkView = if (isPortraitGame) {
                RoomLinkViewPortrait(context)
            } else {
                RoomLinkView(context)
            }
            seatContainer?.addView(linkView as View, layoutParams)
            linkView?.onCreate()
            linkView?.linkSeatListener = linkSeatListener
            gameDisplayContainer?.visibility = View.VISIBLE

            val gameLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // isMode7 rooms get the portrait game manager and other rooms the regular one. Each
            // manager is given its own container from the layout, and its root view is placed in
            // the shared display container with wrap-content size.
            if (isPortraitGame) {
                portraitGameManager = RoomPortraitGameManager.create(context, portraitGameListener)
                val portraitGameContainer = findView(R.id.room_portrait_game_container) as ViewGroup?
                portraitGameManager?.rootContainer = portraitGameContainer
                gameDisplayContainer?.addView(portraitGameManager?.getRootView(), gameLayoutParams)
            } else {
                gameManager = RoomGameManager.createManager(context, gameListener)
                val gameContainer = findView(R.id.room_game_container) as ViewGroup?
                gameManager?.gameContainer = gameContainer
                gameDisplayContainer?.addView(gameManager?.getRootView(), gameLayoutParams)
            }
        }
    }

    /**
     * The guide appears only while the preference is false. showGuide sets it, so the guide shows
     * at most once until that preference is cleared.
     */
    private fun showGuideIfNeeded() {
        if (!BizPreference.getBooleanPref(guideKey, false)) {
            showGuide()
        }
    }

    /**
     * Applies one seat list to the UI. Every non-null entry is shown on the seat view, even one
     * without a guest. An entry whose guest is the current user becomes selfLinkInfo, with the
     * last such entry winning. lastOwnerLinkId is filled only when that user is also the room
     * owner.
     */
    private fun handleLinkMessage(msgLinkInfo: BizMsgLinkInfo?) {
        if (msgLinkInfo?.link == null) return
        val linkContents = msgLinkInfo.link.contents
        if (linkContents.isNullOrEmpty()) return

        var selfLinkInfo: BizMsgLinkInfo.ContentsBean? = null
        var lastOwnerLinkId: String = ""
        for (linkContent in linkContents) {
            if (linkContent == null) continue
            linkView?.showContents(linkContent)
            val guestUser = linkContent.content?.guest_user ?: continue
            if (TextUtils.equals(BizUtils.getUid(), guestUser.uid)) {
                if (isRoomOwner(guestUser.uid)) {
                    lastOwnerLinkId = linkContent.content?.link_id ?: ""
                }
                selfLinkInfo = linkContent
            }
        }

        // In disco rooms the first entry's guest nickname is shown as the DJ name. If that entry
        // or nickname is missing, the no-argument form of showDjName is called.
        if (isDiscoRoom()) {
            val nick = linkContents[0]?.content?.guest_user?.nickname
            if (nick != null && headerManager != null) {
                headerManager?.showDjName(nick)
            } else {
                headerManager?.showDjName()
            }
        }
        // The gift dialog is hidden on every seat update. The current user's own entry, which may
        // be null, then goes to linkManager.
        giftManager?.hideGiftDialog()
        linkManager?.updateLinkInfo(selfLinkInfo)
        Zlog.info(TAG, "handleLinkMick linkContents:$linkContents, lastOwnerLinkId:$lastOwnerLinkId")
        // Receives an empty string when no entry matched both the current user and the room owner.
        linkManager?.autoLinkForOwner(lastOwnerLinkId)
    }

    /**
     * A null or empty uid is never treated as the owner, even when the feed's owner_uid is also
     * empty. The owner id is read from the host's current RoomInfo.
     */
    private fun isRoomOwner(uid: String?): Boolean {
        if (TextUtils.isEmpty(uid)) return false
        return TextUtils.equals(uid, (viewCallback?.roomInfo)?.feed?.owner_uid)
    }

    /**
     * A user counts as on mic exactly when the current seat view has a seat for them. With no seat
     * view, or an empty id, the answer is false.
     */
    private fun isOnMic(userId: String?): Boolean {
        if (TextUtils.isEmpty(userId)) return false
        return linkView?.findSeatView(userId) != null
    }

    /**
     * Writes the URL into the host's feed, so backgroundListener.getBackgroundUrl returns it
     * later, and then loads it into the background view. A null URL is stored and passed to the
     * loader unchanged.
     */
    fun setRoomBackground(url: String?) {
        val feed = (viewCallback?.roomInfo)?.feed
        feed?.pr_bg_img = url
        ImageLoader.load(roomBackgroundImage, url)
    }

    private fun sendGameDataToLink(gameData: RoomSudGameDataInfo?) {
        linkView?.showSudGameData(gameData)
    }

    private fun sendSudStatusToLink(sudStatus: RoomSudGameStatusInfo?) {
        linkView?.updateSudGameStatus(sudStatus)
    }

    private fun sendSettleToLink(settleData: RoomSudGameDataInfo?) {
        linkView?.showSettleData(settleData)
    }

    /**
     * Caps the cover height at 350 dp. The layout shifts only when the keyboard is shown and that
     * height is positive; otherwise everything returns to rest. Example: if dpToPx(350f) is 1050
     * and the keyboard reports 1200 px, validHeight is 1050. A shown keyboard with height 0 counts
     * as hidden.
     */
    private fun refreshPosition(isKeyboardShow: Boolean, coverViewHeight: Int = 0) {
        val validHeight = min(coverViewHeight, BizUtils.dpToPx(350.0f))
        val isShow = isKeyboardShow && validHeight > 0
        // Errors from the animation or from the MarginLayoutParams casts are logged here rather
        // than thrown to the keyboard or emoticon callback.
        try {
            animateBottomCover(isShow, validHeight)
            updateLayoutMargins(isShow, validHeight)
        } catch (e: Exception) {
            Zlog.info(TAG, "refreshPosition error: $e")
        }
    }

    /**
     * Raises the bottom play layout by the cover height minus the height of the words row, or
     * minus 45 dp when bottomManager is null. Example: height 1050 and words 135 give translationY
     * of -915. Hiding animates back to 0. A cover shorter than the words row gives a negative
     * move, which shifts the layout down.
     */
    private fun animateBottomCover(isShow: Boolean, height: Int) {
        val layout = bottomPlayLayout ?: return
        try {
            val wordsHeight = bottomManager?.getWordsHeight() ?: BizUtils.dpToPx(45.0f)
            val moveHeight = if (isShow) height - wordsHeight else 0
            layout.animate().translationY((-moveHeight).toFloat())
                .setInterpolator(InterJ())
                .setDuration(300L)
                .start()
        } catch (e: Exception) {
            // If reading the words height or starting the animation throws, the layout is still
            // animated back to its rest position.
            layout.animate().translationY(0f)
                .setInterpolator(InterJ())
                .setDuration(300L)
                .start()
        }
    }

    /**
     * When shown, the low streamer container gets the cover height as its bottom margin and the
     * left container gets 80 dp more. When hidden, the margins are 270 dp and 350 dp. Example at 3
     * px per dp with height 1050: 1050 and 1290 when shown, 810 and 1050 when hidden.
     */
    private fun updateLayoutMargins(isShow: Boolean, height: Int) {
        lowStreamerContainer?.layoutParams?.let { params ->
            val margin = params as ViewGroup.MarginLayoutParams
            margin.bottomMargin = if (isShow) height else BizUtils.dpToPx(270.0f)
        }
        leftStreamerContainer?.layoutParams?.let { params ->
            val margin = params as ViewGroup.MarginLayoutParams
            margin.bottomMargin = if (isShow) height + BizUtils.dpToPx(80.0f) else BizUtils.dpToPx(350.0f)
        }
    }

    /**
     * Decides from the mode in the host's current RoomInfo, so the answer follows whatever
     * viewCallback.roomInfo holds at the moment of the call.
     */
    private fun isDiscoRoom(): Boolean {
        return RoomUtils.isMode8(viewCallback?.roomInfo?.feed?.prMode)
    }

    /**
     * Called after a context change so the seats redraw against the new context. Disco rooms also
     * rebind their chat containers.
     */
    private fun refreshLinkLayout() {
        linkView?.refreshLinks()
        if (isDiscoRoom()) {
            refreshDiscoContainers()
        }
    }

    /**
     * Looks both containers up again on each call and passes them to discoManager, even when the
     * lookup returns null.
     */
    private fun refreshDiscoContainers() {
        val chatTabContainer = findView(R.id.chat_tab_container) as ConstraintLayout?
        val discoChatContainer = findView(R.id.disco_chat_list_container) as ConstraintLayout?
        discoManager?.bindContainers(chatTabContainer, discoChatContainer)
    }

    /**
     * The image hides itself after 5000 ms through a delayed post. The preference is set even when
     * the image is not in the layout, so showGuideIfNeeded does not try again.
     */
    private fun showGuide() {
        val guide = findView(R.id.iv_guide_1) as ImageView?
        if (guide != null) {
            guide.visibility = View.VISIBLE
            ThreadUtils.postDelayed({ guide.visibility = View.GONE }, 5000L)
        }
        BizPreference.putBooleanPref(guideKey, true)
    }

    /**
     * Lets the link status button hide the guide before its 5-second timer ends.
     */
    private fun hideGuide() {
        val guide = findView(R.id.iv_guide_1) as ImageView?
        if (guide != null) {
            guide.visibility = View.GONE
        }
    }

    fun refreshHeader() {
        headerManager?.updateHeaderStyle()
    }

    /**
     * Counts whole seconds since roomEnterTime, with integer division dropping the remainder. It
     * sends 0 when there is no entry time. A missing room id or mode is sent as an empty string.
     */
    private fun reportDwellTime() {
        val currentTime = System.currentTimeMillis()
        var spendSeconds = 0L
        val enterTime = roomEnterTime
        if (enterTime != null) {
            spendSeconds = (currentTime - enterTime) / 1000
        }
        EventAgentWrapper.trackEventWithData(
            getContext(),
            "live_user_dwelltime",
            Pair("room_id", viewCallback?.roomId ?: ""),
            Pair("user_type", BizUtils.getRoleTypeName()),
            Pair("inroom_time", spendSeconds.toString()),
            Pair("pr_mode", viewCallback?.prMode ?: "")
        )
    }

    /**
     * Switches every manager and the view tree to the new context before the seats are redrawn.
     */
    fun changeContext(ctx: Context) {
        updateContexts(ctx)
        refreshLinkLayout()
    }

    /**
     * This view's own context is attached first, because replaceContext compares each view against
     * getContext().
     */
    private fun updateContexts(ctx: Context) {
        setContext(ctx)
        syncPullManager?.setContext(ctx)
        linkManager?.setContext(ctx)
        // Some managers take a second binding call after setContext: linkManager through
        // bindContext here, and the game managers through updateContext and bindContext below.
        linkManager?.bindContext(ctx)
        messageManager?.setContext(ctx)
        userProfileManager?.setContext(ctx)
        giftManager?.setContext(ctx)
        chatManager?.setContext(ctx)
        activityManager?.setContext(ctx)
        permissionManager?.setContext(ctx)
        giftPlayManager?.setContext(ctx)
        headerManager?.setContext(ctx)
        streamerManager?.setContext(ctx)
        lowStreamerManager?.setContext(ctx)
        bottomManager?.setContext(ctx)
        emoticonManager?.setContext(ctx)
        gameManager?.setContext(ctx)
        gameManager?.updateContext(ctx)
        portraitGameManager?.setContext(ctx)
        portraitGameManager?.bindContext(ctx)
        moreManager?.setContext(ctx)
        manageManager?.setContext(ctx)
        backgroundManager?.setContext(ctx)
        featureSettingsManager?.setContext(ctx)
        discoManager?.setContext(ctx)

        // Only views reachable from this controller's root view are rewritten.
        replaceViewContexts(getRootView())
    }

    /**
     * Walks the tree depth-first, handling each group's children before the group itself. Example:
     * for root, then container, then text view, the text view is updated first, then the
     * container, then the root.
     */
    private fun replaceViewContexts(view: View?) {
        if (view == null) return
        if (view is ViewGroup) {
            val viewGroup = view
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                if (viewGroup.getChildAt(i) is ViewGroup) {
                    replaceViewContexts(viewGroup.getChildAt(i))
                } else {
                    replaceContext(viewGroup.getChildAt(i))
                }
            }
            replaceContext(view)
        } else {
            replaceContext(view)
        }
    }

    // Overwrites the view's private mContext so it follows the current host context.
    private fun replaceContext(view: View?) {
        if (view == null) return
        // Views already on getContext() are skipped, so calling this again with the same context
        // does no reflection.
        if (view.context == getContext()) return
        try {
            // If the field lookup or write throws, the exception is discarded and that view keeps
            // its previous context.
            val field = android.view.View::class.java.getDeclaredField("mContext")
            field?.isAccessible = true
            field?.set(view, getContext())
        } catch (_: Exception) {
        }
    }

    /**
     * Returns the URL that setRoomBackground last wrote into the feed, or null when there is no
     * RoomInfo.
     */
    private val backgroundListener = object : RoomBackgroundManager.BackgroundListener {
        override fun getBackgroundUrl(): String? = viewCallback?.roomInfo?.feed?.pr_bg_img
    }

    /**
     * Toggles are applied directly to the link manager. linkListener reads their current states
     * back through shouldAutoLink (ear monitoring) and isMicAllowed (mic enhance).
     */
    private val featureSettingsListener = object : RoomFeatureSettingsManager.SettingsListener {
        override fun onMicEnhanceChanged(isOpen: Boolean) {
            linkManager?.setMicEnhance(isOpen)
        }

        override fun onEarMonitoringChanged(isOpen: Boolean) {
            linkManager?.setEarMonitoring(isOpen)
        }
    }

    /**
     * The disco manager shares the keyboard's layout shifting through refreshPosition, and sends
     * picked words through the same keyboard dialog as the bottom bar.
     */
    private val discoListener = object : RoomDiscoManager.RoomDiscoListener {
        override fun onKeyboardHeight(heightPx: Int) {
            refreshPosition(true, heightPx)
        }

        override fun resetPosition() {
            refreshPosition(false)
        }

        override fun onWordSelected(word: String) {
            keyboardDialog?.sendComment(word)
        }

        // World mode shows or hides the bottom manager's entry and the whole bottom play layout
        // together.
        override fun onWorldModeChanged(show: Boolean) {
            bottomManager?.setInWorldVisibility(show)
            bottomPlayLayout?.visibility = if (show) View.VISIBLE else View.GONE
        }

        override fun onBgMusicChanged(open: Boolean) {
            bottomManager?.updateMusicIcon(open)
        }

        // The request is dropped when the host provides no FragmentManager.
        override fun showKeyboardDialog() {
            val fm = viewCallback?.fragmentManager
            if (fm != null) {
                keyboardDialog?.show(fm, "RoomKeyboardDialog")
            }
        }

        override fun showEmoticon() {
            emoticonManager?.show()
        }

        override fun getRoomId(): String? = viewCallback?.roomId

        override fun getPrid(): String? = viewCallback?.prid

        override fun getFragmentManager(): FragmentManager? = viewCallback?.fragmentManager

        override fun onConversationSelected(conversation: Conversation) {
            moreManager?.showImChat(conversation)
        }
    }

    /**
     * Passes header and permission state to the more menu. isManager here depends on
     * canSendInvite, whereas most other listeners in this class use canLinkInvite.
     */
    private val moreListener = object : RoomMoreManager.RoomMoreListener {
        override fun getFragmentManager(): FragmentManager? = viewCallback?.fragmentManager

        override val roomTitle: String? get() = headerManager?.prName

        override val roomId: String? get() = viewCallback?.roomId

        override val noticeInfo: RoomNoticeInfo? get() = headerManager?.notice

        override val isManager: Boolean get() = permissionManager?.canSendInvite() ?: false

        override fun onManageClicked() {
            manageManager?.showManageDialog()
        }

        // A chat target picked in the more menu opens in the disco manager's chat.
        override fun onChatTargetSelected(targetId: String, liveId: String) {
            discoManager?.openChat(targetId, liveId)
        }

        override fun onUnreadChanged(hasUnread: Boolean) {
            bottomManager?.setMoreRedDotVisible(hasUnread)
        }

        override fun onBackgroundClicked() {
            backgroundManager?.showDialog()
        }

        override fun onFeatureSettingsClicked() {
            featureSettingsManager?.showSettingDialog()
        }
    }

    private val manageListener = object : RoomManageManager.ManageListener {
        override val fragmentManager: FragmentManager? get() = viewCallback?.fragmentManager
    }

    /**
     * The emoticon panel's height moves the layout exactly as the keyboard does, and dismissing
     * the panel resets it.
     */
    private val emoticonListener = object : RoomEmoticonManager.EmoticonListener {
        override fun getFragmentManager(): FragmentManager? = viewCallback?.fragmentManager

        override fun getRoomId(): String = viewCallback?.roomId ?: ""

        override fun setHeight(heightPx: Int) {
            refreshPosition(true, heightPx)
        }

        override fun onEmoticonDialogDismissed() {
            refreshPosition(false)
        }

        // Returns false in disco rooms. Otherwise it first opens the gift dialog with a null
        // target and the true flag, then returns true, so this check has a visible side effect.
        override fun canUseEmoticon(): Boolean {
            if (isDiscoRoom()) return false
            giftManager?.showGiftDialog(getContext(), null, true)
            return true
        }
    }

    /**
     * Start permission comes from canLinkInvite, and the on-mic check comes from the seat view
     * through isOnMic.
     */
    private val portraitGameListener = object : RoomPortraitGameManager.RoomGameListener {
        override val fragmentManager: FragmentManager? get() = viewCallback?.fragmentManager

        override fun hasStartGamePermission(): Boolean = permissionManager?.canLinkInvite() ?: false

        // Any game status change clears every seat from the seat view.
        override fun onGameStatusChanged() {
            linkView?.clearLinks()
        }

        // Logs the mic click event, then admins (by canLinkInvite) call forceDownSeat and others
        // call onSeatClicked. Each path here without a tapped seat passes -1, while
        // linkSeatListener.onSeatUserChanged passes the real seatId.
        override fun onGameClosed() {
            val isAdmin = permissionManager?.canLinkInvite() ?: false
            EventAgentWrapper.trackEventWithData(
                getContext(),
                "click_speak_microphone_live",
                Pair("user_type", BizUtils.getRoleTypeName()),
                Pair("inseat_type", "小游戏弹窗"),
                Pair("if_user_manage", if (isAdmin) "1" else "0")
            )
            if (isAdmin) {
                linkManager?.forceDownSeat(-1)
            } else {
                linkManager?.onSeatClicked(-1)
            }
        }

        override fun isOnMic(uid: String?): Boolean = this@RoomView.isOnMic(uid)
    }

    /**
     * onGameShown and onGameClosed form a pair. The first hides the seats, the big-gift render
     * view and the small-gift container and sets isGameVisible; the second restores all four.
     */
    private val gameListener = object : RoomGameManager.RoomGameListener {
        override fun hasPermission(): Boolean = permissionManager?.canLinkInvite() ?: false

        override fun onGameShown() {
            linkView?.setVisible(false)
            giftPlayView?.visibility = View.INVISIBLE
            smallGiftContainer?.visibility = View.INVISIBLE
            isGameVisible = true
        }

        // Performs the same logging and seat request as portraitGameListener.onGameClosed, without
        // changing any visibility.
        override fun onGameDismissed() {
            val isAdmin = permissionManager?.canLinkInvite() ?: false
            EventAgentWrapper.trackEventWithData(
                getContext(),
                "click_speak_microphone_live",
                Pair("user_type", BizUtils.getRoleTypeName()),
                Pair("inseat_type", "小游戏弹窗"),
                Pair("if_user_manage", if (isAdmin) "1" else "0")
            )
            if (isAdmin) {
                linkManager?.forceDownSeat(-1)
            } else {
                linkManager?.onSeatClicked(-1)
            }
        }

        override fun onGameClosed() {
            linkView?.setVisible(true)
            giftPlayView?.visibility = View.VISIBLE
            smallGiftContainer?.visibility = View.VISIBLE
            isGameVisible = false
        }

        override fun isOnMic(uid: String?): Boolean = this@RoomView.isOnMic(uid)
    }

    private val globalDispatchListener = object : GlobalDispatchManager.RoomListener {
        override fun onShowGiftPanel() {
            giftManager?.showGiftDialog(getContext())
        }

        // Admins, judged by canLinkInvite, go through forceDownSeat and others through
        // onSeatClicked. Unlike the game and seat paths, this one logs no event.
        override fun onApplyLink() {
            if (permissionManager?.canLinkInvite() ?: false) {
                linkManager?.forceDownSeat(-1)
            } else {
                linkManager?.onSeatClicked(-1)
            }
        }

        // An empty uid does nothing, not even the event. Otherwise a BizUserInfo holding only the
        // uid is built, so the profile manager receives no other user fields from this path.
        override fun onShowMiniCard(scene: String?, uid: String?) {
            if (TextUtils.isEmpty(uid)) return
            val userInfo = BizUserInfo()
            userInfo.uid = uid
            EventAgentWrapper.trackEventWithData(
                getContext(),
                "click_useravatar_minicard_live",
                Pair("user_type", BizUtils.getRoleTypeName()),
                Pair("minicard_TP", "房间列表-用户头像")
            )
            userProfileManager?.showBizUserProfile(userInfo)
        }
    }

    /**
     * Once permissions are loaded, the bottom bar recalculates its DJ layout and link button, and
     * both read permissionManager back through bottomListener.
     */
    private val permissionListener = object : RoomPermissionManager.PermissionListener {
        override fun onPermissionsLoaded() {
            bottomManager?.updateDjLayout()
            bottomManager?.updateLinkButtonVisibility()
        }
    }

    private val gradualCallback = RoomViewMGradualCallback()

    private val activityListener = RoomViewActivityListener()

    private val giftPlayListener = RoomViewGiftPlayListener()

    private val linkListener = object : RoomLinkManager.LinkListener {
        override fun getContext(): Context? = this@RoomView.getContext()

        // Asks for confirmation before acting on jumpData. The dialog listener receives both the
        // jump data and this view.
        override fun onJump(jumpData: JumpData?) {
            ConfirmDialogBuilder.create(getContext())
                .setContent(StringUtils.getString(R.string.portrait_apply_link_tip))
                .setSureText(StringUtils.getString(R.string.portrait_create))
                .setListener(RoomViewGotoPortraitSetListener(jumpData, this@RoomView))
                .show()
        }

        override fun onJumpEnd(jumpData: JumpData?) {
            ConfirmDialogBuilder.create(getContext())
                .setContent(StringUtils.getString(R.string.apply_link_request_realname_verify_tip))
                .setSureText(StringUtils.getString(R.string.go_to_verify))
                .setCancelText(StringUtils.getString(com.pelvevio.push.R.string.g0))
                .setListener(RoomViewGotoRealnameVerifyListener(jumpData, this@RoomView))
                .show()
        }

        // Linking is allowed only after the message manager reports it has joined, and is false
        // once that manager is gone.
        override fun isLinkAllowed(): Boolean = messageManager?.isJoined() ?: false

        override fun checkUser(uid: String?): Boolean = isRoomOwner(uid)

        override fun onSeatStateChanged(speak: Boolean, seatPosition: Int) {
            linkView?.setSeatSpeaking(speak, seatPosition)
        }

        override fun onSpeakChanged(speak: Boolean, uid: String?) {
            linkView?.setUserSpeaking(speak, uid)
        }

        override fun onLinkInfoChanged() {
            bottomManager?.updateLinkStatus()
        }

        override fun shouldAutoLink(): Boolean? = featureSettingsManager?.isEarMonitoringOn()

        // A cancelled apply ends any running game of either kind.
        override fun onApplyCancelled() {
            gameManager?.exitGame()
            portraitGameManager?.exitCurrentGame()
        }

        override fun onLinkEnded() {
            bottomManager?.showLinkRedDot()
        }

        // Opening the mic pauses sync pulling.
        override fun onMicOpened() {
            syncPullManager?.pauseSync()
        }

        override fun isMicAllowed(): Boolean? = featureSettingsManager?.isMicEnhanceOn()
    }

    /**
     * Polled room state arrives here and uses the same handlers as pushed messages. onLinkMic runs
     * handleLinkMessage like messageListener.onLinkMessage, but without comparing the room id.
     */
    private val syncPullListener = object : RoomSyncPullManager.SyncPullListener {
        override fun onPRoom(prInfo: RoomPRoomInfo?) {
            // Null room data is ignored; otherwise both the background and the header's room name
            // are replaced.
            if (prInfo == null) return
            setRoomBackground(prInfo.background)
            headerManager?.prName = prInfo.prname
        }

        override fun onLinkMic(linkMicInfo: BizMsgLinkInfo?) {
            handleLinkMessage(linkMicInfo)
        }

        // Polled game data reaches the portrait manager through onGameDataMessage, while pushed
        // data in messageListener uses updateGameData.
        override fun onGameData(sudData: RoomSudGameDataInfo?) {
            sendGameDataToLink(sudData)
            portraitGameManager?.onGameDataMessage(sudData)
        }

        override fun onGameStatus(sudStatus: RoomSudGameStatusInfo?) {
            HLog.logInfo(TAG, "syncPull ---- onSudStatusSync:sudStatus:$sudStatus")
            sendSudStatusToLink(sudStatus)
            gameManager?.updateSudStatus(sudStatus)
            portraitGameManager?.onSudGameStatusMessage(sudStatus)
        }

        override fun onRoomNotice(notice: RoomNoticeInfo?) {
            headerManager?.notice = notice
        }
    }

    /**
     * Each handler polls at most count items from the shared queue per call and leaves the rest
     * for the next call. Items of other types are polled and counted too, so they leave the queue
     * without being shown.
     */
    private val dispatchListener = object : OnDispatchListener<Queue<BaseChat>> {
        // Example: with 5 items queued and count 3, three are polled and two remain. If one of the
        // three is not a RoomGiftMsgInfo, only two gifts are played and listed.
        override fun onGiftDispatch(msgList: Queue<BaseChat>?, count: Int) {
            var dispatchCount = 0
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, "onDispatchListener:dispatchGift:list:" + msgList?.size + " count:" + count)
            }
            if ((msgList == null) || msgList.isEmpty()) return
            while (msgList.size > 0 && dispatchCount < count) {
                val msg = msgList.poll()
                dispatchCount++
                if (msg is RoomGiftMsgInfo) {
                    giftManager?.handleGiftMessage(msg)
                    chatManager?.addGiftMsg(msg)
                }
            }
        }

        override fun onPraiseDispatch(msgList: Queue<BaseChat>?, count: Int) {
            var dispatchCount = 0
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, "onDispatchListener:dispatchMessage:listsize:" + msgList?.size + " count:" + count)
            }
            if ((msgList == null) || msgList.isEmpty()) return
            while (msgList.size > 0 && dispatchCount < count) {
                val baseChat = msgList.poll()
                dispatchCount++
                if (baseChat is RoomCommentMsgInfo) {
                    chatManager?.addComment(baseChat)
                    if (TextUtils.isEmpty(baseChat.img_content)) continue
                    val userId = baseChat.userid ?: continue
                    linkView?.setEmoticon(userId, baseChat.img_content ?: "")
                }
            }
        }

        // Only logs. This queue is not polled here, so its items stay queued.
        override fun onMessageDispatch(msgList: Queue<BaseChat>?, count: Int) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, "onDispatchListener:dispatchMessage:list:" + msgList?.size + " count:" + count)
            }
        }

        override fun onJoinQuitDispatch(msgList: Queue<BaseChat>?, count: Int) {
            var dispatchCount = 0
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, "onDispatchListener:dispatchJoin:list:" + msgList?.size + " count:" + count)
            }
            if ((msgList == null) || msgList.isEmpty()) return
            while (msgList.size > 0 && dispatchCount < count) {
                val msg = msgList.poll()
                dispatchCount++
                if (msg is RoomMemberJoinInfo) {
                    chatManager?.addMemberJoin(msg)
                }
            }
        }

        // Only logs; no layout is refreshed here.
        override fun onRefreshUserLayout() {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, "onDispatchListener:refreshUserLayout")
            }
        }
    }

    /**
     * Answers the profile card's questions from permission checks: canManageRoom uses
     * canLinkInvite, isAdmin uses hasAssignLinkIn, isManager uses hasSilence and isOwner uses
     * hasKick.
     */
    private val userProfileListener = object : RoomUserProfileManager.UserProfileListener {
        override fun canManageRoom(): Boolean = permissionManager?.canLinkInvite() ?: false

        override fun isFollowed(uid: String?): Boolean = isRoomOwner(uid)

        override fun isAdmin(): Boolean = permissionManager?.hasAssignLinkIn() ?: false

        override fun isManager(): Boolean = permissionManager?.hasSilence() ?: false

        override fun isOwner(): Boolean = permissionManager?.hasKick() ?: false

        override val context: Context? get() = this@RoomView.getContext()

        // Prepares a reply by setting the reply id and an @nickname prefix. Both are set even when
        // no FragmentManager is available to show the dialog.
        override fun onProfileClicked(userInfo: BizUserInfo?) {
            if (userInfo == null) return
            keyboardDialog?.setReplyId(userInfo.uid)
            keyboardDialog?.insertAtUserName("@" + userInfo.nickname + " ")
            val fm = viewCallback?.fragmentManager ?: return
            keyboardDialog?.show(fm, "RoomKeyboardDialog")
        }

        // Returns false for null users and in disco rooms. Otherwise it opens the gift dialog
        // aimed at that user before returning true.
        override fun canOpenProfile(userInfo: BizUserInfo?): Boolean {
            if (userInfo == null) return false
            if (isDiscoRoom()) return false
            giftManager?.showGiftDialogForUser(getContext(), userInfo)
            return true
        }

        // Converts the user into a conversation and opens the private chat after logging the entry
        // event.
        override fun onUserFollow(userInfo: BizUserInfo?) {
            if (userInfo == null) return
            EventAgentWrapper.trackEventWithData(
                getContext(),
                "enter_userchat_page",
                Pair("enter_name_userchat", "mini卡私聊按钮")
            )
            val conversation = RoomUtils.userToConversation(userInfo)
            moreManager?.showImChat(conversation)
        }

        override fun onMuteUser(uid: String?) {
            linkManager?.kickUser(uid)
        }

        // Looks up the user's seat to get its link id and cancels that link. A user with no seat,
        // or a seat without a link id, is ignored.
        override fun onKickUser(uid: String?) {
            val linkInfo = linkView?.findSeatView(uid)?.model ?: return
            val linkId = linkInfo.content?.link_id ?: return
            linkManager?.cancelLink(linkId)
        }

        override fun isBlocked(uid: String?): Boolean = linkView?.findSeatView(uid) != null

        override fun onDismiss() {
            linkManager?.pauseLink()
        }
    }

    /**
     * Header actions go to the host callback, which handles more, settings and leaving the room.
     */
    private val headerListener = object : RoomHeaderManager.RoomHeaderListener {
        override fun getLiveId(): String = viewCallback?.roomId ?: ""

        override fun onActionD() {
            viewCallback?.openRoomMore()
        }

        override fun onActionE() {
            viewCallback?.openRoomSettings()
        }

        // In a disco room where the link manager still holds link info, a tip dialog is shown
        // instead of leaving at once. Otherwise the host exits the room.
        override fun onOffline() {
            if (isDiscoRoom() && linkManager?.hasLinkInfo() == true) {
                TipDialogBuilder.create(getContext())
                    .setContent(StringUtils.getString(R.string.disco_dj_exit_room_alert))
                    .setListener(RoomViewExitRoomListener(this@RoomView))
                    .show()
                return
            }
            viewCallback?.exitRoom()
        }
    }

    /**
     * Gives the gift manager its view targets: the small-gift container, the seated anchors, their
     * seat views as video covers, and whether a game is showing.
     */
    private val giftListener = object : RoomGiftManager.RoomGiftListener {
        override fun onAnchorClicked(anchorInfo: BizGiftPlayerInfo?) {
            if (anchorInfo == null) return
            EventAgentWrapper.trackEventWithData(
                getContext(),
                "click_useravatar_minicard_live",
                Pair("user_type", BizUtils.getRoleTypeName()),
                Pair("minicard_TP", "礼物面板-资料")
            )
            userProfileManager?.showGiftUserProfile(anchorInfo)
        }

        override fun onBigGift(msgInfo: RoomGiftMsgInfo?) {
            giftPlayManager?.addGiftMsg(msgInfo)
        }

        override fun getSmallGiftContainer(): IProomSmallGiftContainer? = smallGiftContainer

        override fun getAnchors(): List<BizMsgLinkInfo.UserInfo>? = linkView?.anchors

        override fun getVideoCover(uid: String?): IProomVideoCover? = linkView?.findSeatView(uid)

        // A user is enabled for gifts only while seated, as decided by isOnMic.
        override fun isUserEnabled(uid: String?): Boolean = isOnMic(uid)

        override fun getContext(): Context? = this@RoomView.getContext()

        override fun isGameShowing(): Boolean = isGameVisible
    }

    private val streamerListener = RoomViewRoomStreamerListener()

    /**
     * Only streamers whose msgType equals 406 and that carry user info open a private chat.
     * Tapping one's own entry shows a toast instead.
     */
    private val lowStreamerListener = object : RoomLowStreamerManager.RoomStreamerListener {
        override fun onStreamerClicked(streamer: RoomSimpleStreamerInfo?) {
            if (streamer == null) return
            if (streamer.msgType != 406) return
            val simpleUserInfo = streamer.userInfo ?: return
            if (simpleUserInfo.uid == BizUtils.getUid()) {
                ToastUtils.showShortToastApp(StringUtils.getString( R.string.disco_cpdd_self_alert ))
                return
            }
            EventAgentWrapper.trackEventWithData(
                getContext(),
                "enter_userchat_page",
                Pair("enter_name_userchat", "点击disco飘屏")
            )
            val conversation = RoomUtils.simpleUserToConversation(simpleUserInfo)
            moreManager?.showImChat(conversation, true)
        }
    }

    /**
     * Chat list events go to the host, the streamer manager and the profile manager.
     */
    private val chatListener = object : RoomChatManager.ChatListener {
        override fun onJoinRejected() {
            viewCallback?.exitRoom()
        }

        // Queues the joined streamer for display by the streamer manager.
        override fun onStreamerJoined(streamer: RoomStreamerInfo) {
            streamerManager?.enqueue(streamer)
        }

        // The scene string from the chat manager is passed unchanged as the event's card source.
        override fun onUserScene(userInfo: BizUserInfo?, scene: String) {
            EventAgentWrapper.trackEventWithData(
                getContext(),
                "click_useravatar_minicard_live",
                Pair("user_type", BizUtils.getRoleTypeName()),
                Pair("minicard_TP", scene)
            )
            userProfileManager?.showBizUserProfile(userInfo)
        }
    }

    private val linkSeatListener = object : LinkSeatListener {
        override val uid: String? get() = viewCallback?.roomId

        override fun isSpeakAllowed(uid: String?): Boolean = isRoomOwner(uid)

        override fun onSeatUpdate(seatInfo: SudGameUserDataInfo?) {
            portraitGameManager?.userOutClick(seatInfo)
        }

        // Handles three cases. A null user (empty seat) starts a mic request for that seatId
        // unless the current user is already seated. The current user's own seat opens their
        // profile card. Anyone else's seat opens the gift dialog aimed at that seat.
        override fun onSeatUserChanged(user: BizMsgLinkInfo.UserInfo?, seatId: Int) {
            if (user == null) {
                // A user who is already seated gets a toast, and no event or seat request follows.
                if (isOnMic(BizUtils.getUid())) {
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_already_onmic))
                    return
                }
                val isAdmin = permissionManager?.canLinkInvite() ?: false
                EventAgentWrapper.trackEventWithData(
                    getContext(),
                    "click_speak_microphone_live",
                    Pair("user_type", BizUtils.getRoleTypeName()),
                    Pair("inseat_type", "麦位"),
                    Pair("if_user_manage", if (isAdmin) "1" else "0")
                )
                if (isAdmin) {
                    linkManager?.forceDownSeat(seatId)
                } else {
                    linkManager?.onSeatClicked(seatId)
                }
                return
            }
            if (TextUtils.equals(user.uid, BizUtils.getUid())) {
                EventAgentWrapper.trackEventWithData(
                    getContext(),
                    "click_useravatar_minicard_live",
                    Pair("user_type", BizUtils.getRoleTypeName()),
                    Pair("minicard_TP", "麦位-用户头像")
                )
                userProfileManager?.showLinkUserProfile(user)
                return
            }
            giftManager?.showGiftDialogForSeat(getContext(), user, seatId)
        }

        override fun onLinkStart() {
            portraitGameManager?.userHaveNextLoopClick()
        }

        // Answers from the room mode alone; the current user's seat is not checked.
        override fun isSelfCaptain(): Boolean {
            return RoomUtils.isMode6Or7(viewCallback?.roomInfo?.feed?.prMode)
        }

        override fun onLinkEnd() {
            portraitGameManager?.showGameRuleDialog()
        }

        override fun onSeatClick(seatInfo: SudGameUserDataInfo?) {
            portraitGameManager?.userNotClick(seatInfo)
        }

        override fun onSeatSettle(seatInfo: SudGameUserDataInfo?) {
            portraitGameManager?.userHaveClick(seatInfo)
        }
    }

    /**
     * Each handler reads extendsX and returns early when it is missing, except onRoomOffline,
     * onAudienceResult, onDiscoCpdd and onRawData.
     */
    private val messageListener = object : RoomMessageManager.MessageListener {
        override fun onJoined() {
        }

        // When the kicked user is the current user, a toast is shown, the room is left at once
        // with the default needClearTop, and the floating hold view is destroyed. Kicks of other
        // users only add a chat line.
        override fun onKick(result: BizMsgGroupInfo<RoomKickInfo>?) {
            val kickInfo = result?.extendsX ?: return
            if (TextUtils.equals(kickInfo.userid, BizUtils.getUid())) {
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_kick_out))
                viewCallback?.exitRoomImme()
                RoomFloatManager.instance.destroyHoldView(true)
                return
            }
            chatManager?.addKick(kickInfo)
        }

        // A silence aimed at the current user also shows a toast. The chat line is added in both
        // cases.
        override fun onSilence(result: BizMsgGroupInfo<RoomSilenceInfo>?) {
            val silenceInfo = result?.extendsX ?: return
            if (TextUtils.equals(silenceInfo.userid, BizUtils.getUid())) {
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_silenced))
            }
            chatManager?.addSilence(silenceInfo)
        }

        // Leaves the room regardless of the message contents, and also destroys the floating hold
        // view.
        override fun onRoomOffline(result: BizMsgGroupInfo<RoomOfflinedInfo>?) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_offline_succeed))
            viewCallback?.exitRoomImme()
            RoomFloatManager.instance.destroyHoldView(true)
        }

        // Drops messages that have no payload or whose live id differs from the host's room id, so
        // a seat list for another room cannot replace this room's seats.
        override fun onLinkMessage(message: BizMsgGroupInfo<BizMsgLinkInfo>?) {
            val msgLinkInfo = message?.extendsX
            if ((message == null) || (msgLinkInfo == null)) {
                Zlog.info(TAG, "onLinkMicMessage  handleLinkMick return for msgLinkInfo?.extendsX == null")
                return
            }
            if (!TextUtils.equals(msgLinkInfo.liveid, viewCallback?.roomId)) {
                Zlog.info(TAG, "onLinkMicMessage  handleLinkMick return for error liveId")
                return
            }
            handleLinkMessage(msgLinkInfo)
        }

        override fun onSudGameData(result: BizMsgGroupInfo<RoomSudGameDataInfo>?) {
            val sudData = result?.extendsX ?: return
            HLog.logInfo(TAG, "timMessage ---- onSudGameDataMessage:sudStatus:$sudData")
            sendGameDataToLink(sudData)
            portraitGameManager?.updateGameData(sudData)
        }

        // Settlement data goes both to the seat view and to the portrait game manager.
        override fun onSudGameResult(result: BizMsgGroupInfo<RoomSudGameDataInfo>?) {
            val sudData = result?.extendsX ?: return
            HLog.logInfo(TAG, "timMessage ---- onSudGameSettleMessage:sudStatus:$sudData")
            sendSettleToLink(sudData)
            portraitGameManager?.onSudGameSettleMessage(sudData)
        }

        // Pushed status reaches the seat view, the regular game manager and the portrait manager,
        // matching the sync-pull path except for the portrait method used.
        override fun onSudGameStatus(result: BizMsgGroupInfo<RoomSudGameStatusInfo>?) {
            val sudStatus = result?.extendsX ?: return
            HLog.logInfo(TAG, "timMessage ---- onSudStatusSync:sudStatus:$sudStatus")
            sendSudStatusToLink(sudStatus)
            gameManager?.updateSudStatus(sudStatus)
            portraitGameManager?.updateGameStatus(sudStatus)
        }

        override fun onGiftCountChange(result: BizMsgGroupInfo<RoomGiftCountChangeMsgInfo>?) {
            val msgInfo = result?.extendsX ?: return
            linkView?.updateGiftCount(msgInfo)
        }

        override fun onDiscoCpdd(streamer: RoomSimpleStreamerInfo) {
            lowStreamerManager?.enqueueStreamer(streamer)
        }

        override fun onAudienceResult(result: BizMsgGroupInfo<RoomAudienceResultInfo>?) {
            headerManager?.onAudiencesMessage(result)
        }

        // Only widget lists for position "room" are considered. A widget is kept only when the
        // platform and version are valid, the user is whitelisted and not blacklisted, and the
        // prid is whitelisted and not blacklisted. showWidgets still runs with an empty list when
        // all widgets are filtered out, and is skipped only when the data list is null.
        override fun onPendant(result: BizMsgGroupInfo<WidgetInfo>?) {
            if ((result != null) && (result.extendsX != null) && (result.extendsX?.position == "room")) {
                val dataBeans = ArrayList<WidgetViewBean>()
                val beans = result.extendsX?.data
                if (beans != null) {
                    for (dataBean in beans) {
                        var isShow = false
                        if (dataBean.isPlatformValid && dataBean.isVersionValid && dataBean.isInWhiteUids && !dataBean.isInBlackUids && dataBean.isInWhitePrids(viewCallback?.prid) && !dataBean.isInBlackPrids(viewCallback?.prid)) {
                            isShow = true
                        }
                        if (isShow) {
                            dataBeans.add(dataBean)
                        }
                    }
                    activityManager?.showWidgets(dataBeans)
                }
            }
        }

        // Raw message text goes to the disco manager unparsed.
        override fun onRawData(data: String?) {
            discoManager?.handleMessage(data)
        }
    }

    /**
     * A sent input is forwarded to the game, the bottom bar's hint and the disco manager, in that
     * order.
     */
    private val editInputListener = object : RoomKeyboardDialog.RoomEditInputListener {
        override fun getRoomId(): String = viewCallback?.roomId ?: ""

        override fun onInputSent(input: String?) {
            gameManager?.sendGameText(input)
            bottomManager?.updateHintForText(input)
            discoManager?.onInputChanged(input)
        }
    }

    /**
     * Both keyboard callbacks drive refreshPosition with the reported height; the other two are
     * left empty.
     */
    private val keyboardCallback = object : RoomKeyboardCallBack {
        override fun onKeyboardShown(shown: Boolean, height: Int) {
            refreshPosition(shown, height)
        }

        override fun onViewSelected(view: View?) {
        }

        override fun onInputChanged(input: String?) {
        }

        override fun onKeyboardStateChanged(shown: Boolean, height: Int) {
            refreshPosition(shown, height)
        }
    }

    /**
     * The bottom bar's link and mic buttons map onto linkManager calls, and its state queries read
     * permissionManager and linkManager.
     */
    private val bottomListener = object : RoomBottomManager.RoomBottomListener {
        override fun isManager(): Boolean = permissionManager?.canLinkInvite() ?: false

        // Tapping the link status hides the first-time guide.
        override fun onLinkStatusClicked() {
            this@RoomView.hideGuide()
        }

        override fun onMoreClick() {
            moreManager?.showBottomMoreDialog()
        }

        override fun onMicOn() {
            linkManager?.forceDownSeat(-1)
        }

        override fun onGiftClick() {
            giftManager?.showGiftDialog(getContext())
        }

        override fun isLinkButtonVisible(): Boolean = permissionManager?.canLinkInvite() ?: false

        override fun onEmoticonClick() {
            emoticonManager?.show()
        }

        override fun applyLink() {
            linkManager?.onSeatClicked(-1)
        }

        override fun isDjMode(): Boolean = permissionManager?.hasAsDj() ?: false

        override fun onStartCommentClick() {
            val fm = viewCallback?.fragmentManager ?: return
            keyboardDialog?.show(fm, "RoomKeyboardDialog")
        }

        // Reports IDLE once the link manager is gone.
        override fun getLinkStatus(): RoomLinkStatus = linkManager?.getLinkStatus() ?: RoomLinkStatus.IDLE

        override fun exitLink() {
            linkManager?.pauseLink()
        }

        override fun unmuteMic() {
            linkManager?.restartLink()
        }

        override fun joinLink() {
            linkManager?.onSeatClicked(-1)
        }

        override fun muteMic() {
            linkManager?.stopLink()
        }

        override fun onRefreshRequested() {
            linkManager?.refreshLink()
        }

        override fun onLinkButtonClick() {
            linkManager?.refreshLink()
        }

        override fun cancelApply() {
            linkManager?.showApplyingDialog()
        }

        override fun toggleDjMusic() {
            discoManager?.toggleMusic()
        }

        // The keyboard dialog gets the hint with a leading space, while the disco manager gets it
        // without one. The padded form is kept in hintText.
        override fun onHintChanged(hint: String) {
            hintText = " $hint"
            keyboardDialog?.setHintText(hintText)
            discoManager?.updateHint(hint)
        }

        override fun onWordClick(wordItem: String) {
            keyboardDialog?.sendComment(wordItem)
        }

        override fun onCommentTextSend(text: String) {
            keyboardDialog?.sendComment(text)
        }
    }

    /**
     * The host side of this view. RoomView reads these properties on every use rather than caching
     * them, so changes there show up on the next read.
     */
    interface RoomViewCallback {
        val roomId: String?

        val fragmentManager: FragmentManager?

        fun exitRoom()

        fun openRoomMore()

        fun openRoomSettings()

        val roomInfo: RoomInfo?

        val prid: String?

        fun exitRoomImme(needClearTop: Boolean = true)

        val prMode: String?
    }
}
