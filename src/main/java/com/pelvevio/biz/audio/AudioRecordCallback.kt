package com.pelvevio.biz.audio

/**
 * @Description 录音Callback
 */
interface AudioRecordCallback {
    /**
     * Receives time and recordFile when recording ends; cancellation uses onRecordCancelled.
     */
    fun onRecordFinished(time: Long, recordFile: String)

    fun onRecordCancelled()

    /**
     * Called when a recording starts; implementers that need nothing here keep the default.
     */
    fun onRecordResume() {}
}
