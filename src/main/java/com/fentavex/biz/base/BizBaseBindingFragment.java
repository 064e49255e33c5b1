/*
 * Base fragment that builds its ViewBinding in onCreateView and then runs three abstract setup
 * hooks in a fixed order: initView, initData, initListener. Subclasses supply the binding and the
 * hooks. Visibility and lifecycle callbacks are first reported to the Tracker analytics helper and
 * then passed on to the default Fragment behaviour.
 */
package com.fentavex.biz.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.bytedance.applog.tracker.Tracker;

/**
 * <p>
 * 类描述：基类fragment
 */
public abstract class BizBaseBindingFragment<T extends ViewBinding> extends Fragment {
    public T binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is assigned before the hooks run, so each hook can use binding; its root
        // view becomes the fragment's view.
        binding = createBinding(inflater, container);
        initView();
        initData();
        initListener();
        return binding.getRoot();
    }

    /**
     * 创建绑定布局
     */
    public abstract T createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化监听
     */
    public abstract void initListener();


    /**
     * Each override reports to Tracker before calling super, so the tracker sees the change before
     * the Fragment's own handling.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
