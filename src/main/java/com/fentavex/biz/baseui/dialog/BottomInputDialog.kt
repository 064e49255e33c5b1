/*
 * Shows a bottom sheet with a title, one text field, a counter and a confirm button, and passes
 * the typed text to a BottomInputListener when confirm is tapped. onInit looks up the views, and
 * after that the setters write straight into them. A text watcher recounts the input on every
 * change and updates the counter. It also trims over-long text when a length calculator and a
 * positive maximum are both set, and enables confirm only for non-empty input. The maximum is
 * shared by setMaxInputCount, the watcher and the length filter.
 */
package com.fentavex.biz.baseui.dialog

import android.content.Context
import android.os.Build
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.R
import com.fentavex.biz.baseui.SimpleTextWatcher
import com.fentavex.biz.baseui.input.InputLengthCalculator

class BottomInputDialog(context: Context) : BottomShowDialog(context, R.style.A3) {
    var titleView: TextView? = null
    var countView: TextView? = null
    var inputView: EditText? = null
    var confirmButton: Button? = null
    private var maxInputCount = 0
    private var lengthCalculator: InputLengthCalculator? = null
    private var inputListener: BottomInputListener? = null

    /**
     * On each change the count is the raw character count, or the calculator's result when a
     * calculator is set. Example: with a calculator and a maximum of 20, text whose display width
     * is 23 is cut to width 20 and written back, which fires this watcher again, and the counter
     * is given 20 and 20. Without a calculator nothing is trimmed here, and only the length filter
     * limits input.
     */
    private val reportContentTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val text = if (s == null) "" else s.toString()
            var currentLength = text.length
            if (lengthCalculator != null) {
                currentLength = lengthCalculator?.calculateLength(text) ?: 0
                if (maxInputCount > 0 && StringUtils.displayWidth(text) > maxInputCount) {
                    val truncated = StringUtils.truncateWidth(text, maxInputCount)
                    setInputText(truncated)
                    currentLength = maxInputCount
                }
            }
            updateCountText(currentLength, maxInputCount)
            // Confirm stays disabled while the counted length is zero.
            confirmButton?.isEnabled = currentLength > 0
        }
    }

    init {
        inputView?.addTextChangedListener(reportContentTextWatcher)
    }

    /**
     * Null clears the field. Otherwise the caret moves to the end, and the try guards against a
     * filter having shortened the text. For example, a 15-character string under a 10-character
     * length filter leaves 10 characters, so setSelection(15) would throw.
     */
    fun setInputText(text: String?) {
        if (text == null) {
            inputView?.setText("")
            return
        }
        inputView?.setText(text)
        try {
            inputView?.setSelection(text.length)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Resets the counter to zero out of count. When count is positive, it also replaces every
     * input filter with a length filter.
     */
    fun setMaxInputCount(count: Int) {
        maxInputCount = count
        updateCountText(0, count)
        setMaxLength(count)
    }

    /**
     * Does nothing before the dialog has a window. True asks for the keyboard to show. False, on
     * Android 11 and later, lets the window draw behind the system bars instead of setting a
     * hidden state; earlier releases ask for the keyboard to stay hidden.
     */
    fun applySoftInputMode(showSoftInputImme: Boolean) {
        if (this.window == null) {
            return
        }
        if (showSoftInputImme) {
            this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window?.setDecorFitsSystemWindows(false)
            } else {
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
        }
    }

    /**
     * Every setter depends on these view lookups; before this runs, the setters act on null views
     * and have no effect.
     */
    override fun onInit() {
        super.onInit()
        titleView = findViewById(R.id.jc)
        countView = findViewById(R.id.bc)
        inputView = findViewById(R.id.e3)
        confirmButton = findViewById(R.id.v1)
        confirmButton?.isEnabled = false
        confirmButton?.setOnClickListener(this)
    }

    /**
     * Hands the current text and this dialog to the listener without dismissing, so the listener
     * decides whether to close it.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id?:return
        if (id == R.id.v1) {
            val s = getInputText()
            inputListener?.onInputConfirmed(s, this)
        }
    }

    fun getInputText(): String? {
        return inputView?.text?.toString()
    }

    fun setTitleText(title: String?) {
        this.titleView?.text = title
    }

    fun setLengthCalculator(calculator: InputLengthCalculator?) {
        lengthCalculator = calculator
    }

    fun setInputListener(listener: BottomInputListener?) {
        inputListener = listener
    }

    fun setConfirmButtonText(confirmBtnText: String?) {
        confirmButton?.text = confirmBtnText
    }

    fun setInputHint(inputHint: String?) {
        inputView?.hint = inputHint
    }

    fun updateCountText(count: Int, maxInputCount: Int) {
        countView?.text = StringUtils.getString(R.string.e0, count, maxInputCount)
    }

    /**
     * A null array keeps the current filters. Otherwise the array replaces all filters, including
     * any length filter from setMaxLength.
     */
    fun setInputFilters(filters: Array<InputFilter>?) {
        if (filters == null) return
        inputView?.filters = filters
    }

    /**
     * Zero or a negative value keeps the existing filters.
     */
    fun setMaxLength(maxInputLength: Int) {
        if (maxInputLength <= 0) return
        inputView?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxInputLength))
    }

    fun setInputHeight(inputHeight: Int) {
        val layoutParams = inputView?.layoutParams
        layoutParams?.height = inputHeight
        inputView?.layoutParams = layoutParams
    }

    /**
     * Unlike setInputText, null is passed on to setText. The caret goes to the field's actual
     * length after filtering, so no exception guard is needed.
     */
    fun setInputContent(inputContent: String?) {
        inputView?.setText(inputContent)
        val length = inputView?.length() ?: 0
        inputView?.setSelection(length)
    }

    override fun getLayoutId(): Int
        = R.layout.bottom_input_dialog

    companion object {
        @JvmStatic
        fun create(context: Context): BottomInputDialog {
            return BottomInputDialog(context)
        }
    }
}
