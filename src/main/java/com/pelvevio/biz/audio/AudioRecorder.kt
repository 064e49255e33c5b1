/*
 * Records microphone audio to a temporary AAC file in an MPEG-4 container and reports progress and
 * results through a RecordListener. Starting, stopping and cancelling run as background tasks, and
 * their outcomes are posted as message codes to a WeakHandler, whose handleMessage turns them into
 * listener calls. A Timer posts a tick every 500 ms, so handleMessage can report the elapsed time
 * and stop the recording once it passes about 60 seconds. The isRecording flag gates start, stop
 * and cancel, and all of these paths share the fields for the recorder, file path and times.
 */
package com.pelvevio.biz.audio

import android.content.Context
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import com.fentavex.biz.base.utils.BizFileUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.ThreadUtils
import com.fentavex.lib.utils.WeakHandler
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

internal class AudioRecorder : WeakHandler.IHandler {

    companion object {
        /**
         * Message codes posted to handler; each one is handled by a single branch of
         * handleMessage.
         */
        const val MSG_TICK = 0x0064
        const val MSG_FINISH = 0x0065
        const val MSG_SHORT = 0x0066
        const val MSG_ERROR = 0x0067
        const val MSG_CANCEL = 0x0068

        /**
         * A recording measured shorter than this many milliseconds is reported as short instead of
         * finished; for example, 3200 ms posts MSG_SHORT.
         */
        const val MIN_RECORD_TIME = 4000L
    }

    private var recorder: MediaRecorder? = null
    private var filePath: String? = null
    /**
     * Uptime in milliseconds, taken right after the recorder starts; every elapsed time is
     * measured from it.
     */
    private var startTime = 0L
    /**
     * Last measured duration in milliseconds, updated by ticks and recomputed when stopping.
     */
    private var recordTime = 0L
    private var tickTask: TimerTask? = null
    private var tickTimer: Timer? = null

    /**
     * Set only when requestAudioFocus actually asked for focus, so releaseAudioFocus abandons
     * focus only in that case.
     */
    private var audioFocusGranted = false

    var listener: RecordListener? = null
    private val handler = WeakHandler(this)
    /**
     * Atomic because it is read on the caller's thread and written from background tasks.
     */
    private val isRecording = AtomicBoolean(false)

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            MSG_TICK -> {
                val time = SystemClock.uptimeMillis() - startTime
                // An elapsed time over 60500 ms is clamped to 60000 for the reported tick, and
                // then the recording is stopped; for example, 61000 ms reports 60000, shows the
                // limit toast and calls stopRecord, which recomputes recordTime from the clock.
                if (time > 60500) {
                    recordTime = 60 * 1000L
                    if (BizUtils.isDebugEnabled()) HLog.logVerbose(TAG, "recording, much time, recordTime:$recordTime")
                    listener?.onRecordTick(recordTime)
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.audio_record_max_tip))
                    stopRecord()
                } else {
                    recordTime = time
                    if (BizUtils.isDebugEnabled()) HLog.logVerbose(TAG, "recording, recordTime:$recordTime")
                    listener?.onRecordTick(recordTime)
                }
            }
            MSG_FINISH -> {
                if (BizUtils.isDebugEnabled()) HLog.logVerbose(TAG, "finish, recordTime:$recordTime")
                // The finish is reported only while a file path is still set.
                filePath?.let { listener?.onRecordFinish(recordTime, it) }
            }
            MSG_SHORT -> {
                if (BizUtils.isDebugEnabled()) HLog.logVerbose(TAG, "short, recordTime:$recordTime, path:$filePath")
                listener?.recordShort()
            }
            // Cancellation only logs; the listener is not called.
            MSG_CANCEL -> {
                if (BizUtils.isDebugEnabled()) HLog.logVerbose(TAG, "cancel record")
            }
            MSG_ERROR -> {
                if (BizUtils.isDebugEnabled()) HLog.logVerbose(TAG, "error, recordTime:$recordTime, path:$filePath")
                listener?.onRecordError()
            }
        }
    }

    fun startRecordAsync() {
        // Releasing here, before the background task runs, clears any recorder left over from an
        // earlier run.
        if (isRecording.get()) return
        releaseRecorder()
        ThreadUtils.runInBackground {
            isRecording.set(true)
            recorder = MediaRecorder()

            try {
                requestAudioFocus()
                createTempFile()

                // MediaRecorder needs this order: source, then output format, then encoder
                // settings and output file, then prepare and start; calling them out of order
                // makes them throw.
                recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder?.setAudioSamplingRate(44100)
                recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recorder?.setAudioEncodingBitRate(64000)
                recorder?.setOutputFile(filePath)
                recorder?.prepare()
                recorder?.start()

                // Taken after start, so setup time does not count toward the recording length.
                startTime = SystemClock.uptimeMillis()
                startTimer()
            } catch (e: Exception) {
                e.printStackTrace()
                releaseRecorder()
                onRecordError()
            }
        }
    }

    private fun createTempFile() {
        // The path is the temporary audio directory plus a millisecond timestamp, so each start
        // gets its own file; a leftover file with the same name is deleted and recreated empty.
        val path = BizFileUtils.getTmpAudioDir() + "tempim_" + System.currentTimeMillis() + ".m4a"
        filePath = path
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
    }

    /**
     * 请求获得焦点
     */
    private fun requestAudioFocus() {
        val am = BizUtils.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Focus is requested, as a transient gain, only while music is playing, and only then is
        // the flag set.
        if (am.isMusicActive) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            audioFocusGranted = true
        }
    }

    /**
     * 释放焦点
     */
    private fun releaseAudioFocus() {
        val am = BizUtils.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioFocusGranted) {
            am.abandonAudioFocus(null)
            audioFocusGranted = false
        }
    }

    fun stopRecord() {
        if (!isRecording.get()) return
        // Cleared before the background work, so a second stop call returns at once.
        isRecording.set(false)
        ThreadUtils.execute(object : ThreadUtils.Task<Any>() {
            override fun doInBackground(): Any? {
                Zlog.info(TAG, "stopRecord")
                stopTimer()
                recorder?.stop()
                // The duration is recomputed from the clock rather than taken from the last tick.
                recordTime = SystemClock.uptimeMillis() - startTime
                if (recordTime < MIN_RECORD_TIME) {
                    // A short recording clears filePath and isRecording, while a finished
                    // recording keeps filePath set so that MSG_FINISH can report it.
                    resetState()
                    handler.sendEmptyMessage(MSG_SHORT)
                } else {
                    handler.sendEmptyMessage(MSG_FINISH)
                }
                releaseRecorder()
                return "success"
            }

            override fun onComplete(result: Any?) {
                Zlog.info(TAG, "stopRecord onComplete = $result")
                // A null result is treated as a failure of the stop work: state is reset and
                // MSG_ERROR is posted.
                if (result == null) {
                    resetState()
                    handler.sendEmptyMessage(MSG_ERROR)
                }
            }
        })
    }

    fun cancelRecordAsync() {
        // isRecording is cleared only at the end of the task, so start calls are ignored until the
        // file has been deleted.
        if (!isRecording.get()) return
        ThreadUtils.runInBackground {
            Zlog.info(TAG, "cancelRecord")
            stopTimer()
            recorder?.stop()
            releaseRecorder()
            filePath?.let { BizFileUtils.deleteByPath(it) }
            filePath = null
            recordTime = 0L
            handler.sendEmptyMessage(MSG_CANCEL)
            isRecording.set(false)
        }
    }

    /**
     * Runs on the caller's thread without checking isRecording, and tells the listener directly
     * through recordShort(false), so no toast is shown.
     */
    fun abortRecord() {
        stopTimer()
        recorder?.stop()
        resetState()
        listener?.recordShort(false)
        releaseRecorder()
    }

    /**
     * Deletes whatever filePath still holds, which after a finished recording is the reported
     * file.
     */
    fun release() {
        stopTimer()
        recorder?.stop()
        releaseRecorder()
        if (!TextUtils.isEmpty(filePath)) {
            BizFileUtils.deleteByPath(filePath)
        }
    }

    private fun resetState() {
        filePath = null
        isRecording.set(false)
        recordTime = 0L
    }

    /**
     * Also gives back audio focus, so every path that releases the recorder releases focus as
     * well.
     */
    private fun releaseRecorder() {
        recorder?.release()
        recorder = null
        releaseAudioFocus()
    }

    private fun onRecordError() {
        resetState()
        handler.sendEmptyMessage(MSG_ERROR)
    }

    private fun startTimer() {
        // The task and timer are created only when absent, so a repeated call does not schedule a
        // second stream of ticks.
        if (tickTask == null) {
            tickTask = object : TimerTask() {
                override fun run() {
                    handler.sendEmptyMessage(MSG_TICK)
                }
            }
        }

        if (tickTimer == null) {
            tickTimer = Timer().apply {
                // The first tick fires immediately, then every 500 ms after that.
                schedule(tickTask, 0, 500L)
            }
            Zlog.info(TAG, "startTime")
        }
    }

    private fun stopTimer() {
        Zlog.info(TAG, "stopTime")
        // Pending ticks are removed so that no tick reaches the listener after stopping.
        handler.removeMessages(MSG_TICK)
        tickTask?.cancel()
        tickTask = null
        tickTimer?.cancel()
        tickTimer = null
    }
}
