/*
 * Swaps a view's context by writing View's private mContext field through reflection. A null view
 * or an equal context skips the work, and any reflection failure is silently ignored, leaving the
 * old context in place.
 */
package com.fentavex.biz.base.utils

import android.content.Context
import android.view.View

object ReflectUtils {

    /**
     * 替换View的Context
     */
    fun replaceContext(view: View?, newContext: Context) {
        if (view == null)
            return
        if (view.context == newContext)
            return
        try {
            val mContextField = View::class.java.getDeclaredField("mContext")
            mContextField?.isAccessible = true
            mContextField?.set(view, newContext)
        } catch (exception: Exception) {
        }
    }
}
