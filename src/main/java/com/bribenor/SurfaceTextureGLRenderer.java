/*
 * Runs a GL work thread that takes camera frames from a source surface and uses a screen surface
 * as the default render target. It registers RI and FU face detectors, the MediaPipe hands and
 * face-mesh detectors and any added render-manager renders as listeners of that source surface.
 * init builds the thread, native context and screen target; createSourceSurface builds the camera
 * surface and wires every listener, and destroySourceSurface unwires them. Many public calls run
 * inline when already on the work thread and are queued to it otherwise, while others refuse to
 * act off that thread. MediaPipe flags, the refine choice and the native context are kept so
 * onCreateEglContext can reopen detectors that onDestroyEglContext closed.
 */
package com.bribenor;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;

import com.zalnenix.CameraSurfaceBaseSurface;
import com.zalnenix.FUFaceDetector2;
import com.zalnenix.MPDetectors;
import com.zalnenix.MPEGLManager;
import com.zalnenix.MPUtils;
import com.zalnenix.RIFaceDetector;
import com.welsatix.base.MTJSONUtils;
import com.welsatix.cocos2dx.gesture.MTGestureInfo;
import com.nativecore.utils.LogDebug;
import com.alberen.utils.FabbyDetectCb;
import com.alberen.utils.RenderErrCb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SurfaceTextureGLRenderer extends BaseGLRenderer {
    private static final String TAG = "BaseRender.SurfaceTextureGLRenderer";

    /**
     * Held weakly, so get() may return null once the context is collected; release() sets the
     * reference itself to null.
     */
    private WeakReference<Context> mWeakContext;
    /**
     * Stays 0 when MediaPipe support is off, and is reset to 0 when the EGL context is destroyed
     * and on release.
     */
    private long mNativeContext;

    private final RIFaceDetector mRIFaceDetector = new RIFaceDetector();
    private final FUFaceDetector2 mFUFaceDetector = new FUFaceDetector2();
    /**
     * The argument 3 is passed as given; this object supplies the frame and landmark interfaces
     * for both hands and face mesh.
     */
    private final MPDetectors mMPDetectors = new MPDetectors(3);
    /**
     * Remembered from the last openMPFaceMesh so that a recreated EGL context reopens face mesh
     * with the same refine setting.
     */
    private boolean mUseRefine;
    /**
     * These detecting flags are set only after assets load and are cleared only by the public
     * close calls, not by onDestroyEglContext, which is what lets onCreateEglContext reopen the
     * detectors.
     */
    private boolean mMPFaceMeshDetecting;
    private boolean mMPHandsDetecting;
    private boolean mSupportMediaPipe;

    private Object mTarget;
    private int mFrameRate;
    private CameraSurfaceBaseSurface mSourceSurface;
    /**
     * Every render added through addRenderManagerBaseRender, kept so that a later
     * createSourceSurface registers each one again as a frame listener of the new surface.
     */
    private final ArrayList<RenderManagerBaseRender> mRenderManagerBaseRenderQueue = new ArrayList<>();

    /**
     * Same as the five-argument init with MediaPipe support turned on.
     */
    public int init(final Context context, final int frameRate, final BaseGLThread.BaseGLThreadListener listener) {
        return init(context, frameRate, listener, true);
    }

    /**
     * Returns 0 on success and -1 when the context is null, the base init fails or no screen
     * target was created.
     */
    public int init(final Context context, final int frameRate, final BaseGLThread.BaseGLThreadListener listener, final boolean supportMediaPipe) {
        if (null == context) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "init() error! (context == null)");
            return -1;
        }
        // The factory ignores the version argument and always builds an MPEGLManager from the
        // shared context.
        if (super.init(true, listener, (sharedContext, version) -> new MPEGLManager(sharedContext)) < 0) {
            return -1;
        }
        mSupportMediaPipe = supportMediaPipe;
        mWeakContext = new WeakReference<>(context);
        // The requested rate is normalised through getFrameRate, and the stored value is reused
        // for the screen target and any later source surface.
        mFrameRate = BaseGLRenderer.getFrameRate(frameRate);
        // mTarget is tested right after this call, so the block must have run by the time
        // syncQueueEvent returns.
        syncQueueEvent(() -> {
            if (supportMediaPipe) {
                mNativeContext = getNativeContext();
            } else {
                mNativeContext = 0;
            }
            // No surface object is passed yet; setTargetSurface supplies it later.
            mTarget = newScreenSurface(mFrameRate, null);
        });
        if (null == mTarget) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "init() error! (mTarget == null)");
            return -1;
        }
        return 0;
    }

    /**
     * Must be called on the work thread with a non-null listener, otherwise it returns -1; an
     * existing source surface is destroyed first, so at most one is kept.
     */
    public int createSourceSurface(final boolean needDrawing, final SourceSurfaceListener listener) {
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "createSourceSurface() error! (getWorkThread() != Thread.currentThread())");
            return -1;
        }
        if (null == listener) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "createSourceSurface() error! (listener == null)");
            return -1;
        }
        if (null != mSourceSurface) {
            destroySourceSurface();
        }
        mSourceSurface = new CameraSurfaceBaseSurface();
        // The adapter forwards only the created and destroyed events to the caller; updating and
        // frame-available events are dropped here.
        mSourceSurface.startSurface(needDrawing, mFrameRate, new SurfaceTextureBaseSurface.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureCreated(final SurfaceTexture surfaceTexture) {
                listener.onSurfaceTextureCreated(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureUpdating(final SurfaceTexture surfaceTexture) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
                // The caller's boolean is handed back to the surface unchanged.
                return listener.onSurfaceTextureDestroyed(surfaceTexture);
            }

            @Override
            public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
            }
        });
        addRunOnDraw(mSourceSurface);
        // RI and FU detectors are registered first, then each queued render in insertion order;
        // destroySourceSurface removes the same set.
        mSourceSurface.addAvailableListener(mRIFaceDetector);
        mSourceSurface.addAvailableListener(mFUFaceDetector);
        for (final RenderManagerBaseRender renderManagerBaseRender : mRenderManagerBaseRenderQueue) {
            mSourceSurface.addAvailableListener(renderManagerBaseRender);
        }
        // Hands uses the primary frame listener and face mesh the alternate one; both are cleared
        // to null when the surface is destroyed.
        mSourceSurface.setFrameListener(mMPDetectors.getHandsFrameInterface());
        mSourceSurface.setAlternateFrameListener(mMPDetectors.getFaceMeshFrameInterface());
        return 0;
    }

    // A negative timestamp on the work thread stands for the frame currently being rendered.
    private final MPUtils.LandmarksInterface mHandsLandmarksInterface = new MPUtils.LandmarksInterface() {
        // Captured once when this wrapper is built, so it always delegates to the same underlying
        // hands interface.
        public final MPUtils.LandmarksInterface mLandmarksInterface = mMPDetectors.getHandsLandmarksInterface();

        @Override
        public int getLandmarksSize() {
            return mLandmarksInterface.getLandmarksSize();
        }

        @Override
        public int getLandmarks(final long timestamp, final float[] landmarks, final float[] inLandmarks, final MPUtils.MPWapper outMPWapper, final int rotation) {
            // The swap needs all three conditions; a negative timestamp from another thread, or
            // with no source surface, is passed on unchanged. With -1 on the work thread, the
            // rendering timestamp of the source surface is used instead.
            final long timestamp2 = (timestamp < 0 && getWorkThread() == Thread.currentThread() && null != mSourceSurface ? mSourceSurface.getRenderingTimestamp2() : timestamp);
            return mLandmarksInterface.getLandmarks(timestamp2, landmarks, inLandmarks, outMPWapper, rotation);
        }
    };

    private final MPUtils.LandmarksInterface mFaceMeshLandmarksInterface = new MPUtils.LandmarksInterface() {
        // Face-mesh twin of the hands wrapper above, with the same timestamp substitution.
        public final MPUtils.LandmarksInterface mLandmarksInterface = mMPDetectors.getFaceMeshLandmarksInterface();

        @Override
        public int getLandmarksSize() {
            return mLandmarksInterface.getLandmarksSize();
        }

        @Override
        public int getLandmarks(final long timestamp, final float[] landmarks, final float[] inLandmarks, final MPUtils.MPWapper outMPWapper, final int rotation) {
            final long timestamp2 = (timestamp < 0 && getWorkThread() == Thread.currentThread() && null != mSourceSurface ? mSourceSurface.getRenderingTimestamp2() : timestamp);
            return mLandmarksInterface.getLandmarks(timestamp2, landmarks, inLandmarks, outMPWapper, rotation);
        }
    };

    @Override
    public int onCreateEglContext() {
        // When the base call fails, nothing is queued and MediaPipe detectors stay closed.
        if (super.onCreateEglContext() < 0) {
            return -1;
        }
        // The native context is read again because it belongs to the new EGL context; only
        // detectors whose detecting flag is still set are reopened.
        queueEvent(() -> {
            if (mSupportMediaPipe) {
                mNativeContext = getNativeContext();
                if (mMPHandsDetecting) {
                    // mWeakContext.get() may be null here if the context has been collected.
                    mMPDetectors.openHands(mWeakContext.get(), mNativeContext);
                }
                if (mMPFaceMeshDetecting) {
                    mMPDetectors.openFaceMesh(mWeakContext.get(), mNativeContext, mUseRefine);
                }
            }
        });
        return 0;
    }

    @Override
    public void onDestroyEglContext() {
        // The detecting flags are left as they are, so the next onCreateEglContext reopens the
        // same detectors.
        queueEvent(() -> {
            closeMPHandsInternal();
            // The face-mesh processor is closed before the face-mesh reset, the same order that
            // release() uses.
            mMPDetectors.closeFaceMeshProcessor();
            closeMPFaceMeshInternal();
            mNativeContext = 0;
        });
        // The cleanup is queued before the base class handles the destroy.
        super.onDestroyEglContext();
    }

    /**
     * Returns 0 once the request is accepted, even if loading assets later fails; returns -1
     * without a work thread or when MediaPipe support is off.
     */
    public int openMPHands(final String assetPath) {
        if (getWorkThread() != null && mSupportMediaPipe) {
            final Runnable runnable = () -> {
                final Context context = mWeakContext.get();
                // When assets fail to load, the detecting flag stays false, so a recreated EGL
                // context will not try to reopen hands.
                if (!MPUtils.initAssets(context, assetPath)) {
                    LogDebug.e(SurfaceTextureGLRenderer.TAG, "openMPHands() error!(!MPUtils.initializeNativeAssetManager())");
                    return;
                }
                mMPHandsDetecting = true;
                // Uses the current native context, which is 0 if no EGL context has set it yet.
                mMPDetectors.openHands(context, mNativeContext);
            };
            // Inline on the work thread, queued otherwise, so from another thread the detector
            // opens later and not before this method returns.
            if (getWorkThread() == Thread.currentThread()) {
                runnable.run();
            } else {
                queueEvent(runnable);
            }
            return 0;
        }
        LogDebug.e(SurfaceTextureGLRenderer.TAG, "openMPHands() error! (getWorkThread() == null || !mSupportMediaPipe)");
        return -1;
    }

    /**
     * Same flow as openMPHands, and useRefine is stored only after the assets load.
     */
    public int openMPFaceMesh(final String assetPath, final boolean useRefine) {
        if (getWorkThread() != null && mSupportMediaPipe) {
            final Runnable runnable = () -> {
                final Context context = mWeakContext.get();
                if (!MPUtils.initAssets(context, assetPath)) {
                    LogDebug.e(SurfaceTextureGLRenderer.TAG, "openMPFaceMesh() error!(!MPUtils.initializeNativeAssetManager())");
                    return;
                }
                mMPFaceMeshDetecting = true;
                mUseRefine = useRefine;
                mMPDetectors.openFaceMesh(context, mNativeContext, useRefine);
            };
            if (getWorkThread() == Thread.currentThread()) {
                runnable.run();
            } else {
                queueEvent(runnable);
            }
            return 0;
        }
        LogDebug.e(SurfaceTextureGLRenderer.TAG, "openMPFaceMesh() error! (getWorkThread() == null)");
        return -1;
    }

    /**
     * Clearing the flag after closing stops onCreateEglContext from reopening hands; without a
     * work thread it only logs.
     */
    public void closeMPHands() {
        if (getWorkThread() == null) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "closeMPHands() error! (getWorkThread() == null)");
            return;
        }
        final Runnable runnable = () -> {
            closeMPHandsInternal();
            mMPHandsDetecting = false;
        };
        if (getWorkThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            queueEvent(runnable);
        }
    }

    /**
     * Clears the face-mesh flag, so the detector is not reopened on a later EGL context.
     */
    public void closeMPFaceMesh() {
        if (getWorkThread() == null) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "closeMPFaceMesh() error! (getWorkThread() == null)");
            return;
        }
        final Runnable runnable = () -> {
            closeMPFaceMeshInternal();
            mMPFaceMeshDetecting = false;
        };
        if (getWorkThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            queueEvent(runnable);
        }
    }

    /**
     * Closes the hands detector, then destroys the source surface's framebuffers when a surface
     * exists.
     */
    private void closeMPHandsInternal() {
        mMPDetectors.closeHands();
        if (null != mSourceSurface) {
            mSourceSurface.destroyFramebuffers();
        }
    }

    /**
     * Resets face mesh, then asks an existing source surface to create its framebuffers.
     */
    private void closeMPFaceMeshInternal() {
        mMPDetectors.resetFaceMesh();
        if (null != mSourceSurface) {
            mSourceSurface.createFramebuffers();
        }
    }

    /**
     * Does nothing, and logs nothing, when called off the work thread.
     */
    public void destroySourceSurface() {
        if (getWorkThread() != Thread.currentThread()) {
            return;
        }
        if (null != mSourceSurface) {
            // Frame listeners are cleared and every available listener removed before the surface
            // is released, so no detector or render keeps a link to it.
            mSourceSurface.setFrameListener(null);
            mSourceSurface.setAlternateFrameListener(null);
            mSourceSurface.removeAvailableListener(mFUFaceDetector);
            mSourceSurface.removeAvailableListener(mRIFaceDetector);
            for (final RenderManagerBaseRender renderManagerBaseRender : mRenderManagerBaseRenderQueue) {
                mSourceSurface.removeAvailableListener(renderManagerBaseRender);
            }
            removeRunOnDraw(mSourceSurface);
            releaseBaseSurface(mSourceSurface);
            // Clearing the field lets createSourceSurface and the null checks elsewhere treat the
            // renderer as having no source.
            mSourceSurface = null;
        }
    }

    /**
     * Returns 0 once the request is accepted; init3 runs inline on the work thread or queued
     * otherwise, so its own result is not reported here.
     */
    public int openFUFaceDetection(final int expressionType, final int tongueType, final boolean needAnimoji, final String aiBundleName, final byte[] v3Bytes) {
        if (getWorkThread() == null) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "openFUFaceDetection() error! (getWorkThread() == null)");
            return -1;
        }
        final Runnable runnable = () -> mFUFaceDetector.init3(mWeakContext.get(), expressionType, tongueType, needAnimoji, aiBundleName, v3Bytes);
        if (getWorkThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            queueEvent(runnable);
        }
        return 0;
    }

    /**
     * The second argument to openDetector is always false here.
     */
    public int openRIFaceDetection(final String assetsFile) {
        if (getWorkThread() == null) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "openRIFaceDetection() error! (getWorkThread() == null)");
            return -1;
        }
        final Runnable runnable = () -> mRIFaceDetector.openDetector(assetsFile, false);
        if (getWorkThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            queueEvent(runnable);
        }
        return 0;
    }

    /**
     * Destroys the FU detector inline or through the queue; without a work thread it only logs.
     */
    public void closeFUFaceDetection() {
        if (getWorkThread() == null) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "closeFUFaceDetection() error! (getWorkThread() == null)");
            return;
        }
        final Runnable runnable = mFUFaceDetector::destroy;
        if (getWorkThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            queueEvent(runnable);
        }
    }

    /**
     * Resets the RI detector without releasing it, unlike closeRIFaceDetection.
     */
    public void resetRIFaceDetection() {
        if (getWorkThread() == null) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "resetRIFaceDetection() error! (getWorkThread() == null)");
            return;
        }
        final Runnable runnable = mRIFaceDetector::reset;
        if (getWorkThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            queueEvent(runnable);
        }
    }

    public void closeRIFaceDetection() {
        if (getWorkThread() == null) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "closeRIFaceDetection() error! (getWorkThread() == null)");
            return;
        }
        final Runnable runnable = mRIFaceDetector::releaseDetector;
        if (getWorkThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            queueEvent(runnable);
        }
    }

    /**
     * Cleanup is queued before the base release.
     */
    @Override
    public void release() {
        queueEvent(() -> {
            mMPDetectors.closeFaceMeshProcessor();
            // When this block runs on the work thread, each close call below runs its work inline
            // instead of queuing it again, and destroySourceSurface passes its thread check.
            closeMPFaceMesh();
            closeMPHands();
            closeFUFaceDetection();
            closeRIFaceDetection();
            destroySourceSurface();
            if (null != mTarget) {
                releaseScreenSurface(mTarget);
                mTarget = null;
            }
            // The queue is drained from the front, each render released as it is removed, leaving
            // the list empty.
            while (mRenderManagerBaseRenderQueue.size() > 0) {
                mRenderManagerBaseRenderQueue.remove(0).release();
            }
            mNativeContext = 0;
            mWeakContext = null;
        });
        super.release();
    }

    /**
     * The rate is normalised as in init, then applied to the screen target and, when present, to
     * the source surface.
     */
    public void setFrameRate(final int frameRate) {
        final Runnable runnable = () -> {
            mFrameRate = BaseGLRenderer.getFrameRate(frameRate);
            setScreenSurfaceFrameRate(mTarget, mFrameRate);
            if (null != mSourceSurface) {
                mSourceSurface.setFrameRate(mFrameRate);
            }
        };
        if (getWorkThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            queueEvent(runnable);
        }
    }

    /**
     * Off the work thread or with no source surface, the input array is returned unchanged;
     * otherwise the array returned by setBuffer2 is passed back.
     */
    public byte[] setSourceBuffer(final byte[] data, final int width, final int height, final long timestamp, final int rotation, final int stride2, final int flags) {
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "setSourceBuffer() error! (getWorkThread() != Thread.currentThread())");
            return data;
        }
        return (null == mSourceSurface ? data : mSourceSurface.setBuffer2(data, width, height, timestamp, rotation, stride2, flags));
    }

    public BaseRender addBaseRender(final SourceBaseSurface sourceSurface, final BaseSurface targetSurface) {
        return addBaseRender(sourceSurface, null, targetSurface);
    }

    /**
     * Work thread only, else null. A null source falls back to the camera surface and a null
     * target to the screen surface; the last argument is always false here.
     */
    public BaseRender addBaseRender(final SourceBaseSurface sourceSurface, final BaseRender baseRender, final BaseSurface targetSurface) {
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "addBaseRender() error! (getWorkThread() != Thread.currentThread())");
            return null;
        }
        return addBaseRender((null == sourceSurface ? mSourceSurface : sourceSurface), baseRender, (null == targetSurface ? getTargetBaseSurface() : targetSurface), false);
    }

    /**
     * Both this renderer and the render must be on the current thread. The render is unregistered
     * from the source, removed from the queue and then released.
     */
    public void releaseRenderManagerBaseRender(final RenderManagerBaseRender baseRender) {
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "releaseRenderManagerBaseRender() error! (getWorkThread() != Thread.currentThread())");
            return;
        }
        if (null == baseRender || baseRender.getWorkThread() != Thread.currentThread()) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "releaseRenderManagerBaseRender(BaseSurface) error! (baseRender == null || baseRender.getWorkThread() != Thread.currentThread())");
            return;
        }
        if (null != mSourceSurface) {
            mSourceSurface.removeAvailableListener(baseRender);
        }
        mRenderManagerBaseRenderQueue.remove(baseRender);
        baseRender.release();
    }

    /**
     * Work thread only, else null. The new render gets a callback that reads RI face 0 at the
     * current rendering timestamp, plus the RI scale read once at creation.
     */
    public RenderManagerBaseRender addRenderManagerBaseRender(final SourceBaseSurface sourceSurface, final BaseSurface targetSurface,
                                                              final RenderErrCb renderErrCb, final Context context,
                                                              final int inputWidth, final int inputHeight, final int rotation,
                                                              final String fabbyPath, final FabbyDetectCb fabbyDetectCb) {
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "addRenderManagerBaseRender() error! (getWorkThread() != Thread.currentThread())");
            return null;
        }
        final BaseRender baseRender = addBaseRender(sourceSurface, new RenderManagerBaseRender(renderErrCb, context, inputWidth, inputHeight, rotation, (faces) -> getRIFace(0, faces), getRIfaceScale(), fabbyPath, fabbyDetectCb), targetSurface);
        if (null != baseRender) {
            // Queued so that a later createSourceSurface registers it again; it is registered on
            // the current source surface right away when one exists.
            mRenderManagerBaseRenderQueue.add((RenderManagerBaseRender) baseRender);
            if (null != mSourceSurface) {
                mSourceSurface.addAvailableListener((RenderManagerBaseRender) baseRender);
            }
            // A rotated input swaps width and height of the viewport.
            final int outputWidth;
            final int outputHeight;
            // For example, 1280 by 720 input at rotation 90 gives a 720 by 1280 viewport, while
            // rotation 0 or 180 keeps 1280 by 720.
            if (rotation == 90 || rotation == 270) {
                outputWidth = inputHeight;
                outputHeight = inputWidth;
            } else {
                outputWidth = inputWidth;
                outputHeight = inputHeight;
            }
            ((RenderManagerBaseRender) baseRender).setViewport(BaseRender.DisplayMode.FULL, 0, 0, outputWidth, outputHeight);
        }
        return (RenderManagerBaseRender) baseRender;
    }

    /**
     * Asks for stored faces, not current ones, by passing false for useCurrentFlag.
     */
    public int getRIFacesInfo(final long timestamp, final FaceUBaseSurface.FaceUFaceInfo[] facesInfo) {
        return getRIFacesInfo(timestamp, facesInfo, false);
    }

    public int getRIFacesInfo(final long imageTimestamp, final FaceUBaseSurface.FaceUFaceInfo[] facesInfo, final boolean useCurrentFlag) {
        if (null == facesInfo) {
            LogDebug.e(SurfaceTextureGLRenderer.TAG, "getRIFacesInfo() error! (facesInfo == null)");
            return -1;
        }
        // Every entry and its point array must be non-null; one bad entry fails the whole call
        // with -1 before the detector is asked.
        for (final FaceUBaseSurface.FaceUFaceInfo faceInfo : facesInfo) {
            if (null == faceInfo || null == faceInfo.mFacePoints) {
                LogDebug.e(SurfaceTextureGLRenderer.TAG, "getRIFacesInfo() error! (faceInfo(: facesInfo) == null || faceInfo.mFacePoints == null)");
                return -1;
            }
        }
        // A negative timestamp on the work thread becomes the rendering timestamp, or stays
        // negative when there is no source surface; any other timestamp is passed through.
        final long timestamp = (imageTimestamp < 0 && getWorkThread() == Thread.currentThread() ? (null == mSourceSurface ? imageTimestamp : mSourceSurface.getRenderingTimestamp2()) : imageTimestamp);
        return mRIFaceDetector.getFacesInfo(timestamp, facesInfo, useCurrentFlag);
    }

    public byte[] getFUExpressionInfo(final long timestamp) {
        return mFUFaceDetector.getFaceDataBytes(timestamp, false);
    }

    public boolean getRIFace(final int index, final PointF[] faces) {
        // Always uses the rendering timestamp on the work thread with a source surface, and -1
        // otherwise, whatever the caller's timing.
        final long timestamp = (getWorkThread() == Thread.currentThread() && null != mSourceSurface ? mSourceSurface.getRenderingTimestamp2() : -1);
        return mRIFaceDetector.getFace(timestamp, index, faces);
    }

    public String getFUFace() {
        // Always asks with timestamp -1 and false.
        return mFUFaceDetector.getFaceInfoString(-1, false);
    }

    public int getRIfaceScale() {
        return mRIFaceDetector.getScale();
    }

    @Override
    public long getRenderingTimestamp() {
        // -1 off the work thread or when no source surface exists.
        return (getWorkThread() == Thread.currentThread() && null != mSourceSurface ? mSourceSurface.getRenderingTimestamp2() : -1);
    }

    /**
     * Returns JSON for at most one gesture, or null when the masked result matches no listed case.
     */
    public String getMPGesture(final boolean imageFlip) {
        final MPUtils.LandmarksInterface landmarksInterface = getHandsLandmarksInterface();
        // Three floats are reserved for each landmark.
        final float[] landmarks = new float[landmarksInterface.getLandmarksSize() * 3];
        // Timestamp -1 lets the wrapper swap in the rendering timestamp when called on the work
        // thread.
        final int retval = landmarksInterface.getLandmarks(-1, landmarks, null, null, 2);
        final float offsetX;
        final float offsetY;
        final int gestureType;
        // Only bits 4 to 11 of the result choose the case; for example 0x115 masks to 0x110 and
        // gives type 1.
        switch (retval & 0xff0) {
            default:
                offsetX = 0;
                offsetY = 0;
                gestureType = 0;
                break;
            case 0x000010:
                // Uses floats 24 and 25 of the array, and y is flipped so that 0.2 becomes 0.8.
                offsetX = landmarks[12 + 6 * 2 + 0];
                offsetY = 1.0f - landmarks[12 + 6 * 2 + 1];
                gestureType = 12;
                break;
            case 0x0000e0:
            case 0x000110:
                // The offset is the midpoint of floats 12/13 and 24/25; for example x values 0.4
                // and 0.6 give 0.5, and y values 0.2 and 0.4 give 1 - 0.3 = 0.7.
                offsetX = (landmarks[12 + 0] + landmarks[12 + 6 * 2 + 0]) / 2.0f;
                offsetY = 1.0f - (landmarks[12 + 1] + landmarks[12 + 6 * 2 + 1]) / 2.0f;
                gestureType = 1;
                break;
            case 0x0000d0:
                offsetX = (landmarks[12 + 0] + landmarks[12 + 6 * 2 + 0]) / 2.0f;
                offsetY = 1.0f - (landmarks[12 + 1] + landmarks[12 + 6 * 2 + 1]) / 2.0f;
                gestureType = 2;
                break;
        }
        if (0 != gestureType) {
            final MTGestureInfo mtGestureInfo = new MTGestureInfo();
            // A flip mirrors x only; an offsetX of 0.3 becomes 0.7.
            mtGestureInfo.gestures.add(new MTGestureInfo.GesturesBean(gestureType, (imageFlip ? (1.0f - offsetX) : offsetX), offsetY));
            return MTJSONUtils.toJson(mtGestureInfo);
        }
        return null;
    }

    public BaseSurface getTargetBaseSurface() {
        return getScreenBaseSurface(mTarget);
    }

    public void setTargetSurface(final Object surface) {
        setScreenSurface(mTarget, surface);
    }

    public void setTargetSurfaceSize(final int width, final int height) {
        setScreenSurfaceSize(mTarget, width, height);
    }

    /**
     * Ignored off the work thread or when there is no source surface.
     */
    public void setSourceSurfaceNeedDraw(final boolean needDraw) {
        if (getWorkThread() == Thread.currentThread() && null != mSourceSurface) {
            mSourceSurface.setNeedDrawing2(needDraw);
        }
    }

    /**
     * Returns the wrapper with timestamp substitution, not the detector's raw interface.
     */
    public MPUtils.LandmarksInterface getHandsLandmarksInterface() {
        return mHandsLandmarksInterface;
    }

    public MPUtils.LandmarksInterface getFaceMeshLandmarksInterface() {
        return mFaceMeshLandmarksInterface;
    }

    /**
     * Ignored off the work thread or when there is no source surface.
     */
    public void setSourceSurfaceSize(final int width, final int height) {
        if (getWorkThread() == Thread.currentThread() && null != mSourceSurface) {
            mSourceSurface.setSurfaceSize(width, height);
        }
    }

    /**
     * Callbacks that createSourceSurface forwards from the camera surface.
     */
    public interface SourceSurfaceListener {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

        boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);
    }
}
