/*
 * Builds a BottomShowDialogFragmentHolder around either a given Fragment or a plain View wrapped
 * in ViewHolderFragment, and can show it through a FragmentManager. Setters only store values;
 * build applies them and returns null when neither a fragment nor a view was set.
 */
package com.fentavex.biz.baseui.dialog.builder

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.fentavex.biz.baseui.dialog.BottomShowDialogFragmentHolder
import com.fentavex.biz.baseui.dialog.ViewHolderFragment

class BottomShowFragmentDialogBuilder private constructor() {
    private var view: View? = null
    private var fragment: Fragment? = null
    /**
     * These sizes are used only when a view is wrapped; both default to match parent and are
     * ignored when a fragment is set.
     */
    private var height: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var width: Int = ViewGroup.LayoutParams.MATCH_PARENT

    private var cancelable = true
    private var canceledOnTouchOutside = true


    fun setCancelable(cancelable: Boolean): BottomShowFragmentDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): BottomShowFragmentDialogBuilder {
        this.canceledOnTouchOutside = canceledOnTouchOutside
        return this
    }

    fun setFragment(fragment: Fragment?): BottomShowFragmentDialogBuilder {
        this.fragment = fragment
        return this
    }

    fun setView(view: View?): BottomShowFragmentDialogBuilder {
        this.view = view
        return this
    }

    fun setHeight(height: Int): BottomShowFragmentDialogBuilder {
        this.height = height
        return this
    }

    fun setWidth(width: Int): BottomShowFragmentDialogBuilder {
        this.width = width
        return this
    }

    fun build(): BottomShowDialogFragmentHolder? {
        // A set fragment wins over a view. Otherwise the view's layout params are replaced by
        // width x height before it is wrapped; with the defaults, that gives match parent in both
        // directions.
        val fragment = this.fragment ?: view?.run {
            layoutParams = ViewGroup.LayoutParams(width, height)
            ViewHolderFragment.newInstance(this)
        }
        val baseFragment = fragment ?: return null
        val holder = BottomShowDialogFragmentHolder.newInstance(baseFragment)
        holder.setCancelable(cancelable)
        holder.canceledOnTouchOutside = canceledOnTouchOutside
        return holder
    }

    /**
     * Builds the holder and then calls showDialog on the given manager; when there is nothing to
     * wrap, nothing is shown.
     */
    fun show(fragmentManager: FragmentManager): BottomShowDialogFragmentHolder? {
        val dialog = build() ?: return null
        dialog.showDialog(fragmentManager)
        return dialog
    }

    companion object {
        @JvmStatic
        fun create(): BottomShowFragmentDialogBuilder {
            return BottomShowFragmentDialogBuilder()
        }
    }
}
