/*
 * Wraps a ViewPager in a frame and drives it with one repeating Runnable posted on this view.
 * schedule() drops any pending tick and reposts it after the interval, but only while auto play is
 * on and the view is attached. Each tick turns to the next page unless a finger is down, then
 * schedules itself again. dispatchTouchEvent keeps the touching flag that the tick reads. After
 * the children draw, the dots are painted, one per real page, so an endless adapter still shows
 * one dot for each distinct page.
 */
package com.fentavex.biz.baseui.widget.autoscrollviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentavex.biz.baseui.widget.autoscrollviewpager.adapter.WidgetViewPagerAdapter;

/**
 * Carousel: a ViewPager that turns to the next page every interval while auto play is on (and
 * not while a finger is down), with optional dots for the real pages.
 */
public class AutoScrollViewPager extends FrameLayout {
    private final ViewPager pager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean autoPlay;
    private boolean showDots;
    private float dotSize;
    /**
     * Milliseconds between turns.
     */
    private long interval = 3000;
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL, so a tick that lands during a drag skips the
     * page turn.
     */
    private boolean touching;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1 && !touching) {
                // The position wraps by the adapter's full count. For example, with 5 pages and
                // page 4 showing, (4 + 1) % 5 = 0 scrolls smoothly back to the first page.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // The tick reschedules even when the turn was skipped, which keeps the loop alive;
            // schedule() ends it once auto play is off or the view is detached.
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Redraws so the highlighted dot follows the selected page.
                invalidate();
            }
        });
        // 6 dp converted to pixels; for example, density 3 gives 18 px dots.
        dotSize = 6 * getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    /**
     * An endless adapter (WidgetViewPagerAdapter) starts in the middle of its pages so both
     * directions can scroll.
     */
    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        int real = getRealCount();
        // This only applies when the adapter reports more pages than real ones. A plain adapter
        // keeps the page the ViewPager chose.
        if (adapter != null && real > 0 && adapter.getCount() > real) {
            int middle = adapter.getCount() / 2;
            // Rounds the middle down to a multiple of the real count, so the start page maps to
            // real page 0. For example, 1000 pages and 3 real ones give middle 500, then 500 - 2 =
            // 498, and 498 % 3 = 0.
            pager.setCurrentItem(middle - middle % real, false);
        }
        invalidate();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    public void setInterval(long interval) {
        this.interval = interval;
        schedule();
    }

    public void setShowDots(boolean showDots) {
        this.showDots = showDots;
        invalidate();
    }

    public void setDotSize(float dotSize) {
        // Zero or negative sizes are ignored and the previous size stays.
        if (dotSize > 0) {
            this.dotSize = dotSize;
            invalidate();
        }
    }

    public ViewPager getViewPager() {
        return pager;
    }

    private int getRealCount() {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter instanceof WidgetViewPagerAdapter) {
            return ((WidgetViewPagerAdapter) adapter).getRealCount();
        }
        // Other adapters count each page as real. With no adapter the count is 0, which hides the
        // dots.
        return adapter == null ? 0 : adapter.getCount();
    }

    private void schedule() {
        // Removing first keeps at most one tick pending, so repeated setter calls or attaches
        // never stack up faster turns.
        removeCallbacks(nextPage);
        // Before attachment nothing is posted; onAttachedToWindow calls schedule() again to start
        // the loop.
        if (autoPlay && isAttachedToWindow()) {
            postDelayed(nextPage, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so it does not fire after detachment.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        // The flag is updated here, before the pager sees the event, so it is set even when the
        // pager consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int real = getRealCount();
        // With one page or none, no dots are drawn.
        if (!showDots || real <= 1) {
            return;
        }
        // Maps the pager position back to a real page; for example, position 499 with 3 real pages
        // lights dot 1.
        int current = pager.getCurrentItem() % real;
        float gap = dotSize;
        // The row is the dots plus real - 1 gaps, each gap one dot wide. For example, 3 dots of 18
        // px span 3*18 + 2*18 = 90 px.
        float total = real * dotSize + (real - 1) * gap;
        // x starts at the first dot's centre so the row sits centred. y puts the centres 1.5 dot
        // sizes above the bottom edge.
        float x = (getWidth() - total) / 2 + dotSize / 2;
        float y = getHeight() - dotSize * 1.5f;
        for (int i = 0; i < real; i++) {
            // The current dot is opaque white; the others are white at alpha 128 of 255.
            dotPaint.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
            canvas.drawCircle(x, y, dotSize / 2, dotPaint);
            x += dotSize + gap;
        }
    }
}
