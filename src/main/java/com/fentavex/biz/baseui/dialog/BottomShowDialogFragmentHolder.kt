package com.fentavex.biz.baseui.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.R

/**
 * Full-screen host with no dim that shows one child fragment. Tapping Dc dismisses it.
 */
class BottomShowDialogFragmentHolder : BottomShowDialogFragment(), View.OnClickListener {
    private var contentFragment: Fragment? = null
    var canceledOnTouchOutside = true
    override fun getLayoutId(): Int {
        return R.layout.j0
    }

    /**
     * Zero dim means there is no dark scrim behind the content.
     */
    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogTag(): String {
        return TAG
    }

    override fun configureWindow() {
        super.configureWindow()
        // The base turns both on, so the builder's settings are applied again here.
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog?.setCancelable(isCancelable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After the system recreates this dialog, the child fragment manager restores the content.
        val fragment = contentFragment ?: return
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // contentFragment must be set through newInstance or setContentFragment before the view is
        // created. Allowing state loss avoids the exception when state was already
        // saved.
        fragmentTransaction.replace(R.id.O3, fragment).commitAllowingStateLoss()
    }

    override fun onViewReady() {
        val viewById = findContentViewById<View>(R.id.Dc)
        viewById?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        val viewId = v?.id?:return
        if (viewId == R.id.Dc) {
            dismissAllowingStateLoss()
        }
    }

    fun setContentFragment(contentFragment: Fragment?) {
        this.contentFragment = contentFragment
    }

    companion object {
        const val TAG = "BottomShowDialogFragmentHolder"
        fun newInstance(fragment: Fragment): BottomShowDialogFragmentHolder {
            val fragmentHolder = BottomShowDialogFragmentHolder()
            fragmentHolder.setContentFragment(fragment)
            fragmentHolder.arguments = Bundle()
            return fragmentHolder
        }
    }
}
