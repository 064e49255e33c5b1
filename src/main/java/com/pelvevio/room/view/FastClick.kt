/*
 * Debounces clicks through one shared timestamp; a rejected click does not push the window
 * forward.
 */
package com.pelvevio.room.view

var lastClickTime: Long = 0

/**
 * 距上次点击不足 interval 毫秒时返回 true
 */
@Synchronized
fun isFastClick(interval: Long): Boolean {
    val currentTime = System.currentTimeMillis()
    if (currentTime - lastClickTime < interval) {
        return true
    }
    lastClickTime = currentTime
    return false
}
