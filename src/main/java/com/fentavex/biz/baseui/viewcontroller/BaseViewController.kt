/*
 * Base controller that holds a context and a root view and receives activity lifecycle events
 * through ActivityEventListener, plus attach and detach callbacks from its root view. setLayoutRes
 * or setRootView installs the root and registers the controller as the root's attach listener.
 * Every callback is an empty hook for subclasses to override.
 */
package com.fentavex.biz.baseui.viewcontroller

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Interface component lifecycle to manage the interface life cycle
 */
open class BaseViewController(mContext: Context? = null) : ActivityEventListener,
    View.OnAttachStateChangeListener {

    private var context: Context? = mContext
    private var rootView: View? = null


    /**
     * Only a FragmentActivity context yields a FragmentManager; any other context, or null,
     * returns null.
     */
    fun getFragmentManager(): FragmentManager? {
        val context = context
        return if (context is FragmentActivity) {
            context.supportFragmentManager
        } else null
    }

    /**
     * Each call registers this controller on the new root. A root set earlier keeps its own
     * listener registration.
     */
    fun setRootView(root: View) {
        rootView = root
        addAttachListener()
    }

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onConfigurationChanged(newConfig: Configuration?) {}

    override fun onCreate() {}

    fun <T : View?> findView(id: Int): T? {
        return if (rootView == null) null else rootView!!.findViewById<T>(id)
    }


    fun getContext(): Context? {
        return context
    }

    fun getRootView(): View? {
        return rootView
    }

    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {}

    fun addAttachListener() {
        if (rootView != null) {
            rootView!!.addOnAttachStateChangeListener(this)
        }
    }

    fun setLayoutRes(layoutRes: Int) {
        // The layout is inflated without a parent, so its root layout params are not applied until
        // the view is added to a parent.
        val view = View.inflate(context, layoutRes, null)
        setRootView(view)
    }

    fun setContext(context: Context?) {
        this.context = context
    }
}
