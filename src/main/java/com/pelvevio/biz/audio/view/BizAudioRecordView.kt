/*
 * Shows a recording panel with three states (idle, recording and playback) and switches which
 * controls are visible for each. Clicks go through onClick to start or finish recording, play or
 * pause, confirm deletion, or submit. The recording itself is driven through AudioActionListener.
 * The host reports elapsed time through updateProgress and hands over the finished file through
 * setRecordResult, which switches to playback. Playback and submission go through
 * AudioPlayListener. The view owns the recorded file and deletes it on reset or on detach.
 */
package com.pelvevio.biz.audio.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.utils.BizFileUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.TimeUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.dialog.TipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.baseui.widget.CircleProgress
import com.fentavex.lib.utils.FrequencyHelper
import com.fentavex.lib.utils.HLog
import com.pelvevio.biz.audio.AudioActionListener
import com.pelvevio.biz.audio.R

/**
 * 录音界面 UI
 */

class BizAudioRecordView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0,
) : CustomConstraint(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Receives the recording calls; while it is null, startRecord never leaves the idle layout.
     */
    private var actionListener: AudioActionListener? = null
    private var timeText: TextView? = null
    private var statusText: TextView? = null
    private var startLayout: ViewGroup? = null
    private var stopLayout: ViewGroup? = null
    private var progressView: CircleProgress? = null
    private var playbackLayout: ViewGroup? = null
    private var playButton: ImageView? = null
    private var deleteButton: ImageView? = null
    private var sendButton: ImageView? = null

    /**
     * Tracks this view's own play/pause toggle, set only through setPlaying;
     * playListener.isPlaying() reports the player instead.
     */
    private var isPlaying: Boolean = false
    /**
     * Duration from setRecordResult, passed to play and submitRecord and cleared to 0 by reset.
     */
    private var recordedMillis: Long = 0

    var playListener: AudioPlayListener? = null

    /**
     * Holds one of the STATE_ constants and is assigned only by the three show*State methods.
     */
    private var state: Int = STATE_IDLE
    /**
     * Path of the current recording; an empty value means reset and onDetachedFromWindow have
     * nothing to delete.
     */
    private var recordFile: String? = ""
    /**
     * Shared by startRecord and finishRecord, which both return early when tryAcquire(500) fails
     * on this one instance.
     */
    private val frequencyHelper: FrequencyHelper = FrequencyHelper.create()


    /**
     * Only updates the flag, status text and button icon; the player itself is not called here.
     */
    private fun setPlaying(playing: Boolean) {
        isPlaying = playing
        if (isPlaying) {
            statusText?.setText(StringUtils.getString(R.string.audio_status_playing))
            playButton?.setImageResource(R.drawable.audio_record_pause)
        } else {
            statusText?.setText(StringUtils.getString(R.string.a0))
            playButton?.setImageResource(R.drawable.M0)
        }
    }


    fun setAudioActionListener(audioActionListener: AudioActionListener?) {
        this.actionListener = audioActionListener
    }

    override fun getLayoutId(): Int {
        return R.layout.biz_audio_record_view
    }

    /**
     * The views must be bound before showIdleState runs, since its null-safe visibility calls
     * would otherwise do nothing.
     */
    override fun initLayoutViews() {

        timeText = findViewById(R.id.jc)
        timeText?.setTypeface(BizFontUtils.getBoldTypeface())
        statusText = findViewById(R.id.ic)


        startLayout = findViewById(R.id.Ma)
        startLayout?.setOnClickListener(this)

        stopLayout = findViewById(R.id.m9)
        stopLayout?.setOnClickListener(this)

        progressView = findViewById(R.id.A8)
        progressView?.setProgress(0f)

        playbackLayout = findViewById(R.id.b1)

        playButton = findViewById(R.id.z4)
        playButton?.setOnClickListener(this)

        deleteButton = findViewById(R.id.x4)
        deleteButton?.setOnClickListener(this)

        sendButton = findViewById(R.id.y4)
        sendButton?.setOnClickListener(this)

        showIdleState()
    }

    /**
     * 停止播放音频
     */
    fun stopPlayback() {
        // Stops the player before reset deletes the file and returns to idle.
        playListener?.stop()
        reset()
    }

    // region Action
    fun resetView() {
        showIdleState()
    }

    fun startRecord() {
        // Refuses to start while the player reports playing, showing a toast instead.
        if (playListener?.isPlaying() == true) {
            ToastUtils.showShortToastRes(context, R.string.t4)
            return
        }

        if (!frequencyHelper.tryAcquire(500)) {
            return
        }

        if (BizUtils.isDebugEnabled()) {
            HLog.i(TAG, "startRecord")
        }

        // The recording layout is shown only when a listener is set, between its onResume and
        // onPause calls.
        actionListener?.onResume()
        if (actionListener != null) {
            showRecordingState()
            actionListener?.onPause()
        }
    }

    /**
     * Notifies the listener through onStart, then discards any file and returns to idle.
     */
    fun cancelRecord() {
        actionListener?.onStart()
        reset()
    }

    fun finishRecord() {
        if (!frequencyHelper.tryAcquire(500)) {
            return
        }

        if (BizUtils.isDebugEnabled()) {
            HLog.i(TAG, "finishRecord")
        }
        // The state is not changed here; the recording layout stays until the host calls
        // setRecordResult.
        actionListener?.onFinish()

    }

    fun showDeleteConfirm() {
        TipDialogBuilder.create(context)
            .setTitle(StringUtils.getString(R.string.audio_delete_title))
            .setCancelText(StringUtils.getString(R.string.cancel))
            .setSureText(StringUtils.getString(R.string.audio_delete_sure))
            .setListener(object : TipDialogListener {
                // On confirm, stops the player and then discards the recording; cancel leaves
                // everything as it was.
                override fun onConfirm(dialog: Dialog) {
                    playListener?.stop()
                    reset()
                }

                override fun onCancel(dialog: Dialog) {
                }
            })
            .show()
    }


    /**
     * For example, (42500, path) stores both values and shows the playback layout with 42 seconds.
     */
    fun setRecordResult(time: Long, recordFile: String) {
        this.recordedMillis = time
        this.recordFile = recordFile
        showPlaybackState()
    }

    @SuppressLint("SetTextI18n")
    fun setTimeDisplay(timeSeconds: Int, hasLimitTime: Boolean = true) {
        // A negative value clears the text; with a limit the text reads elapsed over the 60-second
        // maximum, each part formatted by TimeUtils.
        if (timeSeconds < 0) {
            timeText?.setText("")
        } else {
            if (!hasLimitTime) {
                timeText?.setText(StringUtils.getString(R.string.audio_record_seconds, timeSeconds))
            } else {
                timeText?.setText(
                    "${TimeUtils.formatMinutesSeconds(timeSeconds.toLong())}/" +
                            "${TimeUtils.formatMinutesSeconds(MAX_RECORD_MILLIS / 1000)}"
                )
            }
        }
    }

    fun updateProgress(time: Long, hasLimitTime: Boolean = true) {
        if (time < 0) {
            return
        }
        // At or beyond 60000 ms the time is clamped to 60 seconds and the progress is left at its
        // last value.
        if (time >= MAX_RECORD_MILLIS) {
            setTimeDisplay((MAX_RECORD_MILLIS / 1000).toInt(), hasLimitTime)
            return
        }
        // Multiplying by 1f makes this a float division, so 15000 ms gives 0.25 instead of integer
        // 0.
        val value = time * 1f / MAX_RECORD_MILLIS
        progressView?.setProgress(value)
        setTimeDisplay((time / 1000).toInt(), hasLimitTime)
    }

    fun showIdleState() {
        state = STATE_IDLE

        // -1 makes setTimeDisplay clear the time text.
        setTimeDisplay(-1)

        // The tip is filled with MIN_RECORD_SECONDS, which is 4.
        statusText?.setText(
            StringUtils.getString(
                R.string.audio_record_idle_tip,
                MIN_RECORD_SECONDS
            )
        )

        startLayout?.visibility = View.VISIBLE
        stopLayout?.visibility = View.GONE
        playbackLayout?.visibility = View.GONE
        deleteButton?.visibility = View.GONE
        sendButton?.visibility = View.GONE
    }

    fun showRecordingState() {
        state = STATE_RECORDING

        // Starting from 0 makes the display begin at zero over the limit.
        progressView?.setProgress(0f)
        setTimeDisplay(0)

        statusText?.setText(StringUtils.getString(R.string.audio_status_recording))

        startLayout?.visibility = View.GONE
        stopLayout?.visibility = View.VISIBLE
        playbackLayout?.visibility = View.GONE
        deleteButton?.visibility = View.GONE
        sendButton?.visibility = View.GONE
    }

    fun showPlaybackState() {
        state = STATE_PLAYBACK

        // Shows the total length without the limit, using integer division, so 42500 ms becomes
        // 42.
        setTimeDisplay((recordedMillis / 1000).toInt(), false)
        setPlaying(false)

        startLayout?.visibility = View.GONE
        stopLayout?.visibility = View.GONE
        playbackLayout?.visibility = View.VISIBLE
        deleteButton?.visibility = View.VISIBLE
        sendButton?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // A null view is ignored.
        val id = v?.id ?: return
        if (id == R.id.Ma) {
            startRecord()
        } else if (id == R.id.m9) {
            finishRecord()
        } else if (id == R.id.z4) {
            // If this view is not playing but the player is, some other playback is active, so a
            // toast is shown; otherwise it toggles between pause and play and flips the icon.
            if (!isPlaying && playListener?.isPlaying() == true) {
                ToastUtils.showShortToastRes(context, R.string.t4)
                return
            }
            if (isPlaying) {
                playListener?.pause()
            } else {
                playListener?.play(recordFile, recordedMillis)
            }
            setPlaying(!isPlaying)
        } else if (id == R.id.x4) {
            showDeleteConfirm()
        } else if (id == R.id.y4) {
            // Stops playback and hands off the file and duration; neither the state nor the file
            // is changed here.
            playListener?.stop()
            playListener?.submitRecord(recordFile, recordedMillis)
        }
    }

    /**
     * Releases the player and deletes any recording that reset has not already cleared.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playListener?.destroy()
        if (!TextUtils.isEmpty(recordFile)) {
            BizFileUtils.deleteByPath(recordFile)
        }
    }

    /**
     * Used by cancelRecord, stopPlayback and the delete confirmation to drop the file and go back
     * to idle.
     */
    fun reset() {
        if (!TextUtils.isEmpty(recordFile)) {
            BizFileUtils.deleteByPath(recordFile)
            recordFile = ""
        }
        recordedMillis = 0
        showIdleState()
    }

    fun isPlaybackState(): Boolean = state == STATE_PLAYBACK
    fun isRecording(): Boolean = state == STATE_RECORDING


    /**
     * Implemented by the host to do the actual playback and submission for the recorded path.
     */
    interface AudioPlayListener {
        fun play(filePath: String?, duration: Long)
        fun pause()
        fun isPlaying(): Boolean
        fun stop()
        fun destroy()
        fun submitRecord(audioFilePath: String?, duration: Long)
    }

    /**
     * Like resetPlayButton, this resets only the button and status text, without calling the
     * player.
     */
    fun stopPlaying() {
        setPlaying(false)
    }

    fun resetPlayButton() {
        setPlaying(false)
    }

    fun doNothing() {
    }

    fun onFlagChanged(flag: Boolean) {
    }
    // endregion

    companion object {
        const val TAG = "BizAudioRecordView"
        /**
         * MIN_RECORD_SECONDS is derived from this as 5 - 1 = 4.
         */
        const val TIMEOUT_SECONDS: Long = 5

        const val MIN_RECORD_SECONDS: Long = TIMEOUT_SECONDS - 1
        /**
         * 60-second cap used for the progress ratio, the time clamp and the displayed maximum.
         */
        const val MAX_RECORD_MILLIS: Long = 60000L

        /**
         * Values for the state field.
         */
        const val STATE_IDLE: Int = 1
        const val STATE_RECORDING: Int = 2
        const val STATE_PLAYBACK: Int = 3
    }
}
