/*
 * Draws a vertical picker by laying out adapter row views in a private LinearLayout that never
 * joins the view tree, then painting it shifted by the scroll offset. Touch goes through a
 * GestureDetector. Drags call doScroll directly, while flings drive a Scroller that the scrollStep
 * runnable advances on each animation frame. On release, justify animates the leftover offset onto
 * a whole row. currentItem and scrollingOffset together give the wheel's position, and the dirty
 * flag marks when buildItems must rebuild the rows before the next draw.
 */
package com.fentavex.biz.baseui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fentavex.biz.baseui.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the adapter's items around the current one are shown, the current one in
 * the middle. Dragging or flinging turns the wheel, which then settles on a whole item.
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    /**
     * Row height in pixels; 0 means not measured yet, and getItemHeight then fills it from the
     * current item or a 40 dp fallback.
     */
    private int itemHeight;
    /**
     * Pixels the rows are shifted from rest, normally less than one row either way; positive means
     * the wheel is pulled down toward earlier items.
     */
    private int scrollingOffset;
    /**
     * Set when the current item, size, adapter or visible count changes; onDraw then calls
     * buildItems before drawing.
     */
    private boolean dirty = true;
    /**
     * Holds the row views; it has no parent, so buildItems measures and lays it out by hand and
     * onDraw draws it directly.
     */
    private final LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Last Scroller y passed on to doScroll. scrollStep sends only the change since then, so it is
     * reset to 0 before each fling or settle, because both start the Scroller at 0.
     */
    private int lastScrollY;

    /**
     * One frame of a fling or settle: advances the Scroller, scrolls by that frame's change, and
     * posts itself again until the Scroller stops.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (scrollingOffset != 0) {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or settle at once, so the finger takes over
                // from the current position.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports distance as previous minus current position, so it is
                // negated: a downward drag of 20 px passes +20 and shows earlier items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at y 0 with wide bounds in both directions, so friction is what
                // stops it, while doScroll keeps the wheel within its first and last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postOnAnimation(scrollStep);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        // A new adapter may have another row height and count, so the cached rows and height are
        // dropped.
        invalidateWheel(true);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Only the number of rows shown changes, so the measured row height is kept.
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index past either end selects the first or the last item.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is nothing to select, and currentItem is left unchanged.
        if (count == 0) {
            return;
        }
        // Clamps into range: with 10 items, 15 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The offset belonged to the old row; keeping it would draw the new row shifted.
            scrollingOffset = 0;
            dirty = true;
            // Listeners are called on a copy, so a listener may add another listener while it is
            // being told without breaking the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Rebuilds the item views (after the adapter's items changed); a current item now past the end
     * is moved back onto the last one.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemsLayout.removeAllViews();
            itemHeight = 0;
        }
        int count = getItemsCount();
        // If the adapter shrank, say from 10 to 4 items with currentItem 7, the wheel moves to
        // item 3 and tells the listeners.
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        scrollingOffset = 0;
        dirty = true;
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight(int width) {
        if (itemHeight == 0 && getItemsCount() > 0) {
            // Every row is assumed to be as tall as the current item measured at full width; this
            // view is made only for measuring and is not kept.
            View item = viewAdapter.getItem(currentItem, null, itemsLayout);
            measureItem(item, width);
            itemHeight = item.getMeasuredHeight();
        }
        if (itemHeight == 0) {
            // With no items, or an item that measures 0 tall, a 40 dp row is used, for example 120
            // px at density 3.
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    private void measureItem(View view, int width) {
        // Adapter views may come without layout params, and measuring needs some, so full width
        // and wrapped height are set.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Lays out the items from one above the first visible to one below the last visible.
     */
    private void buildItems() {
        int width = getWidth();
        int height = getItemHeight(width);
        itemsLayout.removeAllViews();
        // half is one more than the rows shown above the middle, so one spare row is ready on each
        // side to slide in while scrolling. With 5 visible, half is 3, and rows currentItem-3 to
        // currentItem+3 (seven in all) are laid out.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item;
            if (i >= 0 && i < getItemsCount()) {
                item = viewAdapter.getItem(i, null, itemsLayout);
            } else {
                // Positions past either end get empty views, so the current item still sits in the
                // middle slot of the layout.
                item = new View(getContext());
            }
            itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        dirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for row height times visible rows plus padding. For example, 5 rows of 120 px with
        // no padding ask for 600, and resolveSize then lets the parent's spec limit it.
        int height = getItemHeight(width) * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // buildItems lays rows out at the view's width, so a new size needs a rebuild.
        dirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing can be drawn without items, or before layout has given the view a width.
        if (getItemsCount() == 0 || getWidth() == 0) {
            return;
        }
        if (dirty) {
            buildItems();
        }
        int half = visibleItems / 2 + 1;
        // The current row is at index half in the layout and must sit centred. With height 600,
        // row 120 and half 3, top is 240 - 360 = -120, which puts the current row's top at 240,
        // plus any scroll offset.
        int top = (getHeight() - itemHeight) / 2 - half * itemHeight + scrollingOffset;
        int save = canvas.save();
        // Clips to the view, so the spare rows above and below stay hidden.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Moves the wheel by delta pixels (positive shows earlier items); each whole item passed moves
     * the current item. At either end the wheel stretches by at most half an item.
     */
    private void doScroll(int delta) {
        // Before the first measure, or with no items, there is no row size to step by, so the
        // scroll is ignored.
        if (itemHeight == 0 || getItemsCount() == 0) {
            return;
        }
        int offset = scrollingOffset + delta;
        // Integer division truncates toward zero, so only whole rows passed move the current item:
        // with row 100, an offset of 250 gives shift 2 and leaves 50 as offset.
        int shift = offset / itemHeight;
        int pos = currentItem - shift;
        int last = getItemsCount() - 1;
        // Passing either end is cut off. With currentItem 1, row 100 and offset 350, shift 3 would
        // give -2, so pos becomes 0 and shift 1, leaving 250, which the clamp below cuts to 50.
        if (pos < 0) {
            pos = 0;
            shift = currentItem;
        } else if (pos > last) {
            pos = last;
            shift = currentItem - last;
        }
        offset -= shift * itemHeight;
        // At the first item only a pull downward is limited, to half a row; at the last item only
        // a push upward is limited.
        if (pos == 0) {
            offset = Math.min(offset, itemHeight / 2);
        }
        if (pos == last) {
            offset = Math.max(offset, -itemHeight / 2);
        }
        // setCurrentItem resets scrollingOffset to 0, so the offset has to be stored after this
        // call.
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset;
        invalidate();
    }

    /**
     * Settles on the nearest whole item.
     */
    private void justify() {
        int delta = -scrollingOffset;
        // By default the wheel slides back to the current row. Past half a row it moves on to the
        // neighbour instead, if there is one. With row 100 and offset 70, delta is 30, and
        // doScroll then reaches 100, which selects the previous item with offset 0.
        if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
            delta = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2 && currentItem < getItemsCount() - 1) {
            delta = -itemHeight - scrollingOffset;
        }
        if (delta == 0) {
            return;
        }
        lastScrollY = 0;
        // The settle takes 300 ms and runs through the same scrollStep as a fling.
        scroller.startScroll(0, 0, 0, delta, 300);
        postOnAnimation(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over the gesture, so a vertical drag turns the
            // wheel instead of the page.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // If the finger lifts without a fling, the Scroller is idle and the wheel settles now;
        // after a fling, scrollStep settles it once the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }
}
