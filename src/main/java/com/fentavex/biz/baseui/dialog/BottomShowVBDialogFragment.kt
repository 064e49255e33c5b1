/*
 * Gives the same bottom, full-width placement and animation as BottomShowDialogFragment to
 * fragments whose views come from a view binding of type T.
 */
package com.fentavex.biz.baseui.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.fentavex.biz.baseui.R

abstract class BottomShowVBDialogFragment<T : ViewBinding> : BaseVBDialogFragment<T>() {
    override fun getAnimationStyle(): Int {
        return R.style.z3
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
