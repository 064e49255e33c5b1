/*
 * Asks for the teen-mode password and, once the field reports a completed entry, sends its MD5
 * hash in a close request. On success TeenManager switches teen mode off, and when gotoMain is set
 * the dialog also dispatches an empty planet selection and opens MainActivity before dismissing
 * itself. On failure it clears the field and shows the server message or a network fallback.
 * newInstance sets dismissible and gotoMain before the dialog is shown, and configureWindow reads
 * dismissible when the window is set up.
 */
package com.pelvevio.teen.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BaseVBDialogFragment
import com.fentavex.hualian.databinding.DialogTeenCloseBinding
import com.fentavex.lib.utils.MD5Utils
import com.talravan.separatededittext.SeparatedEditText
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.main.MainActivity
import com.pelvevio.teen.TeenManager
import com.pelvevio.teen.TeenPwdResetActivity
import com.pelvevio.teen.request.TeenModeCloseRequest

class TeenCloseDialog : BaseVBDialogFragment<DialogTeenCloseBinding>() {

    //是否可以取消
    var dismissible = false
    /**
     * When true (the default), a successful close also resets the planet selection and opens
     * MainActivity; when false the dialog only switches the mode off and dismisses.
     */
    var gotoMain = true

    override fun getDialogTag(): String = TAG24

    override fun getDimAmount(): Float = 0f

    override fun getAnimationStyle(): Int = R.style.no_anim_dialog

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTeenCloseBinding {
        return DialogTeenCloseBinding.inflate(inflater)
    }

    /**
     * Applies dismissible to both outside touches and the back key, so with the default false
     * neither of them closes the dialog.
     */
    override fun configureWindow() {
        super.configureWindow()
        val dialog = dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(dismissible)
            dialog.setCancelable(dismissible)
        }
    }

    override fun onViewReady() {
        binding.passwordInput.setTextChangedListener(object : SeparatedEditText.TextChangedListener {
            override fun textCompleted(s: CharSequence?) {
                // A null value is passed on as an empty string, which closeTeenMode still hashes
                // before its emptiness check.
                closeTeenMode(s?.toString() ?: "")
            }

            override fun textChanged(s: CharSequence?) {

            }
        })
        binding.subtitleText.setOnClickListener {
            IntentUtils.startActivityByClass(activity, TeenPwdResetActivity::class.java)
        }
    }

    private fun closeTeenMode(code: String) {
        val pwdMd5 = MD5Utils.md5(code)
        // Skips the request if hashing produced nothing, so no empty hash is sent.
        if (TextUtils.isEmpty(pwdMd5)) {
            return
        }
        TeenModeCloseRequest.create()
                .withPwd(pwdMd5)
                .setListener(object : SimpleModelRequestListener<String?>() {
                    override fun onComplete(response: BizInfo<String?>?) {
                        // Teen mode is switched off locally only after the server accepts the
                        // password, never before the response.
                        TeenManager.getInstance().switchTeenMode(false)
                        if (gotoMain) {
                            GlobalDispatchManager.notifyPlanetSelected("")
                            IntentUtils.startActivityByClass(activity, MainActivity::class.java)
                        }
                        this@TeenCloseDialog.dismissAllowingStateLoss()
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<String?>?) {
                        // Clears the cells so the user can retype; the toast falls back to the
                        // network_unavailable string when errMsg is null or empty.
                        binding.passwordInput.clearText()
                        ToastUtils.showShortToastApp(errMsg?.takeUnless { TextUtils.isEmpty(it) } ?: StringUtils.getString(R.string.network_unavailable))
                    }
                }).executeString()
    }


    companion object {
        const val TAG24 = "TeenCloseDialog"

        /**
         * dismissible and gotoMain are assigned as plain fields, and the Bundle passed as
         * arguments stays empty.
         */
        fun newInstance(dismissible: Boolean, gotoMain: Boolean = true): TeenCloseDialog {
            return TeenCloseDialog().apply {
                this.dismissible = dismissible
                this.gotoMain = gotoMain
                arguments = Bundle()
            }
        }
    }
}
