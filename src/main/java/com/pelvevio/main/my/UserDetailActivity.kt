/*
 * Shows a user's profile page: header details fetched by uid, a paged list of that user's posts
 * below it, and follow, chat, block/report and publish actions. onCreate reads the uid extra and
 * builds the views, then starts the profile request and the first page request side by side. The
 * profile response fills userInfo, which the follow, chat, live-room and more-menu handlers read
 * later. Post pages share one adapter whose first item is a placeholder bean, with the detached
 * profile view as its header, and the offset field carries the server's next-page cursor between
 * requests. Follow and block results arrive as EventBus events on the main thread and update
 * userInfo's counters and flags in place before the counts and follow button are redrawn.
 */
package com.pelvevio.main.my

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.event.FollowEvent
import com.fentavex.biz.base.jump.IMChatActivityBuilder
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BitmapUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.TipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.baseui.views.OnLiveStatusView
import com.fentavex.biz.user.BizUser
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.biz.user.manager.BizUserFollowManager
import com.fentavex.biz.user.request.BizUserInfoRequest
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.utils.DateUtils
import com.fentavex.lib.utils.FrequencyHelper
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.ThreadUtils
import com.pelvevio.dynamic.PublishDynamicActivity
import com.pelvevio.main.my.dynamic.adapter.UserDynamicAdapter
import com.pelvevio.main.my.dynamic.bean.UserDynamicBean
import com.pelvevio.main.my.dynamic.bean.UserDynamicListResultBean
import com.pelvevio.main.my.dynamic.request.UserDynamicListRequest
import com.pelvevio.manager.EventBusManager
import com.pelvevio.room.report.BlackReportManager
import com.pelvevio.room.report.event.BlackEvent
import com.pelvevio.utils.UserInfoUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.min

/**
 * Registers itself on the default EventBus in onCreate and unregisters in onDestroy; every view
 * field stays null until initViews runs.
 */
class UserDetailActivity : BizBaseActivity(), View.OnClickListener {
    /**
     * Profile owner's id from the "uid" extra; compared with BizUtils.getUid() to choose between
     * own-profile and visitor controls.
     */
    private var uid: String? = null
    private var blackReportManager: BlackReportManager? = null

    private var avatarView: SimpleDraweeView? = null
    private var nameView: TextView? = null
    private var idView: TextView? = null
    private var liveStatusView: OnLiveStatusView? = null
    private var followingsNumContainer: ViewGroup? = null
    private var followingsNumView: TextView? = null
    private var followersNumContainer: ViewGroup? = null
    private var followersNumView: TextView? = null
    /**
     * Latest profile from the server; null until loadUserInfo completes, so before then the
     * follow, chat and menu handlers do nothing or fall back to false. The event handlers change
     * it in place.
     */
    private var userInfo: BizUserInfo? = null

    private var signView: TextView? = null
    private var constellView: TextView? = null
    private var genderView: TextView? = null
    private var ageView: TextView? = null
    private var moodView: TextView? = null

    private var bottomActionsContainer: ViewGroup? = null
    private var goImView: ViewGroup? = null
    private var followBtn: ViewGroup? = null
    private var followStatusView: ImageView? = null

    private var publishDynamicBtn: View? = null

    private var userDetailContainer: ViewGroup? = null
    private var userDetailView: ViewGroup? = null

    /**
     * Paging cursor for the next load-more request; 0 for the first page, then overwritten with
     * the offset that each response returns.
     */
    private var offset = 0

    private var refreshLayout: RefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager : LinearLayoutManager? =null

    private val dynamicAdapter = UserDynamicAdapter()
    /**
     * Reads offset when the pull fires, not when the listener is built, so each load-more uses the
     * latest cursor.
     */
    private val loadMoreListener: OnLoadMoreListener = OnLoadMoreListener { loadMoreDynamics(offset) }

    /**
     * Placeholder bean flagged isUserDetail that holds the header row; kept so
     * setDynamicListResult can put it back at position 0 after clearing.
     */
    private var userDetailBean : UserDynamicBean? = null

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // scrollY is a running total of dy deltas rather than a value read from the
            // RecyclerView, so it tracks how far the list has moved since creation.
            scrollY += dy
            // The top bar stays transparent up to 680 px of scroll; past that, alpha is (scrollY -
            // 500) / 300 capped at 1, so 681 gives about 0.60, 740 gives 0.8, and 800 or more
            // gives 1.
            val alpha = if (scrollY > 680) {
                min((scrollY - 500) / 30f / 10f, 1f)
            } else {
                0F
            }
            topBarBg?.alpha = alpha
        }
    }
    private val dynamicAdapterListener: UserDynamicAdapter.DynamicAdapterListener = object: UserDynamicAdapter.DynamicAdapterListener {
        override fun getActivity(): Activity {
            return this@UserDetailActivity
        }

        override fun onDynamicClick(dynamic: UserDynamicBean?) {
            dynamicAdapter.removeItem(dynamic)
        }

    }
    private var topBarBg: View? =null
    private var scrollY = 0

    /**
     * 点击控制 频率助手
     */
    private val clickFrequencyHelper = FrequencyHelper()

    /**
     * Opens the user's live room only when the profile carries a non-empty liveid.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.onlive_container -> {
                val liveId = getLiveId()
                if (!TextUtils.isEmpty(liveId)) {
                    RoomJumpBuilder.create(liveId).start()
                }
            }
            R.id.btn_follow -> onFollowClicked()
        }
    }

    /**
     * Chooses follow or unfollow from userInfo.followed; the result comes back later as a
     * FollowEvent, so nothing here changes counts or the button.
     */
    private fun onFollowClicked() {
        // tryAcquire(500) returns false when the click comes too soon after an accepted one, so
        // rapid taps send a single request.
        if (!clickFrequencyHelper.tryAcquire(500)) {
            // 点太快
            return
        }
        // Needs a loaded profile with a non-empty uid; a tap before loadUserInfo completes does
        // nothing.
        val uid = this.userInfo?.uid
        if (uid == null || TextUtils.isEmpty(uid)) {
            return
        }
        val userInfo = userInfo
        if (userInfo == null || userInfo.followed) {
            BizUserFollowManager.unfollow(uid)
            EventAgentWrapper.trackEventWithData(this, "click_unsubscribe")
        } else {
            // A blocked user is followed only after the confirm dialog, and cancelling sends
            // nothing; the FollowEvent handler clears the blocked flag once the follow succeeds.
            if (userInfo.blocked) {
                TipDialogBuilder.create(this)
                    .setTitle(StringUtils.getString(R.string.follow_blocked_tip, this.userInfo?.nickname))
                    .setCancelText(StringUtils.getString(R.string.biz_audio_replace_cancel_text))
                    .setListener(object : TipDialogListener {
                        override fun onConfirm(dialog: Dialog) {
                            BizUserFollowManager.follow(uid)
                            val astro = this@UserDetailActivity.userInfo?.astro ?: ""
                            val gender =this@UserDetailActivity.userInfo?.gender ?: ""
                            val subscribeUid = this@UserDetailActivity.userInfo?.uid ?: ""
                            EventAgentWrapper.trackEventWithData(this@UserDetailActivity, "click_user_subscribe", Pair("enter_name_subscribe","\u4ed6\u4eba\u4e3b\u9875"),Pair("user_star",astro),Pair("user_sex",gender),Pair("subscribe_user_id",subscribeUid))
                        }

                        override fun onCancel(dialog: Dialog) {

                        }
                    })
                    .show()

            } else {
                BizUserFollowManager.follow(uid)
                // The analytics payload falls back to empty strings for a missing astro, gender or
                // uid.
                val astro = this@UserDetailActivity.userInfo?.astro ?: ""
                val gender =this@UserDetailActivity.userInfo?.gender ?: ""
                val subscribeUid = this@UserDetailActivity.userInfo?.uid ?: ""
                EventAgentWrapper.trackEventWithData(this, "click_user_subscribe", Pair("enter_name_subscribe","\u4ed6\u4eba\u4e3b\u9875"),Pair("user_star",astro),Pair("user_sex",gender),Pair("subscribe_user_id",subscribeUid))
            }
        }
    }

    /**
     * Shows 0 while no profile is loaded, which initViews relies on for the first draw.
     */
    private fun updateFollowCounts() {
        followingsNumView?.text = (userInfo?.following ?: 0).toString()
        followersNumView?.text = (userInfo?.follower ?: 0).toString()
    }

    /**
     * Writes the mood line. It shows a fixed string when emoji <= 0; otherwise it builds the
     * label, the scaled mood icon and the emotion text once the icon bitmap arrives. Nothing is
     * written when the profile has no mood_calendar.
     */
    private fun loadMoodEmoji(userInfo: BizUserInfo?) {
        if (userInfo == null) {
            return
        }
        val calendar = userInfo.mood_calendar ?: return
        // Worked out now, before the async load, to choose between the self and visitor fallback
        // text.
        val isSelf = TextUtils.equals(BizUtils.getUid(), userInfo.uid)
        if (calendar.emoji <= 0) {
            moodView!!.setText(R.string.user_detail_none_emoji)
            return
        }
        ImageLoader.prefetch(
            ImageLoader.getResUri(UserInfoUtils.getMoodIcon(calendar.emoji)), this, object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    if (!BitmapUtils.isValid(bitmap)) {
                        return
                    }
                    val context: Context = this@UserDetailActivity
                    // Scales the icon to 18 sp in pixels so it matches the line's text size.
                    val iconBitmap = BitmapUtils.scaleBitmap(bitmap, DisplayUtils.spToPx(context, 18f))
                    // The prefetch callback is not assumed to run on the main thread, so the view
                    // update is posted there.
                    ThreadUtils.runOnUiThread(Runnable {
                        if (BitmapUtils.isValid(iconBitmap)) {
                            val textBefore = StringUtils.getString(R.string.user_detail_calendar_mood)
                            val emojiText = SpannableStringBuilder()
                            emojiText.append(textBefore)
                            // placeholder text replaced by the emoji image span
                            emojiText.append("mood_emoji_img")
                            // The span covers exactly the 14 characters of the placeholder just
                            // appended, so a 5-character label gives the range 5..19, and the
                            // image replaces that text and nothing else.
                            emojiText.setSpan(ImageSpan(context, iconBitmap), textBefore.length, textBefore.length + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            var emotion = calendar.emotion
                            if (TextUtils.isEmpty(emotion)) {
                                emotion = if (isSelf) {
                                    StringUtils.getString(R.string.user_detail_none_desc_self)
                                } else {
                                    StringUtils.getString(R.string.user_detail_none_desc)
                                }
                            }
                            emojiText.append(emotion)
                            moodView!!.text = emojiText
                        }
                    })
                }

                // On failure moodView keeps whatever it showed before.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage?>?>) {}
            })
    }

    /**
     * Replaces the list with a fresh first page. A null or empty list returns early, because
     * isEmpty() != false is true for both, and keeps what is already shown.
     */
    private fun setDynamicListResult(data: UserDynamicListResultBean) {
        if (data.list?.isEmpty() != false) {
            return
        }
        dynamicAdapter.clearItems()
        // Re-adds the header placeholder first, since clearItems dropped it.
        dynamicAdapter.addItem(userDetailBean)
        // Flags the first post so the adapter can treat it as the top item.
        data.list?.get(0)?.isFirst = true
        appendDynamics(data)
    }

    /**
     * One flag drives both the icon and the background; initViews calls this with false before any
     * data arrives.
     */
    private fun updateFollowButton(followed: Boolean) {
        followStatusView?.setImageResource(if (followed) R.drawable.profile_bth_ygz else R.drawable.profile_bth_gz)
        followBtn?.setBackgroundResource(if (followed) R.drawable.round12_gray_1f222e else R.drawable.common_confirm_btn_bg)
    }

    /**
     * Fills the header from userInfo and returns early if it is null; called once per profile
     * response.
     */
    private fun bindUserInfo() {
        val userInfo = userInfo ?: return

        ImageLoader.load(avatarView, userInfo.avatar)
        nameView!!.text = userInfo.nickname
        // Shows the requested uid, not the one in the response.
        idView!!.text = "ID $uid"

        // 签名
        signView!!.text = userInfo.signature

        // 星座
        val constellationDefault = StringUtils.getString(R.string.user_detail_constell_default)
        val birthday = userInfo.birthday
        // A birthday equal to the default string counts as unset. An empty or default birthday
        // shows the default text, and any other string goes to getZodiacByDate.
        if (!TextUtils.isEmpty(birthday) && !TextUtils.equals(birthday, constellationDefault)) {
            constellView!!.text = DateUtils.getZodiacByDate(birthday)
        } else {
            constellView!!.text = constellationDefault
        }

        // 性别
        val gender = userInfo.gender
        // Empty or "N" means undisclosed; "F" is female, and any other value falls to the male
        // branch.
        if (TextUtils.isEmpty(gender) || TextUtils.equals(gender, "N")) {
            genderView!!.text = StringUtils.getString(R.string.user_detail_secret)
        } else {
            if (TextUtils.equals(gender, "F")) {
                genderView!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_gender_woman, 0, 0, 0)
                genderView!!.text = StringUtils.getString(R.string.female_gender)
            } else {
                genderView!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_gender_man, 0, 0, 0)
                genderView!!.text = StringUtils.getString(R.string.male_gender)
            }
        }

        // 年龄
        val age = userInfo.age
        // The age appears only when BizUtils.isAdultLong accepts it; otherwise a fixed string
        // takes its place.
        ageView?.text = if (BizUtils.isAdultLong(age)) age.toString() else StringUtils.getString(R.string.my_age_nonage)

        loadMoodEmoji(this.userInfo)
        updateFollowButton(userInfo.followed)
        updateLiveStatus(userInfo.liveid)
        updateFollowCounts()
    }

    /**
     * Applies the result of a follow or unfollow for this profile's uid; events for other uids, or
     * events that arrive before the profile loads, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FollowEvent?) {
        if (isFinishing) {
            return
        }
        val each = userInfo?.uid
        if (each == null || event == null) {
            return
        }
        if (!TextUtils.equals(event.uid, each)) {
            return
        }
        // A failed request shows errMsg, or the network string when errMsg is empty, and changes
        // no state.
        if (event.errno != 0) {
            ToastUtils.showShortToastApp(if (TextUtils.isEmpty(event.errMsg)) {
                StringUtils.getString(R.string.network_unavailable)
            } else {
                event.errMsg
            })
            return
        }
        when (event.event) {
            // Event 1 is a follow: follower count +1, followed set, blocked cleared. Event 2 is an
            // unfollow: follower count -1. Any other value only redraws.
            1 -> {
                userInfo?.follower = userInfo?.follower!! + 1
                userInfo?.followed = true
                userInfo?.blocked = false
            }
            2 -> {
                userInfo?.follower = userInfo?.follower!! - 1
                userInfo?.followed = false
            }
        }
        updateFollowCounts()
        updateFollowButton(this.userInfo?.followed?: false)
    }

    /**
     * Handles block (1) and unblock (2) of this profile; failed events are dropped without a
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BlackEvent?) {
        if (isFinishing) {
            return
        }
        val each = userInfo?.uid
        if (each == null || event == null) {
            return
        }
        if (!TextUtils.equals(event.uid, each)) {
            return
        }
        if (event.errno != 0) {
            return
        }
        when (event.event) {
            1 -> {
                userInfo?.blocked = true
                if (userInfo?.followed == true) {
                    userInfo?.follower = userInfo?.follower!! - 1
                }
                if (userInfo?.followed_me == true) {
                    userInfo?.following = userInfo?.following!! - 1
                }
                userInfo?.followed = false
                userInfo?.followed_me = false
                updateFollowCounts()
                updateFollowButton(userInfo?.followed == true)
            }
            2 -> {
                // Unblocking only clears the flag; follow state and counts stay as they are.
                userInfo?.blocked = false
            }
        }
    }

    /**
     * Order matters. The bus is registered before any request so no FollowEvent is missed, and uid
     * is read before initViews uses it for visibility. Both requests start after the views exist
     * because their callbacks write to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBusManager.getInstance().defaultBus.isRegistered(this)) {
            EventBusManager.getInstance().defaultBus.register(this)
        }
        setContentView(R.layout.activity_user_detail)
        uid = intent.getStringExtra("uid")
        blackReportManager = BlackReportManager()
        initViews()
        loadUserInfo()
        loadDynamics(offset)
    }

    override fun onDestroy() {
        super.onDestroy()
        dynamicAdapter.pausePlayback()
        EventBusManager.getInstance().defaultBus.unregister(this)
    }

    private fun initViews() {
        findViewById<View>(R.id.img_topbar_back)?.setOnClickListener { finish() }

        // 更多
        val moreBtn = findViewById<ImageView>(R.id.tv_topbar_righttext)
        // The more menu reads userInfo through the listener getters when the dialog asks, so it
        // sees the current follow state, with false and null before the profile loads.
        moreBtn?.setOnClickListener {
            blackReportManager?.showDialog(this@UserDetailActivity, uid, object : BlackReportManager.BlackReportListener {
                override val isFan: Boolean
                    get() = userInfo?.followed_me?:false

                override val isFollowed: Boolean
                    get() = userInfo?.followed?:false

                override val nickname: String?
                    get() = userInfo?.nickname
            })
        }
        // Hidden by default and shown only on someone else's profile.
        moreBtn?.visibility = View.GONE
        if (!TextUtils.equals(uid, BizUtils.getUid())) {
            moreBtn?.visibility = View.VISIBLE
        }

        // 头像
        avatarView = findViewById<SimpleDraweeView>(R.id.img_my_avatar)

        // 昵称
        nameView = findViewById<TextView>(R.id.name_view)

        // id
        idView = findViewById<TextView>(R.id.id_view)
        // Copies the requested uid, the same value shown in idView.
        idView?.setOnClickListener {
            BizUtils.copyToClipboard(uid, StringUtils.getString(R.string.copy_success))
        }
        // 直播状态
        liveStatusView = findViewById<OnLiveStatusView>(R.id.onlive_container)
        liveStatusView?.setOnClickListener(this)
        followingsNumContainer = findViewById(R.id.user_followings_num)
        followingsNumContainer?.setOnClickListener(this)
        followersNumContainer = findViewById(R.id.user_followers_num)
        followersNumContainer?.setOnClickListener(this)
        followingsNumView = findViewById(R.id.tv_followings_num)
        followingsNumView?.typeface = BizFontUtils.getBoldTypeface()
        followersNumView = findViewById(R.id.tv_followers_num)
        followersNumView?.typeface = BizFontUtils.getBoldTypeface()


        // 签名
        signView = findViewById<TextView>(R.id.sign_view)

        // 星座
        constellView = findViewById<TextView>(R.id.constell_view)
        // 性别
        genderView = findViewById<TextView>(R.id.gender_view)
        // 年龄
        ageView = findViewById<TextView>(R.id.age_view)
        // 心情月历
        moodView = findViewById<TextView>(R.id.mood_view)

        // 底部按钮区域
        bottomActionsContainer = findViewById(R.id.bottom_actions_container)
        // 聊天
        goImView = findViewById(R.id.go_im_view)
        // The click is always tracked; the chat screen opens only once userInfo is loaded.
        goImView?.setOnClickListener { view ->
            EventAgentWrapper.trackEventWithData(this, "click_flirt" , Pair("enter_name_flirt","\u4ed6\u4eba\u9875\u64a9\u4e00\u4e0b"))
            userInfo?.let {
                EventAgentWrapper.trackEventWithData(this, "enter_userchat_page", Pair("enter_name_userchat","\u4ed6\u4eba\u9875\u64a9\u4e00\u4e0b"))
                IMChatActivityBuilder.create(it.uid)
                    .setUserName(it.nickname)
                    .setAvatar(it.avatar)
                    .start()
            }

        }
        // 关注
        followBtn = findViewById(R.id.btn_follow)
        followBtn?.setOnClickListener(this)
        followStatusView = findViewById(R.id.img_follow_status)

        // Chat and follow are hidden on the user's own profile.
        if (TextUtils.equals(uid, BizUtils.getUid())) {
            bottomActionsContainer?.visibility = View.GONE
        } else {
            bottomActionsContainer?.visibility = View.VISIBLE
        }

        publishDynamicBtn = findViewById(R.id.btn_publish_dynamic)
        // Request code 101 is matched in onActivityResult to reload the first page after
        // publishing.
        publishDynamicBtn?.setOnClickListener { view ->
            PublishDynamicActivity.startForResult(this@UserDetailActivity, 101)
        }
        // Sets the first visibility by ownership only; onResume narrows it further by feed
        // permission.
        if (TextUtils.equals(uid, BizUtils.getUid())) {
            publishDynamicBtn?.visibility = View.VISIBLE
        } else {
            publishDynamicBtn?.visibility = View.GONE
        }

        userDetailContainer = findViewById(R.id.user_detail_container)
        userDetailView = findViewById(R.id.user_detail)

        refreshLayout = findViewById(R.id.dynamic_pullrefresh)
        // Pull-to-refresh is off, so only load-more at the bottom triggers paging.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setOnLoadMoreListener(loadMoreListener)
        recyclerView = findViewById<RecyclerView>(R.id.rv_dynamics)
        layoutManager=LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(GridItemDecoration(0))
        recyclerView?.adapter = dynamicAdapter
        dynamicAdapter.listener = dynamicAdapterListener
        // Must run after the adapter is attached and userDetailView is found, because it moves
        // that view into the adapter.
        addUserDetailHeader()

        // Draws a neutral state (not followed, no live badge, zero counts) until the profile
        // response arrives.
        updateFollowButton(false)
        updateLiveStatus("")
        updateFollowCounts()

        topBarBg=findViewById(R.id.v_top_bar_bg)
        // Added after topBarBg is found, since the listener writes alpha to that view.
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        // Scrolls to the top and reloads from offset 0, which replaces the list through
        // setDynamicListResult.
        if (requestCode == 101) {
            layoutManager?.scrollToPosition(0)
            loadDynamics(0)
        }
    }

    private fun getLiveId(): String {
        return userInfo?.liveid?:""
    }
    private fun isSelf(): Boolean {
        return TextUtils.equals(uid, BizUtils.getUid())
    }
    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout when the user is not live.
     */
    private fun updateLiveStatus(liveid: String?) {
        liveStatusView?.visibility = if (TextUtils.isEmpty(liveid)) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        dynamicAdapter.resumePlayback()
    }

    /**
     * Checked again on every resume, so a change in feed permission while the screen was away
     * shows up on return.
     */
    override fun onResume() {
        super.onResume()
        updatePublishButtonVisibility()
    }


    private fun appendDynamics(data: UserDynamicListResultBean) {
        dynamicAdapter.addAllItems(data.list)
    }

    /**
     * Load-more stays on once the adapter holds items; on an empty adapter it turns on only if
     * this page has posts. setNoMoreData follows the server's more flag. This runs before the new
     * items are added, so isEmptyList reflects the list before this page.
     */
    private fun updateRefreshState(data: UserDynamicListResultBean?) {
        if (data == null) {
            return
        }
        val refreshLayout = refreshLayout ?: return
        val loadMoreEnabled = if (dynamicAdapter.isEmptyList) {
            data.list?.isNotEmpty() == true
        } else {
            true
        }
        refreshLayout.setEnableLoadMore(loadMoreEnabled)
        refreshLayout.setNoMoreData(!data.more)
    }

    private fun updatePublishButtonVisibility() {
        val hasPermission = BizUser.getInstance().hasFeedPermission()
        val visibility = if (hasPermission && isSelf()) View.VISIBLE else View.GONE
        publishDynamicBtn?.setVisibility(visibility)
    }

    /**
     * Fetches a page and replaces the list; used for the first load and after publishing. A null
     * body is routed to onFailure so the refresh indicator still finishes.
     */
    private fun loadDynamics(offset: Int) {
        val listener: SimpleModelRequestListener<UserDynamicListResultBean> = object : SimpleModelRequestListener<UserDynamicListResultBean>() {
            override fun onComplete(response: BizInfo<UserDynamicListResultBean>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("DynamicActivity", "getDynamics:onResponse:data:" + response.data)
                }
                refreshLayout?.finishRefresh(true)
                val data = response.data
                if (data == null) {
                    onFailure(-1, "", null)
                    return
                }
                // Stores the server cursor for the next loadMoreDynamics call.
                this@UserDetailActivity.offset = data.offset
                updateRefreshState(data)
                setDynamicListResult(data)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<UserDynamicListResultBean>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("DynamicActivity", "getDynamics:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishRefresh(false)
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserDetailActivity", "getDynamics:onFailure:errCode:$errCode errMsg:$errMsg")
                }
            }
        }
        UserDynamicListRequest.create()
            .withUid(uid)
            .withOffset(offset)
            .setListener(listener)
            .executeJson()
    }

    /**
     * Same request as loadDynamics, but it appends the page and finishes the load-more indicator
     * instead of the refresh one.
     */
    private fun loadMoreDynamics(offset: Int) {
        val listener: SimpleModelRequestListener<UserDynamicListResultBean> = object : SimpleModelRequestListener<UserDynamicListResultBean>() {
            override fun onComplete(response: BizInfo<UserDynamicListResultBean>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("DynamicActivity", "getMoreDynamics:onResponse:data:" + response.data)
                }
                refreshLayout?.finishLoadMore(true)
                val data = response.data
                if (data == null) {
                    onFailure(-1, "", null)
                    return
                }
                // Moves the cursor only on success; a failure keeps the old offset, so the next
                // pull asks for the same page again.
                this@UserDetailActivity.offset = data.offset
                updateRefreshState(data)
                appendDynamics(data)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<UserDynamicListResultBean>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("DynamicActivity", "getMoreDynamics:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishLoadMore(false)
            }
        }
        UserDynamicListRequest.create()
            .withUid(uid)
            .withOffset(offset)
            .setListener(listener)
            .executeJson()
    }

    /**
     * Does nothing without a uid; a failure is only logged and leaves the header in its neutral
     * state.
     */
    private fun loadUserInfo() {
        if (TextUtils.isEmpty(uid)) {
            return
        }
        val param: SimpleModelRequestListener<BizUserInfo> = object : SimpleModelRequestListener<BizUserInfo>() {
            override fun onComplete(response: BizInfo<BizUserInfo>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getUserInfo:onResponse:data:${response.data}")
                }
                // Sets userInfo to null if the response has no data, and then bindUserInfo returns
                // early.
                userInfo = response.data
                bindUserInfo()
            }

            override fun onFailure(errCode: Int, errMsg: String, response: BizInfo<BizUserInfo>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getUserInfo:onFailure:errCode:$errCode errMsg:$errMsg")
                }
            }
        }
        BizUserInfoRequest.create().withUid(this@UserDetailActivity.uid)
            .setListener(param)
            .executeJson()
    }

    /**
     * Seeds the adapter with one placeholder bean flagged isUserDetail and gives it the profile
     * view as header. The view is first removed from userDetailContainer, because Android does not
     * allow a view that has a parent to be added to another.
     */
    private fun addUserDetailHeader() {
        val dynamics: MutableList<UserDynamicBean> = ArrayList()
        val userDetail = UserDynamicBean()
        userDetail.isUserDetail = true
        this@UserDetailActivity.userDetailBean = userDetail
        dynamics.add(userDetail)
        (this@UserDetailActivity.userDetailContainer?.removeView(this@UserDetailActivity.userDetailView))
        dynamicAdapter.headerView = this@UserDetailActivity.userDetailView
        dynamicAdapter.setItems(dynamics)
    }

    companion object {
        const val TAG = "UserDetailActivity"

        /**
         * Falls back to BizUtils.getContext() when context is null, and starts the screen through
         * IntentUtils.startActivitySafely with the uid extra that onCreate reads.
         */
        @JvmStatic
        fun start(context: Context?, uid: String?) {
            val ctx = context?:BizUtils.getContext()
            val intent = Intent(ctx, UserDetailActivity::class.java)
            intent.putExtra("uid", uid)
            IntentUtils.startActivitySafely(ctx, intent)
        }
    }
}
