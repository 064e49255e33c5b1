/*
 * Makes a vertical or horizontal linear list scroll smoothly to a position at a speed set by
 * speedFactor. smoothScrollToPosition builds a one-off scroller that asks this manager for the
 * scroll direction and snaps the target item to the start.
 */
package com.alnovik.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds per pixel before it is divided by screen density, so a larger value scrolls
     * more slowly. The one-argument constructor keeps 0.3.
     */
    public float speedFactor = 0.3f;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int
            position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegates to the layout manager, whose vector already accounts for
                        // orientation and reverse layout.
                        return ScrollLinearLayoutManager.this.computeScrollVectorForPosition
                                (targetPosition);
                    }

                    @Override
                    public float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // For example, 0.3 on a density-3 screen gives 0.1 ms per pixel, so about
                        // 100 ms for 1000 px.
                        return speedFactor / displayMetrics.density;
                    }

                    @Override
                    public int getVerticalSnapPreference() {
                        // Aligns the target item's top with the list's top, not just bringing it
                        // into view.
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout, float
            speedFactor) {
        super(context, orientation, reverseLayout);
        this.speedFactor = speedFactor;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }
}
