/*
 * Lets a user look over a room that is not live, pick classic or virtual mode, edit the title and
 * ask the backend to start broadcasting. onCreate needs a RoomOfflineInfo in the intent's "data"
 * extra and finishes otherwise; it then binds views, wires click handlers and fills the images and
 * title. The isClassicMode flag is written by the two mode buttons, mirrored on screen by
 * updateModeSelection and sent by submitOpenRoom. The open button's enabled state guards the
 * request: it is switched off while a request runs and switched back on by every outcome except a
 * successful start, which leaves the screen.
 */
package com.pelvevio.room

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.jump.data.JumpData
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.ConfirmDialogListener
import com.fentavex.biz.baseui.dialog.builder.ConfirmDialogBuilder
import com.fentavex.biz.baseui.views.TopBarView
import com.fentavex.biz.user.BizUser
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.room.data.RoomOfflineInfo
import com.pelvevio.room.data.RoomOnlineResult
import com.pelvevio.room.dialog.RoomTitleEditDialog
import com.pelvevio.room.request.RoomOnlineRequest
import com.pelvevio.virtual.PortraitSetActivity

/**
 * 开播页。
 *
 * 功能说明：
 * 1. 展示未开播状态下的房间信息
 * 2. 通过"开放"按钮向后台提交开播请求
 * 3. 标题可编辑
 */
class RoomOnlineActivity : BizBaseActivity() {

    private var backgroundView: SimpleDraweeView? = null
    private var coverView: SimpleDraweeView? = null
    private var titleView: TextView? = null
    private var editView: ImageView? = null
    private var classicModeView: TextView? = null
    private var virtualModeView: TextView? = null
    private var openView: TextView? = null

    // 房间数据信息
    private var info: RoomOfflineInfo? = null

    // 开播模式：true=传统模式，false=虚拟模式
    private var isClassicMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As in the offline screen, a missing intent or extra closes the activity before any
        // layout is set, so later code can assume info was non-null at startup.
        val intent = intent ?: run {
            finish()
            return
        }

        info = intent.getParcelableExtra("data")
        if (info == null) {
            finish()
            return
        }

        setContentView(R.layout.activity_room_online)

        // 初始化视图
        backgroundView = findViewById(R.id.iv_bg)
        coverView = findViewById(R.id.iv_cover)
        titleView = findViewById(R.id.tv_title)
        editView = findViewById(R.id.iv_edit)
        classicModeView = findViewById(R.id.tv_mode_classic)
        virtualModeView = findViewById(R.id.tv_mode_virtual)
        openView = findViewById(R.id.tv_open)

        // 设置标题栏返回键
        val topBarView = findViewById<TopBarView?>(R.id.top_bar)
        topBarView?.setBackClickListener {
            Tracker.onClick(it)
            finish()
        }

        // 修改直播标题
        editView?.setOnClickListener {
            Tracker.onClick(it)
            showTitleEditDialog()
        }

        // 选择传统模式
        classicModeView?.setOnClickListener {
            Tracker.onClick(it)
            isClassicMode = true
            updateModeSelection()
        }

        // 选择虚拟模式
        virtualModeView?.setOnClickListener {
            Tracker.onClick(it)
            isClassicMode = false
            updateModeSelection()
        }

        // 开放直播间 - 提交开播请求
        openView?.setOnClickListener {
            Tracker.onClick(it)
            submitOpenRoom()
        }

        // 填充数据
        info?.let { roomInfo ->
            roomInfo.cover?.let {
                ImageLoader.load(coverView, it)
            }
            roomInfo.background_img?.let {
                ImageLoader.load(backgroundView, it)
            }
        }

        // 显示标题（没有则为空）
        titleView?.text = info?.prname ?: ""

        // 初始化模式选择状态
        updateModeSelection()
    }

    /** 更新模式选择的视觉状态。 */
    private fun updateModeSelection() {
        // Writes both views from the one flag so exactly one mode shows as selected; it runs once
        // at startup to show the classic default.
        classicModeView?.isSelected = isClassicMode
        virtualModeView?.isSelected = !isClassicMode
    }


    /**
     * 显示创建形象提示
     * 确认时根据 jumpData 跳转，jumpData 为空则进入形象设置页
     * @param jumpData 后端返回的跳转数据
     */
    private fun showPortraitTip(jumpData: JumpData?) {
        // Built fresh on every call, so each qualifying 10010 response opens a new dialog. The
        // negative callback navigates: with no jump data it opens PortraitSetActivity, otherwise
        // the backend's jump data is dispatched. The positive callback only dismisses.
        ConfirmDialogBuilder.create(this)
            .setContent(StringUtils.getString(R.string.portrait_create_room_tip))
            .setSureText(StringUtils.getString(R.string.portrait_create))
            .setListener(object : ConfirmDialogListener {
                override fun onNegativeClick(dialog: Dialog) {
                    // 根据jumpData跳转
                    if (jumpData == null) {
                        IntentUtils.startActivityByClass(this@RoomOnlineActivity, PortraitSetActivity::class.java)
                    } else {
                        GlobalDispatchManager.dispatchJumpData(this@RoomOnlineActivity, jumpData)
                    }
                }

                override fun onPositiveClick(dialog: Dialog) {
                    // 关闭弹窗
                    dialog.dismiss()
                }
            }).show()
    }

    /** 弹出直播标题编辑对话框。 */
    private fun showTitleEditDialog() {
        // The dialog is pre-filled from info.prname and reports back through titleEditListener.
        val editDialog = RoomTitleEditDialog.newInstance(titleEditListener)
        editDialog.setCurrentTitle(info?.prname)
        editDialog.show(supportFragmentManager, "RoomTitleEditDialog")
    }

    /** 更新展示标题，并刷新用户信息。 */
    private val titleEditListener = object : RoomTitleEditDialog.TitleEditListener {
        override fun onTitleSubmitted(roomTitle: String) {
            // Only the displayed text changes here; info.prname keeps its earlier value, which is
            // what the dialog is pre-filled with next time.
            titleView?.text = roomTitle
            BizUser.getInstance().requestPersonalRoomAuth()
        }

        override fun getCurrentTitle(): String {
            return info?.liveId ?: ""
        }
    }

    /** 提交开播请求。 */
    private fun submitOpenRoom() {
        // Disabled first so repeated taps cannot send a second request while one is pending.
        openView?.isEnabled = false
        RoomOnlineRequest.create()
            .withPrid(info?.prId)
            .withClassic(isClassicMode)
            .setListener(object : SimpleModelRequestListener<RoomOnlineResult>() {
                override fun onComplete(response: BizInfo<RoomOnlineResult>?) {
                    // A null response, null data or missing live_id all become an empty string and
                    // are treated as not started.
                    val liveId = response?.data?.live_id ?: ""
                    if (!TextUtils.isEmpty(liveId)) {
                        // Success path: open the live room by its id, refresh the user's room
                        // permissions and close this screen; the button stays disabled because the
                        // activity is finishing.
                        RoomJumpBuilder.create(liveId).start()
                        // 刷新用户权限信息
                        BizUser.getInstance().requestPersonalRoomAuth()
                        finish()
                        return
                    }

                    // 检查是否为10010错误（需要创建形象）
                    val isNeedAvatar = response?.data?.sub_errno == 10010
                    // The portrait prompt appears only when sub_errno is 10010 and jump_data is
                    // present; for example, sub_errno 10010 with no jump_data falls through to the
                    // generic toast below.
                    if (isNeedAvatar) {
                        val jumpData = response?.data?.jump_data
                        if (jumpData != null) {
                            showPortraitTip(jumpData)
                            openView?.isEnabled = true
                            return
                        }
                    }

                    // Any other completed response without a live id shows the network-unavailable
                    // message.
                    ToastUtils.showShortToastApp(getString(R.string.network_unavailable))
                    openView?.isEnabled = true
                }

                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomOnlineResult>?) {
                    // An empty or null errMsg is replaced by the network-unavailable string;
                    // otherwise the server's message is shown as is.
                    ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
                    openView?.isEnabled = true
                }
            })
            .executeJson()
    }

    companion object {
        private const val TAG = "RoomOnlineActivity"
    }
}
