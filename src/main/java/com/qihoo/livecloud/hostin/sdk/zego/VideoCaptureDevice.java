/*
 * Capture device that the Zego engine drives on behalf of QHLiveCloudVideoSourceForZego; it
 * captures nothing itself. It keeps the client passed to allocateAndStart so the source can push
 * frames or fetch a SurfaceTexture through getClient. It also reports which buffer type the
 * source's transfer mode needs. The camera, preview and view controls all return 0 without acting.
 */
package com.qihoo.livecloud.hostin.sdk.zego;

import android.view.View;

import com.qihoo.livecloud.tools.Logger;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

public class VideoCaptureDevice extends ZegoVideoCaptureDevice {
    public static final String TAG = "QHLiveCloudVideoSourceForZego";

    /**
     * The buffer type codes are distinct powers of two, and supportBufferType only ever returns
     * the memory or surface texture value.
     */
    public static final int PIXEL_BUFFER_TYPE_UNKNOWN = 0;
    public static final int PIXEL_BUFFER_TYPE_MEM = 1;
    public static final int PIXEL_BUFFER_TYPE_CV_PIXEL_BUFFER = 2;
    public static final int PIXEL_BUFFER_TYPE_SURFACE_TEXTURE = 4;
    public static final int PIXEL_BUFFER_TYPE_GL_TEXTURE_2D = 8;

    public VideoCaptureDevice(QHLiveCloudVideoSourceForZego videoSource) {

        mVideoSource = videoSource;
    }

    @Override
    public void allocateAndStart(Client client) {
        // The stored client is what getClient hands to the video source; until this runs, frames
        // and surface requests are dropped there.
        mClient = client;
        if (Logger.LOG_ENABLE) {
            Logger.d(TAG, "QHLiveCloudVideoSourceForZego, allocateAndStart.....");
        }
    }

    @Override
    public int startCapture() {
        return 0;
    }

    @Override
    public void stopAndDeAllocate() {
        // Any exception thrown while destroying the client is logged rather than rethrown, and in
        // that case mClient keeps its old value.
        try {
            mClient.destroy();
            mClient = null;
        } catch (Exception e) {
            Logger.e("LiveCloudHostIn", e.getMessage());
        }
    }

    @Override
    public int stopCapture() {
        return 0;
    }

    @Override
    public int setFrontCam(int frontCam) {
        return 0;
    }

    @Override
    public int setView(View view) {
        return 0;
    }

    @Override
    public int setViewMode(int viewMode) {
        return 0;
    }

    @Override
    public int setViewRotation(int rotation) {
        return 0;
    }

    @Override
    public int setCaptureRotation(int rotation) {
        return 0;
    }

    @Override
    public int setFrameRate(int fps) {
        return 0;
    }

    @Override
    public int setResolution(int width, int height) {
        return 0;
    }

    @Override
    public int supportBufferType() {

       if (mVideoSource != null){

           // Mode 2 selects the surface texture type and any other mode the memory type; with no
           // source, surface texture is the fallback.
           if(mVideoSource.getVideoTransMode() == 2){
               if (Logger.LOG_ENABLE) {
                   Logger.d(TAG, "QHLiveCloudVideoSourceForZego, supportBufferType: " + PIXEL_BUFFER_TYPE_SURFACE_TEXTURE);
               }
               return PIXEL_BUFFER_TYPE_SURFACE_TEXTURE;
           }
           if (Logger.LOG_ENABLE) {
               Logger.d(TAG, "QHLiveCloudVideoSourceForZego, supportBufferType: " + PIXEL_BUFFER_TYPE_MEM);
           }
           return PIXEL_BUFFER_TYPE_MEM;
       }

        return PIXEL_BUFFER_TYPE_SURFACE_TEXTURE;
    }

    @Override
    public int enableTorch(boolean enable) {
        return 0;
    }

    @Override
    public int startPreview() {
        // Preview start and stop forward to the capture methods, so they also just return 0.
        return startCapture();
    }

    @Override
    public int stopPreview() {
        return stopCapture();
    }

    @Override
    public int takeSnapshot() {
        return 0;
    }

    @Override
    public int setPowerlineFreq(int powerlineFreq) {
        return 0;
    }


    public Client getClient(){
        return mClient;
    }
    private Client mClient = null;
    private QHLiveCloudVideoSourceForZego mVideoSource;


}
