/*
 * Base fragment for a paged list shown in a RecyclerView, with a loading view and an empty-state
 * view. onViewCreated looks up the views, so bindAdapter must come after it; subclasses then pass
 * each loaded page to setItems, where page 1 or below replaces the list and later pages append.
 * With load-more enabled, the scroll listener asks for page + 1 unless the last setItems call got
 * no items. Lifecycle and visibility callbacks are forwarded to Tracker before the superclass
 * runs.
 */
package com.fentavex.lib.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.lib.gallery.adapter.HeaderEasyAdapter;
import com.fentavex.lib.gallery.utils.GalleryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:组件化库添加fragment抽象类
 */
public abstract class GalleryBaseFragment<T> extends Fragment {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public View loadingView;
    public HeaderEasyAdapter<T> adapter;
    public boolean loadMoreEnabled;
    /**
     * True after setItems receives an empty or null list; while true, loadNextPage requests
     * nothing.
     */
    public boolean noMoreData;
    /**
     * The page last passed to setItems; loadNextPage asks for this value plus one.
     */
    public int page;

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_base, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingView = view.findViewById(R.id.loading_view);
        emptyView = view.findViewById(R.id.empty_view);
    }

    public void hideLoading() {
        // Acts only while the activity exists and is not finishing, and only from VISIBLE, so
        // repeated calls change nothing.
        if (loadingView != null && getActivity() != null && !getActivity().isFinishing() && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public abstract void initData();

    /**
     * 加载对应页码数据
     */
    public abstract void loadPage(int page);

    public void setItems(List<T> items, int page) {
        // A null list counts as empty: on page 1 it clears the adapter, and it always sets
        // noMoreData.
        if (items == null) {
            items = new ArrayList<>();
        }

        this.page = page;
        if (this.adapter != null) {
            // For example, setItems(20 items, 1) replaces the list, while setItems(empty, 3) keeps
            // the items but stops further loads.
            if (page <= 1) {
                this.adapter.getItems().clear();
                this.adapter.getItems().addAll(items);
                this.adapter.notifyDataSetChanged();
            } else if (!items.isEmpty()) {
                this.adapter.getItems().addAll(items);
                this.adapter.notifyDataSetChanged();
            }
        }

        // Only emptiness ends paging, so a short but non-empty page still allows one more request.
        this.noMoreData = items.isEmpty();
        this.updateEmptyView();
    }

    public final void loadNextPage() {
        if (!this.noMoreData) {
            this.loadPage(this.page + 1);
        }

    }

    public void updateEmptyView() {
        // Headers count here, so a list holding only headers still shows the recycler view.
        if (adapter.getItems().size() + adapter.countHeaders() == 0) {
            GalleryUtils.hideView(recyclerView);
            GalleryUtils.showView(emptyView);
        } else {
            GalleryUtils.showView(recyclerView);
            GalleryUtils.hideView(emptyView);
        }
    }

    public void bindAdapter(HeaderEasyAdapter<T> adapter, boolean loadMoreEnabled) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        this.loadMoreEnabled = loadMoreEnabled;
        if (loadMoreEnabled) {
            recyclerView.addOnScrollListener(this.scrollListener);
        }

    }

    public void showLoading() {
        if (loadingView != null && getActivity() != null && !getActivity().isFinishing() && loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }

    }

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

    public EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore(int currentPage) {
            // The next page is requested only when the adapter reports currentPage as its footer
            // position.
            if (GalleryBaseFragment.this.adapter.isFooterPosition(currentPage)) {
                GalleryBaseFragment.this.loadNextPage();
            }

        }
    };

}
