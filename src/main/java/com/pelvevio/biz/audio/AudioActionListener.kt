/*
 * Callback contract for audio start, pause, resume, output change, stop and finish.
 */
package com.pelvevio.biz.audio

interface AudioActionListener {
    fun onStart()

    fun onPause()

    fun onResume()

    fun onOutputChanged(out: Boolean)

    fun onStop()

    fun onFinish()
}
