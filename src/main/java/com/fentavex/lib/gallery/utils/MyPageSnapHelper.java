/*
 * Scales horizontal fling velocity by a page size and reports the page that each chosen snap
 * target falls in to a listener, keeping the last reported page in currentPage.
 */
package com.fentavex.lib.gallery.utils;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MyPageSnapHelper extends PagerSnapHelper {

    public int pageSize = 1;
    public OnPageSelectLisener pageSelectListener;
    public int currentPage;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // A larger pageSize makes the same fling reach further; the result is still an item
        // position, not a page.
        int i = super.findTargetSnapPosition(layoutManager, velocityX * pageSize, velocityY);
        if (pageSelectListener != null && i >= 0 && i < layoutManager.getItemCount()) {
            // Items map to pages by integer division, e.g. pageSize 3 and target 7 give page 2.
            int page = i / pageSize;
            currentPage = page;
            pageSelectListener.onPageSelected(page);
        }
        return i;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setOnPageSelectListener(OnPageSelectLisener pageSelectLisener) {
        this.pageSelectListener = pageSelectLisener;
    }

    public void setPageSize(int pageSize) {
        // Rejecting zero or negative sizes keeps the division in findTargetSnapPosition from
        // dividing by zero.
        if (pageSize <= 0)
            return;
        this.pageSize = pageSize;
    }

    public interface OnPageSelectLisener {
        void onPageSelected(int page);
    }
}
