/*
 * Flow layout that places children left to right and wraps to a new row when the next child plus
 * its horizontal margins would pass the available width. onMeasure walks the visible children to
 * find the widest row and the sum of row heights. onLayout splits the rows again against the
 * actual width, stores them in rowViews and rowHeights, and then places each child from its row's
 * top. Children need MarginLayoutParams, which generateLayoutParams supplies for inflated
 * children.
 */
package com.fentavex.biz.baseui.widget.tagging.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fentavex.lib.utils.HLog;

import java.util.ArrayList;
import java.util.List;

public class LabelLayout extends ViewGroup {
    // 记录所有的行，一行一行的存储，用于layout
    public List<List<View>> rowViews = new ArrayList<>();
    // 记录每行的高度
    public List<Integer> rowHeights = new ArrayList<>();

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from scratch on every pass, so rows from an earlier layout never carry
        // over.
        rowViews.clear();
        rowHeights.clear();
        int selfWidth = getWidth();
        List<View> rowViewList = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        // 收集所有行，保存到列表中，以备layout
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // A GONE child stays in the current row list but adds no width or height; the
            // placement loop below skips it.
            if (child.getVisibility() == GONE) {
                rowViewList.add(child);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Example: width 300, a row already 200 wide, and a next child 80 wide with margins of
            // 10 and 10 gives exactly 300, so it stays on the row. At 301 it would start a new row
            // whose height begins at this child's height plus its vertical margins.
            if (rowWidth + childWidth + lp.leftMargin + lp.rightMargin > selfWidth) {
                // 换行了
                rowHeights.add(rowHeight);
                rowViews.add(rowViewList);
                rowWidth = 0;
                rowHeight = childHeight + lp.topMargin + lp.bottomMargin;
                rowViewList = new ArrayList<>();
            }
            rowWidth += (childWidth + lp.leftMargin + lp.rightMargin);
            rowHeight = Math.max(rowHeight, childHeight + lp.topMargin + lp.bottomMargin);
            rowViewList.add(child);
        }
        // 处理最后一行
        rowHeights.add(rowHeight);
        rowViews.add(rowViewList);

        // Each row's top is the sum of the heights of the rows above it. Within a row, a child is
        // offset only by its own top margin, so shorter children line up with the row's top.
        int curTop = 0;
        int rowCounts = rowViews.size();
        for (int i = 0; i < rowCounts; i++) {
            rowViewList = rowViews.get(i);
            int viewCounts = rowViewList.size();
            rowHeight = rowHeights.get(i);
            int curLeft = 0;
            for (int j = 0; j < viewCounts; j++) {
                View child = rowViewList.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = curLeft + lp.leftMargin;
                int top = curTop + lp.topMargin;
                int right = left + child.getMeasuredWidth();
                int bottom = top + child.getMeasuredHeight();
                child.layout(left, top, right, bottom);
                // curLeft advances by the full margin box, so the next child's left margin starts
                // where this child's right margin ends.
                curLeft += (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            curTop += rowHeight;
        }
    }

    /**
     * Gives children inflated inside this layout the MarginLayoutParams that the casts in
     * onMeasure and onLayout depend on. Children added in code must bring MarginLayoutParams of
     * their own.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfSpec = MeasureSpec.getSize(widthMeasureSpec);
        int selfMode = MeasureSpec.getMode(widthMeasureSpec);
        int childCount = getChildCount();
        int currentWidth = 0;
        int row = 1;
        int wrapWidth = 0;
        int perHeight = 0;
        int rowHeight = 0;
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against this layout's own specs; measureChild allows for
            // padding but not for the child's margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int margin = 0;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            margin = params.leftMargin + params.rightMargin;
            int childWidth = child.getMeasuredWidth() + margin;
            perHeight = child.getMeasuredHeight() + (params.topMargin + params.bottomMargin);
            // The currentWidth > 0 test keeps a first child that is wider than the layout on the
            // first row instead of opening an empty row. Example: width 300 and children 120, 120
            // and 100 wide with margins: 120, then 240, then 340 > 300 wraps, so wrapWidth becomes
            // 240 and a new row starts at 100.
            if (currentWidth > 0 && currentWidth + childWidth > selfSpec) {
                wrapWidth = Math.max(wrapWidth, currentWidth);
                totalHeight += rowHeight;
                rowHeight = perHeight;
                currentWidth = childWidth;
                row = row + 1;
            } else {
                currentWidth = currentWidth + childWidth;
                rowHeight = Math.max(rowHeight, perHeight);
            }
        }
        // Folds in the last row, which the loop never closes.
        wrapWidth = Math.max(wrapWidth, currentWidth);
        totalHeight += rowHeight;
        HLog.logWarning("liuwei", "row :" + row);
        // Width is the spec size only in EXACTLY mode and otherwise the widest row. Height is
        // always the sum of row heights, whatever the height spec asks for.
        setMeasuredDimension(selfMode == MeasureSpec.EXACTLY ? selfSpec : wrapWidth, totalHeight);
    }
}
