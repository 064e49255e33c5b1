/*
 * Adds two optional analysis stages to the video render engine: a brightness detector that reports
 * readings to a listener, and a face detector whose results can feed that brightness stage. Each
 * stage is added with two renders. The first draws the camera source surface into the detector.
 * The second draws the detector's output into a small viewport on the screen surface. The
 * brightness stage is built on the engine thread through openBrightnessDetector, while face
 * detection starts and stops on the caller's thread. For the brightness stage to take faces from
 * the face detector, face detection must already be running and no camera control may be passed.
 * The shared baseSurface field gives the face callback the source size it scales landmarks by.
 */
package com.bralefen.video_render.widget.camera

import android.os.Environment
import com.bralefen.video_render.base.IBaseCameraControl
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.widget.BrightnessListener
import com.bribenor.BaseRender
import com.bribenor.BaseSurface
import com.bribenor.FaceBrightnessDetector
import com.bribenor.FaceDetectionBaseSurface
import com.bribenor.FaceUBaseSurface
import com.bribenor.SourceBaseSurface
import java.io.File

class BrightnessDetector {
    /**
     * Non-null while the brightness stage exists; its null check stops startBrightnessDetector
     * from adding a second pair of renders.
     */
    private var faceBrightnessDetector: FaceBrightnessDetector? = null
    /**
     * Source surface of whichever stage started last; the face-info callback reads its width and
     * height to scale landmark points.
     */
    private var baseSurface: BaseSurface? = null
    /**
     * Running face detector; when set and no camera control was given, its latest face info
     * supplies faces to the brightness stage.
     */
    private var faceDetectionSurface: FaceDetectionBaseSurface? = null
    /**
     * Index handed to getModeName; at 0 it selects the "YUV.Y : " label.
     */
    private var frameCount = 0

    /**
     * Receives each brightness reading as an integer percent, and the mode label once the stage
     * starts.
     */
    var brightnessListener: BrightnessListener? = null
    private var detecting = false
    /**
     * Passed to both detector constructors.
     */
    private var useGpu = false


    // 采样空间像素量（N*N）
    private val sampleStep = 1
    /**
     * Handed, together with sampleStep, to the brightness sampling render.
     */
    private val sampleInterval = 15
    /**
     * Divisor for the face detection surface size, and for the face size reported to the
     * brightness stage; a 1280x720 source gives 320x180.
     */
    private val scaleFactor = 4

    /**
     *  启动亮度检测
     *  @param cameraControl 输入相机控制器，为null代表没有相机控制功能。
     *  @param screenSurface 输出画面对象
     */
    private fun startBrightnessDetector(
        baseSurface: SourceBaseSurface,
        cameraControl: IBaseCameraControl?,
        screenSurface: TargetScreenSurface
    ) {
        // Only the first call builds the stage; later calls do nothing until
        // releaseBrightnessDetector clears the field.
        if (faceBrightnessDetector == null) {
            // Scales the detector's float by 100 and truncates it, so 0.537 reaches the listener
            // as 53.
            faceBrightnessDetector = FaceBrightnessDetector(useGpu) { bri: Float ->
                brightnessListener?.onBrightness((bri * 100).toInt())
            }
            this.baseSurface = baseSurface
            // 亮度检测画面边长取输入宽度的三分之一
            val detectSize = baseSurface.surfaceWidth / 3
            faceBrightnessDetector!!.init(
                null,
                detectSize,
                detectSize
            )

            // Sampling render that asks the listener below for face data on each frame it
            // processes.
            val getFaceBrightnessBaseRender =
                FaceBrightnessDetector.GetFaceBrightnessBaseRender(baseSurface.textureType,
                    sampleStep, sampleInterval, object : FaceUBaseSurface.FaceUBaseSurfaceListener {
                        override fun onGetFaceInfo(
                            infos: Array<FaceUBaseSurface.FaceUFaceInfo>,
                            timeStamp: Long
                        ): Int {
                            // Camera control takes priority: the result is 0 when getFacePointF
                            // returns true, otherwise -1.
                            if (cameraControl != null) {
                                return if (cameraControl.getFacePointF(
                                        infos,
                                        false
                                    )
                                ) 0 else -1
                            }
                            if (faceDetectionSurface != null) {
                                // Returns -1 until the face detector has produced face info.
                                val fi = faceDetectionSurface?.faceInfo ?: return -1

                                // Only the first entry of infos is filled.
                                val face: FaceUBaseSurface.FaceUFaceInfo = infos[0]
                                // Face points from the detector are normalized, so they are
                                // multiplied by this size; x = 0.5 with width 320 becomes 160.
                                face.mFaceDetWidth = this@BrightnessDetector.baseSurface!!.surfaceWidth / scaleFactor
                                face.mFaceDetHeight = this@BrightnessDetector.baseSurface!!.surfaceHeight / scaleFactor
                                face.mFrontCamera = false
                                // Copies 95 points; fi.points holds them as interleaved x,y pairs,
                                // so point i reads indices 2i and 2i+1.
                                for (i in 0..94) {
                                    face.mFacePoints[i].x =
                                        fi.points[i * 2 + 0] * face.mFaceDetWidth
                                    face.mFacePoints[i].y =
                                        fi.points[i * 2 + 1] * face.mFaceDetHeight
                                }
                                face.mDetected = true

                                // isMouthOpen is an int flag where 1 means open.
                                face.mOpenMouth = fi.isMouthOpen == 1
                                // The first three values of attrs_3D become the X, Y and Z angles.
                                val pose = fi.attrs_3D
                                face.mAngleX = pose[0]
                                face.mAngleY = pose[1]
                                face.mAngleZ = pose[2]

                                return 0
                            }
                            // Neither camera control nor face detector is available, so no face is
                            // supplied.
                            return -1
                        }

                        override fun onFaceUStateChanged(
                            faceUBaseSurface: FaceUBaseSurface,
                            state: Int,
                            errorFlag: Int
                        ) {

                        }

                        override fun onGetFaceUInstructions(ins: String): String? {
                            return null
                        }
                    })

            // First render: source into the detector, filling a detectSize square from the origin.
            var render = VideoRenderEngine.engine
                .addBaseRender(baseSurface, getFaceBrightnessBaseRender, faceBrightnessDetector, false)
            render?.setViewport(
                BaseRender.DisplayMode.FULL,
                0,
                0,
                detectSize,
                detectSize
            )
            // Second render draws the detector's output onto the screen surface as a detectSize
            // square at a fixed offset.
            render = VideoRenderEngine.engine
                .addBaseRender(faceBrightnessDetector, screenSurface.baseSurface, false)
            render?.setViewport(
                BaseRender.DisplayMode.FULL,
                40,
                300,
                detectSize,
                detectSize
            )

            brightnessListener?.onModeChanged(getModeName(frameCount))
        }
    }

    fun openBrightnessDetector(
        baseSurface: SourceBaseSurface,
        cameraControl: IBaseCameraControl?,
        screenSurface: TargetScreenSurface
    ) {
        // Runs the setup on the engine thread; any throwable is logged with the three arguments
        // and not rethrown.
        VideoRenderEngine.post {
            try {
                startBrightnessDetector(
                    baseSurface,
                    cameraControl,
                    screenSurface
                )
            } catch (e: Throwable) {
                LivingLog.d(
                    "BrightnessDetector",
                    "baseSurface=$baseSurface  cameraControl=$cameraControl  screenSurface=$screenSurface",e
                )
            }
        }
    }

    /**
     *  释放亮度检测
     */
    fun releaseBrightnessDetector() {
        // Posted so the release runs on the engine thread after any start that is still queued.
        VideoRenderEngine.post {
            val videoRenderEngine = VideoRenderEngine
            if (videoRenderEngine.engine != null && faceBrightnessDetector != null) {
                videoRenderEngine.engine.releaseBaseSurface(faceBrightnessDetector)
                faceBrightnessDetector = null
                baseSurface = null
            }
        }
    }

    /**
     *  启动人脸检测
     *  @param baseSurface 输入画面对象
     *  @param screenSurface 输出画面对象
     */
    fun startFaceDetection(
        baseSurface: SourceBaseSurface,
        screenSurface: TargetScreenSurface
    ) {
        // Runs directly on the caller's thread, unlike the brightness stage.
        if (faceDetectionSurface == null) {
            val detector = FaceDetectionBaseSurface(useGpu)
            faceDetectionSurface = detector
            this.baseSurface = baseSurface
            val detectWidth = (baseSurface.surfaceWidth / scaleFactor)
            val detectHeight = (baseSurface.surfaceHeight / scaleFactor)
            // Loads its model from a "worksdir/model" folder under external storage, with a
            // quarter-size detection frame.
            detector.init(
                Environment.getExternalStorageDirectory().absolutePath + File.separator + "worksdir" + File.separator + "model",
                null,
                detectWidth,
                detectHeight
            )
            var render = VideoRenderEngine.engine
                .addBaseRender(baseSurface, detector, false)
            render.setViewport(BaseRender.DisplayMode.FULL, 0, 0, detectWidth, detectHeight)
            render = VideoRenderEngine.engine
                .addBaseRender(detector, screenSurface.baseSurface, false)
            // The x offset puts the preview's right edge at 1040, so a 320-wide frame starts at x
            // = 720.
            render.setViewport(BaseRender.DisplayMode.FULL, 1040 - detectWidth, 300, detectWidth, detectHeight)
        }
    }

    /**
     *  释放人脸检测
     */
    fun releaseFaceDetection() {
        // Releases synchronously on the calling thread and clears the fields, so
        // startFaceDetection can build the stage again.
        if (faceDetectionSurface != null) {
            VideoRenderEngine.engine
                .releaseBaseSurface(faceDetectionSurface)
            faceDetectionSurface = null
            baseSurface = null
        }
    }

    /**
     * Maps 0, 1 and 2 to channel labels; any other index gives "None".
     */
    private fun getModeName(modeIndex: Int): String {
        return when (modeIndex) {
            0 -> "YUV.Y : "
            1 -> "HSL.L : "
            2 -> "HSV.V : "
            else -> "None"
        }
    }

}
