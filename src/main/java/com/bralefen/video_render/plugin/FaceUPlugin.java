/*
 * Attaches a 3D face-effect surface on top of a bound render surface and reports detection state
 * to a listener. Context and renderer are held weakly, and every public method first checks that
 * the renderer still exists and that the caller is on the renderer's work thread, returning -1 or
 * doing nothing otherwise. The expected order is bindSurface, then loadScene to build the face
 * surface from a scene directory, then enableFaceDetection; teardown is releaseFaceSurface before
 * destroy. The inner surfaceInterface is what the face surface calls for expression data, face
 * landmarks, the EGL context and errors, and it forwards state changes to the same listener.
 */
package com.bralefen.video_render.plugin;

import android.content.Context;

import com.zalnenix.MPUtils;
import com.welsatix.utils.MTFileUtils;
import com.nativecore.utils.LogDebug;
import com.bribenor.BaseGLRenderer;
import com.bribenor.BaseRender;
import com.bribenor.BaseSurface;
import com.bribenor.Node.FaceU3DBaseSurface;
import com.bribenor.SurfaceTextureGLRenderer;

import java.lang.ref.WeakReference;

import net.melraro.gdxImpl.GXSceneManagerInfo;
import net.melraro.gdxImpl.RDBaseFile;
import net.melraro.gdxImpl.RDDetectConstant;

public class FaceUPlugin {
    public final String TAG = "FaceUPlugin";

    public final static int DETECT_PRIORITY = 20;
    /**
     * Priority given to the face surface's render when loadScene adds it to the renderer.
     */
    public final static int RENDER_PRIORITY = 10;

    /**
     * Weak references, so the plugin does not keep the context or renderer alive; once either is
     * collected, the guarded methods fail.
     */
    public final WeakReference<Context> contextRef;
    public final WeakReference<SurfaceTextureGLRenderer> rendererRef;

    /**
     * Current face surface, set by loadScene and cleared by releaseFaceSurface; destroy refuses to
     * run while it is non-null.
     */
    public FaceU3DBaseSurface faceSurface;
    /**
     * Null until bindSurface; a non-null value is what makes a second bindSurface return 1.
     */
    public WeakReference<BaseSurface> surfaceRef;

    /**
     * Bridge handed to the face surface in loadScene; each method resolves the renderer at call
     * time and returns null once it has been collected.
     */
    public final FaceU3DBaseSurface.FaceU3DBaseSurfaceInterface surfaceInterface = new FaceU3DBaseSurface.FaceU3DBaseSurfaceInterface() {
        // Reused output buffer, sized on the first getFaceInfo call.
        public float[] landmarks;
        public final float[] landmarkMatrix = new float[16];
        public MPUtils.MPWapper mpWrapper = new MPUtils.MPWapper();

        @Override
        public byte[] getExpressionInfo(long timestamp) {
            SurfaceTextureGLRenderer renderer = rendererRef.get();
            if (renderer != null) {
                return renderer.getFUExpressionInfo(timestamp);
            }
            return null;
        }

        @Override
        public byte[] getFaceInfo(long timestamp) {
            SurfaceTextureGLRenderer renderer = rendererRef.get();
            if (renderer == null) {
                return null;
            }
            MPUtils.LandmarksInterface interface1 = renderer.getFaceMeshLandmarksInterface();
            if (interface1 == null) {
                return null;
            }

            // Three floats per landmark, so a landmark count of 10 allocates 30 floats; allocation
            // happens only once and later calls reuse this buffer.
            if (landmarks == null) {
                landmarks = new float[interface1.getLandmarksSize() * 3];
            }
            // Fills landmarks, landmarkMatrix and mpWrapper in place for the given timestamp; a
            // result of 0 means nothing was produced, so null is returned.
            int res = interface1.getLandmarks(timestamp, landmarks, landmarkMatrix, mpWrapper, 0);

            if (res == 0) {
                return null;
            }

            // Packs the matrix, the landmarks and the wrapper value into the byte form returned to
            // the face surface.
            return RDDetectConstant.c(landmarkMatrix, landmarks, mpWrapper.a());
        }

        @Override
        public Object getEGLContext() {
            SurfaceTextureGLRenderer renderer = rendererRef.get();
            if (renderer != null) {
                Object obj = renderer.getEGLContext();
                return obj;
            }
            return null;
        }

        @Override
        public void onError(int type, String msg) {
            LogDebug.e(TAG, "FaceU3DBaseSurfaceInterface onError()");
            if (listener != null) {
                listener.onError(type, msg);
            }
        }

        // Reports detection on with include3D true, unlike enableFaceDetection, which reports it
        // with include3D false.
        @Override
        public void openFaceDetection() {
            if (listener != null) {
                listener.onDetectionStateChanged(true, true);
            }
        }

        @Override
        public void openExpressionDetection() {
            if (listener != null) {
                listener.onExpressionChanged(true);
            }
        }
    };

    /**
     * Set by bindSurface and not cleared by unbindSurface, so it still receives the state
     * callbacks fired during unbinding.
     */
    public FaceUListener listener;

    public FaceUPlugin(Context context, SurfaceTextureGLRenderer renderer) {
        this.contextRef = new WeakReference<>(context);
        this.rendererRef = new WeakReference<>(renderer);
    }

    /**
     * Returns -1 off the work thread, 1 if a surface is already bound (the new surface and
     * listener are then ignored), and 0 after storing both.
     */
    public int bindSurface(BaseSurface surface, FaceUListener listener) {
        final BaseGLRenderer renderer = rendererRef.get();
        if (renderer == null || renderer.getWorkThread() != Thread.currentThread()) {
            return -1;
        }
        if (surfaceRef != null) {
            return 1;
        }
        surfaceRef = new WeakReference<>(surface);
        this.listener = listener;
        return 0;
    }

    /**
     * Stops detection and releases the face surface before dropping the binding, so the listener
     * gets the off notifications while still attached.
     */
    public void unbindSurface() {
        final BaseGLRenderer renderer = rendererRef.get();
        if (renderer == null || renderer.getWorkThread() != Thread.currentThread()) {
            return;
        }
        stopFaceDetection();
        releaseFaceSurface();
        surfaceRef = null;
    }

    public void resizeSurface(int width, int height) {
        final BaseGLRenderer renderer = rendererRef.get();
        if (renderer == null || renderer.getWorkThread() != Thread.currentThread()) {
            return;
        }
        // Acts only once loadScene has created a face surface; resizes it and stretches its
        // viewport across the whole target.
        if (faceSurface != null) {
            faceSurface.setSurfaceSize(width, height);
            faceSurface.setViewportOnTarget(surfaceRef.get(), BaseRender.DisplayMode.FULL, 0, 0, width, height);
        }
    }

    public int destroy() {
        final BaseGLRenderer renderer = rendererRef.get();
        if (renderer == null || renderer.getWorkThread() != Thread.currentThread()) {
            return -1;
        }
        // Refuses while a face surface is loaded; releaseFaceSurface must run first or destroy
        // keeps returning -1.
        if (faceSurface != null) {
            return -1;
        }
        unbindSurface();
        return 0;
    }

    public int loadScene(String scenePath, String fullpath) {
        final Context context = contextRef.get();
        final BaseGLRenderer renderer = rendererRef.get();
        if (context == null || renderer == null
                || renderer.getWorkThread() != Thread.currentThread()) {
            return -1;
        }
        if (surfaceRef == null) {
            return -1;
        }

        BaseSurface baseSurface = surfaceRef.get();
        if (baseSurface == null) {
            return -1;
        }

        // Any previous face surface is released before a new one is built, so repeated loadScene
        // calls replace scenes rather than stack them.
        releaseFaceSurface();

        String cubePath = fullpath;
        // The scene directory must contain a scene.config file with non-empty content, else the
        // method returns -1.
        String sceneConfigPath = RDBaseFile.e(scenePath, "scene.config");
        if (!RDBaseFile.c(sceneConfigPath)) {
            return -1;
        }
        String config = MTFileUtils.readFile(sceneConfigPath);
        if (config == null || config.equals("")) {
            return -1;
        }
        // 解析场景配置并写入场景路径与资源路径
        GXSceneManagerInfo info = GXSceneManagerInfo.a(config);
        if (info == null) {
            return -1;
        }
        // The parsed config is updated with the scene directory and the fullpath argument, then
        // re-serialized for init.
        info.t(scenePath);
        info.o(cubePath);
        info.m(false);
        String sceneConfig = GXSceneManagerInfo.k(info);

        int outputWidth = baseSurface.getSurfaceWidth();
        int outputHeight = baseSurface.getSurfaceHeight();

        FaceU3DBaseSurface newSurface = new FaceU3DBaseSurface();
        // Assigned before init, so if init fails this surface is still held; the next
        // releaseFaceSurface or loadScene releases it, and until then destroy keeps failing.
        faceSurface = newSurface;
        if (newSurface.init(context, sceneConfig, outputWidth, outputHeight, surfaceInterface) < 0) {
            return -1;
        }
        // Attaches the face surface to the bound surface as its target; the output size read from
        // that surface drives both init and the viewport.
        BaseRender render = renderer.addBaseRender(faceSurface, baseSurface, true);
        if (render != null) {
            render.setRenderPriority(RENDER_PRIORITY);
        }
        faceSurface.setViewportOnTarget(baseSurface, BaseRender.DisplayMode.FULL, 0, 0, outputWidth, outputHeight);
        return 0;
    }

    public int enableFaceDetection() {
        final BaseGLRenderer renderer = rendererRef.get();
        if (renderer == null || renderer.getWorkThread() != Thread.currentThread()) {
            return -1;
        }
        if (surfaceRef == null) {
            return -1;
        }
        BaseSurface baseSurface = surfaceRef.get();
        if (baseSurface == null) {
            return -1;
        }
        // The listener first sees detection off, then detection on with include3D false.
        stopFaceDetection();
        if (listener != null) {
            listener.onDetectionStateChanged(true, false);
        }
        return 0;
    }

    public void stopFaceDetection() {
        final BaseGLRenderer renderer = rendererRef.get();
        if (renderer == null || renderer.getWorkThread() != Thread.currentThread()) {
            return;
        }
        if (listener != null) {
            listener.onDetectionStateChanged(false, false);
        }
    }

    public void releaseFaceSurface() {
        final BaseGLRenderer renderer = rendererRef.get();
        if (renderer == null || renderer.getWorkThread() != Thread.currentThread()) {
            return;
        }
        // The renderer frees the surface; the listener is told that detection with 3D and
        // expression detection are off even when no surface was loaded.
        if (faceSurface != null) {
            renderer.releaseBaseSurface(faceSurface);
            faceSurface = null;
        }
        if (listener != null) {
            listener.onDetectionStateChanged(false, true);
            listener.onExpressionChanged(false);
        }
    }

    public interface FaceUListener {
        void onDetectionStateChanged(boolean detection, boolean include3D);

        void onExpressionChanged(boolean detection);

        void onError(int type, String msg);
    }
}
