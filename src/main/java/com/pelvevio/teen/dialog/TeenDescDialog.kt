/*
 * Shows a teen-mode description dialog over a 0.6 dim and reports which of its two texts was
 * tapped to an optional ClickListener, then dismisses itself. Displaying it records the current
 * time under a per-user preference key.
 */
package com.pelvevio.teen.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.dialog.BaseVBDialogFragment
import com.fentavex.hualian.databinding.DialogTeenDescBinding

class TeenDescDialog : BaseVBDialogFragment<DialogTeenDescBinding>() {

    override fun getDialogTag(): String = TAG25

    override fun getDimAmount(): Float = 0.6f

    override fun getAnimationStyle(): Int = R.style.no_anim_dialog

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTeenDescBinding {
        return DialogTeenDescBinding.inflate(inflater)
    }

    override fun onViewReady() {
        // The time is stored in milliseconds under a key suffixed with the user id, so each
        // account keeps its own last-shown time.
        BizPreference.putLongPref("KEY_LAST_DESC_SHOW_TIME_" + BizUtils.getUid(), System.currentTimeMillis())
        binding.contentText.setOnClickListener {
            // Tapping contentText counts as confirm and firstButtonText as cancel; in both cases
            // the listener is called before the dialog closes.
            listener?.onConfirm()
            dismissAllowingStateLoss()
        }
        binding.firstButtonText.setOnClickListener {
            listener?.onCancel()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Set by the caller after newInstance; while it is null, taps only dismiss.
     */
    var listener: ClickListener? = null

    companion object {
        const val TAG25: String = "TeenDescDialog"


        fun newInstance(): TeenDescDialog {
            return TeenDescDialog().apply {
                arguments = Bundle()
            }
        }
    }

    interface ClickListener {
        fun onConfirm()
        fun onCancel()
    }
}
