/*
 * Shows a centered dialog with an optional title, optional content and two buttons, and forwards
 * button taps to a TipDialogListener. Each text property stores its value and pushes it to its
 * view once initViews has found that view; onClick calls the listener, then dismisses unless
 * autoDismiss is false.
 */
package com.fentavex.biz.baseui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.R

/**
 * 基础对话框
 */
class TipDialog(context: Context) : CenterShowDialog(context) {

    var titleView: TextView? = null
    var contentView: TextView? = null
    var cancelButton: Button? = null
    var sureButton: Button? = null

    var listener: TipDialogListener? = null

    /**
     * Null or empty hides the title view, so a dialog without a title drops that row; a later
     * non-empty value makes it visible again.
     */
    var title: String? = ""
        set(value) {
            field = value
            titleView?.text = field
            titleView?.visibility =
                    if (TextUtils.isEmpty(field)) View.GONE else View.VISIBLE
        }

    var content: String? = ""
        set(value) {
            field = value
            contentView?.text = field
            contentView?.visibility =
                    if (TextUtils.isEmpty(field)) View.GONE else View.VISIBLE
        }

    var cancelText: String? = StringUtils.getString(R.string.G4)
        set(value) {
            field = value
            cancelButton?.text = field
        }

    var sureText: String? = StringUtils.getString(R.string.K4)
        set(value) {
            field = value
            sureButton?.text = field
        }

    /**
     * When false, neither button closes the dialog, and the listener has to call dismiss itself.
     */
    var autoDismiss: Boolean = true

    override fun initViews() {
        titleView = findViewById(R.id.jc)
        contentView = findViewById(R.id.Zb)

        cancelButton = findViewById(R.id.u1)
        cancelButton?.setOnClickListener(this)

        sureButton = findViewById(R.id.y1)
        sureButton?.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view ends the click here, after the base handler has already run.
        when (v?.id ?: return) {
            R.id.u1 -> {
                listener?.onCancel(this)
                if (autoDismiss) dismiss()
            }
            R.id.y1 -> {
                listener?.onConfirm(this)
                if (autoDismiss) dismiss()
            }
            else -> {
            }
        }
    }

    override val layoutId: Int get() {
        return R.layout.n0
    }
}
