/*
 * Constraint view that wraps an inner container and copies any background resource set on the view
 * onto that container.
 */
package com.fentavex.biz.baseui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.R

class OnLiveStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr) {

    private var container : ViewGroup ?=null

    /**
     * The container is null until initLayoutViews runs, so a background set before then reaches
     * only the outer view.
     */
    override fun setBackgroundResource(@DrawableRes resid: Int) {
        super.setBackgroundResource(resid)
        container?.setBackgroundResource(resid)
    }

    override fun initLayoutViews() {
        container  = findViewById(R.id.V7)
    }



    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.on_live_status_view
    }
}
