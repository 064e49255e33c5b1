/*
 * Drives the room's widget carousel. setRoomInfo styles the view, loads the widgets for the public
 * room and wires item clicks to an analytics event plus a jump dispatch. showWidgets pushes an
 * already prepared list straight to the view. widgetView must be assigned before setRoomInfo, or
 * every step is skipped.
 */
package com.pelvevio.room.manager

import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetViewBean
import com.fentavex.lib.analyze.EventAgentWrapper
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.views.WidgetActivityView

class RoomActivityManager : RoomBaseManager() {

    var widgetView: WidgetActivityView? = null
    var listener: ActivityListener? = null

    fun showWidgets(widgetList: List<WidgetViewBean>) {
        widgetView?.showData("room", widgetList)
    }

    interface ActivityListener {

    }

    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        // Once destroyed, the base class still records the room info, but the view is left
        // untouched.
        if (getDestroyedFlag().get()) {
            return
        }
        widgetView?.setCornerRadius(BizUtils.dpToPx(8f))
        // Loading and click handling both depend on a non-null widgetView at this moment.
        widgetView?.loadData(
            "a",
            "room",
            getPublicRoom()
        )
        // Nothing happens when getContext() returns null: no event is tracked and no jump is
        // dispatched.
        widgetView?.setOnItemClickListener { bean ->
            getContext()?.run {
                EventAgentWrapper.trackEventWithData(
                    this,
                    "click_widget",
                    "widget_id" to bean.id,
                    "widget_scene" to "房间内"
                )
                GlobalDispatchManager.dispatchJumpData(this, bean.jump_data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropped on teardown, so later calls on this manager reach no view.
        widgetView = null
    }

    companion object {

        fun create(): RoomActivityManager {
            return RoomActivityManager()
        }
    }
}
