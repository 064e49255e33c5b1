/*
 * Runs the "my" home tab: it shows the signed-in user's profile, follow counts, wallet balance,
 * personal room card and portrait in views looked up once in onViewCreated, and sends every click
 * through one onClick switch keyed by view id. Data is first drawn from local caches (the local
 * user info, MyWalletManager.balance, BizUser's room auth and portrait) and then replaced by the
 * results of the user-info and wallet requests. onResume, onHidePage and the room-auth EventBus
 * event re-run the refresh methods. refreshTeenMode has to run before refreshRoomInfo, because
 * refreshRoomInfo overrides the room container visibility that refreshTeenMode sets. Picker
 * results reach the cover manager only through handleActivityResult, which is gated by
 * pendingRequestCode.
 */
package com.pelvevio.main.my

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.event.PersonalRoomAuthRefreshEvent
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.ConfirmDialogListener
import com.fentavex.biz.baseui.dialog.TipDialogListener
import com.fentavex.biz.baseui.dialog.builder.ConfirmDialogBuilder
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.user.BizUser
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.biz.user.data.UserPortrait
import com.fentavex.biz.user.request.BizUserInfoRequest
import com.fentavex.biz.user.request.bean.PersonalRoomInfo
import com.fentavex.biz.user.utils.BizUserUtils
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.utils.HLog
import com.pelvevio.main.my.friends.MyFriendsActivity
import com.pelvevio.manager.EventBusManager
import com.pelvevio.my.SettingActivity
import com.pelvevio.payment.data.wallet.WalletBean
import com.pelvevio.payment.manager.MyWalletManager
import com.pelvevio.room.create.CreateRoomActivity
import com.pelvevio.room.dialog.CreateRoomVerifyTipDialog
import com.pelvevio.room.manager.RoomFloatManager
import com.pelvevio.room.request.RoomOfflineRequest
import com.pelvevio.teen.TeenManager
import com.pelvevio.upgrade.UpgradeManager
import com.pelvevio.utils.UserInfoUtils
import com.pelvevio.virtual.PortraitSetActivity
import com.pelvevio.virtual.PortraitShareDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首頁-我的
 */
class MyFragment : BaseFragment(), View.OnClickListener {
    companion object {
        const val TAG = "MyFragment"

        /**
         * Attaches an empty argument bundle so that arguments is non-null; nothing in this class
         * reads it.
         */
        fun newInstance(): MyFragment {
            val fragment = MyFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * All view references are nullable and are filled in onViewCreated, and every setter reaches
     * them with ?. so a call made before the view exists, or for an id that findView cannot
     * resolve, does nothing.
     */
    private var nicknameView: TextView? = null
    private var avatarView: SimpleDraweeView? = null
    private var timbreView: TextView? = null
    private var ageView: TextView? = null
    private var genderView: ImageView? = null
    private var uidView: TextView? = null
    private var astroView: TextView? = null
    private var followingsContainer: ViewGroup? = null
    private var followersContainer: ViewGroup? = null
    private var followingsNumView: TextView? = null
    private var followersNumView: TextView? = null
    private var balanceView: TextView? = null
    private var realnameVerifyView: TextView? = null
    private var profileEditView: View? = null

    /**
     * myRoomContainer shows an existing personal room and myRoomItem is the create-room entry;
     * after refreshRoomInfo runs, at most one of the two is visible.
     */
    private var myRoomContainer: ViewGroup? = null
    private var myRoomItem: ViewGroup? = null
    private var roomIconView: SimpleDraweeView? = null
    private var roomTitleView: TextView? = null
    private var roomStatusView: TextView? = null

    /**
     * Red dot on the settings item, shown only while UpgradeManager reports upgrade data.
     */
    private var settingsDotView: View? = null

    /**
     * refreshTeenMode toggles these two inversely: the group is hidden and the spacer shown while
     * teen mode is on.
     */
    private var teenModeGroup: Group? = null
    private var teenSpaceView: View? = null

    /**
     * Created on first use in showVerifyTipDialog and then reused; it is only dismissed, never
     * recreated.
     */
    private var verifyTipDialog: CreateRoomVerifyTipDialog? = null

    /**
     * Last profile passed to bindUserInfo; the edit-profile and real-name clicks read it, and
     * follow counts fall back to 0 while it is null.
     */
    private var userInfo: BizUserInfo? = null
    private var shareView: View? = null
    private var portraitGroup: Group? = null
    private var portraitAddGroup: Group? = null
    private var portraitAddView: View? = null
    private var portraitView: SimpleDraweeView? = null

    /**
     * Reloaded from BizUser in refreshPortrait and read by showShareDialog; a null or empty people
     * value is treated as having no portrait yet.
     */
    var portrait: UserPortrait? = null

    /**
     * Quitting only dismisses the dialog, so the same instance can be shown again by
     * showVerifyTipDialog.
     */
    private val verifyTipListener: CreateRoomVerifyTipDialog.VerifyListener = object : CreateRoomVerifyTipDialog.VerifyListener {
        override fun onQuit() {
            dismissVerifyTip()
        }
    }

    /**
     * Created on first access; onCreate attaches avatarModifyListener to it before any picker can
     * be opened.
     */
    private val avatarManager by lazy { UserAvatarManager() }

    /**
     * A failure is only logged in debug builds and the user sees nothing; a success loads the
     * returned URL into the avatar view.
     */
    private val avatarModifyListener = object : UserAvatarManager.AvatarListener {
        override fun onFailure(errMsg: String) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, "ChooseAvatar:onFailure:$errMsg")
            }
        }

        override fun onSuccess(avatarUrl: String) {
            setAvatar(avatarUrl)
        }
    }

    /**
     * -1 means no picker is pending. chooseRoomCover sets 100 and chooseAvatar sets 102, and
     * handleActivityResult reads the value to decide where a result goes.
     */
    private var pendingRequestCode: Int = -1

    private val roomCoverManager by lazy { RoomCoverManager() }

    /**
     * A failure shows its own message as a toast, or the network_unavailable string when the
     * message is null or empty; a success loads the new cover into the room icon.
     */
    private val roomCoverModifyListener = object : RoomCoverManager.RoomCoverListener {
        override fun onFailure(errMsg: String?) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logInfo(TAG, "chooseRoomCover:onFailure:$errMsg")
            }

            ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
        }

        override fun onSuccess(roomCoverUrl: String?) {
            setRoomCover(roomCoverUrl)
        }
    }

    /**
     * Works as an if/else on portrait?.people. With no portrait it offers to create one; otherwise
     * it shows PortraitShareDialog on the host activity's fragment manager and records a
     * user_share analytics event with the role type name.
     */
    private fun showShareDialog() {
        if (portrait?.people == null) {
            showCreatePortraitDialog()
        }
        if (portrait?.people != null) {
            // When the fragment has no activity, no dialog is shown, but the share event below is
            // still tracked.
            activity?.let {
                it.apply { PortraitShareDialog.createInstance().show(supportFragmentManager, "PortraitShareDialog") }
            }
            EventAgentWrapper.trackEventWithData(context, "user_share", "user_share_type" to "个人主页分享", "user_type" to BizUtils.getRoleTypeName())
        }
    }

     /**
      * The negative button opens PortraitSetActivity and the positive button only dismisses the
      * dialog.
      */
     private fun showCreatePortraitDialog() {
        ConfirmDialogBuilder.create(activity)
            .setContent(StringUtils.getString(R.string.portrait_share_user_tip))
            .setSureText(StringUtils.getString(R.string.portrait_create))
            .setListener(object : ConfirmDialogListener {
                override fun onNegativeClick(dialog: Dialog) {
                    IntentUtils.startActivityByClass(activity, PortraitSetActivity::class.java)
                }

                override fun onPositiveClick(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
            .show()
    }

    /**
     * Builds the dialog once and wires verifyTipListener, then shows it only if it is not already
     * on screen, so repeated taps on the create-room item never stack dialogs.
     */
    private fun showVerifyTipDialog() {
        if (verifyTipDialog == null) {
            verifyTipDialog = CreateRoomVerifyTipDialog.create(activity)
            verifyTipDialog?.verifyListener = verifyTipListener
        }
        if (verifyTipDialog?.isShowing != true) {
            verifyTipDialog?.show()
        }
    }

    private fun dismissVerifyTip() {
        verifyTipDialog?.dismiss()
    }

    /**
     * Both manager listeners are set here, before onViewCreated, so any picker opened from a click
     * already has a receiver. The isRegistered check keeps a repeated onCreate from registering
     * this subscriber twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        avatarManager.listener = avatarModifyListener
        roomCoverManager.listener = roomCoverModifyListener
        if (!EventBusManager.getInstance().defaultBus.isRegistered(this)) {
            EventBusManager.getInstance().defaultBus.register(this)
        }
    }

    /**
     * Mirrors the registration in onCreate so onEventMainThread stops firing once the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().defaultBus.unregister(this)
    }

    /**
     * Re-reads the same local state as onResume except for user info, wallet and upgrade dot; teen
     * mode is applied before room info so the room card ends in the state refreshRoomInfo picks.
     */
    override fun onHidePage() {
        super.onHidePage()
        refreshTeenMode()
        //刷新房间信息
        refreshRoomInfo()
        //刷新分享数据
        refreshPortrait()
    }

    /**
     * Inflated with attachToRoot false; the fragment machinery adds the view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_main_my, container, false)

    /**
     * Fetches user info and wallet again on every resume, and dismisses the verify tip as soon as
     * the user counts as authed, which can happen after returning from verification.
     */
    override fun onResume() {
        super.onResume()
        requestSelfInfo()
        refreshWallet()
        refreshUpgradeDot()
        if (BizUtils.isUserAuthed()) {
            dismissVerifyTip()
        }
        refreshTeenMode()
        refreshRoomInfo()
        refreshPortrait()
    }

    /**
     * Looks up and wires every view, then binds the cached user info and wallet balance so the
     * page is filled at once, before the same refreshes that onResume runs replace them with fresh
     * data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shareView = findView(R.id.iv_share)
        profileEditView = findView(R.id.btn_profile_edit)
        findView<View>(R.id.btn_profile_edit)?.setOnClickListener(this)
        findView<View>(R.id.img_edit_rightarrow)?.setOnClickListener(this)
        avatarView = findView(R.id.img_my_avatar)
        avatarView?.setOnClickListener(this)
        nicknameView = findView(R.id.tv_my_nickname)
        genderView = findView(R.id.img_my_gender)
        uidView = findView(R.id.tv_my_uid)
        uidView?.typeface = BizFontUtils.getMediumTypeface()
        uidView?.setOnClickListener(this)
        findView<View>(R.id.img_my_uid_copy)?.setOnClickListener(this)
        astroView = findView(R.id.tv_my_astro)
        timbreView = findView(R.id.tv_my_timbre)
        ageView = findView(R.id.tv_my_age)
        followingsContainer = findView(R.id.user_followings_num)
        followingsContainer?.setOnClickListener(this)
        followersContainer = findView(R.id.user_followers_num)
        followersContainer?.setOnClickListener(this)
        followingsNumView = findView(R.id.tv_followings_num)
        followingsNumView?.typeface = BizFontUtils.getBoldTypeface()
        followersNumView = findView(R.id.tv_followers_num)
        followersNumView?.typeface = BizFontUtils.getBoldTypeface()

        realnameVerifyView = findView(R.id.tv_realname_verify_righttext)
        //默认不展示
        realnameVerifyView?.visibility = View.GONE
        balanceView = findView(R.id.tv_my_balance)

        teenModeGroup = findView(R.id.group_teen_mode)
        teenSpaceView = findView(R.id.space_teen)

        myRoomContainer = findView(R.id.my_room_container)
        // Stays hidden until refreshRoomInfo decides whether a room exists.
        myRoomContainer?.visibility = View.GONE
        myRoomContainer?.setOnClickListener(this)
        roomIconView = findView(R.id.img_room_icon)
        roomIconView?.setOnClickListener(this)
        roomTitleView = findView(R.id.tv_room_title)
        roomStatusView = findView(R.id.tv_room_status)
        roomStatusView?.setOnClickListener(this)
        myRoomItem = findView(R.id.item_my_room)
        //默认不显示
        myRoomItem?.visibility = View.GONE
        myRoomItem?.setOnClickListener(this)

        findView<View>(R.id.my_wallet_container)?.setOnClickListener(this)

        findView<View>(R.id.item_mood_calendar)?.setOnClickListener(this)
        findView<View>(R.id.item_blacklist)?.setOnClickListener(this)
        findView<View>(R.id.item_help_feedback)?.setOnClickListener(this)
        findView<View>(R.id.item_about_us)?.setOnClickListener(this)
        findView<View>(R.id.item_settings)?.setOnClickListener(this)
        findView<View>(R.id.item_realname_verify)?.setOnClickListener(this)
        findView<View>(R.id.iv_share)?.setOnClickListener(this)

        settingsDotView = findView(R.id.v_settings_dot)

        portraitGroup = findView(R.id.group_portrait)
        portraitAddGroup = findView(R.id.group_portrait_add)
        portraitAddView = findView(R.id.v_portrait_add)
        portraitView = findView(R.id.iv_portrait)
        portraitAddView?.setOnClickListener(this)
        portraitView?.setOnClickListener(this)

        // Local cached profile; requestSelfInfo below replaces it when the network responds.
        bindUserInfo(BizUserUtils.getLocalUserInfo())
        setBalance(MyWalletManager.balance)

        requestSelfInfo()
        refreshWallet()
        refreshUpgradeDot()
        refreshTeenMode()
        refreshRoomInfo()
        refreshFollowCount()

        refreshPortrait()

    }

    /**
     * Tracker.onClick records every click first. A null view makes the elvis return before the
     * when block, and ids without a branch fall through silently.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id ?: return) {
            R.id.btn_profile_edit -> {
                // Screens are started only from a live, non-finishing activity; the same guard is
                // repeated in the branches below that start activities.
                if (activity == null || activity?.isFinishing == true) {
                    return
                }
                UserEditActivity.start(activity, userInfo)
            }
            R.id.img_my_avatar, R.id.img_edit_rightarrow -> {
                // Teen mode blocks the user detail screen with a toast; this check comes before
                // the activity guard, so the toast appears even while finishing.
                if (TeenManager.getInstance().isTeenModeOpened()) {
                    ToastUtils.showShortToastApp(getString(R.string.teen_mode_forbid_feature))
                    return
                }
                if (activity == null || activity?.isFinishing == true) {
                    return
                }

                UserDetailActivity.start(activity, BizUtils.getUid())
            }

            R.id.img_my_uid_copy, R.id.tv_my_uid -> {
                BizUtils.copyToClipboard(BizUtils.getUid(), getString(R.string.copy_success))
            }

            // Debug builds open the test URL for the mood calendar; the same debug switch is used
            // for help/feedback and the blacklist, while about-us always uses one URL.
            R.id.item_mood_calendar -> {
                JumpUtils.H5Inner.newInstance(
                    if (BizUtils.isDebugEnabled()) StringUtils.getString(R.string.h5_mood_calendar_test_url) else StringUtils.getString(R.string.h5_mood_calendar_url)
                ).jump()
            }

            R.id.item_help_feedback -> {
                JumpUtils.H5Inner.newInstance(
                    if (BizUtils.isDebugEnabled()) StringUtils.getString(R.string.h5_help_feedback_test_url) else StringUtils.getString(R.string.h5_help_feedback_url)
                ).jump()
            }

            R.id.item_about_us -> {
                JumpUtils.H5Inner.newInstance(StringUtils.getString(R.string.h5_about_us_url)).jump()
            }

            R.id.item_settings -> {
                if (activity == null || activity?.isFinishing == true) {
                    return
                }

                SettingActivity.start(activity)
            }

            R.id.item_blacklist -> {
                JumpUtils.H5Inner.newInstance(
                    if (BizUtils.isDebugEnabled()) StringUtils.getString(R.string.h5_help_blacklist_test_url) else StringUtils.getString(R.string.h5_help_blacklist_url)
                ).jump()
            }

            R.id.item_realname_verify -> {
                // Already-verified users get a toast instead of the identification screen.
                if (userInfo?.authed == true) {
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.main_tab_realname_verified_toast))
                    return
                }

                if (activity == null || activity?.isFinishing == true) {
                    return
                }

                IdentifyActvity.start(activity)
            }
            R.id.my_wallet_container -> {
                MyWalletActivity.launch(activity)
            }
            R.id.img_room_icon -> {
                chooseRoomCover()
            }
            R.id.item_my_room -> {
                // The click event is tracked before the auth check, so it is recorded even when
                // the verify tip blocks room creation.
                EventAgentWrapper.trackEventWithData(context , "click_buildroom_build", Pair("buildroom_place", "我的"))
                //未认证提示
                if (BizUtils.isUserAuthed().not()) {
                    showVerifyTipDialog()
                    return
                }

                CreateRoomActivity.launch(activity, null)
            }
            // Without cached room auth nothing happens; with room data, tapping joins the room by
            // live_id; without it, the create-room screen opens.
            R.id.my_room_container -> {
                val authInfo = BizUser.getInstance().getPersonalRoomAuth() ?: return
                if (authInfo.data != null) {
                    val prInfo = authInfo.data
                    RoomJumpBuilder.create(prInfo?.live_id).start()
                } else {
                    CreateRoomActivity.launch(activity, null)
                }
            }
            // Only an online room can be taken offline from the status label; missing ids are
            // passed on as empty strings.
            R.id.tv_room_status -> {
                val authInfo = BizUser.getInstance().getPersonalRoomAuth() ?: return
                if (authInfo.data != null && authInfo.isOffLine.not()) {
                    confirmRoomOffline(authInfo.data?.prid ?: "", authInfo.data?.live_id ?: "")
                }
            }
            R.id.iv_portrait, R.id.v_portrait_add -> {
                IntentUtils.startActivityByClass(activity, PortraitSetActivity::class.java)
            }
            R.id.user_followings_num -> {
                if (activity == null || activity?.isFinishing == true) {
                    return
                }

                //1: 关注列表
                MyFriendsActivity.start(activity, 1)
            }
            R.id.user_followers_num -> {
                if (activity == null || activity?.isFinishing == true) {
                    return
                }

                //2: 粉丝列表
                MyFriendsActivity.start(activity, 2)
            }

            R.id.iv_share -> {
                showShareDialog()
            }
        }
    }

    /**
     * Stores the profile before refreshFollowCount, which reads this.userInfo instead of the
     * parameter. The real-name label is visible only when the user is authed.
     */
    private fun bindUserInfo(userInfo: BizUserInfo) {
        this.userInfo = userInfo
        setUid(userInfo.uid)
        setAvatar(userInfo.avatar)
        setNickname(userInfo.nickname)
        setGender(userInfo.gender)
        setAstro(userInfo.astro)
        setTimbre(userInfo.timbre_name)
        setAge(userInfo.age)
        realnameVerifyView?.visibility = if (userInfo.authed) View.VISIBLE else View.GONE
        refreshFollowCount()
    }

    /**
     * Hidden when astro is null or empty; setTimbre below follows the same rule.
     */
    private fun setAstro(astro: String?) {
        astroView?.visibility = if (TextUtils.isEmpty(astro)) View.GONE else View.VISIBLE
        astroView?.text = astro
    }

    private fun setTimbre(timbre: String?) {
        timbreView?.visibility = if (TextUtils.isEmpty(timbre)) View.GONE else View.VISIBLE
        timbreView?.text = timbre
    }

    /**
     * Changes the mood calendar item's existing margin params in place. refreshRoomInfo passes
     * 16dp when the room views are hidden and 0 when they show.
     */
    private fun setMoodCalendarTopMargin(margin: Int) {
        val params = findView<View>(R.id.item_mood_calendar)?.layoutParams as ViewGroup.MarginLayoutParams?
        if (params != null) {
            params.topMargin = margin
        }
    }

    /**
     * BizUtils.isAdultLong decides between showing the number and the my_age_nonage string.
     */
    private fun setAge(age: Long) {
        ageView?.text = if (BizUtils.isAdultLong(age)) age.toString() else StringUtils.getString(R.string.my_age_nonage)
    }

    private fun setGender(gender: String?) {
        UserInfoUtils.setGenderIcon(genderView, gender)
    }

    private fun setNickname(nickname: String?) {
        nicknameView?.text = nickname
    }

    private fun setBalance(balance: Long) {
        balanceView?.text = balance.toString()
    }

    /**
     * A null or empty URL shows the bundled default round avatar instead of loading.
     */
    private fun setAvatar(avatar: String?) {
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.load(avatarView, avatar)
        } else {
            avatarView?.setActualImageResource(R.drawable.register_avatar_round_def)
        }
    }

    /**
     * The uid is inserted into the main_tab_my_uid format string, including when it is null.
     */
    private fun setUid(uid: String?) {
        uidView?.text = StringUtils.getString(R.string.main_tab_my_uid, uid)
    }

    /**
     * Hides both room views and sets a 16dp margin when there is no cached auth, no create
     * permission or teen mode is on. Otherwise the margin is 0, and room data picks between the
     * room card and the create entry. For example, an offline room with data shows the card with
     * room_has_offline and a selected status label.
     */
    private fun refreshRoomInfo() {
        val authInfo = BizUser.getInstance().getPersonalRoomAuth()

        if (authInfo == null || !authInfo.haveCreatePermission() || TeenManager.getInstance().isTeenModeOpened()) {
            myRoomContainer?.visibility = View.GONE
            myRoomItem?.visibility = View.GONE
            setMoodCalendarTopMargin(DisplayUtils.dpToPx(16f))
            return
        } else {
            setMoodCalendarTopMargin(0)
        }

        if (authInfo.data != null) {
            //房间内容
            myRoomContainer?.visibility = View.VISIBLE
            //默认不显示其他对应
            myRoomItem?.visibility = View.GONE
            val prInfo: PersonalRoomInfo? = authInfo.data
            setRoomCover(prInfo?.cover)
            roomTitleView?.text = prInfo?.prname
            roomStatusView?.let {
                // While the room is online the label shows the room_offline action text; once
                // offline it shows room_has_offline, and isSelected mirrors isOffLine for styling.
                it.text = getString(if (authInfo.isOffLine) R.string.room_has_offline else R.string.room_offline)
                it.isSelected = authInfo.isOffLine
            }
        } else {
            myRoomContainer?.visibility = View.GONE
            myRoomItem?.visibility = View.VISIBLE
        }
    }

    /**
     * Both counts show 0 until a profile has been bound.
     */
    private fun refreshFollowCount() {
        followingsNumView?.text = (userInfo?.following ?: 0).toString()
        followersNumView?.text = (userInfo?.follower ?: 0).toString()
    }

    /**
     * Each call builds a new listener. On success the balance becomes account.balance_p, or 0 when
     * the wallet has no account; failures are only logged in debug builds.
     */
    private fun refreshWallet() {
        val walletListener = object : MyWalletManager.WalletListener {
            override fun onFailure(errCode: Int, errMsg: String?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "refreshMyWallet:onWalletFailure:errCode:$errCode errMsg:$errMsg")
                }
            }

            override fun onSuccess(wallet: WalletBean) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "refreshMyWallet:onWalletSuccess:wallet:$wallet")
                }

                val moneyAccount = wallet.account
                setBalance(moneyAccount?.balance_p ?: 0L)
            }
        }
        MyWalletManager.instance.getWallet(walletListener)
    }

    private fun refreshUpgradeDot() {
        val hasUpgrade = UpgradeManager.hasUpgradeData()
        settingsDotView?.visibility = if (hasUpgrade) View.VISIBLE else View.GONE
    }

    /**
     * In teen mode the teen group and room container are hidden, the spacer is shown, and share
     * and edit become INVISIBLE so they keep their layout space. Otherwise the room container is
     * made visible even without a room, which is why refreshRoomInfo must run afterwards.
     */
    private fun refreshTeenMode() {
        val isTeen = TeenManager.getInstance().isTeenModeOpened()
        teenModeGroup?.visibility = if (isTeen) View.GONE else View.VISIBLE
        myRoomContainer?.visibility = if (isTeen) View.GONE else View.VISIBLE
        teenSpaceView?.visibility = if (isTeen) View.VISIBLE else View.GONE
        shareView?.visibility = if (isTeen) View.INVISIBLE else View.VISIBLE
        profileEditView?.visibility = if (isTeen) View.INVISIBLE else View.VISIBLE
    }

    /**
     * No request is made while the stored uid is empty.
     */
    private fun requestSelfInfo() {
        val uid = BizUtils.getUid()
        if (TextUtils.isEmpty(uid)) {
            return
        }
        requestUserInfo(uid)
    }

    /**
     * On success the profile is bound to the views and saved through BizUser. A response without
     * data is passed to onFailure with code -1, which, like any other failure, only logs in debug
     * builds and keeps the current display.
     */
    private fun requestUserInfo(uid: String?) {
        if (TextUtils.isEmpty(uid)) {
            return
        }

        val requestListener = object : SimpleModelRequestListener<BizUserInfo>() {
            override fun onComplete(response: BizInfo<BizUserInfo>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "getUserInfo:onResponse:data:${response.data}")
                }

                val nonNullData = response.data ?: run {
                    onFailure(-1, "", null)
                    return
                }
                bindUserInfo(nonNullData)
                BizUser.getInstance().saveUserInfo(nonNullData)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<BizUserInfo>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "getUserInfo:onFailure:errCode:$errCode errMsg:$errMsg")
                }
            }
        }
        BizUserInfoRequest.create().withUid(uid).setListener(requestListener).executeJson()
    }

    /**
     * Marks 102 as pending before opening the avatar picker through avatarManager.
     */
    private fun chooseAvatar() {
        //102: 选择头像
        pendingRequestCode = 102
        avatarManager.openAvatarPicker(activity)
    }

    /**
     * Marks 100 as pending so that handleActivityResult forwards the picker result to
     * roomCoverManager.
     */
    private fun chooseRoomCover() {
        //100: 选择房间封面
        pendingRequestCode = 100
        roomCoverManager.openCoverPicker(activity)
    }

    /**
     * Returns at once when nothing is pending. Only a pending 100 forwards the real requestCode,
     * resultCode and data to roomCoverManager, which reports back through roomCoverModifyListener;
     * any other pending value is ignored.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (pendingRequestCode == -1) {
            return
        }

        when (pendingRequestCode) {
            100 -> {
                roomCoverManager.handleChooseResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Null covers are passed straight to ImageLoader.
     */
    private fun setRoomCover(cover: String?) {
        roomIconView?.let {
            ImageLoader.load(it, cover)
        }
    }

    /**
     * Teen mode hides the whole portrait group. Otherwise a null or empty people value shows the
     * add prompt, and a non-empty value shows portraitView loaded with that image. For example,
     * people "" leads to setPortraitGroupVisible(true) and an ImageLoader call with the empty
     * value.
     */
    private fun refreshPortrait() {
        if (TeenManager.getInstance().isTeenModeOpened()) {
            portraitGroup?.visibility = View.GONE
            return
        }
        portraitGroup?.visibility = View.VISIBLE
        portrait = BizUser.getInstance().getPortrait();
        if (portrait?.people == null) {
            setPortraitGroupVisible(true)
        }
        portrait?.run {
            if (people != null) {
                setPortraitGroupVisible(TextUtils.isEmpty(people))
                portraitView?.let { ImageLoader.load(it, people) }
            }
        }
    }

    /**
     * true means the add prompt is shown and the portrait image hidden; false is the reverse.
     */
    private fun setPortraitGroupVisible(visible: Boolean) {
        portraitAddGroup?.visibility = if (visible) View.VISIBLE else View.GONE
        portraitView?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * On success the status label is updated locally at once, the floating room view is destroyed
     * if it shows this live, and BizUser is asked to reload room auth. refreshRoomInfo then runs
     * again when a PersonalRoomAuthRefreshEvent arrives. A failure toasts the message, or
     * network_unavailable when it is empty.
     */
    private fun requestRoomOffline(prId: String?, liveId: String?) {
        val requestListener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>?) {
                ToastUtils.showShortToastApp(getString(R.string.room_offline_succeed))
                roomStatusView?.isSelected = true
                roomStatusView?.text = getString(R.string.room_has_offline)
                if (RoomFloatManager.instance.isSameLive(liveId)) {
                    RoomFloatManager.instance.destroyHoldView(true)
                }

                //房间下线需要刷新个人的房间信息
                BizUser.getInstance().requestPersonalRoomAuth()
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }
        RoomOfflineRequest.create().withPrid(prId).setListener(requestListener).executeString()
    }

    /**
     * The offline request is sent only on confirm; cancel leaves the room untouched.
     */
    private fun confirmRoomOffline(prId: String?, liveId: String?) {
        TipDialogBuilder.create(activity)
            .setContent(getString(R.string.room_offline_alert))
            .setListener(object : TipDialogListener {
                override fun onConfirm(dialog: Dialog) {
                    requestRoomOffline(prId, liveId)
                }

                override fun onCancel(dialog: Dialog) {

                }
            }).show()
    }

    /**
     * Delivered on the main thread because refreshRoomInfo touches views; it redraws the room card
     * whenever the personal room auth changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PersonalRoomAuthRefreshEvent?) {
        refreshRoomInfo()
    }

}
