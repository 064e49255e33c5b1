/*
 * Base for dialog fragments that sit at the bottom of the screen at full width with a shared
 * layout and animation style; subclasses supply the content and the rest of the behavior.
 */
package com.fentavex.biz.baseui.dialog

import android.view.Gravity
import android.view.ViewGroup
import com.fentavex.biz.baseui.R

abstract class BottomShowDialogFragment : BaseDialogFragment() {
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.bottom_show_dialog_fragment
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Uses the same animation style as BottomShowVBDialogFragment.
     */
    override fun getAnimationStyle(): Int {
        return R.style.z3
    }
}
