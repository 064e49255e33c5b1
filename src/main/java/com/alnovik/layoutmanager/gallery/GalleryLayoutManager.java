/*
 * Extends LinearLayoutManager so that the item the snap helper rests on in the middle is reported
 * as selected, and each visible item goes to a transformer with its offset from the middle. attach
 * sets up the recycler view, the snap helper and a scroll listener, then asks for the start
 * position. Each finished layout first sets equal padding on both ends; when that padding changes,
 * the pass returns and waits for the next one. Scrolls in either direction re-run the transformer,
 * and selectedPosition keeps the last reported item so the listener hears only changes.
 */
package com.alnovik.layoutmanager.gallery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * A gallery row: items scroll along one axis, the snap helper stops one item in the middle, and
 * that item is reported as selected. Padding of half the free space lets the first and last item
 * reach the middle. The transformer gets each item's distance from the middle in item sizes.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    /**
     * fraction is the signed distance of the item's centre from the middle, in item sizes and
     * clamped to -1..1: 0 is centred, and a negative value lies before the middle.
     */
    public interface ItemTransformer {
        void transform(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private SnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    /**
     * Holds NO_POSITION until the first report; onLayoutCompleted reports only while it still
     * holds that value, and notifySelected compares against it to drop repeats.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * centerPadding centres this item until a selection exists.
     */
    private int initialPosition;
    private boolean callbackInFling;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Replaces the snap helper; call before attach. */
    public void setSnapHelper(SnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    /** When true, selection is reported while scrolling, not only when the scroll stops. */
    public void setCallbackInFling(boolean callbackInFling) {
        this.callbackInFling = callbackInFling;
    }

    /** Lays the recycler view out with this manager and starts at selectedPosition. */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        // Negative positions, NO_POSITION included, start at item 0.
        this.initialPosition = Math.max(selectedPosition, 0);
        // Items must stay drawn while they pass through the padding that centerPadding adds.
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reports the snapped item once scrolling, the snap helper's settling
                    // included, has stopped.
                    notifySelected();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (callbackInFling) {
                    // Reports on every scroll step; notifySelected drops repeats of the same item.
                    notifySelected();
                }
            }
        });
        // This only scrolls to the item; centring it waits for the padding set in
        // onLayoutCompleted.
        scrollToPosition(initialPosition);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // A changed padding has also requested a scroll, so another layout pass follows, and
        // transforming and reporting are left to that pass. Without an attached view or children,
        // the padding step is skipped.
        if (recyclerView != null && getChildCount() > 0 && centerPadding()) {
            return;
        }
        transformItems();
        // The first layout that has items reports the start item, so the listener hears it without
        // any scroll.
        if (selectedPosition == RecyclerView.NO_POSITION && getChildCount() > 0) {
            notifySelected();
        }
    }

    /** Sets the padding that centres the first and last item; true when it changed. */
    private boolean centerPadding() {
        View child = getChildAt(0);
        boolean horizontal = getOrientation() == HORIZONTAL;
        // The first child's size is used for every item. Example: a width of 1080 and an item of
        // 600 leave 480 free, so pad is 240; an item at offset 0 then spans 240..840, with its
        // centre at 540, the middle.
        int free = horizontal ? getWidth() - getDecoratedMeasuredWidth(child) : getHeight() - getDecoratedMeasuredHeight(child);
        // An item larger than the view gives zero padding, not negative padding.
        int pad = Math.max(free / 2, 0);
        // Both ends get the same value, so checking the leading one is enough; an unchanged value
        // returns false, which ends the chain of layout passes.
        if (horizontal ? recyclerView.getPaddingLeft() == pad : recyclerView.getPaddingTop() == pad) {
            return false;
        }
        if (horizontal) {
            recyclerView.setPadding(pad, recyclerView.getPaddingTop(), pad, recyclerView.getPaddingBottom());
        } else {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), pad, recyclerView.getPaddingRight(), pad);
        }
        // Offset 0 puts the item's leading edge at the padding, which centres it. The item is the
        // selected one if any, else the start item.
        scrollToPositionWithOffset(selectedPosition == RecyclerView.NO_POSITION ? initialPosition : selectedPosition, 0);
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Runs after super has moved the children, so the fractions match their new places.
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        // The middle and the child edges are both in the RecyclerView's own coordinates, padding
        // included.
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            int size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            // Example: size 600, middle 540 and child centre 840 give 0.5; a child two items away
            // gives 2, clamped to 1. A zero size gives 0 instead of a division by zero.
            float fraction = size == 0 ? 0 : (childCenter - center) / size;
            itemTransformer.transform(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }

    private void notifySelected() {
        // The child the snap helper would rest on; with no children it is null and nothing is
        // reported.
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // Only a new position updates the field and calls the listener, so idle events and scroll
        // steps on the same item stay silent.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, snapView, position);
            }
        }
    }
}
