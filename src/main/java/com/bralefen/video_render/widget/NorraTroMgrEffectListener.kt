/*
 * Audio effect listener that ignores every callback and returns 0 for errors, extra data and
 * encoded AAC frames.
 */
package com.bralefen.video_render.widget

import com.utils.base.BaseAudioEffect
import java.nio.ByteBuffer

class NorraTroMgrEffectListener : BaseAudioEffect.aud_effect_listen {
    override fun onErr(what: Int, extra: Int): Int {
        return 0
    }

    override fun onExtraReady(extra: ByteBuffer, i_nSize: Int): Int {
        return 0
    }

    override fun onCapAAC(outputFrame: ByteBuffer, i_nSize: Int, i_nSysTime: Long, i_nFlag: Int): Int {
        return 0
    }
}
