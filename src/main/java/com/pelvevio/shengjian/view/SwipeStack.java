/*
 * Shows adapter items as a pile of cards, with the card at currentPosition on top and up to two
 * more beneath it. positionViews maps adapter positions to their child views; fillStack creates
 * the missing ones and layoutStack scales and offsets each card by its distance from the top.
 * Touch handling takes over a horizontal drag, moves and rotates the top card, and endDrag either
 * swipes it out through swipeOutTop or springs it back through resetTopView. A swipe advances
 * currentPosition at once and refills the pile, while the old card animates away and is removed
 * when its animation ends. The listeners hear drag start, progress, swipe direction, click, return
 * and the end of the data.
 */
package com.pelvevio.shengjian.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 声鉴卡片堆：最上面一张可以左右拖动，拖过宽度的 30% 松手即滑出（左=不喜欢，右=喜欢），否则弹回。
 * 下面最多叠两张，逐张缩小下移。
 */
public class SwipeStack extends FrameLayout {

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();

        void onItemViewClick();

        void onViewSwipedStart();

        void onViewNotSwipedOut();
    }

    public interface SwipeProgressListener {
        void onSwipeStart(int position);

        void onSwipeProgress(int position, float progress);

        void onSwipeEnd(int position);
    }

    public interface SwipeTopViewLifecycle {
        void onTopViewChanged(View view, int position);
    }

    /**
     * No more than three adapter positions have live views at once.
     */
    private static final int STACK_SIZE = 3;
    /**
     * Example: the card one place down is drawn at 0.95 scale and the card two places down at
     * 0.90.
     */
    private static final float SCALE_STEP = 0.05f;
    private static final float ROTATION_DEGREES = 15f;
    /**
     * Example: on a 1000 px wide stack, a drag must pass 300 px either way before release swipes
     * the card out.
     */
    private static final float SWIPE_THRESHOLD = 0.3f;
    /**
     * The guide moves the card a quarter of the width and tilts it 15 × 0.25 = 3.75 degrees.
     */
    private static final float GUIDE_DISTANCE = 0.25f;
    private static final long ANIMATION_DURATION = 250;

    private BaseAdapter adapter;
    /**
     * Keys are adapter positions, from currentPosition up to at most currentPosition + 2; a swiped
     * card leaves the map before its exit animation starts.
     */
    private final SparseArray<View> positionViews = new SparseArray<>();
    /**
     * Adapter position of the top card; it rises by one per swipe and returns to 0 only through
     * clearStack.
     */
    private int currentPosition;
    private View topView;

    private SwipeStackListener listener;
    private SwipeProgressListener progressListener;
    private SwipeTopViewLifecycle topViewLifecycle;

    private boolean listenForTouchEvents = true;
    private boolean swipeOut = true;

    private final int touchSlop;
    private final float stackSpacing;
    private float downX;
    private float downY;
    private boolean dragging;

    /**
     * onChanged only creates views for positions not yet in the map, so cards already shown are
     * not rebound to changed data.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillStack();
        }

        @Override
        public void onInvalidated() {
            clearStack();
        }
    };

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Eight density-independent pixels per level; at density 3 each card sits 24 px below the
        // one above it.
        stackSpacing = 8 * context.getResources().getDisplayMetrics().density;
        // Cards that are moved and rotated while dragged must be able to draw outside the stack's
        // bounds.
        setClipChildren(false);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        // Changing the adapter drops every card and restarts at position 0, even when the same
        // adapter is set again.
        clearStack();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            fillStack();
        }
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void setSwipeProgressListener(SwipeProgressListener listener) {
        this.progressListener = listener;
    }

    public void setSwipeTopViewLifecycle(SwipeTopViewLifecycle lifecycle) {
        this.topViewLifecycle = lifecycle;
    }

    public void setListenForTouchEvents(boolean listen) {
        this.listenForTouchEvents = listen;
    }

    /**
     * false 时拖动后总是弹回，不会滑出
     */
    public void setSwipeOut(boolean swipeOut) {
        this.swipeOut = swipeOut;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void swipeTopViewToLeft() {
        swipeOutTop(false);
    }

    public void swipeTopViewToRight() {
        swipeOutTop(true);
    }

    /**
     * 把最上面的卡片弹回原位
     */
    public void reset() {
        // Cancelling the running animation first lets the spring-back start from wherever the card
        // stands now.
        dragging = false;
        if (topView != null) {
            topView.animate().cancel();
            resetTopView(false);
        }
    }

    public void showLeftSwipeGuide() {
        showSwipeGuide(-1);
    }

    public void showRightSwipeGuide() {
        showSwipeGuide(1);
    }

    private void showSwipeGuide(final int direction) {
        final View view = topView;
        if (view == null) {
            return;
        }
        // Example: on a 1000 px stack, the left guide moves to -250 px and tilts -3.75 degrees.
        final float distance = direction * getWidth() * GUIDE_DISTANCE;
        view.animate().cancel();
        // The hint runs for twice the normal duration, reports progress on every frame, and
        // springs back at the end with onSwipeEnd.
        view.animate().translationX(distance).rotation(direction * ROTATION_DEGREES * GUIDE_DISTANCE)
                .setDuration(ANIMATION_DURATION * 2)
                .setUpdateListener(animation -> notifyProgress(view))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A ViewPropertyAnimator keeps its listener for later animations on the
                        // same view, so it is cleared here to keep this end action from running
                        // again.
                        view.animate().setListener(null);
                        resetTopView(true);
                    }
                }).start();
    }

    private void clearStack() {
        removeAllViews();
        positionViews.clear();
        topView = null;
        currentPosition = 0;
    }

    /**
     * Example: with currentPosition 4 and 10 items, end is 7, and positions 4, 5 and 6 get views.
     * A count that fell below currentPosition clears the stack and starts again at 0; a count
     * equal to currentPosition leaves it empty.
     */
    private void fillStack() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (currentPosition > count) {
            clearStack();
        }
        int end = Math.min(count, currentPosition + STACK_SIZE);
        for (int position = currentPosition; position < end; position++) {
            if (positionViews.get(position) == null) {
                // A null convertView asks the adapter for a new view each time; views are never
                // recycled here.
                View view = adapter.getView(position, null, this);
                positionViews.put(position, view);
                // 位置越靠后越在下面
                addView(view, 0);
            }
        }
        layoutStack();
    }

    /**
     * The top card (offset 0) gets scale 1 and no shift; offset 1 gets 0.95 and one spacing down;
     * offset 2 gets 0.90 and two spacings. The change is animated, so cards grow into place after
     * a swipe.
     */
    private void layoutStack() {
        for (int i = 0; i < positionViews.size(); i++) {
            int offset = positionViews.keyAt(i) - currentPosition;
            View view = positionViews.valueAt(i);
            float scale = 1f - offset * SCALE_STEP;
            view.animate().scaleX(scale).scaleY(scale).translationY(offset * stackSpacing)
                    .setDuration(ANIMATION_DURATION).start();
        }
        // The lifecycle callback fires only when the top card really changes, not on every layout.
        View newTop = positionViews.get(currentPosition);
        if (newTop != topView) {
            topView = newTop;
            if (topView != null && topViewLifecycle != null) {
                topViewLifecycle.onTopViewChanged(topView, currentPosition);
            }
        }
    }

    private void swipeOutTop(final boolean toRight) {
        final View view = topView;
        if (view == null) {
            return;
        }
        final int position = currentPosition;
        // The state moves on before the animation, so a second swipe during the exit acts on the
        // next card and layoutStack no longer touches the leaving one.
        positionViews.remove(position);
        topView = null;
        currentPosition++;
        // Card width is added to the stack width so the card ends fully off screen; example: 1000
        // + 900 gives ±1900 px.
        float targetX = (toRight ? 1 : -1) * (getWidth() + view.getWidth());
        view.animate().cancel();
        view.animate().translationX(targetX).rotation((toRight ? 1 : -1) * ROTATION_DEGREES)
                .setDuration(ANIMATION_DURATION)
                .setUpdateListener(null)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        removeView(view);
                    }
                }).start();
        if (listener != null) {
            if (toRight) {
                listener.onViewSwipedToRight(position);
            } else {
                listener.onViewSwipedToLeft(position);
            }
        }
        // The refill adds the position that just came into range, for example position 7 after the
        // top moves from 5 to 6.
        fillStack();
        // The end of the data is reported after the swipe callback, once currentPosition has
        // reached the adapter's count.
        if (adapter != null && currentPosition >= adapter.getCount() && listener != null) {
            listener.onStackEmpty();
        }
    }

    /**
     * The card animates back to rest, but progress is reported as 0 at once rather than step by
     * step; onSwipeEnd is sent only when notifyEnd is set.
     */
    private void resetTopView(boolean notifyEnd) {
        final View view = topView;
        if (view == null) {
            return;
        }
        final int position = currentPosition;
        view.animate().translationX(0).translationY(0).rotation(0)
                .setDuration(ANIMATION_DURATION)
                .setUpdateListener(null)
                .setListener(null).start();
        if (progressListener != null) {
            progressListener.onSwipeProgress(position, 0);
            if (notifyEnd) {
                progressListener.onSwipeEnd(position);
            }
        }
    }

    private void notifyProgress(View view) {
        if (progressListener == null || getWidth() == 0) {
            return;
        }
        // Example: a card moved 450 px on a 1000 px stack reports 0.45; progress is clamped to the
        // range -1 to 1.
        float progress = Math.max(-1f, Math.min(1f, view.getTranslationX() / getWidth()));
        progressListener.onSwipeProgress(currentPosition, progress);
    }

    private boolean canDrag() {
        // A touch can drive a card only while touch handling is on, the view is enabled and a top
        // card exists.
        return listenForTouchEvents && isEnabled() && topView != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored here because onTouchEvent may never see this DOWN when
                // a child takes it.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // 子 View（播放按钮）的点击不拦截，只有横向拖动超过 touchSlop 才接管
                float dx = ev.getRawX() - downX;
                // Example: with a slop of 24 px, a move of 30 px across and 10 px down is taken
                // over, while 30 px across and 40 px down is left to the children.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - downY)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // Unlike interception, this path starts a drag on horizontal distance alone, with
                // no check against vertical movement.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // Vertical motion is damped to a fifth, so 100 px down moves the card 20 px.
                    // Rotation follows horizontal distance: 500 px on a 1000 px stack gives 7.5
                    // degrees, and Math.max keeps a zero width from dividing by zero.
                    topView.setTranslationX(dx);
                    topView.setTranslationY((ev.getRawY() - downY) * 0.2f);
                    topView.setRotation(ROTATION_DEGREES * dx / Math.max(1, getWidth()));
                    notifyProgress(topView);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    // A touch that never became a drag counts as a click only when it ends with
                    // UP; CANCEL ends it silently.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                        listener.onItemViewClick();
                    }
                    return true;
                }
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        // Parents such as scrolling containers are told to stop intercepting so they cannot take
        // over the rest of the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (listener != null) {
            listener.onViewSwipedStart();
        }
        if (progressListener != null) {
            progressListener.onSwipeStart(currentPosition);
        }
    }

    private void endDrag() {
        dragging = false;
        int position = currentPosition;
        float translation = topView.getTranslationX();
        // Example: on a 1000 px stack, a release at 320 px swipes right and one at -200 px springs
        // back. With swipeOut off every release springs back; onSwipeEnd is sent before
        // swipeOutTop advances the position.
        if (swipeOut && Math.abs(translation) > getWidth() * SWIPE_THRESHOLD) {
            if (progressListener != null) {
                progressListener.onSwipeEnd(position);
            }
            swipeOutTop(translation > 0);
            return;
        }
        resetTopView(true);
        if (listener != null) {
            listener.onViewNotSwipedOut();
        }
    }
}
