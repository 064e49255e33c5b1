/*
 * Wraps a single MediaPlayer that plays one current path at a time. play resets the player, sets
 * the source and prepares it asynchronously; the prepared callback then starts playback and
 * applies looping. pause and stop act only when given the current path, while resume with another
 * path starts that path fresh through play. The three listener fields are read when each
 * MediaPlayer callback fires, so they can be set or replaced at any time.
 */
package com.pelvevio.biz.audio

import android.media.MediaPlayer
import android.text.TextUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.HLog

class AudioPlayer @JvmOverloads constructor(private val isLoop: Boolean = false) {

    /**
     * Created on first use, with its callbacks installed once.
     */
    private val mediaPlayer: MediaPlayer by lazy {
        val player = MediaPlayer()
        player.setOnCompletionListener { completionListener?.onCompletion(it) }
        player.setOnErrorListener { mp, what, extra ->
            errorListener?.onError(mp, what, extra)
            if (BizUtils.debugEnabled) HLog.logWarning(TAG, "media player error, what:" + what + ", extra:" + extra)
            Zlog.info(TAG, "media player error, what:" + what + ", extra:" + extra)
            // Returning false marks the error as unhandled, so MediaPlayer then calls the
            // completion listener too.
            return@setOnErrorListener false
        }
        player.setOnPreparedListener {
            preparedListener?.onPrepared(it)
            try {
                // A start failure is reported to errorListener with what and extra set to -1, and
                // a toast is shown.
                mediaPlayer.start()
                player.isLooping = isLoop
            } catch (e: Exception) {
                errorListener?.onError(it, -1, -1)
                ToastUtils.showToastCentered(BizUtils.getContext(), StringUtils.getString(R.string.audio_play_failed), false)
                Zlog.info(TAG, "media player onPrepared" + e.message)
            }
        }
        player
    }

    /**
     * Because this starts empty, pause, stop and resume with default arguments do nothing until
     * play receives a path.
     */
    private var currentPath = ""
    var preparedListener: MediaPlayer.OnPreparedListener? = null
    var completionListener: MediaPlayer.OnCompletionListener? = null
    var errorListener: MediaPlayer.OnErrorListener? = null

    fun pause(path: String = currentPath) {
        // Example: with currentPath "a.mp3", pause("b.mp3") is ignored.
        if (path != currentPath || TextUtils.isEmpty(path)) return
        mediaPlayer.pause()
    }

    fun play(audioPath: String? = currentPath) {
        if (BizUtils.debugEnabled) HLog.logVerbose(TAG, "play audioPath: $audioPath")
        if (audioPath?.isNotEmpty() == true) {
            // Stored before preparing, so later pause and stop calls target this path even if
            // setDataSource throws.
            currentPath = audioPath
            try {
                mediaPlayer.reset()
                mediaPlayer.setDataSource(audioPath)
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                ToastUtils.showToastCentered(BizUtils.getContext(), StringUtils.getString(R.string.U3), false)
                Zlog.info(TAG, "playAudio exception: " + e.message)
            }
        } else {
            // A null or empty path resets the player and reports completion at once.
            mediaPlayer.reset()
            completionListener?.onCompletion(mediaPlayer)
        }
    }

    fun resume(path: String = currentPath) {
        if (TextUtils.isEmpty(path)) return
        // Example: resume("b.mp3") while "a.mp3" is current plays b from the start.
        if (path != currentPath) {
            play(path)
            return
        }
        try { mediaPlayer.start() } catch (e: Exception) { Zlog.info(TAG, "media player resumeAudio exception: " + e.message) }
    }

    fun stop(path: String = currentPath) {
        if (path != currentPath || TextUtils.isEmpty(path)) return
        // The reset after stop returns the player to idle, so the next play can set a new source.
        try { mediaPlayer.stop(); mediaPlayer.reset() } catch (e: Exception) { Zlog.info(TAG, "stopAudio exception: " + e.message) }
    }

    fun stopCurrent() { stop() }

    companion object {
        private const val TAG = "Biz-Audio"
    }
}
