/*
 * Swaps the camera's render on one or more targets between a plain render and a two-input
 * BaseFilterBaseRender that mixes the camera with a bitmap decoded from pngUrl. Each run reads and
 * updates state held on the LiveCameraEffectWidget: pendingEffectName, auxSurface and auxFilterId.
 * If the widget has an inputFramebuffer, only that target is rebuilt; otherwise the screen, record
 * and push targets are. Each rebuild releases the old render, adds the new one, restores its
 * viewport and asks the targets to redraw. An empty pngUrl removes the effect and frees the bitmap
 * surface.
 */
package com.bralefen.video_render.widget

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bribenor.BaseFilterBaseRender
import com.bribenor.BaseRender
import com.bribenor.BaseSurface
import com.bribenor.BitmapBaseSurface
import com.bribenor.SourceBaseSurface

/**
 * Implements () -> Unit, so it can be passed wherever a plain function is expected; all inputs are
 * fixed at construction.
 */
class ApplyAuxFilterAction(
    private val filterType: Int,
    private val pngUrl: String,
    private val cameraEffectWidget: LiveCameraEffectWidget,
    private val targetScreenSurface: TargetScreenSurface
) : () -> Unit {
    override fun invoke() {
        applyAuxFilter()
    }

    private fun applyAuxFilter() {
        // filter id passed to BaseFilterBaseRender
        val filterId = if (filterType == 0) {
            142
        } else if (filterType == 1) {
            204
        } else {
            0
        }
        // A path equal to the pending effect name ends the call with nothing changed, so a repeat
        // call skips the decode and rebuild. A change of filterType alone, with the same path, is
        // also ignored here.
        if (pngUrl.compareTo(cameraEffectWidget.pendingEffectName) == 0) {
            return
        }
        // Without a camera surface there is nothing to attach the filter to, so the call ends
        // before any state changes.
        val camSource = cameraEffectWidget.getLiveSurface()
        if (camSource == null) {
            return
        }
        // With an input framebuffer set, only that one target is rebuilt; the else branch handles
        // the screen, record and push targets instead.
        if (cameraEffectWidget.inputFramebuffer != null) {
            val baseRender = camSource!!.getTargetRender(cameraEffectWidget.inputFramebuffer)
            // If the camera already renders to this target, its mode and viewport are copied so
            // the rebuilt render keeps the same placement; a render at (0,0,720,1280) is put back
            // at (0,0,720,1280).
            var displayMode = BaseRender.DisplayMode.CLIP
            var viewportX = 0
            var viewportY = 0
            var viewportWidth = 0
            var viewportHeight = 0
            if (baseRender != null) {
                displayMode = baseRender.displayMode
                viewportX = baseRender.viewportX
                viewportY = baseRender.viewportY
                viewportWidth = baseRender.viewportWidth
                viewportHeight = baseRender.viewportHeight
            }
            // An empty path means remove the effect: a plain camera render goes back in with the
            // saved viewport, the bitmap surface is freed, and the id and name are reset.
            if (TextUtils.isEmpty(pngUrl)) {
                if (baseRender != null) {
                    // The old render is released before the new one is added for the same source
                    // and target, and the viewport is set only after the add.
                    baseRender!!.release()
                    VideoRenderEngine.getRenderManager().addBaseRender(
                        camSource, cameraEffectWidget.inputFramebuffer, false
                    )
                    camSource!!.setViewportOnTarget(
                        cameraEffectWidget.inputFramebuffer, displayMode, viewportX,
                        viewportY, viewportWidth, viewportHeight
                    )
                }
                if (cameraEffectWidget.auxSurface != null) {
                    VideoRenderEngine.getRenderManager().releaseBaseSurface(cameraEffectWidget.auxSurface)
                    cameraEffectWidget.auxSurface = null
                }
                // With auxFilterId reset to 0, the next non-empty path rebuilds the chain unless
                // its filterType maps to 0; for example, filterType 2 gives id 0, which matches
                // and skips the rebuild.
                cameraEffectWidget.auxFilterId = 0
                cameraEffectWidget.pendingEffectName = ""
                targetScreenSurface!!.requestRender()
                VideoRenderEngine.getRecordTarget().requestRender()
                VideoRenderEngine.getPushTarget().requestRender()
            } else {
                // If the file fails to decode, all widget state stays as it was, since
                // pendingEffectName is set only after this check.
                val bitmap = BitmapFactory.decodeFile(pngUrl)
                if (bitmap == null || bitmap!!.isRecycled()) {
                    return
                }
                cameraEffectWidget.pendingEffectName = pngUrl
                // The bitmap surface is reused from one effect to the next and only its bitmap is
                // replaced; it is created and initialised on first use.
                if (cameraEffectWidget.auxSurface != null) {
                    cameraEffectWidget.auxSurface!!.setBitmap(bitmap, true)
                } else {
                    cameraEffectWidget.auxSurface = BitmapBaseSurface()
                    cameraEffectWidget.auxSurface!!.init(bitmap, true)
                }
                // The render chain depends only on the filter id, so it is rebuilt only when the
                // id changes. With the same id, the new bitmap feeds the existing render and no
                // redraw is requested here.
                if (cameraEffectWidget.auxFilterId != filterId) {
                    cameraEffectWidget.auxFilterId = filterId
                    // The camera is the first input to the filter render and the bitmap surface
                    // the second.
                    val sourceBaseSurfaces: Array<SourceBaseSurface> = arrayOf<SourceBaseSurface>(
                        camSource,
                        cameraEffectWidget.auxSurface!!
                    )
                    if (baseRender != null) {
                        baseRender!!.release()
                        VideoRenderEngine.getRenderManager().addBaseRender(
                            sourceBaseSurfaces
                            , BaseFilterBaseRender(cameraEffectWidget.auxFilterId)
                            , cameraEffectWidget.inputFramebuffer, false
                        )
                        camSource!!.setViewportOnTarget(
                            cameraEffectWidget.inputFramebuffer,
                            displayMode, viewportX,
                            viewportY, viewportWidth, viewportHeight
                        )
                    }
                    targetScreenSurface!!.requestRender()
                    VideoRenderEngine.getRecordTarget().requestRender()
                    VideoRenderEngine.getPushTarget().requestRender()
                }
            }
        } else {
            // The screen path needs a live screen surface; without one the call ends before any
            // state changes.
            val targetSurface = targetScreenSurface!!.getScreenSurface()
            if (targetSurface == null) {
                return
            }
            val baseRender = camSource!!.getTargetRender(targetSurface)
            var displayMode = BaseRender.DisplayMode.CLIP
            var viewportX = 0
            var viewportY = 0
            var viewportWidth = 0
            var viewportHeight = 0
            if (baseRender != null) {
                displayMode = baseRender.displayMode
                viewportX = baseRender.viewportX
                viewportY = baseRender.viewportY
                viewportWidth = baseRender.viewportWidth
                viewportHeight = baseRender.viewportHeight
            }
            LivingLog.debug(
                cameraEffectWidget.logTag,
                "setAuxFilter viewportWidth=" + viewportWidth + " viewportHeight=" + viewportHeight + " screenBaseRender=" + baseRender
            )
            // The record and push targets are looked up first, so that both the clear and apply
            // branches rebuild whichever of them already has a camera render and leave the rest
            // alone.
            val sTarget: BaseSurface = VideoRenderEngine.getPushTarget().getBaseSurface()
            val rTarget: BaseSurface = VideoRenderEngine.getRecordTarget().getBaseSurface()
            val rBaseRender = camSource!!.getTargetRender(rTarget)
            val sBaseRender = camSource!!.getTargetRender(sTarget)
            if (TextUtils.isEmpty(pngUrl)) {
                if (baseRender != null) {
                    baseRender!!.release()
                    VideoRenderEngine.getRenderManager().addBaseRender(camSource, targetSurface, false)
                    camSource!!.setViewportOnTarget(
                        targetSurface, displayMode, viewportX,
                        viewportY, viewportWidth, viewportHeight
                    )
                    // Visibility on the target is set again from isVisableOnTarget once the new
                    // render and its viewport are in place.
                    camSource!!.setVisibleOnTarget(
                        targetSurface, camSource!!.isVisableOnTarget(targetSurface)
                    )
                }
                if (rBaseRender != null) {
                    //恢复成不含画中画等的普通源
                    rBaseRender!!.release()
                    VideoRenderEngine.getRenderManager().addBaseRender(camSource, rTarget, false)
                    // The record target is reset to CLIP at the full record size, not to a saved
                    // viewport; a record size of 720x1280 gives a viewport of (0,0,720,1280).
                    camSource!!.setViewportOnTarget(
                        rTarget,
                        BaseRender.DisplayMode.CLIP,
                        0,
                        0,
                        VideoRenderEngine.getRecordWidth(),
                        VideoRenderEngine.getRecordHeight()
                    )
                    camSource!!.setVisibleOnTarget(rTarget, camSource!!.isVisableOnTarget(rTarget))
                }
                if (sBaseRender != null) {
                    sBaseRender!!.release()
                    VideoRenderEngine.getRenderManager().addBaseRender(camSource, sTarget, false)
                    // The push target uses FULL mode, with a size from getPushWidth and
                    // getPushHeight, which are passed the inverse of isMuted.
                    camSource!!.setViewportOnTarget(
                        sTarget,
                        BaseRender.DisplayMode.FULL,
                        0,
                        0,
                        VideoRenderEngine.getPushWidth(!cameraEffectWidget.isMuted),
                        VideoRenderEngine.getPushHeight(!cameraEffectWidget.isMuted)
                    )
                    camSource!!.setVisibleOnTarget(sTarget, camSource!!.isVisableOnTarget(sTarget))
                }
                if (cameraEffectWidget.auxSurface != null) {
                    VideoRenderEngine.getRenderManager().releaseBaseSurface(cameraEffectWidget.auxSurface)
                    cameraEffectWidget.auxSurface = null
                }
                cameraEffectWidget.auxFilterId = 0
                cameraEffectWidget.pendingEffectName = ""
                targetScreenSurface!!.requestRender()
                VideoRenderEngine.getRecordTarget().requestRender()
                VideoRenderEngine.getPushTarget().requestRender()
            } else {
                // Same decode guard as the framebuffer path: a failed decode leaves every field
                // unchanged.
                val bitmap = BitmapFactory.decodeFile(pngUrl)
                if (bitmap == null || bitmap!!.isRecycled()) {
                    return
                }
                cameraEffectWidget.pendingEffectName = pngUrl
                if (cameraEffectWidget.auxSurface != null) {
                    cameraEffectWidget.auxSurface!!.setBitmap(bitmap, true)
                } else {
                    cameraEffectWidget.auxSurface = BitmapBaseSurface()
                    cameraEffectWidget.auxSurface!!.init(bitmap, true)
                }
                if (cameraEffectWidget.auxFilterId != filterId) {
                    cameraEffectWidget.auxFilterId = filterId
                    // All three rebuilt renders share one input array, but each gets its own
                    // BaseFilterBaseRender instance.
                    val sourceBaseSurfaces: Array<SourceBaseSurface> = arrayOf<SourceBaseSurface>(
                        camSource!!,
                        cameraEffectWidget.auxSurface!!
                    )
                    // A target is rebuilt only if the camera already renders to it, so turning the
                    // effect on never adds the camera to a new target.
                    if (baseRender != null) {
                        baseRender!!.release()
                        VideoRenderEngine.getRenderManager().addBaseRender(
                            sourceBaseSurfaces
                            , BaseFilterBaseRender(cameraEffectWidget.auxFilterId!!)
                            , targetSurface, false
                        )
                        camSource!!.setViewportOnTarget(
                            targetSurface,
                            displayMode, viewportX,
                            viewportY, viewportWidth, viewportHeight
                        )
                        camSource!!.setVisibleOnTarget(
                            targetSurface, camSource!!.isVisableOnTarget(targetSurface)
                        )
                    }
                    if (rBaseRender != null) {
                        rBaseRender!!.release()
                        VideoRenderEngine.getRenderManager().addBaseRender(
                            sourceBaseSurfaces
                            , BaseFilterBaseRender(cameraEffectWidget.auxFilterId)
                            , rTarget, false
                        )
                        camSource!!.setViewportOnTarget(
                            rTarget,
                            BaseRender.DisplayMode.CLIP,
                            0,
                            0,
                            VideoRenderEngine.getRecordWidth(),
                            VideoRenderEngine.getRecordHeight()
                        )
                        camSource!!.setVisibleOnTarget(rTarget, camSource!!.isVisableOnTarget(rTarget))
                    }
                    if (sBaseRender != null) {
                        sBaseRender!!.release()
                        VideoRenderEngine.getRenderManager().addBaseRender(
                            sourceBaseSurfaces
                            , BaseFilterBaseRender(cameraEffectWidget.auxFilterId)
                            , sTarget, false
                        )
                        camSource!!.setViewportOnTarget(
                            sTarget,
                            BaseRender.DisplayMode.FULL,
                            0,
                            0,
                            VideoRenderEngine.getPushWidth(!cameraEffectWidget.isMuted),
                            VideoRenderEngine.getPushHeight(!cameraEffectWidget.isMuted)
                        )
                        camSource!!.setVisibleOnTarget(
                            sTarget,
                            camSource!!.isVisableOnTarget(sTarget)
                        )
                    }
                    // The redraw is requested only after all three targets are rebuilt, so each
                    // frame draws with the new chain.
                    targetScreenSurface!!.requestRender()
                    VideoRenderEngine.getRecordTarget().requestRender()
                    VideoRenderEngine.getPushTarget().requestRender()
                }
            }
        }
    }
}
