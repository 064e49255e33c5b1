/*
 * Collects settings for a bottom-shown dialog and copies them onto a new BottomShowDialogHolder.
 * Callers start from create, chain setters that only store values, and then call build or show.
 * Nothing reaches a dialog before build, and each build makes a fresh dialog from the current
 * settings.
 */
package com.fentavex.biz.baseui.dialog.builder

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

import com.fentavex.biz.baseui.dialog.BottomShowDialogHolder
import com.fentavex.biz.baseui.dialog.CustomBaseDialog

class BottomShowDialogBuilder private constructor(private var context: Context?) {
    private var view: View? = null
    private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Each listener stays null until it is set, and null is forwarded to the dialog as is.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var attachListener: CustomBaseDialog.AttachListener? = null
    private var showListener: DialogInterface.OnShowListener? = null
    private var backPressedListener: CustomBaseDialog.OnBackPressedListener? = null

    private var cancelable = true
    private var canceledOnTouchOutside = true

    /**
     * This setter takes a non-null value, so unlike the other listener setters it cannot clear an
     * attach listener once set.
     */
    fun setAttachListener(attachListener: CustomBaseDialog.AttachListener): BottomShowDialogBuilder {
        this.attachListener = attachListener
        return this
    }

    fun setCancelable(cancelable: Boolean): BottomShowDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): BottomShowDialogBuilder {
        this.canceledOnTouchOutside = canceledOnTouchOutside
        return this
    }

    /**
     * Replaces the context given to create; passing null makes build and show return null.
     */
    fun setContext(context: Context?): BottomShowDialogBuilder {
        this.context = context
        return this
    }

    fun setHeight(height: Int): BottomShowDialogBuilder {
        this.height = height
        return this
    }

    fun setOnBackPressedListener(onBackPressedListener: CustomBaseDialog.OnBackPressedListener?): BottomShowDialogBuilder {
        this.backPressedListener = onBackPressedListener
        return this
    }

    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): BottomShowDialogBuilder {
        this.cancelListener = onCancelListener
        return this
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): BottomShowDialogBuilder {
        this.dismissListener = onDismissListener
        return this
    }

    fun setOnShowListener(onShowListener: DialogInterface.OnShowListener?): BottomShowDialogBuilder {
        this.showListener = onShowListener
        return this
    }

    /**
     * The view becomes the dialog's custom content in build; the builder holds it by reference.
     */
    fun setView(view: View?): BottomShowDialogBuilder {
        this.view = view
        return this
    }

    fun build(): BottomShowDialogHolder? {
        // The context is checked first, so a missing one returns null before any dialog is made.
        val context = this.context ?: return null
        val dialog = BottomShowDialogHolder(context)
        dialog.setCustomView(view)
        dialog.setHeight(height)
        dialog.setOnDismissListener(dismissListener)
        dialog.setOnCancelListener(cancelListener)
        dialog.setAttachListener(attachListener)
        dialog.setOnShowListener(showListener)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.setOnBackPressedListener(backPressedListener)
        return dialog
    }

    fun show(): BottomShowDialogHolder? {
        // A null from build is passed through, and no dialog is shown.
        val dialog = build() ?: return null
        dialog.show()
        return dialog
    }

    companion object {
        /**
         * JvmStatic lets Java call BottomShowDialogBuilder.create directly instead of going
         * through Companion.
         */
        @JvmStatic
        fun create(context: Context?): BottomShowDialogBuilder {
            return BottomShowDialogBuilder(context)
        }
    }
}
