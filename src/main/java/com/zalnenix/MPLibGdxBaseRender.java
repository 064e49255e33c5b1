/*
 * Forwards landmarks from a MediaPipe source to a libGDX render manager and draws the texture it
 * produces. start, run on the work thread, creates the manager once and replaces the named render
 * attached to a scene. Each frame, onDrawTargetSurface pulls landmarks and a matrix,
 * updateDetection encodes them into detectInfo and requests a render, and the manager reads that
 * data back through getDetectInfo. Once the render reports ready, its texture is drawn with a
 * lazily created CopyShaderEx, and onReleaseGLResource tears down the render, the manager and the
 * shader.
 */
package com.zalnenix;

import android.content.Context;

import com.nativecore.utils.LogDebug;
import com.bribenor.BaseRender;
import com.bribenor.SourceBaseSurface;
import com.alberen.utils.CopyShaderEx;

import java.lang.ref.WeakReference;

import net.melraro.gdxImpl.RDDetectConstant;
import net.melraro.gdxImpl.RDGdxNotify;
import net.melraro.gdxImpl.RDGdxRender;
import net.melraro.gdxImpl.RDGdxRenderManager;

public class MPLibGdxBaseRender extends BaseRender {
    public static final String TAG = "MediaPipe.MPLandmarksBaseRender";

    public MPUtils.LandmarksInterface landmarksSource; // MediaPipe landmarks source
    /**
     * Held weakly, so start returns -1 once the context has been collected.
     */
    public WeakReference<Context> contextRef;
    public RDGdxRenderManager renderManager = null;
    public RDGdxRender gdxRender;
    public CopyShaderEx copyShader;

    public boolean mirrored;
    public String sceneName = "";
    public Object renderData = null;

    public int landmarkCount = 0;
    public int frameWidth;
    public int frameHeight;
    public float[] landmarks;
    public float[] matrix= new float[16];
    public MPUtils.MPWapper landmarkInfo= new MPUtils.MPWapper();
    /**
     * Latest encoded detection, written by updateDetection and read by the getDetectInfo callback,
     * both while holding the lock on this renderer.
     */
    public byte[] detectInfo=null;
    /**
     * Set only at the end of a successful start; until then onDrawTargetSurface returns at once.
     */
    public boolean started = false;

    public MPLibGdxBaseRender(Context context, boolean mirrored, MPUtils.LandmarksInterface source) {
        contextRef = new WeakReference<>(context);
        this.mirrored = mirrored;
        landmarksSource = source;
    }

    /**
     * Returns -1 unless called on the work thread with a positive frame size and a live context;
     * frameWidth, frameHeight and renderData are stored before the context check.
     */
    public int start(String uniqueName ,String sceneName, int frameWidth, int frameHeight, Object obj ) {
        if (getWorkThread() != Thread.currentThread()){
            LogDebug.e(TAG, "release() error! (getWorkThread() != Thread.currentThread())");
            return -1;
        }else if (frameWidth <= 0 || frameHeight <= 0) {
            LogDebug.e(TAG, "release() error! (width <= 0 || height <= 0)");
            return -1;
        }
        this.renderData=obj;
        this.frameWidth=frameWidth;
        this.frameHeight=frameHeight;

        if(contextRef.get()==null) {
            LogDebug.i(TAG, "onInitGLResource not process, context null");
            return -1;
        }

        // The manager is built only on the first successful start, so later calls keep its first
        // frame size and render data and only replace gdxRender.
        if(renderManager==null) {
            renderManager= new RDGdxRenderManager();
            System.currentTimeMillis();
            renderManager.init(renderData, contextRef.get(), frameWidth, frameHeight, new RDGdxNotify.LibGdxManagerListen() {
                @Override
                public byte[] getDetectInfo(int detectStyle) {
                    byte[] detectInfo = null;
                    // Only detect style 1 returns the stored bytes; any other style gets null.
                    switch (detectStyle) {
                        case 1: {
                            synchronized (MPLibGdxBaseRender.this) {
                                detectInfo = MPLibGdxBaseRender.this.detectInfo;
                            }
                            break;
                        }
                    }
                    return detectInfo;
                }

                @Override
                public void notifyMsg(int msgId, int param1, String param2) {
                    LogDebug.i(TAG, "msgId " + msgId +" ret " + param1 + " " + param2);
                }

                @Override
                public void notifyRenderComplete(Object renderData) {
                }
            }, null);
        }

        // The previous render is destroyed first, so at most one render stays attached after each
        // start.
        if (gdxRender != null) {
            gdxRender.destroy();
        }
        gdxRender = new RDGdxRender(uniqueName);

        gdxRender.attach(renderManager, sceneName, new RDGdxNotify.LibGdxInstanceListen() {
            @Override
            public void notifyMsg(String uiName, int msgId, int ret, String msg) {
                if (msgId == 101) {
                    LogDebug.i(TAG, "notifyMsg uniqueName " + uiName);
                } else if (msgId == 103) {
                    // Bit 0 of ret in message 103 is logged as the face mesh style.
                    if ((ret & 1) != 0) {
                        LogDebug.i(TAG, "DetectStyle facemesh");
                    }
                }
            }
        });
        started = true;
        return 0;
    }

    public int updateDetection(int result) {
        // A zero or negative point count skips encoding, the render request and the drawing.
        if (result <= 0)
            return -1;

        if(renderManager!=null) {
            // Encoding happens outside the lock, so the lock guards only the swap of the array
            // reference.
            byte[] detectInfoTmp = RDDetectConstant.encodeDetectInfo(matrix, landmarks, landmarkInfo.isEnabled());
            synchronized (this) {
                detectInfo = detectInfoTmp;
            }
            renderManager.requestRender(true, null);
        }
        return 0;
    }

    @Override
    public void onInitGLResource() {
    }


    @Override
    public void preDrawTargetSurface(long outTimestamp) {

    }

    @Override
    public int onConfigGLResource(SourceBaseSurface[] surfaces) {
        if (landmarksSource == null)
            return -1;
        landmarkCount = landmarksSource.getLandmarksSize();
        if (landmarkCount <= 0)
            return -1;

        // will receive the landmark points from getLandmarks callback
        landmarks = new float[landmarkCount * 3];
        return 0;
    }

    @Override
    public void onDrawTargetSurface(long outTimestamp) {
        if(!started)
            return;
        int pointCount = landmarksSource.getLandmarks(outTimestamp, landmarks, matrix, landmarkInfo, 0);
        // call subclass hooks
        if (updateDetection(pointCount) < 0)
            return;

        // Read once into a local so the null check, isReady and getTextureId all use the same
        // render object.
        RDGdxRender tmpRender = gdxRender;
        if(tmpRender!=null && tmpRender.isReady()) {
            // Created on the first frame whose render is ready, so it is built on the drawing
            // thread.
            if (copyShader == null) {
                copyShader = new CopyShaderEx(1);
                copyShader.setShaderListener(null);
                copyShader.init(1, 10);
            }

            copyShader.draw(tmpRender.getTextureId());
        }
    }

    @Override
    public void sourceSurfaceSizeChanged(SourceBaseSurface src) {

    }

    @Override
    public boolean isGLResourceInited() {
        // Initialized means start has created a render; onInitGLResource does no work.
        return (gdxRender!=null);
    }

    @Override
    public void onReleaseGLResource() {
        RDGdxRender tmpRender = gdxRender;
        // The render is destroyed before its manager is released, and only when a manager exists;
        // started is left as it was.
        if(renderManager!=null){
            if (tmpRender != null){
                tmpRender.destroy();
                gdxRender = null;
            }
            renderManager.release();
            renderManager=null;
        }

        if(copyShader!=null){
            copyShader.release();
            copyShader=null;
        }
    }
}
