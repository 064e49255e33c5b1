/*
 * Callback that reports a visibility change as a single boolean.
 */
package com.fentavex.biz.baseui.views;

public interface ViewVisibleListener {
    void onVisibleChanged(boolean isVisible);
}
