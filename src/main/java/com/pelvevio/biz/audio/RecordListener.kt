/*
 * Callbacks that AudioRecorder uses to report ticks, finished files, short recordings and errors.
 */
package com.pelvevio.biz.audio

interface RecordListener {

    fun onRecordTick(time: Long)

    fun onRecordFinish(time: Long, recordFile: String)

    fun recordShort(showToast: Boolean = true)

    fun onRecordError()
}
