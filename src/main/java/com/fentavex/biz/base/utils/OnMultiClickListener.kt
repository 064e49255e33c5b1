/*
 * Click listener that reports every click to Tracker, then forwards it to onMultiClick unless the
 * same view id was accepted within the last 500 ms.
 */
package com.fentavex.biz.base.utils

import android.os.SystemClock
import android.view.View

import com.bytedance.applog.tracker.Tracker

abstract class OnMultiClickListener : View.OnClickListener {

    companion object {
        const val CLICK_INTERVAL_MS = 500
    }

    private var lastClickTime: Long = 0
    private var lastViewId = -1

    abstract fun onMultiClick(v: View)

    override fun onClick(v: View) {
        // Tracking runs before the filter, so clicks that are dropped are still reported.
        Tracker.onClick(v)
        val currentElapsedRealtimeMs = SystemClock.elapsedRealtime()
        val id = v.id
        if (lastViewId == id) {
            val elapsedTime = currentElapsedRealtimeMs - lastClickTime
            // Example: after a click accepted at 1000 ms, a click at 1400 ms gives 400 and is
            // dropped, while one at 1600 ms gives 600 and passes. Dropped clicks do not move
            // lastClickTime.
            if (elapsedTime in 0..CLICK_INTERVAL_MS) {
                return
            }
            lastClickTime = currentElapsedRealtimeMs
            onMultiClick(v)
        } else {
            // A click on a different id is always accepted and starts a new window for that id.
            lastViewId = id
            lastClickTime = currentElapsedRealtimeMs
            onMultiClick(v)
        }

    }

}
