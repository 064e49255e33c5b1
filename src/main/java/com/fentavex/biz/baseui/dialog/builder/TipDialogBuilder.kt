/*
 * Collects the texts, listeners and flags for a TipDialog through chained setters, then copies
 * them onto a new TipDialog when buildDialog runs. Each setter stores one value and returns the
 * same builder, so calls chain after create, and nothing reaches a dialog until buildDialog or
 * show is called. Every build makes a fresh TipDialog from the current fields, so one builder can
 * produce several dialogs. A null context makes both build and show return null.
 */
package com.fentavex.biz.baseui.dialog.builder

import android.content.Context
import android.content.DialogInterface
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.R
import com.fentavex.biz.baseui.dialog.CustomBaseDialog
import com.fentavex.biz.baseui.dialog.TipDialog
import com.fentavex.biz.baseui.dialog.TipDialogListener

class TipDialogBuilder {

    private var context: Context? = null
    private var title: String? = null
    private var content: String? = null
    private var sureText: String? = null
    private var cancelText: String? = null
    private var listener: TipDialogListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private var onCancelListener: DialogInterface.OnCancelListener? = null
    private var attachListener: CustomBaseDialog.AttachListener? = null
    private var onShowListener: DialogInterface.OnShowListener? = null
    private var onBackPressedListener: CustomBaseDialog.OnBackPressedListener? = null
    /**
     * These three flags start as true and are passed to setCancelable, setCanceledOnTouchOutside
     * and autoDismiss unless a setter changes them first.
     */
    private var cancelable = true
    private var canceledOnTouchOutside = true
    private var autoDismiss = true

    /**
     * Kotlin runs this block before the secondary constructor body, so both button texts start
     * from string resources. Only a later setSureText or setCancelText replaces them, and passing
     * null there gives the dialog a null text.
     */
    init {
        sureText = StringUtils.getString(R.string.K4)
        cancelText = StringUtils.getString(R.string.G4)
    }

    /**
     * Private, so instances come only from create; the context may be null and is checked only
     * when a dialog is built.
     */
    private constructor(context: Context?) {
        this.context = context
    }

    companion object {
        @JvmStatic
        fun create(context: Context?): TipDialogBuilder {
            return TipDialogBuilder(context)
        }
    }

    /**
     * Builds and shows in one step. Returns null without showing when there is no context,
     * otherwise returns the shown dialog so the caller can dismiss it later.
     */
    fun show(): TipDialog? {
        val dialog = buildDialog() ?: return null
        dialog.show()
        return dialog
    }

    fun buildDialog(): TipDialog? {
        // A null context stops here before any dialog is created; any non-null Context is
        // accepted.
        val activity = context ?: return null
        val dialog = TipDialog(activity)
        dialog.title = title
        dialog.content = content
        dialog.sureText = sureText
        dialog.cancelText = cancelText
        dialog.listener = listener
        dialog.setOnDismissListener(onDismissListener)
        dialog.setOnCancelListener(onCancelListener)
        dialog.setAttachListener(attachListener)
        dialog.setOnShowListener(onShowListener)
        dialog.setOnBackPressedListener(onBackPressedListener)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.autoDismiss = autoDismiss
        return dialog
    }

    /* =============================== 设置方法 =============================== */
    fun setContext(context: Context?): TipDialogBuilder {
        // Replaces the context given to create, so a builder made with null can still build once a
        // context is set here.
        this.context = context
        return this
    }

    fun setTitle(title: String?): TipDialogBuilder {
        this.title = title
        return this
    }

    fun setContent(content: String?): TipDialogBuilder {
        this.content = content
        return this
    }

    fun setSureText(sureText: String?): TipDialogBuilder {
        this.sureText = sureText
        return this
    }

    fun setCancelText(cancelText: String?): TipDialogBuilder {
        this.cancelText = cancelText
        return this
    }

    fun setListener(listener: TipDialogListener?): TipDialogBuilder {
        this.listener = listener
        return this
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): TipDialogBuilder {
        this.onDismissListener = listener
        return this
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?): TipDialogBuilder {
        this.onCancelListener = listener
        return this
    }

    fun setAttachListener(listener: CustomBaseDialog.AttachListener): TipDialogBuilder {
        this.attachListener = listener
        return this
    }

    fun setOnShowListener(listener: DialogInterface.OnShowListener?): TipDialogBuilder {
        this.onShowListener = listener
        return this
    }

    fun setOnBackPressedListener(listener: CustomBaseDialog.OnBackPressedListener?): TipDialogBuilder {
        this.onBackPressedListener = listener
        return this
    }

    fun setCancelable(cancelable: Boolean): TipDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): TipDialogBuilder {
        this.canceledOnTouchOutside = canceledOnTouchOutside
        return this
    }

    fun setAutoDismiss(autoDismiss: Boolean): TipDialogBuilder {
        this.autoDismiss = autoDismiss
        return this
    }
}
