/*
 * Keeps one live room alive while the user leaves it, showing a small draggable floating widget
 * over other activities that leads back to that room. The singleton stores the current live id,
 * room info, room view and room activity through attachRoom. After that, onActivityResumed shows a
 * float for each resumed activity other than the room itself, and removes that activity's float
 * once no room view is held. The last drop position is shared by all floats, so a newly shown
 * float appears where the previous one was left. Closing a float destroys the room view, finishes
 * the room activity and dismisses every float.
 */
package com.pelvevio.room.manager

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.jalmeren.umi.R
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.hjq.xtoast.OnClickListener
import com.hjq.xtoast.XToast
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.views.MainFloatDraggable
import com.fentavex.biz.baseui.views.XFloatView
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.ThreadUtils
import com.pelvevio.dispatch.ActivityH5Dispatch
import com.pelvevio.room.RoomActivity
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.view.RoomView

/**
 * 管理浮窗
 */
class RoomFloatManager private constructor() {
    /**
     * Keyed by Activity.toString(), which includes the instance's identity hash, so each activity
     * instance gets its own float. Entries leave the map only through stopFloatView and
     * dismissAll.
     */
    private val floatViews = HashMap<String, XFloatView>()
    /**
     * The default x is the screen width minus the 92dp float width and a 16dp margin. For example,
     * a 1080px screen at 3x density gives 1080 - 276 - 48 = 756.
     */
    private var offsetX = BizUtils.getScreenWidth() - BizUtils.dpToPx(92f) - BizUtils.dpToPx(16f)
    /**
     * The default y is the screen height minus the 48dp float height, a 60dp margin and the status
     * bar height.
     */
    private var offsetY = BizUtils.getScreenHeight() - BizUtils.dpToPx(48f) - BizUtils.dpToPx(60f) - BarUtils.getStatusBarHeight()
    private var roomActivity: RoomActivity? = null
    private var roomView: RoomView? = null
    var roomInfo: RoomInfo? = null
        private set
    private var liveId: String? = null

    companion object {
        const val TAG = "RoomFloatManager"
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RoomFloatManager() }

        @JvmStatic
        val instance: RoomFloatManager by lazyInstance
    }

    private fun updateOffset(offsetX: Int, offsetY: Int) {
        this.offsetX = offsetX
        this.offsetY = offsetY
    }

    private fun jumpToRoom(activity: Activity) {
        RoomJumpBuilder.create(liveId).launch(activity)
    }

    /**
     * Also true when the room activity is still in the stack with no view attached.
     */
    fun hasRoomOnScreen(): Boolean {
        val isRoomInStack = ActivityUtils.isActivityExistsInStack(RoomActivity::class.java)
        return (roomView != null || isRoomInStack)
    }

    /**
     * Returns false while no live is attached, so a null argument never matches a null stored id
     * here.
     */
    fun isSameLive(liveId: String?): Boolean {
        this.liveId ?: return false
        return TextUtils.equals(liveId, this.liveId)
    }

    /**
     * Unlike isSameLive, TextUtils.equals treats two nulls as equal, so a null argument returns
     * roomView when no live id is stored.
     */
    fun getRoomView(liveId: String?): RoomView? {
        return if (TextUtils.equals(liveId, this.liveId)) {
            roomView
        } else {
            null
        }
    }

    fun isRoomViewAttached(): Boolean {
        return roomView != null
    }

    /**
     * Must run before floats can appear: onActivityResumed shows nothing until roomView is set,
     * and createFloatView reads roomInfo for the cover image.
     */
    fun attachRoom(liveId: String?, info: RoomInfo?, view: RoomView?, activity: RoomActivity) {
        this.liveId = liveId
        this.roomInfo = info
        this.roomView = view
        this.roomActivity = activity
    }

    fun dismissAll() {
        if (floatViews.isNotEmpty()) {
            for ((_, xFloat) in floatViews) {
                xFloat?.cancel()
            }
        }
        floatViews.clear()
    }

    /**
     * H5 dispatch activities are skipped entirely. The room activity keeps whatever float state it
     * had and never gets a float of its own.
     */
    fun onActivityResumed(activity: Activity) {
        if (activity is ActivityH5Dispatch) {
            return
        }
        HLog.logDebug(TAG, "------------ resumeView activity:$activity")
        if (roomView == null) {
            HLog.logDebug(TAG, "------------ resumeView return for roomView null")
            stopFloatView(activity)
            return
        } else {
            if (activity is RoomActivity) {
                HLog.logDebug(TAG, "------------ resumeView return for room")
                return
            } else {
                resumeFloatView(activity)
            }
        }
    }

    fun resumeFloatView(activity: Activity) {
        var xFloat = floatViews[activity.toString()]
        HLog.logDebug(TAG, "------------ resume xFloat:$xFloat activity:$activity")
        if (xFloat == null) {
            HLog.logDebug(TAG, "------------ resume get new view")
            xFloat = createFloatView(activity)
            floatViews[activity.toString()] = xFloat
            HLog.logDebug(TAG, "------------ resume xFloat:$xFloat, size:${floatViews.size}")
            // A new float starts at the remembered position, which overrides the 16dp/85dp
            // defaults set in createFloatView.
            xFloat.setXOffset(offsetX).setYOffset(offsetY)
        } else {
            if (xFloat.isShow()) {
                // A float that is already showing is only moved to the shared position and is not
                // shown again.
                xFloat.setXOffset(offsetX).setYOffset(offsetY)
                HLog.logDebug(TAG, "------------ resume showing for activity:$activity")
                return
            }
        }
        xFloat.show()
        HLog.logDebug(TAG, "------------ resume show for activity:$activity")
    }

    fun stopFloatView(activity: Activity) {
        if (activity is ActivityH5Dispatch) {
            return
        }
        HLog.logDebug(TAG, "------------ stopView activity:$activity")
        val xFloat: XFloatView? = floatViews[activity.toString()]
        HLog.logDebug(TAG, "------------ stopView xFloat:$xFloat")
        xFloat?.cancel()
        floatViews.remove(activity.toString())
        HLog.logDebug(TAG, "------------ stopView viewList:${floatViews.size}")
    }

    fun createFloatView(activity: Activity): XFloatView {
        val floatViewWidth = BizUtils.dpToPx(92f)
        val floatViewHeight = BizUtils.dpToPx(48f)
        val floatView = XFloatView(activity)
            .setContentView(R.layout.room_float_view)
            .setGravity(Gravity.TOP or Gravity.START)
            .setWidth(floatViewWidth)
            .setHeight(floatViewHeight)
            .setXOffset(BizUtils.dpToPx(16f))
            .setYOffset(BizUtils.dpToPx(85f))
            .setOnClickListener(OnClickListener<View> { xToast, view -> onFloatViewClicked(activity, xToast, view) })
            .setOnClickListener(R.id.iv_close, OnClickListener<ImageView> { xToast, view -> onCloseClicked(xToast, view) })
            .setDraggable(MainFloatDraggable(
                BizUtils.dpToPx(16f), BizUtils.dpToPx(90f), BizUtils.dpToPx(16f), BizUtils.dpToPx(60f)
            ).apply {
                // remember where the float view was dropped
                setEndLocationListener { x, y ->
                    updateOffset(x, y)
                }
            }) as XFloatView
        // Falls back to an empty string when there is no room info, feed or image.
        floatView.setImageUri(
            R.id.iv_cover, Uri.parse(
                roomInfo?.feed?.image ?: ""
            )
        )
        floatView.startRotateAnimation(R.id.iv_cover, 8000L)
        return floatView
    }

    private fun onCloseClicked(xToast: XToast<*>, view: ImageView) {
        xToast.cancel()
        destroyHoldView(true)
    }

    private fun onFloatViewClicked(activity: Activity, xToast: XToast<*>, view: View) {
        ThreadUtils.runOnUiThread {
            jumpToRoom(activity)
        }
    }

    /**
     * Passing true also finishes the room activity and clears its reference. Either way the room
     * view is released and all floats are dismissed.
     */
    fun destroyHoldView(needFinishActivity: Boolean) {
        HLog.logDebug(TAG, "------------ destroyHoldView roomView:$roomView")
        roomView?.onDestroy()
        if (needFinishActivity) {
            roomActivity?.finish()
            roomActivity = null
        }
        releaseRoomView()
    }

    /**
     * Clears the view without calling onDestroy. After this, onActivityResumed removes floats
     * instead of showing them.
     */
    fun releaseRoomView() {
        roomView = null
        dismissAll()
    }
}
