/*
 * Declares the one call, reset, used to interrupt and cancel audio playback.
 */
package com.pelvevio.dynamic.view

interface AudioPlayController {
    /**
     * 取消播放，中断播放
     */
    fun reset()
}
