/*
 * Shows a reservation panel whose button sends an order request and, once the request reports
 * completion, switches the button to its done state. setModel stores the DiscoInfo, binds the
 * click handler and calls updateView. updateView fills the detail text and picks the button state
 * from the reserved flag, so the button does nothing until setModel has run. A click sends the
 * request and then, without waiting for any result, offers to open notification settings if
 * notifications are off. A failed request only shows a toast and leaves the button unchanged.
 */
package com.pelvevio.main.find.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.SimpleTipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.permission.PermissionManager
import com.fentavex.hualian.databinding.DialogDiscoOrderBinding
import com.pelvevio.biz.feed.data.DiscoInfo
import com.pelvevio.biz.feed.request.BizFeedDiscoOrderRequest

class DiscoOrderView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val binding: DialogDiscoOrderBinding
    var info: DiscoInfo? = null

    init {
        binding = DialogDiscoOrderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The request is asynchronous, so checkPushPermission runs right after it is sent, whatever
     * the request's outcome turns out to be.
     */
    private fun placeOrder() {
        BizFeedDiscoOrderRequest().setListener(object : SimpleModelRequestListener<String>() {
            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<String>?) {
                // A null or empty server message falls back to the generic network-unavailable
                // string.
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }

            override fun onComplete(response: BizInfo<String>?) {
                updateOrderButton(true)
            }
        }).executeJson()
        //检查消息推送权限
        checkPushPermission()
    }

    private fun checkPushPermission() {
        // If the view has no context, it returns without prompting.
        val context = context ?: return
        // The dialog appears only while notifications are disabled; confirming opens the system
        // notification settings, and cancel just dismisses the dialog.
        if (!PermissionManager.areNotificationsEnabled(context)) {
            TipDialogBuilder.create(context)
                    .setContent(StringUtils.getString(R.string.notification_permission_not_open_tip))
                    .setCancelText(StringUtils.getString(com.pelvevio.push.R.string.cancel))
                    .setSureText(StringUtils.getString(R.string.setting))
                    .setListener(object : SimpleTipDialogListener() {
                        override fun onConfirm(dialog: Dialog) {
                            PermissionManager.openNotificationSettings(context)
                        }
                    }).show()
        }
    }

    /**
     * When succ is true, the button gets the done text and grey background and is disabled, so a
     * reserved item cannot be ordered again. When it is false, the gradient order style returns
     * and the button is enabled again.
     */
    private fun updateOrderButton(succ: Boolean) {
        binding.titleText.text = StringUtils.getString(if (succ) R.string.order_done else R.string.order_go)
        binding.titleText.setBackgroundResource(if (succ) R.drawable.round16_81858f else R.drawable.round16_00ffa6_00e6ff)
        binding.titleText.isEnabled = !succ
    }

    private fun updateView() {
        // A null info leaves the detail text and button as they were.
        info?.let {
            binding.detailText.text = it.reserve_toast
            // Only reserved == 1 counts as ordered; any other value, such as 0, shows the active
            // order button.
            updateOrderButton(it.reserved == 1)
        }
    }

    fun setModel(info: DiscoInfo?) {
        this.info = info
        // Setting the listener again replaces the old one, so repeated setModel calls do not stack
        // click handlers.
        binding.titleText.setOnClickListener(OnClickListener { view: View ->
            Tracker.onClick(view)
            placeOrder()
        })
        updateView()
    }
}
