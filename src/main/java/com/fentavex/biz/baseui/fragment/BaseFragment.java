/*
 * Fragment base that caches its host activity and root view, keeps lifecycle flags, and can set up
 * a LoadingManager whose retry callback defaults to this fragment. The activity is taken in
 * onCreate and again in onActivityCreated, and is cleared in onDestroy. The root view is stored in
 * onViewCreated for findView. Hidden, pause, resume and visibility-hint events go to Tracker
 * before the framework handles them.
 */
package com.fentavex.biz.baseui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.baseui.LoadingManager;
import com.fentavex.lib.utils.HLog;

/**
 * 类描述：BaseFragment
 */
public class BaseFragment extends Fragment implements LoadingManager.LoadingRetryCallback {

    public FragmentActivity activity;
    public View rootView;
    /**
     * True between onActivityCreated and onDestroyView.
     */
    public boolean activityCreated = false;

    public LoadingManager loadingManager;
    /**
     * Set in onDestroy and cleared in onCreate, so a recreated instance reads false.
     */
    public boolean destroyed = false;


    /**
     * Returns null until onViewCreated stores the root view. T is inferred from the caller, so
     * asking for the wrong view type fails with a ClassCastException at the call site.
     */
    public <T extends View> T findView(int resourceId) {
        if (rootView == null){
            return null;
        }
        return rootView.findViewById(resourceId);
    }

    public boolean isFragmentDestroyed(){
        return destroyed;
    }

    public boolean isActivityCreated(){
        return activityCreated;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        // onViewCreated runs before onActivityCreated, and subclasses use activity there.
        activity = getActivity();
    }

    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy, and activity is cleared only after it.
        destroyed = true;
        super.onDestroy();
        activity = null;
    }

    @Override
    public void onDestroyView() {
        activityCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // findView reads this, and each newly created view replaces it.
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRetry() {
        // The default retry only logs, and only in debug builds; initLoading registers this
        // fragment as the callback, so subclasses override this to reload.
        if (BizUtils.isDebugEnabled()) {
            HLog.logVerbose(getLogTag(), "retryLoading");
        }
    }

    public void onShowPage() {

    }

    public void onHidePage() {

    }

    public String getLogTag() {
        // The shared TAG unless a subclass overrides it; onRetry logs under this tag.
        return TAG;
    }

    public String getPageName(){
        return "Undefined";
    }

    public void initLoading(ViewGroup parentView) {
        // Retry goes to this fragment's onRetry.
        loadingManager = new LoadingManager(parentView, this);
    }

    public void initLoadingWithRetry(ViewGroup parentView, LoadingManager.LoadingRetryCallback retryCallback) {
        // Passes style 0 as the default retry style.
        initLoadingWithRetryStyle(parentView, retryCallback, 0);
    }

    public void initLoadingWithRetryStyle(ViewGroup parentView, LoadingManager.LoadingRetryCallback retryCallback, int retryStyle) {
        loadingManager = new LoadingManager(parentView, retryCallback, retryStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // In each of these hooks Tracker is notified before the super call.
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

    public static final String TAG = "BaseFragment";
}
