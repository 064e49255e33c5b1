/*
 * Requires the teen-mode password before it can be closed, since back and outside touches are
 * disabled. Its texts open the password reset screen or quit the process, and a completed entry is
 * hashed with MD5 and sent in a verify request. On success the keyboard is hidden, a
 * TeenModeVerifySuccessEvent is posted on the default event bus, TeenManager receives the returned
 * TeenMode and starts its countdown, and the dialog dismisses. On failure the field is cleared and
 * an error toast is shown.
 */
package com.pelvevio.teen.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalmeren.umi.R
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.event.TeenModeVerifySuccessEvent
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BaseVBDialogFragment
import com.fentavex.biz.user.data.TeenMode
import com.fentavex.hualian.databinding.DialogTeenVerifyBinding
import com.fentavex.lib.utils.MD5Utils
import com.talravan.separatededittext.SeparatedEditText
import com.pelvevio.manager.EventBusManager
import com.pelvevio.teen.TeenManager
import com.pelvevio.teen.TeenPwdResetActivity
import com.pelvevio.teen.request.TeenModeVerifyRequest
import kotlin.system.exitProcess

class TeenVerifyDialog : BaseVBDialogFragment<DialogTeenVerifyBinding>() {

    override fun getDialogTag(): String = TAG27

    override fun getDimAmount(): Float = 0f

    override fun getAnimationStyle(): Int = R.style.no_anim_dialog

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTeenVerifyBinding {
        return DialogTeenVerifyBinding.inflate(inflater)
    }

    override fun configureWindow() {
        super.configureWindow()
        val dialog = dialog
        if (dialog != null) {
            // Unlike TeenCloseDialog, where this is configurable, cancellation is always turned
            // off here.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }
    }

    override fun onViewReady() {
        binding.hintText.setOnClickListener {
            IntentUtils.startActivityByClass(activity, TeenPwdResetActivity::class.java)
        }
        // Quits the app
        binding.messageText.setOnClickListener {
            // First finishes the tracked activities, then the host activity's task, then ends the
            // process with status 0.
            ActivityUtils.finishAllActivities()
            activity?.finishAffinity()
            exitProcess(0)
        }
        binding.codeInput.setTextChangedListener(object : SeparatedEditText.TextChangedListener {
            override fun textCompleted(s: CharSequence?) {
                val pwd = s?.toString() ?: ""
                verifyPassword(pwd)
            }

            override fun textChanged(s: CharSequence?) {
            }
        })
    }


    private fun verifyPassword(code: String) {
        // An empty entry sends nothing; a null entry was already turned into an empty string by
        // the listener.
        if (TextUtils.isEmpty(code)) {
            return
        }
        val pwdMd5 = MD5Utils.md5(code)
        TeenModeVerifyRequest.create()
                .withPwd(pwdMd5)
                .setListener(object : SimpleModelRequestListener<TeenMode?>() {
                    override fun onComplete(response: BizInfo<TeenMode?>?) {
                        KeyboardUtils.hideSoftInput(binding.codeInput)
                        EventBusManager.getInstance().defaultBus.post(TeenModeVerifySuccessEvent())
                        // updateData receives response?.data, so a response without a body passes
                        // null; startTimeCountDown is called only after that update.
                        TeenManager.getInstance().updateData(response?.data)
                        TeenManager.getInstance().startTimeCountDown()
                        this@TeenVerifyDialog.dismissAllowingStateLoss()
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<TeenMode?>?) {
                        binding.codeInput.clearText()
                        // The server message is shown when it is non-empty, otherwise the
                        // network_unavailable string.
                        ToastUtils.showShortToastApp(errMsg?.takeUnless { TextUtils.isEmpty(it) } ?: StringUtils.getString(R.string.network_unavailable))
                    }
                }).executeString()
    }

    companion object {
        const val TAG27: String = "TeenVerifyDialog"

        fun newInstance(): TeenVerifyDialog {
            return TeenVerifyDialog().apply {
                arguments = Bundle()
            }
        }
    }
}
