/*
 * Events that LiveWidget relays from its container: completion, buffering, errors, info codes,
 * size changes, SEI data, render type readiness and target frames. The uid and sn arguments may be
 * null.
 */
package com.bralefen.video_render.widget

import com.bralefen.video_render.RenderItemInfo

interface LiveWidgetListener {
    fun onCompletion()
    fun onBufferingUpdate(uid: String?, sn: String?, progress: Int)
    fun onBufferingStarted(uid: String?, sn: String?)
    fun onBufferingStopped(uid: String?, sn: String?)
    fun onError(what: Int, extra: Long)
    fun onInfo(what: Int, extra: Long)
    fun onSizeChanged(width: Int, height: Int)
    fun onSeiMeta(uid: String?, handle: Int, type: Long, bytes: ByteArray?)
    fun onRenderTypeReady(uid: String?, sn: String?,renderType: RenderItemInfo.RenderType)
    fun onTargetFrame(data: ByteArray?, width: Int, height: Int)
}
