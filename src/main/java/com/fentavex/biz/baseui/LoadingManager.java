/*
 * Overlays loading, empty and error states on a container by inflating R.layout.loading_manager
 * into it and toggling the visibility of its child views. The overlay starts hidden. Each show
 * method makes the overlay visible and exactly one state view visible, while hide and
 * hideContainer make it invisible. A click on the error view's action button passes through
 * onClick to the optional LoadingRetryCallback.
 */
package com.fentavex.biz.baseui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.baseui.views.ViewEmpty;
import com.fentavex.biz.baseui.views.ViewError;
import com.fentavex.biz.baseui.views.ViewLoading;
import com.fentavex.lib.utils.HLog;

public class LoadingManager implements View.OnClickListener {

    public final String tag = LoadingManager.class.getSimpleName();

    public View contentView;
    public ViewLoading loadingView;
    public ViewEmpty emptyView;
    public ViewError errorView;
    public LoadingRetryCallback retryCallback;

    public LoadingManager(final ViewGroup container) {
        bindViews(container);
    }

    /**
     * Final because constructors call it. Inflating with attachToRoot true returns the container
     * itself, so the overlay id C5 and the state ids F5, D5 and E5 are looked up across the whole
     * container.
     */
    public final void bindViews(final ViewGroup container) {
        final Context context = container.getContext();
        final View layout = LayoutInflater.from(context).inflate(R.layout.loading_manager, container, true);

        contentView = layout.findViewById(R.id.C5);
        contentView.setVisibility(View.GONE);

        loadingView = layout.findViewById(R.id.F5);
        emptyView = layout.findViewById(R.id.D5);
        errorView = layout.findViewById(R.id.E5);
        errorView.actionButton.setOnClickListener(this);
    }

    public void showEmpty() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showLoading() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Sets the image and message on every call. showDefaultError, by contrast, keeps whatever
     * image and text the error view already has and shows its action button.
     */
    public void showError(int errorResId, String errorMessage) {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorImage(errorResId);
        errorView.setErrorText(errorMessage);
    }

    public void showDefaultError() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        errorView.setVisibility(View.VISIBLE);
        errorView.showActionButton();
    }

    @Override
    public void onClick(final View v) {
        // Reports the click to the Tracker analytics hook before handling it. Only a view with id
        // R.id.j9 triggers a retry, and nothing happens when no callback is set, as with the
        // single-argument constructor.
        Tracker.onClick(v);
        final int id = v.getId();
        if (id == R.id.j9) {
            if (BizUtils.debugEnabled) {
                HLog.logVerbose(tag, "retry");
            }

            if (retryCallback != null) {
                retryCallback.onRetry();
            }
        }
    }

    public interface LoadingRetryCallback {
        void onRetry();
    }

    public LoadingManager(final ViewGroup container, final LoadingRetryCallback callback) {
        this(container, callback, 0);
    }

    public LoadingManager(final ViewGroup container, final LoadingRetryCallback callback, int topMargin) {
        retryCallback = callback;
        bindViews(container);
        //仅调整显示的layout
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Only the top margin is applied and the other three are reset to 0. The cast above
        // requires the overlay's parent to give it margin layout params.
        layoutParams.setMargins(0, topMargin, 0, 0);
        contentView.setLayoutParams(layoutParams);
    }

    public void hide() {
        // INVISIBLE keeps the overlay's space in layout, unlike the GONE set in bindViews;
        // hideContainer does the same.
        contentView.setVisibility(View.INVISIBLE);
    }

    public void setBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resId) {
        contentView.setBackgroundResource(resId);
    }

    public void setEmptyIconRes(int resourceId) {
        emptyView.setEmptyIcon(resourceId);
    }

    public void setEmptyText(String emptyText) {
        emptyView.setEmptyText(emptyText);
    }

    public void setErrorText(String errorText) {
        errorView.setErrorText(errorText);
    }

    public void setEmptyEnabled(boolean emptyEnabled) {
        // Forwards to emptyView.setIconShown and does not change the empty view's own visibility
        // here.
        emptyView.setIconShown(emptyEnabled);
    }

    public void hideContainer() {
        contentView.setVisibility(View.INVISIBLE);
    }
}
