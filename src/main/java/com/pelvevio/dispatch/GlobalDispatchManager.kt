/*
 * Routes jump requests, given either as a URL or as a JumpData object, to screens, H5 pages, IM
 * actions and listener callbacks. dispatchUrl parses a path into a JumpData and passes it to
 * dispatchJumpData. That method picks a context and calls doDispatchRoute inside a catch-all, and
 * doDispatchRoute applies its guards and then branches on the type string. The common_route
 * interface mode fetches a new JumpData from the server and re-enters dispatchJumpData. Room
 * actions go to a weakly held RoomListener, and party and planet actions go to a strongly held
 * MainPartyTabListener; the screens that handle them register both.
 */
package com.pelvevio.dispatch

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.jalmeren.umi.R
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.jump.IMChatActivityBuilder
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.jump.data.JumpData
import com.fentavex.biz.base.jump.data.JumpDataDetail
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DialogSeqManager
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.utils.IMUtils
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.biz.user.request.BizUserInfoRequest
import com.fentavex.biz.user.utils.BizUserUtils
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.JSONUtils
import com.pelvevio.MyApplication
import com.pelvevio.account.AccountUtils
import com.pelvevio.dispatch.request.InterfaceRouteRequest
import com.pelvevio.dynamic.DynamicActivity
import com.pelvevio.main.MainActivity
import com.pelvevio.main.my.IdentifyActvity
import com.pelvevio.main.my.UserDetailActivity
import com.pelvevio.main.my.UserEditActivity
import com.pelvevio.room.RoomActivity
import com.pelvevio.shengjian.ShengjianActivity
import com.pelvevio.teen.TeenManager
import com.pelvevio.upgrade.UpgradeManager
import com.pelvevio.virtual.PortraitSetActivity
import java.lang.ref.WeakReference

object GlobalDispatchManager {

    const val TAG = "GlobalDispatchManager"

    /**
     * Held weakly, so registering a room screen does not keep it alive; the notify methods do
     * nothing once it is collected or cleared.
     */
    private var roomListenerRef: WeakReference<RoomListener?>? = null

    /**
     * Held strongly, unlike the room listener, so it stays until setMainPartyTabListener replaces
     * it, for example with null.
     */
    private var mainPartyTabListener: MainPartyTabListener? = null


    /**
     * A null jumpData is ignored, and a null context falls back to the context from BizUtils. Any
     * exception thrown while routing is logged and swallowed.
     */
    fun dispatchJumpData(ctx: Context?, jumpData: JumpData?) {
        if (jumpData == null) {
            return
        }
        try {
            val context = ctx ?: BizUtils.getContext()
            doDispatchRoute(context, jumpData)
        } catch (e: Exception) {
            Zlog.info(TAG, "dispatchError: $e")
        }
    }

    /**
     * 处理路由地址：path 的第二段为跳转类型，为 goto 时取第三段
     */
    fun dispatchUrl(context: Context?, url: String?) {
        try {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val uri = Uri.parse(url) ?: return

            val path = uri.path
            if (TextUtils.isEmpty(path)) {
                return
            }
            // Because of the leading slash the first item is empty. For /goto/h5, split gives ["",
            // "goto", "h5"], so type is goto and the jump type becomes h5. For /room, type is room
            // and subType stays empty.
            val items = path?.split("/")?.toTypedArray() ?: emptyArray()
            // A path of just "/" splits into two empty items and passes this check with an empty
            // type, which matches no branch in doDispatchRoute.
            if (items.size <= 1) {
                return
            }
            val type = items[1]
            var subType = ""
            if (items.size > 2) {
                subType = items[2]
            }
            val jumpData = JumpData()
            // The detail is built from the full URI, not from the split path items.
            jumpData.data = JumpDataDetail(uri)
            if (TextUtils.equals(type, "goto")) {
                jumpData.type = subType
            } else {
                jumpData.type = type
            }
            dispatchJumpData(context, jumpData)
        } catch (e: Exception) {
            Zlog.info(TAG, "dispatchError: $e")
        }
    }

    fun doDispatchRoute(context: Context, jumpData: JumpData) {
        // The pending jump is cleared first, so it is dropped even when a guard below returns
        // early.
        MyApplication.pendingJumpData = null
        val type = jumpData.type
        val data = jumpData.data
        // Teen mode blocks every route type.
        if (TeenManager.getInstance().isTeenModeOpened()) {
            return
        }
        // While a room is open, party and planet jumps are dropped; other types continue.
        if (ActivityUtils.isActivityExistsInStack(RoomActivity::class.java)) {
            if (TextUtils.equals(type, "party") || TextUtils.equals(type, "planet")) {
                Zlog.info(TAG, "doDispatchRoute return for RoomActivity")
                return
            }
        }
        // Nothing is routed unless MainActivity is in the back stack. This includes party and
        // planet, which start MainActivity again.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
            Zlog.info(TAG, "doDispatchRoute return for MainActivity not existed")
            return
        }
        // Only the interface mode is handled; other modes do nothing even when both fields are
        // set.
        if (TextUtils.equals("common_route", type)) {
            val mode = data?.mode
            val requestUrl = data?.request_url
            if (TextUtils.isEmpty(mode) || TextUtils.isEmpty(requestUrl)) {
                return
            }
            if (TextUtils.equals(mode, "interface")) {
                val listener: SimpleModelRequestListener<JsonObject> =
                    object : SimpleModelRequestListener<JsonObject>() {
                        override fun onComplete(response: BizInfo<JsonObject>?) {
                            HLog.logInfo(TAG, "onResponse:data:" + response?.data)
                            val responseData = response?.data ?: return
                            // The reply must carry a jump_data object. It is parsed into JumpData
                            // and dispatched again through the same guards, so it may itself be
                            // another common_route.
                            val jumpDataJson = responseData.getAsJsonObject("jump_data").toString()
                            val redirectData = JSONUtils.fromJson(JumpData::class.java, jumpDataJson) ?: return
                            dispatchJumpData(context, redirectData)
                        }

                        override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<JsonObject>?) {
                            HLog.logInfo(TAG, "onFailure:errCode:$errCode errMsg:$errMsg")
                            // Shows the server message, or a generic network-unavailable text when
                            // the message is empty.
                            ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
                        }
                    }
                InterfaceRouteRequest.create().setUrl(requestUrl).setListener(listener).executeJson()
            }
        } else if (TextUtils.equals("h5", type)) {
            data ?: return
            val url = data.url ?: return

            // screen_type picks the presentation. Empty or unknown values open the inner H5 page
            // through jump(). full hides the top bar if asked, half uses the given dialog ratio
            // and alert opens a dialog. lucid is queued in DialogSeqManager, so it waits its turn
            // among sequenced dialogs.
            if (TextUtils.isEmpty(data.screen_type)) {
                JumpUtils.H5Inner.newInstance(url).jump()
            } else if (TextUtils.equals(data.screen_type, "full")) {
                JumpUtils.H5Inner.newInstance(url).setHideTopbar(data.is_hidden_toolbar).launch(context)
            } else if (TextUtils.equals(data.screen_type, "half")) {
                JumpUtils.SubscriptH5Inner.withUrl(url).setDialogRatio(data.ratio).launch(context)
            } else if (TextUtils.equals(data.screen_type, "alert")) {
                JumpUtils.H5Dialog.withUrl(url).launch(context)
            } else if (TextUtils.equals(data.screen_type, "lucid")) {
                DialogSeqManager.getInstance().enqueue("h5_lucid", 0) { JumpUtils.H5Lucid.withUrl(url).setInDialogSeq(true).launch(context) }
            } else {
                JumpUtils.H5Inner.newInstance(url).jump()
            }
        } else if (TextUtils.equals("audio_report", type)) {
            data ?: return
            val url = data.url ?: return
            val isHiddenToolbar = data.is_hidden_toolbar
            JumpUtils.ShengjianH5
                    .withUrl(url)
                    .setHideTopbar(isHiddenToolbar)
                    .jump()
        } else if (TextUtils.equals("party", type)) {
            // Notifies the registered tab listener, then starts MainActivity; with no listener,
            // only the activity start happens.
            notifyPartyTab()
            IntentUtils.startActivityByClass(context, MainActivity::class.java)
        } else if (TextUtils.equals("planet", type)) {
            // A missing id is passed on as an empty string.
            val planetId = data?.id ?: ""
            notifyPlanetSelected(planetId)
            IntentUtils.startActivityByClass(context, MainActivity::class.java)
        } else if (TextUtils.equals("sound_matching", type)) {
            val shareUid = data?.sharer_uid ?: ""
            // Stores the sharer uid, empty if absent, in preferences before opening the screen.
            BizPreference.putStringPref("KEY_SHARER_UID", shareUid)
            ShengjianActivity.start(context)
        } else if (TextUtils.equals("room", type) || TextUtils.equals("live", type)) {
            val liveId = data?.liveid
            // Both room and live need a non-empty liveid; the !! below relies on this check.
            if (TextUtils.isEmpty(liveId)) {
                return
            }
            RoomJumpBuilder.create(liveId!!)
                .setFrom(data?.from ?: "")
                .launch(context)
        } else if (TextUtils.equals("saveLocalMsg", type)) {
            val receiverUid = data?.receiver
            val autoReplyText = data?.content
            // Nulls are passed through; saveLocalMsg drops the call when either value is empty.
            saveLocalMsg(receiverUid, autoReplyText)
        } else if (TextUtils.equals("upgradeClient", type)) {
            UpgradeManager.downloadApk()
        } else if (TextUtils.equals("realnameVerify", type) || TextUtils.equals("real_name_auth", type)) {
            IdentifyActvity.start(context)
        } else if (TextUtils.equals("logout", type)) {
            AccountUtils.logout(context)
        } else if (TextUtils.equals(type, "chatDialog")) {
            val userId = data?.uid ?: ""
            val userName = data?.nickname ?: ""
            val avatar = data?.avatar ?: ""
            // A uid is required; name and avatar default to empty strings.
            if (TextUtils.isEmpty(userId)) {
                return
            }
            IMChatActivityBuilder.create(userId)
                .setUserName(userName)
                .setAvatar(avatar)
                .start()
        } else if (TextUtils.equals(type, "showMiniCard")) {
            val scene = data?.scene ?: ""
            val uid = data?.uid ?: ""
            // A uid is required. The card is shown only through a registered, still-alive
            // RoomListener, so nothing happens without one.
            if (TextUtils.isEmpty(uid)) {
                return
            }
            notifyShowMiniCard(scene, uid)
        } else if (TextUtils.equals(type, "showUserPage")) {
            val uid = data?.uid ?: ""
            if (TextUtils.isEmpty(uid)) {
                return
            }
            UserDetailActivity.start(context, uid)
        } else if (TextUtils.equals("apply_link", type)) {
            // Like show_gift_panel below, this only reaches a registered RoomListener that has not
            // been collected.
            notifyApplyLink()
        } else if (TextUtils.equals("show_gift_panel", type)) {
            notifyShowGiftPanel()
        } else if (TextUtils.equals("feed", type)) {
            DynamicActivity.start(context)
        } else if (TextUtils.equals("edit_profile", type)) {
            UserEditActivity.start(context, BizUserUtils.getCurrentUser())
        } else if (TextUtils.equals("add_my_portrait", type)) {
            IntentUtils.startActivityByClass(context, PortraitSetActivity::class.java)
        }
    }

    /**
     * 调用该函数给指定用户本地插入一条消息
     *
     * @param receiverUid   接收者uid
     * @param autoReplyText 接收到的文本消息
     */
    fun saveLocalMsg(receiverUid: String?, autoReplyText: String?) {
        if (TextUtils.isEmpty(receiverUid)) {
            return
        }
        if (TextUtils.isEmpty(autoReplyText)) {
            return
        }
        // The receiver's profile is fetched first so the inserted IM message carries their uid,
        // nickname and avatar.
        val listener: SimpleModelRequestListener<BizUserInfo> = object : SimpleModelRequestListener<BizUserInfo>() {
            override fun onComplete(response: BizInfo<BizUserInfo>) {
                HLog.logInfo(TAG, "saveLocalMsg:onResponse:data:" + response.data)
                val bizUserInfo = response.data
                if (bizUserInfo == null) {
                    // A reply without data is routed to onFailure with -1, so both failure paths
                    // just log.
                    onFailure(-1, "", null)
                    return
                }
                val bizImUserInfo = BizImUserInfo()
                bizImUserInfo.setUserId(bizUserInfo.uid)
                bizImUserInfo.setUserName(bizUserInfo.nickname)
                bizImUserInfo.setAvatar(bizUserInfo.avatar)

                // The !! is backed by the empty check at the top of saveLocalMsg, because the
                // listener captures the same parameter.
                IMUtils.sendTextMessage(bizImUserInfo, autoReplyText!!)
            }

            override fun onFailure(errCode: Int, errMsg: String, response: BizInfo<BizUserInfo>?) {
                HLog.logInfo(TAG, "saveLocalMsg:onFailure:errCode:$errCode" + "errMsg:" + errMsg)
            }
        }
        BizUserInfoRequest.create().withUid(receiverUid!!).setListener(listener).executeJson()
    }

    /**
     * Passing null clears the reference; any other value replaces an earlier listener.
     */
    fun setRoomListener(roomListener: RoomListener?) {
        if (roomListener == null) {
            roomListenerRef = null
            return
        }
        roomListenerRef = WeakReference(roomListener)
    }

    fun notifyApplyLink() {
        val roomListener = roomListenerRef?.get()
        roomListener?.onApplyLink()
    }

    fun getMainPartyTabListener(): MainPartyTabListener? {
        return mainPartyTabListener
    }

    fun notifyPartyTab() {
        mainPartyTabListener?.onPartyTab()
    }

    fun notifyPlanetSelected(planetId: String) {
        mainPartyTabListener?.onPlanetSelected(planetId)
    }

    fun setMainPartyTabListener(listener: MainPartyTabListener?) {
        mainPartyTabListener = listener
    }

    fun notifyShowGiftPanel() {
        val roomListener = roomListenerRef?.get()
        roomListener?.onShowGiftPanel()
    }

    fun notifyShowMiniCard(scene: String?, uid: String?) {
        val roomListener = roomListenerRef?.get()
        roomListener?.onShowMiniCard(scene, uid)
    }

    /**
     * Implemented by a room screen to receive the apply_link, show_gift_panel and showMiniCard
     * routes.
     */
    interface RoomListener {
        fun onApplyLink()

        fun onShowMiniCard(scene: String?, uid: String?)

        fun onShowGiftPanel()
    }

    /**
     * Receives planet and party routes just before MainActivity is started.
     */
    interface MainPartyTabListener {
        fun onPlanetSelected(planetId: String)
        fun onPartyTab()
    }
}
