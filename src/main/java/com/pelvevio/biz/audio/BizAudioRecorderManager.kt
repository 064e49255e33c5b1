/*
 * Connects a BizAudioRecordView to an AudioRecorder: view actions are forwarded as recorder calls,
 * and recorder callbacks update the view and the optional AudioRecordCallback.
 */
package com.pelvevio.biz.audio

import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.pelvevio.biz.audio.view.BizAudioRecordView

const val TAG = "Biz-Audio"

class BizAudioRecorderManager : RecordListener {
    private var recordView: BizAudioRecordView? = null
    var callback: AudioRecordCallback? = null
    private val recorder = AudioRecorder()

    fun bindRecordView(recordView: BizAudioRecordView) {
        this.recordView = recordView
        // onStart aborts, onStop cancels, onPause starts recording and onFinish stops and keeps
        // the file; onResume only notifies the callback.
        recordView.setAudioActionListener(object : AudioActionListener {
            override fun onStart() {
                recorder.abortRecord()
            }

            override fun onStop() {
                recorder.cancelRecordAsync()
            }

            override fun onPause() {
                recorder.startRecordAsync()
            }

            override fun onResume() {
                callback?.onRecordResume()
            }

            override fun onFinish() {
                recorder.stopRecord()
            }

            override fun onOutputChanged(out: Boolean) {}
        })
        // Recorder callbacks reach this manager only after bindRecordView has run.
        recorder.listener = this
    }

    fun release() {
        recorder.release()
    }

    override fun onRecordTick(time: Long) {
        recordView?.updateProgress(time)
    }

    override fun onRecordFinish(time: Long, recordFile: String) {
        recordView?.setRecordResult(time, recordFile)
        callback?.onRecordFinished(time, recordFile)
    }

    /**
     * abortRecord passes false, so only the automatic short case shows the too-short toast.
     */
    override fun recordShort(showToast: Boolean) {
        recordView?.resetView()
        if (showToast) {
            ToastUtils.showShortToastRes(BizUtils.getContext(), R.string.audio_record_too_short)
        }
    }

    /**
     * Errors only clear the view's flag; the callback is not told.
     */
    override fun onRecordError() {
        recordView?.onFlagChanged(false)
    }
}
