/*
 * Wraps one MineAudioPlayer, created lazily, and an optional AudioPlayController animation, so
 * callers can start, resume, pause, stop and release playback through a single object. play builds
 * the player on first use. release stops and discards it, so the next play builds a new one.
 * Position, duration and playing state read straight from the current player and are null or false
 * while none exists.
 */
package com.pelvevio.dynamic.manager

import com.pelvevio.dynamic.view.AudioPlayController
import com.pelvevio.shengjian.manager.MineAudioPlayer

/**
 *
 * 描述 动态音频播放管理者 (负责音频的播放)
 *
 */
class DynamicAudioPlayerManager {

    /**
     * The bound animation view; switching to a different controller resets the previous one before
     * replacing it.
     */
    private var audioPlayController: AudioPlayController? = null
    private var audioPlayer: MineAudioPlayer? = null

    /**
     * 设置播放动画
     */
    fun setController(controller: AudioPlayController?) {
        // Resetting only on a change means setting the same controller again does not reset its
        // animation.
        if (audioPlayController != controller) {
            audioPlayController?.reset()
        }
        audioPlayController = controller
    }

    /**
     * 释放
     */
    fun release() {
        // The player is stopped before release, then both references are cleared, so a later play
        // creates a fresh player and needs a controller again.
        audioPlayer?.stop()
        audioPlayer?.release()
        audioPlayer = null
        audioPlayController = null
    }

    /**
     * 重置
     */
    fun reset() {
        //动画恢复初始状态
        audioPlayController?.reset()
        //播放停止
        audioPlayer?.stop()
    }

    /**
     * 播放
     */
    fun play(path: String?) {
        if (audioPlayer == null) {
            audioPlayer = MineAudioPlayer()
        }
        // A paused player resumes and the given path is ignored; any other status hands the path
        // to play.
        if (audioPlayer?.status == MineAudioPlayer.Status.PAUSED) {
            audioPlayer?.resume()
        } else {
            audioPlayer?.play(path)
        }
    }

    fun togglePause() {
        // Only a started player is paused; any other status stops it, and with no player yet
        // nothing happens.
        if (audioPlayer?.status == MineAudioPlayer.Status.STARTED) {
            audioPlayer?.pause()
        } else {
            audioPlayer?.stop()
        }
    }

    /**
     * 播放位置
     */
    val currentPosition: Int?
        get() = audioPlayer?.position

    /**
     * 播放时长
     */
    val duration: Int?
        get() = audioPlayer?.duration

    /**
     * 是否正在播放中
     */
    val isPlaying: Boolean
        get() = audioPlayer?.status == MineAudioPlayer.Status.STARTED

    /**
     * 播放监听器
     */
    fun setPlayListener(playListener: MineAudioPlayer.OnMediaPlayListener?) {
        // This has effect only after play has created the player; before that the call is dropped,
        // and after release the listener must be set again.
        audioPlayer?.setListener(playListener)
    }

    /**
     * 停止播放
     */
    fun stop() {
        audioPlayer?.stop()
    }

    companion object {
        private const val TAG = "DynamicAudioPlayerManager"

        fun create(): DynamicAudioPlayerManager {
            return DynamicAudioPlayerManager()
        }
    }
}
