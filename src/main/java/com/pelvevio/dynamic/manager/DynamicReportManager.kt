/*
 * Runs the block and report flows for a dynamic post. confirmBlack shows a tip dialog and, on
 * confirm, sends a block request for the user. showReportMenu opens a one-item bottom menu that
 * leads to showReportReasons. A preset reason is reported straight away with its action text,
 * while the other reason opens a text input whose confirmed content becomes the reason. Every step
 * checks its id, its activity and whether the activity is finishing again, so a step reached from
 * a dialog after the screen began finishing does nothing. The class keeps no state between calls,
 * and both requests end in a toast for success or failure.
 */
package com.pelvevio.dynamic.manager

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
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.im.data.BizIMBlackResultInfo
import com.fentavex.biz.im.request.BizIMBlackRequest
import com.fentavex.lib.utils.HLog
import com.zenredex.lib.net.HttpEngineFactory
import com.lidroid.xutils.util.NetworkUtils
import com.pelvevio.dynamic.request.DynamicReportRequest

/**
 *
 * 描述  拉黑或举报：控制请求和接口回调
 *
 */
class DynamicReportManager {

    /**
     * 拉黑
     */
    private fun doBlackRequest(context: Activity?, userId: String?) {
        // These checks return silently; the network check below relies on a live activity.
        if (TextUtils.isEmpty(userId)) return;
        if (context == null) return;
        if (context.isFinishing) return;

        //无网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
            return
        }
        val request = BizIMBlackRequest().setUid(userId)
        // The success toast is shown from onComplete, while onSuccess does nothing.
        val listener = object : ModelRequestListener<BizIMBlackResultInfo?> {
            override fun onComplete(response: BizInfo<BizIMBlackResultInfo?>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(
                        "BizImChatView",
                        "doBlackRequest:onResponse:response:$response"
                    )
                }
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_im_black_success))
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<BizIMBlackResultInfo?>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(
                        "BizImChatView",
                        "doBlackRequest:onFailure:errCode:$errCode errMsg:$errMsg"
                    )
                }
                // A failure without a message falls back to the network-unavailable text, so a
                // toast appears either way.
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }

            override fun onSuccess(response: BizInfo<BizIMBlackResultInfo?>?) {
            }
        }
        // A new engine is built for each request, with the listener wrapped by
        // SimpleRequestListener.of.
        HttpEngineFactory.create().setRequest(request).setRequestListener(SimpleRequestListener.of(listener)).execute()
    }

    /**
     * 举报
     */
    private fun doReportRequest(
        context: Activity?,
        dynamicId: String?,
        model: BottomActionBean?,
        reason: String?
    ) {
        // A model is required even though only the reason reaches the request; a null model ends
        // the call without feedback.
        if (TextUtils.isEmpty(dynamicId)) return;
        if (model == null) return;
        if (context == null) return;
        if (context.isFinishing) return;

        //无网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
            return
        }
        val listener = object : ModelRequestListener<String?> {
            override fun onComplete(response: BizInfo<String?>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "doReportRequest:onResponse:response:$response")
                }
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.biz_im_report_success))
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<String?>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(
                        TAG,
                        "doReportRequest:onFailure:errCode:$errCode errMsg:$errMsg"
                    )
                }
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }

            override fun onSuccess(response: BizInfo<String?>?) {
            }
        }
        //dynamicId reason
        DynamicReportRequest().withId(dynamicId).withReason(reason).setListener(listener).executeString()
    }

    /**
     * 拉黑
     */
    fun confirmBlack(activity: Activity?, userId: String?) {
        // The request goes out only after the user confirms the tip dialog.
        if (TextUtils.isEmpty(userId)) return;
        if (activity == null) return
        if (activity.isFinishing) return

        // Only onConfirm starts the block request, after calling super, using the activity and
        // user id captured here. Closing the dialog any other way sends nothing.
        TipDialogBuilder.create(activity)
            .setContent(StringUtils.getString(R.string.biz_im_black_tip))
            .setListener(object : SimpleTipDialogListener() {
                override fun onConfirm(dialog: Dialog) {
                    super.onConfirm(dialog)
                    doBlackRequest(activity, userId)
                }
            })
            .show()
    }

    /**
     * 举报菜单
     */
    fun showReportMenu(activity: Activity?, dynamicId: String?) {
        // Only the report action is added to this menu.
        if (TextUtils.isEmpty(dynamicId)) return;
        if (activity == null) return;
        if (activity.isFinishing) return;
        // The menu is dismissed before acting. Only a click whose type equals reportActionId moves
        // on to the reasons list; other types are ignored.
        val listener = object : SimpleBottomActionOnClickListener() {
            override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                dialog?.dismiss()
                if (model == null) return
                when (model.type) {
                    reportActionId -> showReportReasons(activity, dynamicId)
                }
            }
        }
        BottomActionDialogBuilder.create(activity)
            .addAction(
                reportActionId,
                StringUtils.getString(R.string.biz_im_report),
                DisplayUtils.getColor(R.color.color_red_FF5151)
            )
            .setOnClickListener(listener)
            .show()
    }

    /**
     * 选择举报原因
     */
    fun showReportReasons(activity: Activity?, dynamicId: String?) {
        // This is public, so the reasons list can also be shown without the menu, with the same
        // guards.
        if (TextUtils.isEmpty(dynamicId)) return;
        if (activity == null) return;
        if (activity.isFinishing) return;

        val listener = object : SimpleBottomActionOnClickListener() {
            override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                dialog?.dismiss()
                if (model == null) return;
                // Preset reasons send the action's text as the reason, so the wording shown in the
                // menu is what gets reported. Only reasonOther asks for typed text.
                if (model.type != reasonOther) {
                    doReportRequest(
                        activity,
                        dynamicId,
                        model,
                        model.text
                    )
                } else {
                    showReportInput(activity, dynamicId, model)
                }
            }
        }
        // The listing order differs from the numeric order: reasonChild (6) comes before
        // reasonOther (5). The type values are what the listener compares.
        BottomActionDialogBuilder.create(activity)
            .addAction(
                reasonAdvertisement, StringUtils.getString(
                    R.string.biz_im_report_advertisement
                )
            )
            .addAction(
                reasonPornographic,
                StringUtils.getString(R.string.biz_im_report_pornographic)
            )
            .addAction(reasonAbuse, StringUtils.getString(R.string.biz_im_report_abuse))
            .addAction(
                reasonReaction,
                StringUtils.getString(R.string.biz_im_report_reaction)
            )
            .addAction(reasonChild, StringUtils.getString(R.string.biz_im_report_child))
            .addAction(reasonOther, StringUtils.getString(R.string.biz_im_report_other))
            .setOnClickListener(listener)
            .show()
    }

    /**
     * 编写举报原因
     */
    private fun showReportInput(activity: Activity?, dynamicId: String?, model: BottomActionBean?) {
        if (TextUtils.isEmpty(dynamicId)) return;
        if (model == null) return;
        if (activity == null) return;
        if (activity.isFinishing) return;

        val listener = object : SimpleBottomInputListener() {
            override fun onInputConfirmed(input: String?, dialog: Dialog?) {
                // The typed input is sent unchecked and may be null or empty. The dialog starts
                // empty with the keyboard shown and caps input at 300 characters.
                super.onInputConfirmed(input, dialog)

                doReportRequest(
                    activity,
                    dynamicId,
                    model,
                    input
                )
            }
        }
        BottomInputDialogBuilder.create(activity)
            .setTitleText(StringUtils.getString(R.string.biz_im_report_other_title))
            .setMaxInputCount(300).setInputContent("")
            .setShowSoftInput(true)
            .setInputHeight(DisplayUtils.getDimensionPixelSize(R.dimen.bottom_input_height))
            .setInputHint(StringUtils.getString(R.string.biz_im_report_other_hint))
            .setConfirmButtonText(StringUtils.getString(R.string.tip_commit))
            .setInputListener(listener)
            .show()
    }

    companion object {
        private const val TAG = "BlackReportManager"

        /**
         * Matched against the clicked action's type in showReportMenu.
         */
        private const val reportActionId = 106 //举报id
        private const val blackActionId = 108 //加入黑名单id

        //举报 原因 ：1-广告引流、2-低俗色情、3-辱骂谩骂、4-恶意骚扰、6-青少年不当行为、5-其他
        const val reasonAdvertisement = 1
        /**
         * These values are the action types of the reasons menu. Only reasonOther changes the
         * flow, sending the user to the input dialog instead of reporting at once.
         */
        const val reasonPornographic = 2
        const val reasonAbuse = 3
        const val reasonReaction = 4
        const val reasonOther = 5
        const val reasonChild = 6
    }
}
