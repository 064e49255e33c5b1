/*
 * Tab fragment whose only work is inflating FragmentTabFindBinding; the overridden initView,
 * initData and initListener are empty.
 */
package com.pelvevio;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavex.biz.base.BizBaseBindingFragment;
import com.fentavex.hualian.databinding.FragmentTabFindBinding;

public class TabFindFragment extends BizBaseBindingFragment<FragmentTabFindBinding> {


    @Override
    public void initView () {

    }

    @Override
    public void initData () {

    }

    @Override
    public FragmentTabFindBinding createBinding (LayoutInflater inflater, ViewGroup group) {
        // The root is not attached to the parent here, leaving that to the fragment host.
        return FragmentTabFindBinding.inflate (inflater, group, false);
    }

    @Override
    public void initListener () {

    }
}
