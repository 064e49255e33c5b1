/*
 * Collects a teen-mode password twice in one input field and, when both entries match, sends its
 * MD5 hash in an open request. firstPassword is the state shared between the two rounds: while it
 * is empty, the next completed entry is stored as the first one; otherwise the entry is compared
 * against it. A successful request clears the dialog sequence, switches teen mode on, dismisses,
 * destroys the floating room view, notifies the party tab and opens MainActivity. A failed request
 * dismisses the dialog and shows a network error.
 */
package com.pelvevio.teen.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.DialogSeqManager
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BaseVBDialogFragment
import com.fentavex.biz.user.data.TeenMode
import com.fentavex.hualian.databinding.DialogTeenPwdSetBinding
import com.fentavex.lib.utils.MD5Utils
import com.fentavex.lib.utils.ThreadUtils
import com.talravan.separatededittext.SeparatedEditText
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.main.MainActivity
import com.pelvevio.room.manager.RoomFloatManager
import com.pelvevio.teen.TeenManager
import com.pelvevio.teen.request.TeenModeOpenRequest

class TeenPwdSetDialog : BaseVBDialogFragment<DialogTeenPwdSetBinding>() {

    /**
     * Empty until the first entry completes and assigned nowhere else, so after a mismatch the
     * first entry is kept and only the confirmation has to be retyped.
     */
    private var firstPassword = ""

    override fun getDialogTag(): String = TAG26

    override fun getDimAmount(): Float = 0f

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTeenPwdSetBinding {
        return DialogTeenPwdSetBinding.inflate(inflater)
    }

    override fun onViewReady() {
        binding.passwordInput.setTextChangedListener(object : SeparatedEditText.TextChangedListener {
            override fun textCompleted(s: CharSequence?) {
                // The branch below runs after a 300 ms delay, so the field is cleared or the entry
                // compared only after that pause.
                val data = s?.toString() ?: ""
                // The first input stores the password, the second one confirms it
                ThreadUtils.runDelayed({
                    // Example: entering 1234 stores it, empties the field and changes the title;
                    // entering 1234 again goes to submitPassword, while 1235 clears the field and
                    // shows the mismatch toast.
                    if (TextUtils.isEmpty(firstPassword)) {
                        firstPassword = data
                        binding.passwordInput.clearText()
                        binding.titleText.text = getString(R.string.teen_mode_set_pwd_again)
                    } else {
                        confirmPassword(data)
                    }
                }, 300)
            }

            override fun textChanged(s: CharSequence?) {
            }

        })
    }

    private fun confirmPassword(code: String) {
        if (TextUtils.equals(firstPassword, code)) {
            submitPassword()
        } else {
            binding.passwordInput.clearText()
            ToastUtils.showShortToastApp(getString(R.string.teen_mode_set_pwd_equals_please))
        }
    }

    private fun submitPassword() {
        // Returns without sending a request if no first entry is stored.
        if (TextUtils.isEmpty(firstPassword)) {
            return
        }
        val pwdMd5 = MD5Utils.md5(firstPassword)
        TeenModeOpenRequest.create()
                .withPwd(pwdMd5)
                .setListener(object : SimpleModelRequestListener<TeenMode?>() {
                    override fun onComplete(response: BizInfo<TeenMode?>?) {
                        DialogSeqManager.getInstance().clear()
                        TeenManager.getInstance().switchTeenMode(true)
                        this@TeenPwdSetDialog.dismissAllowingStateLoss()
                        RoomFloatManager.instance.destroyHoldView(true)
                        GlobalDispatchManager.notifyPartyTab()
                        IntentUtils.startActivityByClass(activity, MainActivity::class.java)
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<TeenMode?>?) {
                        // Failure ends the flow instead of letting the user retry, and the toast
                        // uses the fixed network_unavailable resource rather than errMsg.
                        this@TeenPwdSetDialog.dismissAllowingStateLoss()
                        ToastUtils.showShortToastRes(activity, R.string.network_unavailable)
                    }
                }).executeString()
    }

    companion object {
        const val TAG26: String = "TeenPwdSetDialog"

        fun newInstance(): TeenPwdSetDialog {
            return TeenPwdSetDialog().apply {
                arguments = Bundle()
            }
        }
    }
}
