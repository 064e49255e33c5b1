/*
 * Collects text, listeners and cancel flags for a ConfirmDialog and applies them in build. Use
 * starts at create, and the setters only store values and return the builder for chaining. Each
 * build makes a new dialog from the current values, so one builder can produce several dialogs.
 * show is build followed by show on the result.
 */
package com.fentavex.biz.baseui.dialog.builder

import android.content.Context
import android.content.DialogInterface

import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.R
import com.fentavex.biz.baseui.dialog.ConfirmDialog
import com.fentavex.biz.baseui.dialog.ConfirmDialogListener
import com.fentavex.biz.baseui.dialog.CustomBaseDialog

class ConfirmDialogBuilder private constructor(private var context: Context?) {
    /**
     * Title and content start null; setTitle and setContent may also pass null, and the values go
     * to the dialog as is.
     */
    private var title: String? = null
    private var content: String? = null

    /**
     * Both button texts default to string resources, which are read once, when the builder is
     * created.
     */
    private var sureText: String? = StringUtils.getString(R.string.K4)
    private var cancelText: String? = StringUtils.getString(R.string.G4)
    /**
     * Passed to setConfirmListener in build; it stays null unless setListener is called.
     */
    private var listener: ConfirmDialogListener? = null


    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var attachListener: CustomBaseDialog.AttachListener? = null
    private var showListener: DialogInterface.OnShowListener? = null
    private var backPressedListener: CustomBaseDialog.OnBackPressedListener? = null

    /**
     * Both default to true and are the last values applied in build.
     */
    private var cancelable = true
    private var canceledOnTouchOutside = true

    /**
     * This setter takes a non-null listener, so unlike the other listener setters it cannot reset
     * the attach listener to null.
     */
    fun setAttachListener(attachListener: CustomBaseDialog.AttachListener): ConfirmDialogBuilder {
        this.attachListener = attachListener
        return this
    }

    /**
     * Overrides the resource default; null is stored and passed on as well.
     */
    fun setCancelText(cancelText: String?): ConfirmDialogBuilder {
        this.cancelText = cancelText
        return this
    }

    fun setCancelable(cancelable: Boolean): ConfirmDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): ConfirmDialogBuilder {
        this.canceledOnTouchOutside = canceledOnTouchOutside
        return this
    }

    fun setContent(content: String?): ConfirmDialogBuilder {
        this.content = content
        return this
    }

    /**
     * Overrides the context given to create; null makes build and show return null.
     */
    fun setContext(context: Context?): ConfirmDialogBuilder {
        this.context = context
        return this
    }

    fun setListener(listener: ConfirmDialogListener?): ConfirmDialogBuilder {
        this.listener = listener
        return this
    }

    fun setOnBackPressedListener(onBackPressedListener: CustomBaseDialog.OnBackPressedListener?): ConfirmDialogBuilder {
        this.backPressedListener = onBackPressedListener
        return this
    }


    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): ConfirmDialogBuilder {
        this.cancelListener = onCancelListener
        return this
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): ConfirmDialogBuilder {
        this.dismissListener = onDismissListener
        return this
    }


    fun setOnShowListener(onShowListener: DialogInterface.OnShowListener?): ConfirmDialogBuilder {
        this.showListener = onShowListener
        return this
    }

    fun setSureText(sureText: String?): ConfirmDialogBuilder {
        this.sureText = sureText
        return this
    }

    fun setTitle(title: String?): ConfirmDialogBuilder {
        this.title = title
        return this
    }

    fun build(): ConfirmDialog? {
        // With no context, nothing is created and null is returned instead of throwing.
        val context = this.context ?: return null
        val dialog = ConfirmDialog(context)
        dialog.setTitleText(title)
        dialog.setMessage(content)
        dialog.setNegativeText(sureText)
        dialog.setPositiveText(cancelText)
        dialog.setConfirmListener(listener)
        dialog.setOnDismissListener(dismissListener)
        dialog.setOnCancelListener(cancelListener)
        dialog.setAttachListener(attachListener)
        dialog.setOnShowListener(showListener)
        dialog.setOnBackPressedListener(backPressedListener)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        return dialog
    }

    fun show(): ConfirmDialog? {
        // A null from build skips show and is returned to the caller.
        val dialog = build() ?: return null
        dialog.show()
        return dialog
    }

    companion object {
        /**
         * JvmStatic exposes create as a static method to Java callers.
         */
        @JvmStatic
        fun create(context: Context?): ConfirmDialogBuilder {
            return ConfirmDialogBuilder(context)
        }
    }
}
