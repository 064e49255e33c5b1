package com.fentavex.biz.baseui.widget;

/**
 * Implemented by a scrolling parent that a nested list asks to stop intercepting touches or to
 * stop scrolling itself.
 */
public interface ScrollController {

    void requestDisallowInterceptTouchEvent(boolean disallow);

    void setScrollEnabled(boolean enabled);
}
