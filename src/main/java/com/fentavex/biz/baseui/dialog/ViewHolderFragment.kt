/*
 * Wraps an already built View in a fragment, so plain view content can be hosted where a Fragment
 * is needed.
 */
package com.fentavex.biz.baseui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fentavex.biz.baseui.fragment.BaseFragment

class ViewHolderFragment : BaseFragment() {

    private var view: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The copy to a local lets the null check smart-cast; with no held view, the base class
        // builds the content.
        val view = this.view
        return if (view != null) {
            view
        } else super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        fun newInstance(view: View): ViewHolderFragment {
            val viewHolderFragment = ViewHolderFragment()
            viewHolderFragment.view = view
            viewHolderFragment.arguments = Bundle()
            return viewHolderFragment
        }
    }
}
