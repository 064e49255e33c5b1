/*
 * Applies the widget's isLiveMirror flag on the push and record targets to the camera surface, and
 * also to the faceUWidget and gameWidget surfaces when they exist, so every source on those
 * targets mirrors the same way. If the widget has no surface, nothing changes, and the screen
 * target is never touched.
 */
package com.bralefen.video_render.widget

import com.bralefen.video_render.engine.VideoRenderEngine
import com.bribenor.BaseSurface
import com.bribenor.SourceBaseSurface

class ApplyMirrorAction(private val cameraEffectWidget: LiveCameraEffectWidget) : () -> Unit {
    override fun invoke() {
        applyMirror()
    }

    private fun applyMirror() {
        val source: SourceBaseSurface? = cameraEffectWidget.getSurface()
        // The other widgets are skipped too if the camera surface is missing, since the call ends
        // here.
        if (source == null) return
        val sTarget: BaseSurface = VideoRenderEngine.getPushTarget().getBaseSurface()
        val rTarget: BaseSurface = VideoRenderEngine.getRecordTarget().getBaseSurface()
        // 设置推送源和录像源的镜像模式
        source.setMirroredOnTarget(sTarget, cameraEffectWidget.isLiveMirror)
        source.setMirroredOnTarget(rTarget, cameraEffectWidget.isLiveMirror)
        // 人脸大眼源也需要设置镜像模式
        cameraEffectWidget.faceUWidget?.getSurface()
            ?.setMirroredOnTarget(sTarget, cameraEffectWidget.isLiveMirror)
        cameraEffectWidget.faceUWidget?.getSurface()
            ?.setMirroredOnTarget(rTarget, cameraEffectWidget.isLiveMirror)
        cameraEffectWidget.gameWidget?.getSurface()
            ?.setMirroredOnTarget(sTarget, cameraEffectWidget.isLiveMirror)
        cameraEffectWidget.gameWidget?.getSurface()
            ?.setMirroredOnTarget(rTarget, cameraEffectWidget.isLiveMirror)
    }
}
