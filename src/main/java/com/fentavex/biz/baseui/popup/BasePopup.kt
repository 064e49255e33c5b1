/*
 * Base popup window that inflates a subclass's layout as its content view when it is created, then
 * applies size, focus, outside-touch, animation and background settings. Subclasses must supply
 * the layout id and bind their views in initViews, and may override the width, height, animation
 * and background hooks that setupWindow reads.
 */
package com.fentavex.biz.baseui.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.R

abstract class BasePopup(context: Context?) : PopupWindow(context) {
    var context: Context? = null

    abstract fun getLayoutId(): Int
    abstract fun initViews()

    open fun getPopupWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    open fun getPopupHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    open fun getPopupAnimationStyle(): Int = -1
    open fun getBackgroundColor(): Int = R.color.B2

    /**
     * Order matters: initViews runs after the content view exists, so findView can reach its
     * children. It runs from the base constructor, before any subclass property initializers have
     * run.
     */
    init {
        this.context = context
        contentView = createContentView(context)
        initViews()
        setupWindow()
    }

    open fun setupWindow() {
        width = getPopupWidth()
        height = getPopupHeight()
        isClippingEnabled = true
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = getPopupAnimationStyle()

        setBackgroundDrawable(ColorDrawable(DisplayUtils.getColor(getBackgroundColor())))
    }

    /**
     * Get the instance when creating ContentView
     *
     * @param context Context object
     * @return View object
     */
    fun createContentView(context: Context?): View? {
        if (context == null) {
            return null
        }
        // A layout id of -1 means no layout, so the content view stays null.
        if (getLayoutId() != -1) {
            return LayoutInflater.from(context).inflate(getLayoutId(), null)
        }
        return null
    }

    /**
     * Returns null when there is no content view, for example when the popup was built with a null
     * context or a layout id of -1.
     */
    fun <T : View> findView(id: Int): T? {
        if (contentView == null) {
            return null
        }
        return contentView.findViewById<T>(id)
    }
}
