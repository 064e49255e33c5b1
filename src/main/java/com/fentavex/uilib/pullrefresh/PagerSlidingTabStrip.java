/*
 * A scrollable row of TextView tabs built from a ViewPager adapter's page titles. setViewPager
 * attaches pageListener to the pager and builds the tabs through notifyDataSetChanged, which is
 * the only place tabs are rebuilt. pageListener then updates currentPosition, currentOffset and
 * selectedPosition, scrolls the row, redraws, and forwards every event to the optional delegate.
 * onDraw paints the indicator from currentPosition and currentOffset, while updateTabStyles styles
 * the text from selectedPosition.
 */
package com.fentavex.uilib.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip over a ViewPager: one tab per page title, the selected tab bold with an indicator line
 * under it that follows the page scroll. Tapping a tab selects its page. dividerRectWidth is the
 * indicator's width in px.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indicator height in px, fixed at 3 dp; for example, 9 px at density 3.
     */
    private final float indicatorHeight;
    /**
     * Indicator width in px: 16 dp by default, replaced by setDividerRectWidth.
     */
    private float indicatorWidth;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * currentPosition is the page at the left of the current scroll, and currentOffset (0..1) is
     * the fraction moved toward the next page. Both drive the indicator.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * Drives the bold and opaque text style. It changes only on selection, not while the pager
     * scrolls.
     */
    private int selectedPosition;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            // Moves the row during the scroll, not only after it, so the row tracks the finger.
            scrollToTab(position, positionOffset);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only selection restyles the tabs; scrolling only moves the indicator.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab row to at least the strip's width when the tabs are narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default. Without this call, the indicator would never be
        // drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = 3 * density;
        indicatorWidth = 16 * density;
        indicatorPaint.setColor(Color.WHITE);
    }

    public int getDividerRectWidth() {
        return (int) indicatorWidth;
    }

    /**
     * Takes the width in px and stores it as a float. getDividerRectWidth truncates it back to an
     * int.
     */
    public void setDividerRectWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager pager) {
        // The listener is removed from the old pager first, so a replaced pager stops updating
        // this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // A null pager, or one without an adapter, clears the tabs and attaches no listener.
        if (pager == null || pager.getAdapter() == null) {
            tabsContainer.removeAllViews();
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Reads the viewPager field, so setViewPager must have set a pager first.
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copies the index into a final variable so each click listener keeps its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Adds 12 dp of padding at each side; for example, 36 px at density 3.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCurrentItem ends in onPageSelected on pageListener, which restyles the
                    // tabs.
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Resets to the pager's current page with offset 0, so the indicator and styles match the
        // pager before any scroll event.
        currentPosition = selectedPosition = viewPager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            // Unselected tabs are white at alpha 153 of 255, about 60 % opacity.
            tab.setTextColor(selected ? Color.WHITE : Color.argb(153, 255, 255, 255));
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the moving position in the strip. For example, a tab with left 300 and width
            // 100, offset 0.5 and strip width 400 give 350 − 150 = 200. HorizontalScrollView
            // clamps values past either end.
            scrollTo((int) (tab.getLeft() + offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // Starts at the tab's centre. The next block moves it toward the next tab; for example,
        // centres 100 and 220 with offset 0.25 give 130.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * currentOffset;
        }
        float bottom = getHeight();
        // Draws at the bottom edge with a corner radius of half its height, which rounds both ends
        // fully.
        canvas.drawRoundRect(center - indicatorWidth / 2, bottom - indicatorHeight,
                center + indicatorWidth / 2, bottom, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
    }
}
