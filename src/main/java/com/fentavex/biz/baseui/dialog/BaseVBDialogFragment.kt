/*
 * Variant of the base dialog whose view comes from a ViewBinding built by createBinding instead of
 * getLayoutId. onCreateView records the creation time, configures the window, and then reuses a
 * root that still has a parent or creates a new binding. onDestroyView drops the binding and marks
 * it for rebinding.
 */
package com.fentavex.biz.baseui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.fentavex.biz.baseui.R

abstract class BaseVBDialogFragment<T : ViewBinding> : BaseDialogFragment() {
    var bindingOrNull: T? = null
    var needsRebind: Boolean = true
    var createdAt: Long = 0

    /**
     * Throws when bindingOrNull is null, which means before the first onCreateView or after
     * onDestroyView.
     */
    val binding: T
        get() = bindingOrNull!!

    val nonNullBinding: T
        get() = binding

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T

    abstract override fun onViewReady()

    override fun getLayoutId(): Int {
        return R.layout.base_vb_dialog_fragment
    }

    // Dismiss requests within 500 ms after the view was created are ignored
    open val isRecentlyCreated: Boolean
        get() = System.currentTimeMillis() - createdAt < 500

    override fun dismiss() {
        if (isRecentlyCreated) return
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        if (isRecentlyCreated) return
        super.dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        createdAt = System.currentTimeMillis()
        configureWindow()
        // The old root is reused only while it is still attached to a ViewGroup; it is detached
        // and returned. Otherwise a fresh binding replaces any previous one.
        val p = bindingOrNull?.root?.parent
        if (p is ViewGroup) {
            p.removeView(bindingOrNull?.root)
            needsRebind = false
            return bindingOrNull?.root
        }
        bindingOrNull = createBinding(inflater, container)
        needsRebind = false
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding throws between here and the next onCreateView.
        bindingOrNull = null
        needsRebind = true
    }
}
