/*
 * Gives every RecyclerView item the same fixed offsets, whatever its position or span.
 */
package com.fentavex.biz.baseui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * left, right, top, bottom
     */
    public int left, right, top, bottom;

    /**
     * Only left and bottom are set; right and top stay 0. For example, (8, 4) gives offsets of
     * left 8, top 0, right 0 and bottom 4.
     */
    public GridItemDecoration(int leftRight, int topBottom) {
        this.left = leftRight;
        this.bottom = topBottom;
    }

    public GridItemDecoration(int allSpace) {
        this.left = allSpace;
        this.right = allSpace;
        this.top = allSpace;
        this.bottom = allSpace;
    }

    public GridItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, which is not the order the fields are declared
        // in.
        outRect.set(left, top, right, bottom);
    }
}
