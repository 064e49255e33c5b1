/*
 * Runs the report and block flows for a user. Bottom menus lead to a reason menu, a free-text
 * input or a confirmation dialog, and each flow ends in a network request. showDialog is the entry
 * point: its report entry opens showReportDialog, and its block entry goes to showBlackConfirm,
 * either directly or after a follow/fan warning. Each step returns without doing anything on an
 * empty userId, a null activity or a finishing activity. The two request methods also stop with a
 * toast when there is no network. Block outcomes are posted as a BlackEvent on the default event
 * bus.
 */
package com.pelvevio.room.report

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils

import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.request.SimpleRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BottomActionDialogBuilder
import com.fentavex.biz.baseui.dialog.BottomInputDialogBuilder
import com.fentavex.biz.baseui.dialog.SimpleBottomActionOnClickListener
import com.fentavex.biz.baseui.dialog.SimpleBottomInputListener
import com.fentavex.biz.baseui.dialog.SimpleTipDialogListener
import com.fentavex.biz.baseui.dialog.TipDialogListener
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.im.data.BizIMBlackResultInfo
import com.fentavex.biz.im.request.BizIMBlackRequest
import com.fentavex.biz.im.request.BizIMReportRequest
import com.fentavex.lib.utils.HLog
import com.zenredex.lib.net.HttpEngineFactory
import com.lidroid.xutils.util.NetworkUtils
import com.pelvevio.manager.EventBusManager
import com.pelvevio.room.report.event.BlackEvent

class BlackReportManager() {
    /**
     * Supplies the caller's relation to the target user, which decides whether a warning comes
     * before blocking; with no listener, the warning is skipped.
     */
    interface BlackReportListener {
        val isFollowed: Boolean
        val isFan: Boolean
        val nickname: String?
    }

    companion object {
        const val TAG = "BlackReportManager"
        /**
         * ACTION_ values are the item types of the first menu, and REASON_ values are the item
         * types of the report menu; onActionClick compares model.type against them.
         */
        const val ACTION_REPORT = 106
        const val ACTION_BLACK = 108
        const val REASON_ADVERTISEMENT = 1
        const val REASON_PORNOGRAPHIC = 2
        const val REASON_ABUSE = 3
        const val REASON_REACTION = 4
        const val REASON_OTHER = 5
        const val REASON_CHILD = 6
    }

    /**
     * 显示操作菜单
     */
    fun showDialog(
            activity: Activity?,
            userId: String?,
            listener: BlackReportListener? = null
    ) {
        if (userId.isNullOrEmpty()) return
        if (activity == null) return
        if (activity.isFinishing) return

        val actionOnClickListener = object : SimpleBottomActionOnClickListener() {
            override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                // The menu is dismissed before anything else, so even a null model closes it.
                dialog?.dismiss()
                if (model == null) return
                if (model.type == ACTION_REPORT) {
                    showReportDialog(activity, userId)
                } else if (model.type == ACTION_BLACK) {
                    // Either flag shows a warning that names the user, and isFollowed takes
                    // priority: a user who is both followed and a fan gets black_followed_tip.
                    if (listener?.isFollowed == true || listener?.isFan == true) {
                        val tip = if (listener.isFollowed) {
                            StringUtils.getString(R.string.black_followed_tip, listener.nickname)
                        } else if (listener.isFan) {
                            StringUtils.getString(R.string.black_fan_tip, listener.nickname)
                        } else {
                            StringUtils.getString(R.string.black_followed_tip, listener.nickname)
                        }

                        TipDialogBuilder.create(activity)
                                .setContent(tip)
                                .setCancelText(StringUtils.getString(R.string.biz_audio_replace_cancel_text))
                                .setListener(object : TipDialogListener {
                                    // The warning dialog already served as the confirmation, so
                                    // passing false skips the generic tip.
                                    override fun onConfirm(dialog: Dialog) {
                                        showBlackConfirm(activity, userId, false)
                                    }

                                    override fun onCancel(dialog: Dialog) = Unit
                                }).show()
                    } else {
                        showBlackConfirm(activity, userId)
                    }
                }
            }
        }
        // The first argument of each addAction is the value later compared with model.type in
        // actionOnClickListener. Both entries use the same red colour.
        BottomActionDialogBuilder.create(activity)
                .addAction(ACTION_REPORT, StringUtils.getString(R.string.biz_im_report), DisplayUtils.getColor(R.color.color_red_FF5151))
                .addAction(ACTION_BLACK, StringUtils.getString(R.string.biz_im_black), DisplayUtils.getColor(R.color.color_red_FF5151))
                .setOnClickListener(actionOnClickListener).show()
    }

    /**
     * 举报菜单
     */
    fun showReportDialog(activity: Activity?, userId: String?) {
        if (userId.isNullOrEmpty()) return
        if (activity == null) return
        if (activity.isFinishing) return

        val actionListener = object : SimpleBottomActionOnClickListener() {
            override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                dialog?.dismiss()
                if (model == null) return
                // For preset reasons, the menu entry's own text is sent as the reason string; for
                // example, tapping the abuse entry sends its localized abuse label.
                if (model.type != REASON_OTHER) {
                    doReportRequest(activity, userId, model, model.text)
                } else {
                    showOtherReportInput(activity, userId, model)
                }
            }
        }
        // REASON_CHILD is listed before REASON_OTHER, so the menu order differs from the numeric
        // order of the constants.
        BottomActionDialogBuilder.create(activity)
                .addAction(REASON_ADVERTISEMENT, StringUtils.getString(R.string.biz_im_report_advertisement))
                .addAction(REASON_PORNOGRAPHIC, StringUtils.getString(R.string.biz_im_report_pornographic))
                .addAction(REASON_ABUSE, StringUtils.getString(R.string.biz_im_report_abuse))
                .addAction(REASON_REACTION, StringUtils.getString(R.string.biz_im_report_reaction))
                .addAction(REASON_CHILD, StringUtils.getString(R.string.biz_im_report_child))
                .addAction(REASON_OTHER, StringUtils.getString(R.string.biz_im_report_other))
                .setOnClickListener(actionListener).show()
    }

    private fun showOtherReportInput(activity: Activity?, userId: String?, model: BottomActionBean?) {
        if (userId.isNullOrEmpty()) return
        if (model == null) return
        if (activity == null) return
        if (activity.isFinishing) return

        val inputListener = object : SimpleBottomInputListener() {
            override fun onInputConfirmed(input: String?, dialog: Dialog?) {
                super.onInputConfirmed(input, dialog)
                // The super call runs first, and then the typed text is sent as the reason in
                // place of a menu label.
                doReportRequest(activity, userId, model, input)
            }
        }
        BottomInputDialogBuilder.create(activity)
                .setTitleText(StringUtils.getString(R.string.biz_im_report_other_title))
                .setMaxInputCount(300)
                .setInputContent("")
                .setShowSoftInput(true)
                .setInputHeight(DisplayUtils.getDimensionPixelSize(R.dimen.bottom_input_height))
                .setInputHint(StringUtils.getString(R.string.biz_im_report_other_hint))
                .setConfirmButtonText(StringUtils.getString(R.string.tip_commit))
                .setInputListener(inputListener).show()
    }

    /**
     * 显示拉黑弹窗
     */
    fun showBlackConfirm(activity: Activity?, userId: String?, showTip:Boolean = true) {
        if (userId.isNullOrEmpty()) return
        if (activity == null) return
        if (activity.isFinishing) return
        // When showTip is false, the generic confirmation is skipped and the request is sent at
        // once; showDialog uses this after its own follow/fan warning.
        if(!showTip) {
            doBlackRequest(activity,userId)
            return
        }
        TipDialogBuilder.create(activity)
                .setContent(StringUtils.getString(R.string.biz_im_black_tip))
                .setListener(object : SimpleTipDialogListener() {
                    override fun onConfirm(dialog: Dialog) {
                        super.onConfirm(dialog)
                        doBlackRequest(activity, userId)
                    }
                }).show()
    }

    private fun doBlackRequest(activity: Activity?, userId: String?) {
        if (userId.isNullOrEmpty()) return
        if (activity == null) return
        if (activity.isFinishing) return
        // Without network, only a toast is shown; no request is sent and no BlackEvent is posted.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
            return
        }

        val request = BizIMBlackRequest().setUid(userId)
        val listener = object : ModelRequestListener<BizIMBlackResultInfo?> {
            // onSuccess is left empty; onComplete and onFailure each post the event and show the
            // toast.
            override fun onSuccess(response: BizInfo<BizIMBlackResultInfo?>?) {}

            override fun onComplete(response: BizInfo<BizIMBlackResultInfo?>?) {
                if (BizUtils.isDebugEnabled())
                    HLog.logInfo("BizImChatView", "doBlackRequest:onResponse:response:$response")
                // Subscribers get event 1 with the blocked uid and the response errno, or -1 when
                // the response is null. Both callbacks build the event this way.
                val event = BlackEvent()
                event.event = 1
                event.errno = response?.errno ?: -1
                event.errMsg = ""
                event.uid = userId
                EventBusManager.getInstance().getDefaultBus().post(event)

                ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_im_black_success))
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<BizIMBlackResultInfo?>?) {
                if (BizUtils.isDebugEnabled())
                    HLog.logInfo("BizImChatView", "doBlackRequest:onFailure:errCode:$errCode errMsg:$errMsg")
                val event = BlackEvent()
                event.event = 1
                event.errno = response?.errno ?: -1
                // The failure event differs from the completion event only in carrying errMsg
                // instead of an empty string.
                event.errMsg = errMsg
                event.uid = userId
                EventBusManager.getInstance().getDefaultBus().post(event)

                // A null or empty errMsg falls back to the network-unavailable text.
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }
        // SimpleRequestListener.of adapts the model listener for the engine, and execute sends the
        // request; the outcome arrives in the callbacks above.
        HttpEngineFactory.getEngine().setRequest(request).setRequestListener(SimpleRequestListener.of(listener)).execute()
    }

    /**
     * 发送举报消息
     */
    private fun doReportRequest(activity: Activity?, userId: String?, bean: BottomActionBean?, input: String?) {
        if (userId.isNullOrEmpty()) return
        if (bean == null) return
        if (activity == null) return
        if (activity.isFinishing) return
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
            return
        }

        // Only the uid and the reason text are set on the request.
        val request = BizIMReportRequest().setUid(userId).setReason(input)
        val listener = object : ModelRequestListener<String> {
            override fun onSuccess(response: BizInfo<String>?) {}

            // A report completion only logs and toasts; unlike blocking, nothing is posted on the
            // event bus.
            override fun onComplete(response: BizInfo<String>?) {
                if (BizUtils.isDebugEnabled())
                    HLog.logInfo(TAG, "doReportRequest:onResponse:response:$response")

                ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_im_report_success))
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<String>?) {
                if (BizUtils.isDebugEnabled())
                    HLog.logInfo(TAG, "doReportRequest:onFailure:errCode:$errCode errMsg:$errMsg")
                // As with blocking, a missing errMsg is shown as the network-unavailable text.
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }
        HttpEngineFactory.getEngine().setRequest(request).setRequestListener(SimpleRequestListener.of(listener)).execute()
    }
}
