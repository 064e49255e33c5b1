/*
 * Wraps a caller-supplied view in a dialog pinned to the bottom of the screen, full width and as
 * tall as its content by default. The view and the size are kept in fields and applied in
 * onCreate. They must therefore be set before the dialog is first created to take effect.
 */
package com.fentavex.biz.baseui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.fentavex.biz.baseui.R

class BottomShowDialogHolder(context: Context?) : CustomBaseDialog(context, R.style.B3) {
    private var contentView: View? = null
    private var width = ViewGroup.LayoutParams.MATCH_PARENT
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no custom view, no content view is set here.
        if (contentView != null) {
            setContentView(contentView!!)
        }
        applyWindowParams(context)
    }

    fun setCustomView(contentView: View?) {
        this.contentView = contentView
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun getWidth(): Int {
        return this.width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun getHeight(): Int {
        return this.height
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * 底部展示
     */
    override fun applyWindowParams(context: Context) {
        super.applyWindowParams(context)
        if (this.window == null) {
            return
        }
        // Width and height come from the fields, and a y of 0 with bottom gravity places the
        // window against the bottom edge.
        this.window?.getAttributes()?.width = width
        this.window?.getAttributes()?.height = height
        this.window?.getAttributes()?.y = 0
        this.window?.setGravity(Gravity.BOTTOM)
        // Writing the attributes back is what makes the changes above take effect on the window.
        this.window?.setAttributes(this.window?.getAttributes())
    }

}
