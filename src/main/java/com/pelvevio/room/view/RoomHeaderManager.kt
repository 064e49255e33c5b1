/*
 * Runs a room screen's header bar: the title, an id or DJ line, a heat counter, up to three
 * audience avatars, a replaying intro animation and a "more" menu. The companion create sets the
 * listener and calls onCreate, which inflates the layout, binds views and fetches audiences.
 * setRoomInfo then fills the title and starts the heart and heat polling loops. In each loop a
 * response schedules a delayed WeakHandler message, and handleMessage answers it with a new
 * request. onDestroy clears those messages and disposes the animation timer, and late responses
 * are dropped through the destroyed flag.
 */
package com.pelvevio.room.view

import android.app.Dialog
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.TipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.baseui.views.MarqueeTextView
import com.fentavex.biz.user.BizUser
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.utils.AndroidSchedulers
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.WeakHandler
import com.pelvevio.room.data.RoomAudienceResultInfo
import com.pelvevio.room.data.RoomHeartInfo
import com.pelvevio.room.data.RoomHeatInfo
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomNoticeInfo
import com.pelvevio.room.data.createDefaultHeartInfo
import com.pelvevio.room.dialog.RoomIntroDialog
import com.pelvevio.room.dialog.RoomMoreDialog
import com.pelvevio.room.manager.IRoomLifecycle
import com.pelvevio.room.manager.RoomBaseManager
import com.pelvevio.room.request.RoomAudienceRequest
import com.pelvevio.room.request.RoomHeartRequest
import com.pelvevio.room.request.RoomHeatRequest
import com.pelvevio.room.request.RoomOfflineRequest
import com.pelvevio.room.utils.RoomUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Implements WeakHandler.IHandler so the delayed refresh messages posted on handler come back to
 * handleMessage here.
 */
class RoomHeaderManager(ctx: Context) : RoomBaseManager(ctx), View.OnClickListener, IRoomLifecycle, WeakHandler.IHandler {
    private var titleView: MarqueeTextView? = null
    private var introAnimView: LottieAnimationView? = null
    private var mOutlayView: TextView? = null
    private var heatGroup: Group? = null
    private var heatView: TextView? = null
    private var headerBgView: ImageView? = null
    private var pixelLeftView: ImageView? = null
    private var pixelRightView: ImageView? = null

    private var audiencesContainer: ViewGroup? = null
    private var audienceAvatar1: SimpleDraweeView? = null
    private var audienceAvatar2: SimpleDraweeView? = null
    private var audienceAvatar3: SimpleDraweeView? = null
    private var moreView: ImageView? = null
    private var introDialog: RoomIntroDialog? = null
    /**
     * Read when the intro icon is tapped; if still null then, a placeholder built from
     * room_notice_empty is created and kept here for later taps.
     */
    var notice: RoomNoticeInfo? = null
    var listener: RoomHeaderListener? = null
    /**
     * A var because onCreate replaces it with a fresh CompositeDisposable; in RxJava a disposed
     * composite would immediately dispose anything added to it later.
     */
    private var disposables = CompositeDisposable()

    /**
     * Backed by the room info's feed, not by a field; with no room info the getter returns null
     * and the setter still updates the title view.
     */
    var prName: String?
        get() = getRoomInfo()?.feed?.pr_name
        set(value) {
            getRoomInfo()?.feed?.pr_name = value
            titleView?.setText(value)
        }

    /**
     * Created with this as the callback, so every message it delivers lands in handleMessage.
     */
    private val handler = WeakHandler(this)
    /**
     * Filled by onCreate in avatar1, avatar2, avatar3 order; showAudiences maps the i-th user to
     * the i-th entry.
     */
    private val audienceAvatars = mutableListOf<SimpleDraweeView?>()

    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        if (getDestroyedFlag().get()) return
        val feed = roomInfo.feed
        prName = feed?.pr_name
        loadRoomHeart(listener?.getLiveId())
        if (isPrModeI) {
            showDjName()
            heatGroup?.visibility = View.GONE
        } else {
            mOutlayView?.text = StringUtils.getString(R.string.room_outlay_id, roomInfo.feed?.out_id)
            heatGroup?.visibility = View.VISIBLE
            loadRoomHeat(listener?.getLiveId())
        }
        updateHeaderStyle()
    }

    /**
     * Asks for at most AUDIENCE_LIMIT users of the listener's live id; a failure only logs, so the
     * container keeps its current visibility (hidden after initViews).
     */
    fun loadAudiences() {
        val requestListener = object : SimpleModelRequestListener<RoomAudienceResultInfo>() {
            override fun onComplete(response: BizInfo<RoomAudienceResultInfo>?) {
                if (BizUtils.isDebugEnabled()) HLog.i(TAG, "getAudience:onResponse:data:" + response?.data)
                showAudiences(response?.data?.list)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomAudienceResultInfo>?) {
                if (BizUtils.isDebugEnabled()) HLog.i(TAG, "getAudience:onFailure:errCode:$errCode errMsg:$errMsg")
            }
        }
        RoomAudienceRequest.create()
            .withLiveId(listener?.getLiveId())
            .withNum(AUDIENCE_LIMIT)
            .setListener(requestListener)
            .executeString()
    }

    /**
     * An empty live id returns without scheduling anything, which ends the heart loop. A success
     * with null data is routed to onFailure(-1, "", null), and onFailure feeds
     * createDefaultHeartInfo into handleHeartInfo, so whether polling continues then depends on
     * that default's waittime.
     */
    fun loadRoomHeart(liveId: String?) {
        if (TextUtils.isEmpty(liveId))
            return
        val listener = object : SimpleModelRequestListener<RoomHeartInfo>() {
            override fun onComplete(response: BizInfo<RoomHeartInfo>) {
                if (BizUtils.isDebugEnabled()) HLog.i(TAG, "getRoomHeart:onResponse:data:" + response.data)
                if (getDestroyedFlag().get()) return
                val data = response.data
                if (data == null) {
                    onFailure(-1, "", null)
                    return
                }
                handleHeartInfo(data)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomHeartInfo>?) {
                if (getDestroyedFlag().get()) return
                handleHeartInfo(createDefaultHeartInfo())
                if (BizUtils.isDebugEnabled()) HLog.i(TAG, "getRoomHeart:onFailure:errCode:$errCode errMsg:$errMsg")
            }
        }
        RoomHeartRequest.create().withLiveId(liveId).setListener(listener).executeJson()
    }

    /**
     * Unlike the heart request, a failure or null data only logs and schedules nothing, so heat
     * polling stops until loadRoomHeat is called again.
     */
    fun loadRoomHeat(liveId: String?) {
        if (TextUtils.isEmpty(liveId))
            return
        val listener = object : SimpleModelRequestListener<RoomHeatInfo>() {
            override fun onComplete(response: BizInfo<RoomHeatInfo>) {
                if (BizUtils.isDebugEnabled()) HLog.i(TAG, "getRoomHeat:onResponse:data:" + response.data)
                if (getDestroyedFlag().get()) return
                val heatInfo = response.data
                if (heatInfo == null) {
                    onFailure(-1, "", null)
                    return
                }
                handleHeatInfo(heatInfo)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomHeatInfo>?) {
                if (BizUtils.isDebugEnabled()) HLog.i(TAG, "getRoomHeat:onFailure:errCode:$errCode errMsg:$errMsg")
            }
        }
        RoomHeatRequest.create().withLiveId(liveId).setListener(listener).executeJson()
    }

    /**
     * Removing the pending message first keeps at most one heart refresh queued. waittime is in
     * seconds, so waittime 30 posts the message after 30000 ms; zero or negative ends the loop.
     */
    fun handleHeartInfo(heartInfo: RoomHeartInfo) {
        // 刷新心动度数据
        handler.removeMessages(MSG_REFRESH_HEART)
        if (heartInfo.waittime > 0) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH_HEART, heartInfo.waittime * 1000)
        }
    }

    /**
     * The fever count is formatted by RoomUtils.formatFeverCount and inserted into room_heat.
     * Rescheduling follows the same rule as hearts, using wait_time in seconds.
     */
    fun handleHeatInfo(heatInfo: RoomHeatInfo) {
        val fever = heatInfo.fever
        val heatText = RoomUtils.formatFeverCount(fever)
        heatView?.text = StringUtils.getString(R.string.room_heat, heatText)

        handler.removeMessages(MSG_REFRESH_HEAT)
        if (heatInfo.wait_time > 0) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH_HEAT, heatInfo.wait_time * 1000)
        }
    }

    /**
     * Needs the layout set by setLayoutRes beforehand, since every view comes from findView.
     */
    fun initViews() {
        titleView = findView(R.id.tv_room_title)
        mOutlayView = findView(R.id.tv_room_outid)
        mOutlayView?.typeface = BizFontUtils.getMediumTypeface()
        heatGroup = findView(R.id.group_heat)
        headerBgView = findView(R.id.iv_header_bg)
        pixelLeftView = findView(R.id.iv_pixel_left)
        pixelRightView = findView(R.id.iv_pixel_right)
        heatView = findView(R.id.tv_room_heat)
        heatView?.typeface = BizFontUtils.getMediumTypeface()

        moreView = findView(R.id.img_room_more)
        moreView?.setOnClickListener(this)

        audiencesContainer = findView(R.id.room_audiences_container)
        audiencesContainer?.visibility = View.GONE
        audiencesContainer?.setOnClickListener(this)
        audienceAvatar1 = findView(R.id.img_audience_avatar1)
        audienceAvatar2 = findView(R.id.img_audience_avatar2)
        audienceAvatar3 = findView(R.id.img_audience_avatar3)

        introAnimView = findView(R.id.img_room_intro)
        introAnimView?.setOnClickListener(this)
        // A repeat count of 1 makes each playAnimation run play the animation twice.
        introAnimView?.setRepeatCount(1)
        // Replay the intro animation every minute, starting after 5 seconds
        val disposable: Disposable = Observable.interval(5, 60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.getScheduler())
            .subscribe(Consumer<Long> { introAnimView?.playAnimation() })
        // Adding the interval to disposables lets onDestroy stop the replay timer.
        disposables.add(disposable)
    }

    /**
     * On success it shows a toast, re-requests the personal room auth and calls the manager's
     * listener, named through this@RoomHeaderManager. On failure it toasts errMsg, or
     * network_unavailable when errMsg is empty.
     */
    fun offlineRoom() {
        RoomOfflineRequest.create().withPrid(getPrId()).setListener(object : SimpleModelRequestListener<Any?>() {
            override fun onComplete(response: BizInfo<Any?>?) {
                ToastUtils.showShortToastApp(getContext()?.getString(R.string.room_offline_success) ?: "")
                BizUser.getInstance().requestPersonalRoomAuth()
                this@RoomHeaderManager.listener?.onOffline()
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any?>?) {
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }).executeString()
    }

    /**
     * Messages are dropped unless RoomUtils.isMessageForRoom matches them to the current live id;
     * a null or empty list then hides the avatar container.
     */
    fun onAudiencesMessage(audiencesMsgInfo: BizMsgGroupInfo<RoomAudienceResultInfo>?) {
        if (!RoomUtils.isMessageForRoom(audiencesMsgInfo, listener?.getLiveId()))
            return
        val audience: ArrayList<BizUserInfo>? = audiencesMsgInfo?.extendsX?.list
        showAudiences(audience)
    }

    /**
     * The offline request is sent only from onConfirm; cancelling does nothing beyond the dialog's
     * own handling.
     */
    fun showOfflineConfirm() {
        TipDialogBuilder.create(getContext())
            .setContent("下线房间后，房间内当前用户将无法使用该房间，确定下线么？")
            .setListener(object : TipDialogListener {
                override fun onConfirm(dialog: Dialog) {
                    offlineRoom()
                }

                override fun onCancel(dialog: Dialog) {}
            }).show()
    }

    /**
     * A null message returns at once. Each refresh id re-requests with the listener's current live
     * id, and that response schedules the next message, which closes the loop.
     */
    override fun handleMessage(msg: Message?) {
        when (msg?.what ?: return) {
            MSG_REFRESH_HEART -> loadRoomHeart(listener?.getLiveId())
            MSG_REFRESH_HEAT -> loadRoomHeat(listener?.getLiveId())
            else -> {}
        }
    }

    /**
     * Mode K uses the pixel look: pixel avatar backgrounds, 3dp padding, the pixel side images
     * shown and 12dp header margins. Every other mode uses round backgrounds, 2dp padding, hidden
     * pixel images and zero margins. The margins are written into the existing layout params
     * object.
     */
    fun updateHeaderStyle() {
        if (isPrModeK) {
            moreView?.setImageResource(R.drawable.room_icon_more_portrait)
            audienceAvatar1?.setBackgroundResource(R.drawable.room_audience_user_pixel_bg)
            audienceAvatar2?.setBackgroundResource(R.drawable.room_audience_user_pixel_bg)
            audienceAvatar3?.setBackgroundResource(R.drawable.room_audience_user_pixel_bg)
            audienceAvatar1?.apply {
                val padding = BizUtils.dpToPx(3f)
                setPadding(padding, padding, padding, padding)
            }
            audienceAvatar2?.apply {
                val padding = BizUtils.dpToPx(3f)
                setPadding(padding, padding, padding, padding)
            }
            audienceAvatar3?.apply {
                val padding = BizUtils.dpToPx(3f)
                setPadding(padding, padding, padding, padding)
            }
            pixelLeftView?.visibility = View.VISIBLE
            pixelRightView?.visibility = View.VISIBLE
            headerBgView?.setImageResource(R.drawable.black_484d5a_alpha30)
            val params = headerBgView?.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = BizUtils.dpToPx(12f)
            params.rightMargin = BizUtils.dpToPx(12f)
        } else {
            moreView?.setImageResource(R.drawable.room_icon_more)
            audienceAvatar1?.setBackgroundResource(R.drawable.room_audience_user_bg)
            audienceAvatar2?.setBackgroundResource(R.drawable.room_audience_user_bg)
            audienceAvatar3?.setBackgroundResource(R.drawable.room_audience_user_bg)
            audienceAvatar1?.apply {
                val padding = BizUtils.dpToPx(2f)
                setPadding(padding, padding, padding, padding)
            }
            audienceAvatar2?.apply {
                val padding = BizUtils.dpToPx(2f)
                setPadding(padding, padding, padding, padding)
            }
            audienceAvatar3?.apply {
                val padding = BizUtils.dpToPx(2f)
                setPadding(padding, padding, padding, padding)
            }
            pixelLeftView?.visibility = View.GONE
            pixelRightView?.visibility = View.GONE
            headerBgView?.setImageResource(R.drawable.round16_black_484d5a_alpha30)
            val params = headerBgView?.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
        }
    }

    /**
     * Returns hidden when there is no room info, when the list is null or empty, or in mode I.
     * Otherwise it hides every avatar, then shows and loads the first min(size, 3): five users
     * show three, two users leave avatar3 hidden. The right margins then overlap neighbours by
     * 7dp. With size 1 both are 0, with size 2 only avatar1 is -7dp, and with size 3 both are
     * -7dp.
     */
    fun showAudiences(audience: ArrayList<BizUserInfo>?) {
        if (getRoomInfo() == null || audience.isNullOrEmpty() || isPrModeI) {
            audiencesContainer?.visibility = View.GONE
            return
        }
        audiencesContainer?.visibility = View.VISIBLE
        for (view in audienceAvatars) {
            view?.visibility = View.GONE
        }
        val size = audience.size.coerceAtMost(AUDIENCE_LIMIT)
        for (i in 0 until size) {
            val view = audienceAvatars[i]
            if (view != null) {
                val userInfo = audience[i]
                view.visibility = View.VISIBLE
                ImageLoader.load(view, userInfo.avatar)
            }
        }
        // Overlap the avatars only when there is a following one
        (audienceAvatar1?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            if (size < 2) 0 else -BizUtils.dpToPx(7f)
        (audienceAvatar2?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            if (size >= 3) -BizUtils.dpToPx(7f) else 0
    }

    /**
     * Offline appears only for owners in mode H, and share is hidden in mode I. Minify and share
     * dismiss the dialog themselves, offline opens the confirmation, and close only calls
     * onOffline without a request. Without a fragment manager nothing is shown.
     */
    fun showMoreDialog() {
        val dialog = RoomMoreDialog.newInstance()
        dialog.listener = (object : RoomMoreDialog.RoomMoreListener {
            override fun onMinify() {
                listener?.onActionE()
                dialog.dismiss()
            }

            override fun onShare() {
                listener?.onActionD()
                dialog.dismiss()
            }

            override fun onOffline() {
                showOfflineConfirm()
            }

            override fun onClose() {
                listener?.onOffline()
            }
        })
        dialog.offlineEnabled = isPrModeH && isOwner()
        dialog.shareHidden = isPrModeI
        getFragmentManager()?.let { dialog.show(it, "RoomMoreDialog") }
    }

    /**
     * Does nothing outside mode I, so setRoomInfo's call only takes effect there; the default name
     * comes from dj_umi.
     */
    fun showDjName(djName: String = StringUtils.getString(R.string.dj_umi)) {
        if (!isPrModeI) return
        mOutlayView?.text = StringUtils.getString(R.string.disco_dj_current, djName)
    }

    /**
     * Tracker.onClick runs for every click before the id check, including a null view.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id ?: return) {
            // Needs a FragmentActivity context. The dialog instance is reused across taps, and a
            // notice with neither notice nor content text is given the room_notice_empty text
            // before being passed in.
            R.id.img_room_intro -> {
                if (getContext() !is FragmentActivity) return
                if (notice == null) {
                    notice = RoomNoticeInfo().also {
                        it.notice = StringUtils.getString(R.string.room_notice_empty)
                    }
                }
                if (introDialog == null) {
                    introDialog = RoomIntroDialog.newInstance()
                }
                if (TextUtils.isEmpty(notice?.notice)) {
                    if (TextUtils.isEmpty(notice?.content)) {
                        notice?.notice = StringUtils.getString(R.string.room_notice_empty)
                    }
                }
                introDialog?.noticeInfo = notice
                // With no fragment manager the click ends here, though the notice changes above
                // are already kept.
                introDialog?.show(getFragmentManager() ?: return, "RoomIntroDialog")
            }

            R.id.img_room_more -> showMoreDialog()
            R.id.room_audiences_container -> {
                // Debounced to one open per 1000 ms; an empty live id aborts, and the page gets it
                // as the liveid parameter, using the test URL when debug is on.
                if (isFastClick(1000L)) return
                val liveId = listener?.getLiveId() ?: ""
                if (TextUtils.isEmpty(liveId)) return

                val params = linkedMapOf<String, String>()
                params["liveid"] = liveId
                JumpUtils.SubscriptH5Inner
                    .withUrl(if (BizUtils.isDebugEnabled()) StringUtils.getString(R.string.room_audience_url_test) else StringUtils.getString(R.string.room_audience_url))
                    .setHideTopbar(true)
                    .setTopRadius(BizUtils.dpToPx(23f))
                    .setBgRes(R.drawable.round_top23_gray_12151f_bg)
                    .openWithParams(getContext(), params)
            }
        }
    }

    /**
     * Replaces disposables before initViews adds the interval to them. The avatar list is filled
     * after the views are bound, and loadAudiences reads the listener's live id, so the listener
     * must be set before this runs, as create does.
     */
    override fun onCreate() {
        disposables = CompositeDisposable()
        setLayoutRes(R.layout.room_header_view)
        initViews()
        audienceAvatars.run {
            add(audienceAvatar1)
            add(audienceAvatar2)
            add(audienceAvatar3)
        }
        loadAudiences()
    }

    /**
     * Clearing the listener turns later listener?. calls into no-ops. Both refresh messages are
     * removed, so neither loop fires again from a queued message.
     */
    override fun onDestroy() {
        super.onDestroy()
        listener = null
        handler.removeMessages(MSG_REFRESH_HEAT)
        handler.removeMessages(MSG_REFRESH_HEART)
        introDialog = null
        disposables.dispose()
    }

    /**
     * getLiveId returns a non-null String. onActionD comes from share and onActionE from minify,
     * while onOffline follows a successful offline request or close.
     */
    interface RoomHeaderListener {
        fun getLiveId(): String
        fun onOffline()
        fun onActionD()
        fun onActionE()
    }

    companion object {
        const val TAG = "RoomHeaderView"
        /**
         * Distinct ids let heat and heart refreshes be cancelled and rescheduled independently.
         */
        const val MSG_REFRESH_HEAT = 108
        const val MSG_REFRESH_HEART = 109
        /**
         * Limits both the requested audience count and the avatars filled, matching the three
         * avatar views.
         */
        const val AUDIENCE_LIMIT = 3

        /**
         * Returns null for a null context; otherwise the listener is assigned before onCreate so
         * the first audience request has a live id.
         */
        fun create(ctx: Context?, listener: RoomHeaderListener?): RoomHeaderManager? {
            ctx ?: return null
            val roomHeaderManager = RoomHeaderManager(ctx)
            roomHeaderManager.listener = listener
            roomHeaderManager.onCreate()
            return roomHeaderManager
        }
    }
}
