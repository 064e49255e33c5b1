/*
 * Shows a banner row with an open-permission text and a close icon, and sends taps on those two
 * views to whatever NotificationPermissionListener is set. The base class takes the layout from
 * getLayoutId and then calls initLayoutViews, which registers this view as the click handler of
 * both children.
 */
package com.pelvevio.main.message.conversation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.CustomConstraint
import kotlin.jvm.JvmOverloads

class NotificationPermissionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomConstraint(context, attrs, defStyleAttr), View.OnClickListener {

    private var openPermissionView: TextView? = null
    private var closeTipView: ImageView? = null
    /**
     * Can stay null, in which case taps are tracked but go no further.
     */
    var listener: NotificationPermissionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.im_conversation_notify_permission_item
    }

    override fun initLayoutViews() {
        openPermissionView = findViewById(R.id.tv_open_permission)
        openPermissionView?.setOnClickListener(this)
        closeTipView = findViewById(R.id.img_close_tip)
        closeTipView?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Tracking runs before the null check, so even a click with a null view is reported; a
        // null view then leaves the method, and any other id is ignored.
        Tracker.onClick(v)
        when (v?.id ?: return) {
            R.id.tv_open_permission -> {
                listener?.onOpenPermissionClick()
            }
            R.id.img_close_tip -> {
                listener?.onCloseTipClick()
            }
        }
    }

    interface NotificationPermissionListener {
        fun onOpenPermissionClick()
        fun onCloseTipClick()
    }
}
