/*
 * Collects settings for a BottomInputDialog and applies them in a fixed order when build creates
 * the dialog, while show builds and shows in one call. Each setter returns the builder so calls
 * can be chained, and any value not set falls back to its field default.
 */
package com.fentavex.biz.baseui.dialog

import android.content.Context
import android.text.InputFilter
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.R
import com.fentavex.biz.baseui.input.InputLengthCalculator

class BottomInputDialogBuilder(val context: Context) {
    /**
     * Zero means no length filter and no trimming by the dialog's watcher.
     */
    private var maxInputCount = 0
    private var lengthCalculator: InputLengthCalculator? = null
    private var inputFilters: Array<InputFilter>? = null
    private var inputListener: BottomInputListener? = null
    /**
     * The default height comes from a dimension resource, read when the builder is created.
     */
    private var inputHeight = DisplayUtils.getDimensionPixelSize(R.dimen.G0)
    private var inputContent: String? = ""
    /**
     * The keyboard is requested on open unless this is turned off.
     */
    private var showSoftInput = true
    private var title: String? = ""
    private var inputHint: String? = ""
    private var confirmButtonText: String? = ""

    fun setInputListener(inputListener: BottomInputListener?): BottomInputDialogBuilder {
        this.inputListener = inputListener
        return this
    }

    fun setLengthCalculator(calculator: InputLengthCalculator): BottomInputDialogBuilder {
        lengthCalculator = calculator
        return this
    }

    fun setConfirmButtonText(confirmBtnText: String?): BottomInputDialogBuilder {
        confirmButtonText = confirmBtnText
        return this
    }

    fun setInputHint(inputHint: String?): BottomInputDialogBuilder {
        this.inputHint = inputHint
        return this
    }

    fun setInputHeight(inputHeight: Int): BottomInputDialogBuilder {
        this.inputHeight = inputHeight
        return this
    }

    fun setInputContent(inputContent: String?): BottomInputDialogBuilder {
        this.inputContent = inputContent
        return this
    }

    fun setTitleText(title: String?): BottomInputDialogBuilder {
        this.title = title
        return this
    }

    fun setShowSoftInput(showSoftInputImme: Boolean): BottomInputDialogBuilder {
        showSoftInput = showSoftInputImme
        return this
    }

    /**
     * Creates a new dialog on each call. setMaxInputCount runs before setInputFilters, so custom
     * filters, when given, replace the length filter it installs. The count and calculator are
     * also in place before setInputContent writes the initial text.
     */
    fun build(): BottomInputDialog {
        val dialog = BottomInputDialog.create(context)
        dialog.setTitleText(title)
        dialog.setMaxInputCount(maxInputCount)
        dialog.setInputFilters(inputFilters)
        dialog.setLengthCalculator(lengthCalculator)
        dialog.setInputHeight(inputHeight)
        dialog.setInputHint(inputHint)
        dialog.setInputContent(inputContent)
        dialog.applySoftInputMode(showSoftInput)
        dialog.setConfirmButtonText(confirmButtonText)
        dialog.setInputListener(inputListener)
        return dialog
    }

    fun setMaxInputCount(maxInputCount: Int): BottomInputDialogBuilder {
        this.maxInputCount = maxInputCount
        return this
    }

    fun setInputFilters(filters: Array<InputFilter>): BottomInputDialogBuilder {
        inputFilters = filters
        return this
    }

    /**
     * The dialog is not returned, so closing it is left to the listener, for example
     * SimpleBottomInputListener.
     */
    fun show() {
        val dialog = build()
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun create(context: Context):BottomInputDialogBuilder{
            return BottomInputDialogBuilder(context)
        }
    }
}
