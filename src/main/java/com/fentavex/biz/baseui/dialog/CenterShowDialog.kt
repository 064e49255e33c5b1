/*
 * Base for dialogs centered on screen and sized to their content. Construction builds the content
 * from createContentView, or from layoutId when that returns null, then applies the window
 * parameters and calls initViews.
 */
package com.fentavex.biz.baseui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.fentavex.biz.baseui.R

abstract class CenterShowDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.G3) :
    CustomBaseDialog(context, theme) {
    /**
     * This block runs inside the base constructor, so a subclass's createContentView, layoutId and
     * initViews run before that subclass's own property initializers.
     */
    init {
        val contentView = createContentView(context)
        if (contentView != null) {
            setContentView(contentView)
        } else {
            setContentView(layoutId)
        }
        applyWindowParams(context)
        initViews()
    }

    open fun createContentView(context: Context?): View? {
        return null
    }

    abstract fun initViews()

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    abstract val layoutId: Int
}
