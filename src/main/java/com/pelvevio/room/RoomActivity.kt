/*
 * Hosts a live room inside an activity. onCreate either adopts the RoomView that RoomFloatManager
 * holds for the given liveid, taking roomInfo from the manager, or builds a new RoomView and
 * fetches data with loadRoomInfo. The view calls back through roomViewCallback, which exposes
 * liveId and roomInfo and routes exit, share and minimize to dismissRoom, shareRoom and
 * moveToFloat. Lifecycle and result events are forwarded to the current roomView, and finish()
 * releases it and the share helper.
 */
package com.pelvevio.room

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.link.request.BizLinkClearRequest
import com.fentavex.biz.share.BizSimpleShare
import com.fentavex.biz.share.data.BizShareInfo
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.msgconnection.MsgConnection
import com.fentavex.lib.utils.HLog
import com.pelvevio.main.find.ShareInfoRequest
import com.pelvevio.main.find.bean.ShareData
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomOfflineInfo
import com.pelvevio.room.manager.RoomFloatManager
import com.pelvevio.room.utils.RoomUtils
import com.pelvevio.room.view.RoomView
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * @desc 直播间容器页
 */
class RoomActivity : Cocos2dxActivity() {

    companion object {
        private const val TAG = "RoomActivity"
    }

    private var container: FrameLayout? = null
    private var roomView: RoomView? = null
    private var roomInfo: RoomInfo? = null
    /**
     * Set from the "liveid" extra in onCreate and replaced in onNewIntent. It is the roomId given
     * to the view and the live id sent by clearLink and moveToFloat.
     */
    private var liveId: String? = ""

    /**
     * Created only in shareRoom, so it stays null until the first share, and every use goes
     * through a safe call.
     */
    private var share: BizSimpleShare? = null

    // 房间view回调
    private val roomViewCallback = object : RoomView.RoomViewCallback {

        // These getters read roomInfo on each call, so they return null until onComplete or the
        // floating-window path has set it.
        override val prid: String?
            get() = roomInfo?.feed?.prid

        override val prMode: String?
            get() = roomInfo?.feed?.pr_mode

        override val roomId: String?
            get() = liveId

        override val roomInfo: RoomInfo?
            get() = this@RoomActivity.roomInfo

        // 关闭直播间，立即返回上一页
        override fun exitRoomImme(needClearTop: Boolean) {
            // 未挂载到悬浮窗时重新打开直播间页
            if (needClearTop && !RoomFloatManager.instance.isRoomViewAttached()) {
                // finish() below runs in every case. The restart intent carries no extras, so the
                // new instance reads a null liveid.
                if (!isDestroyed) {
                    val intentRoom = Intent(this@RoomActivity, RoomActivity::class.java)
                    startActivity(intentRoom)
                }
            }
            finish()
        }

        // 关闭直播间
        override fun exitRoom() {
            dismissRoom()
        }

        // 分享
        override fun openRoomMore() {
            shareRoom()
        }

        // 缩小直播间到悬浮窗
        override fun openRoomSettings() {
            moveToFloat()
        }

        // 获取fragment manager
        override val fragmentManager: FragmentManager
            get() = supportFragmentManager
    }

    // 关闭房间
    private fun dismissRoom() {
        RoomFloatManager.instance.destroyHoldView(true)
        finish()
    }

    // 缩放到悬浮窗
    private fun moveToFloat() {
        // The manager receives the view before it leaves the container. roomView is then nulled so
        // the finish() override skips onDestroy on a view the float manager now holds.
        RoomFloatManager.instance.attachRoom(liveId, roomInfo, roomView, this)
        // 移除view
        container?.removeAllViews()
        roomView = null
        finish()
    }

    // 获取直播间信息
    private fun loadRoomInfo(liveId: String?) {
        if (BizUtils.isDebugEnabled()) {
            HLog.i(TAG, "getRoomInfo:liveId:$liveId")
        }
        // Results are handled in onComplete while onSuccess stays empty. clearLink("room") below
        // is sent as soon as this call returns, without waiting for the listener.
        RoomUtils.loadRoomInfo(liveId, object : ModelRequestListener<RoomInfo> {
            override fun onComplete(response: BizInfo<RoomInfo>) {
                Zlog.info(TAG, "getRoomInfo:onResponse:onResponse:data:${response.data}")
                roomInfo = response.data
                // The "from" extra is copied onto the fetched info. An offline feed leaves this
                // page through openRoomPage, and anything else updates the view in place.
                roomInfo?.from = intent.getStringExtra("from")
                if (roomInfo?.feed?.isOffline == true) {
                    openRoomPage()
                } else {
                    showRoom(roomInfo)
                }
            }

            override fun onSuccess(response: BizInfo<RoomInfo>) {

            }

            override fun onFailure(errCode: Int, errMsg: String, response: BizInfo<RoomInfo>) {
                Zlog.info(TAG, "getRoomInfo:onFailure:errCode:$errCode errMsg:$errMsg")

                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg))
                    StringUtils.getString(R.string.network_unavailable) else errMsg)
                // 以下错误码时关闭页面
                when (errCode) {
                    // Only these two codes close the page; any other error keeps it open after the
                    // toast.
                    2312, 4018 -> {
                        finish()
                    }
                }
            }

        })

        // 清除connect状态
        clearLink("room")
    }

    // 显示房间，此处判空是为了防止在请求过程中已退出直播间
    private fun showRoom(roomInfo: RoomInfo?) {
        if (roomInfo == null || isDestroyed) {
            if (BizUtils.isDebugEnabled()) {
                HLog.i(TAG, "数据未请求回就已关闭直播间")
            }
        } else {
            roomView?.updateRoomInfo(roomInfo)
        }
    }

    // 打开离线或在线房间页
    private fun openRoomPage() {
        val offlineInfo = RoomOfflineInfo()
        offlineInfo.liveId = liveId
        offlineInfo.prId = roomInfo?.feed?.prid
        offlineInfo.prname = roomInfo?.feed?.pr_name
        offlineInfo.cover = roomInfo?.feed?.image
        offlineInfo.background_img = roomInfo?.feed?.pr_bg_img

        val meUid = BizUtils.getUid()
        val ownerUid = roomInfo?.feed?.owner_uid
        // RoomOnlineActivity is chosen only when the current uid equals owner_uid and
        // RoomUtils.isMode6Or7 accepts feed.prMode. Every other case goes to RoomOfflineActivity,
        // and both branches pass the same info under "data" and finish this activity.
        if (TextUtils.equals(meUid, ownerUid) &&
                RoomUtils.isMode6Or7(roomInfo?.feed?.prMode)) {
            // 正在直播
            val intent = Intent(this, RoomOnlineActivity::class.java)
            intent.putExtra("data", offlineInfo)
            startActivity(intent)
            finish()
        } else {
            // 已下播
            val intent = Intent(this, RoomOfflineActivity::class.java)
            intent.putExtra("data", offlineInfo)
            startActivity(intent)
            finish()
        }
    }

    // 分享
    private fun shareRoom() {
        val prid = roomInfo?.feed?.prid
        if (prid.isNullOrEmpty()) {
            return
        }
        share = BizSimpleShare(this)
        // prid is parsed as a base-10 Int and sent as the mix id with type 2.
        val liveId = Integer.parseInt(prid)
        ShareInfoRequest.obtain()
                .withMixId(liveId)
                .withType(2)
            .setListener(object : SimpleModelRequestListener<ShareData?>() {

                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<ShareData?>?) {
                    ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) {
                        StringUtils.getString(R.string.network_unavailable)
                    } else errMsg)
                }

                override fun onComplete(response: BizInfo<ShareData?>?) {
                    // Replies that arrive while the page is closing, and null replies, are
                    // dropped. A null data field shows no dialog either.
                    if (isDestroyed || isFinishing || response == null) {
                        return
                    }
                    val dataInfo = response.data
                    if (dataInfo != null) {
                        val info = BizShareInfo()
                        // Each text prefers share_info, then the top-level field, then an empty
                        // string. With share_info null and name "Room", the title becomes "Room".
                        info.title = dataInfo.share_info?.title ?: dataInfo.name ?: ""
                        info.content = dataInfo.share_info?.content ?: dataInfo.content ?: ""
                        info.image = dataInfo.icon
                        info.url = dataInfo.long_url
                        share?.showShareDialog(info)
                    }
                }
            })
            .executeJson()
        EventAgentWrapper.trackEventWithData(this, "user_share", Pair("user_share_type", "房间分享"),
                Pair("user_type", BizUtils.getRoleTypeName()))
    }

    override fun finish() {
        // Every close path, including dismissRoom, moveToFloat, logout and the error codes, comes
        // through here and releases the current view and share helper.
        super.finish()
        roomView?.onDestroy()
        share?.clear()
    }

    // 强制下线
    fun finishOnLogout(forceLogout: Boolean) {
        // A forced logout sends clearLink with scene "multi_login" before closing; otherwise the
        // page only closes.
        if (forceLogout) {
            clearLink("multi_login")
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        roomView?.onActivityResult(requestCode, resultCode, data)
        share?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        roomView?.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 直播间容器页默认屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val intent = intent
        if (intent == null) {
            finish()
            return
        }
        // This check runs before any view exists, so the early return leaves container and
        // roomView null.
        if (!MsgConnection.getConnectionApi().isLoggedIn()) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_not_logined))
            finish()
            return
        }
        liveId = intent.getStringExtra("liveid")

        // 判断是否从悬浮窗进入
        val roomView = RoomFloatManager.instance.getRoomView(liveId)
        // On the floating path, the view is rebound to this activity's callback and context and no
        // room data is requested. The manager then lets go of the view.
        if (roomView != null) {
            // 从悬浮窗进入
            roomInfo = RoomFloatManager.instance.roomInfo
            this.roomView = roomView
            this.roomView?.viewCallback = roomViewCallback
            this.roomView?.changeContext(this)
            RoomFloatManager.instance.releaseRoomView()
        } else {
            // Any view the manager still holds is destroyed first. The new view then gets its
            // callback before onCreate.
            RoomFloatManager.instance.destroyHoldView(true)

            this.roomView = RoomView(this)
            this.roomView?.viewCallback = roomViewCallback
            this.roomView?.onCreate()
            // 获取直播间数据
            loadRoomInfo(liveId)
        }
        container = FrameLayout(this)
        container!!.addView(this.roomView?.getRootView())
        setContentView(container)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.share?.handleNewIntent(intent)

        val newLiveId = if (intent == null) null else intent.getStringExtra("liveid")
        // Only a non-empty liveid that differs from the current one rebuilds the view and reloads.
        // With liveId "100", an intent carrying "200" replaces the view, while "100" or no extra
        // keeps it. releaseRoomView runs either way.
        if (!newLiveId.isNullOrEmpty() && !TextUtils.isEmpty(newLiveId) && !TextUtils.equals(newLiveId, liveId)) {
            this.liveId = newLiveId
            this.roomView?.onDestroy()
            this.roomView = RoomView(this)
            this.roomView?.viewCallback = roomViewCallback
            this.roomView?.onCreate()
            this.container = FrameLayout(this)
            this.container!!.addView(this.roomView?.getRootView())
            setContentView(this.container)
            // 获取直播间数据
            loadRoomInfo(newLiveId)
        }
        RoomFloatManager.instance.releaseRoomView()
    }

    /**
     * Each lifecycle callback runs super first, then forwards to the current roomView if there is
     * one.
     */
    override fun onPause() {
        super.onPause()
        roomView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        roomView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        roomView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        roomView?.onStop()
    }

    private fun clearLink(scene: String) {
        // Sends a link-clear request for the current liveId with the given scene, "room" after
        // loading or "multi_login" on forced logout. No listener is set, so the reply is not read.
        BizLinkClearRequest.create()
                .setScene(scene)
                .setLiveId(liveId)
                .executeString()
    }

    override fun onBackPressed() {
        // super.onBackPressed() is never called, so Back does not close the activity; it only asks
        // the view to refreshHeader.
        roomView?.refreshHeader()
    }

}
