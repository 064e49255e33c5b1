/*
 * Centered confirmation dialog with a title, a message and positive and negative buttons, each
 * reporting to a ConfirmDialogListener. initViews finds the views during construction, and the
 * setters then update the view text, hiding the title and message when they are empty. A tap on
 * either button calls the listener first and then dismisses the dialog.
 */
package com.fentavex.biz.baseui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.R

class ConfirmDialog(context: Context) : CenterShowDialog(context) {
    override fun initViews() {
        titleView = findViewById(R.id.jc)
        messageView = findViewById(R.id.Zb)
        positiveView = findViewById(R.id.u1)
        positiveView?.setOnClickListener(this)
        negativeView = findViewById(R.id.y1)
        negativeView?.setOnClickListener(this)
    }

    var titleView: TextView? = null
    var messageView: TextView? = null
    var positiveView: TextView? = null
    var negativeView: TextView? = null
    private var titleText: String? = ""
    private var messageText: String? = ""
    /**
     * The default button labels come from string resources.
     */
    private var positiveText: String? = StringUtils.getString(R.string.G4)
    private var negativeText: String? = StringUtils.getString(R.string.K4)
    private var confirmListener: ConfirmDialogListener? = null
    /**
     * Null or empty text sets the title view to GONE, so it takes no space in the layout.
     */
    fun setTitleText(text: String?) {
        titleText = text
        titleView?.text = text
        if (TextUtils.isEmpty(text)) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.visibility = View.VISIBLE
        }
    }

    fun setMessage(text: String?) {
        this.messageText = text
        messageView?.text = text
        if (TextUtils.isEmpty(text)) {
            messageView?.visibility = View.GONE
        } else {
            messageView?.visibility = View.VISIBLE
        }
    }

    fun setPositiveText(text: String?) {
        positiveText = text
        positiveView?.text = text
    }

    fun setNegativeText(text: String?) {
        negativeText = text
        negativeView?.text = text
    }

    fun getConfirmListener(): ConfirmDialogListener? {
        return confirmListener
    }

    fun setConfirmListener(listener: ConfirmDialogListener?) {
        confirmListener = listener
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog open, and a dismiss inside the
     * listener is followed by this one. Taps on other views reach only the base handler.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val viewId = v?.id?:return
        if (viewId == R.id.u1) {
            if (confirmListener != null) {
                confirmListener!!.onPositiveClick(this)
            }
            dismiss()
        } else if (viewId == R.id.y1) {
            if (confirmListener != null) {
                confirmListener!!.onNegativeClick(this)
            }
            dismiss()
        }
    }

    override val layoutId: Int
        get() = R.layout.k0
}
