/*
 * Vertical list anchored to its end that tracks whether it should follow new items and coordinates
 * touches with an outer ScrollController. scrollListener maintains autoScroll: reaching the bottom
 * sets it and notifies the listener, a fast enough upward scroll clears it, and while paused it
 * stays cleared. Touch dispatch turns the controller's scrolling off for the length of a gesture
 * and calls onScrollToEnd on every lift. setPaused and setPausedSafeTips pause and resume;
 * resuming turns autoScroll back on and jumps to the last item.
 */
package com.fentavex.biz.baseui.views.gradual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.biz.baseui.widget.CustomLinearManager;
import com.fentavex.biz.baseui.widget.ScrollController;

public class GradualRecycleView extends RecyclerView {
    /**
     * While true, MOVE events are swallowed in dispatchTouchEvent and scrollListener keeps
     * autoScroll off.
     */
    public boolean paused = false; // 是否暂停
    public boolean autoScroll = false; // 是否自动滚动到底部
    /**
     * Set true here only by setPausedSafeTips. While paused, it makes every scroll event jump back
     * to the first item.
     */
    public boolean safeTips = false; // 是否安全提示
    public CustomLinearManager layoutManager;
    public OnScrollToEndListener scrollToEndListener;
    public ScrollController scrollController;
    /**
     * Negative pixel threshold for an upward scroll. If dpToPx(4f) returns 12, the threshold is
     * -12, so dy = -20 clears autoScroll while dy = -5 does not.
     */
    public int scrollThreshold;

    /**
     * onScrollEndChanged is only ever called with true in this class, and onScrollToEnd fires on
     * every finger lift.
     */
    public interface OnScrollToEndListener {
        void onScrollToEnd();

        void onScrollEndChanged(boolean isEnd);
    }

    public GradualRecycleView(@NonNull Context context) {
        super(context);
        init();
    }

    public GradualRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradualRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        layoutManager = new CustomLinearManager(getContext());
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(VERTICAL);
        setLayoutManager(layoutManager);
        scrollThreshold = -DisplayUtils.dpToPx(4f); // 可根据需要调整
        setItemAnimator(new NoAlphaItemAnimator());
        removeOnScrollListener(scrollListener);
        addOnScrollListener(scrollListener);
        // During construction no listener is set yet, so this only turns autoScroll on.
        initAutoScroll();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // The list is at the bottom when the visible extent plus the offset reaches the range.
        // Range 3000 with extent 1000 and offset 2000 gives true, and offset 1990 gives false;
        // with nothing to scroll all three are 0 and the result is true.
        int extent = recyclerView.computeVerticalScrollExtent() +
                recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange();
        return extent >= range;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public final void initAutoScroll() {
        setAutoScroll(true);
        if (scrollToEndListener != null) {
            scrollToEndListener.onScrollEndChanged(true);
        }
    }

    public void setOnScrollToEndListener(OnScrollToEndListener listener) {
        this.scrollToEndListener = listener;
    }

    public void setScrollController(ScrollController scrollController) {
        this.scrollController = scrollController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (scrollController != null) {
            // Passes true to the controller on DOWN and MOVE and false on UP and CANCEL, while the
            // result still comes from RecyclerView.
            switch (e.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    if (scrollController != null) {
                        scrollController.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (scrollController != null) {
                        scrollController.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (scrollController != null) {
                        scrollController.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (scrollController != null) {
                        scrollController.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollController != null) {
                    // The controller's scrolling stays off from DOWN until UP or CANCEL turns it
                    // back on.
                    scrollController.setScrollEnabled(false);
                    scrollController.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While paused, MOVE events are consumed before RecyclerView sees them, so the
                // list cannot be dragged; DOWN, UP and CANCEL still pass.
                if (paused) return true;
                if (scrollController != null) {
                    scrollController.requestDisallowInterceptTouchEvent(true);

                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollController != null) {
                    scrollController.setScrollEnabled(true);
                    scrollController.requestDisallowInterceptTouchEvent(false);
                }
                if (scrollToEndListener != null) {
                    scrollToEndListener.onScrollToEnd();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (scrollController != null) {
                    scrollController.setScrollEnabled(true);
                    scrollController.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (paused) { // 暂停时
                autoScroll = false; // 取消自动滚动
                if (safeTips) {
                    scrollToPosition(0); // 安全提示滚到最顶
                }
            } else {
                if (isAtBottom(recyclerView)) {
                    autoScroll = true;
                    if (scrollToEndListener != null) {
                        scrollToEndListener.onScrollEndChanged(true);
                    }
                } else {
                    // Away from the bottom, only an upward step past scrollThreshold clears
                    // autoScroll; slow or downward scrolling leaves it as it is.
                    if (dy < scrollThreshold) {
                        autoScroll = false;
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    public void setStackFromEnd(boolean reverseLayout) {
        layoutManager.setStackFromEnd(reverseLayout);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Pausing clears safeTips so the list is not forced to the top, and reports true to the
        // listener.
        if (paused) {
            safeTips = false;
            if (this.scrollToEndListener != null) {
                this.scrollToEndListener.onScrollEndChanged(true);
            }
            return;
        }
        safeTips = false;
        // Resuming turns autoScroll on, reports it and jumps to the last item; an empty adapter
        // gives position -1.
        initAutoScroll();
        Adapter adapter = this.getAdapter();
        if (adapter != null) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Works like setPaused, except that pausing sets safeTips, which pins the list to the first
     * item while paused.
     */
    public void setPausedSafeTips(boolean paused) {
        this.paused = paused;
        if (paused) {
            safeTips = true;
            if (this.scrollToEndListener != null) {
                this.scrollToEndListener.onScrollEndChanged(true);
            }
            return;
        }
        safeTips = false;
        initAutoScroll();
        Adapter adapter = this.getAdapter();
        if (adapter != null) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

}
