/*
 * Adapts a host video source to the Zego engine's external capture hooks. The engine calls create
 * to get one shared VideoCaptureDevice. That device's client is then used either to push raw byte
 * frames from deliverFrame or to hand out a SurfaceTexture. The stored transfer mode is read back
 * by the device's supportBufferType to pick which path the engine expects. Frames that arrive
 * before the engine has started the device, or after it was stopped or destroyed, are dropped
 * because no client is available.
 */
package com.qihoo.livecloud.hostin.sdk.zego;

import android.graphics.SurfaceTexture;

import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudVideoSourceEvent;
import com.qihoo.livecloud.tools.Logger;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class QHLiveCloudVideoSourceForZego extends ZegoVideoCaptureFactory implements QHLiveCloudVideoSourceEvent {

    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }

    @Override
    public ZegoVideoCaptureDevice create(String deviceId) {
        // Repeat calls reuse the existing device, so every create before destroy returns the same
        // instance.
        if (mDevice == null) {
            mDevice = new VideoCaptureDevice(this);
        }
        if (Logger.LOG_ENABLE) {
            Logger.d("LiveCloudHostIn", "LiveCloudHostIn, QHLiveCloudVideoSourceForZego create().....");
        }

        return mDevice;
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice device) {
        // The field is cleared only when the engine destroys the device this factory handed out;
        // any other device leaves the current one in place.
        if (device == this.mDevice) {
            this.mDevice = null;
        }
    }

    @Override
    public void deliverFrame(byte[] data, int width, int height, int orientation, int pixelFormat, int dataLen, int stride, int rotation, long timestamp, int videoFormat) {
        // A fresh format is built for each frame, and the caller's dataLen is overwritten below
        // from width and height, so the byte array must hold at least that many bytes.
        ZegoVideoCaptureDevice.VideoCaptureFormat videoFormat_ = new ZegoVideoCaptureDevice.VideoCaptureFormat();
        videoFormat_.width = width;
        videoFormat_.height = height;


        if (videoFormat == 1) {
            videoFormat_.pixel_format = 1;
            // The first stride is rounded down to even and both later planes get half the width
            // rounded down to even, e.g. width 641 gives strides 640, 320, 320.
            videoFormat_.strides[0] = width % 2 == 1 ? width - 1 : width;
            videoFormat_.strides[1] = (width / 4) * 2;
            videoFormat_.strides[2] = videoFormat_.strides[1];
            videoFormat_.strides[3] = 0;
            // The length is width times height times 1.5, e.g. 640x480 gives 460800 bytes.
            dataLen = width * height * 3 / 2;
        } else if (videoFormat == 3) {
            videoFormat_.width = width;
            videoFormat_.height = height;
            videoFormat_.strides[0] = width;
            videoFormat_.strides[1] = width;
            videoFormat_.rotation = rotation;
            videoFormat_.pixel_format = 3;
            dataLen = width * height * 3 / 2;
        } else if (videoFormat == 4) {
            videoFormat_.width = width;
            videoFormat_.height = height;
            videoFormat_.strides[0] = width;
            videoFormat_.strides[1] = 0;
            videoFormat_.strides[2] = 0;
            videoFormat_.strides[3] = 0;
            videoFormat_.pixel_format = 5;
            // This format uses one byte per pixel, e.g. 640x480 gives 307200 bytes.
            dataLen = width * height;
        } else {
            // Any other format code keeps the format object's own pixel format and strides and
            // only gets the 1.5-bytes-per-pixel length.
            dataLen = width * height * 3 / 2;
        }

        if (mDevice != null) {
            ZegoVideoCaptureDevice.Client client = mDevice.getClient();
            if (client != null) {
                // The timestamp passes through unchanged; the frame reaches the engine only after
                // allocateAndStart has stored a client.
                client.onByteBufferFrameCaptured(data, dataLen, videoFormat_, timestamp, 1000);
            }
        }

    }

    @Override
    public SurfaceTexture getSurfaceTexture(int i, int i1) {
        // Both size arguments are ignored; the method returns null and logs an error while the
        // device or its client is missing.
        if (mDevice != null) {
            ZegoVideoCaptureDevice.Client client = mDevice.getClient();
            if (client != null) {
                return client.getSurfaceTexture();
            } else {
                Logger.e("LiveCloudHostIn", "LiveCloudHostIn,getSurfaceTexture failed in QHLiveCloudVideoSourceForZego, client is null!");
            }
        } else {
            Logger.e("LiveCloudHostIn", "LiveCloudHostIn,getSurfaceTexture failed in QHLiveCloudVideoSourceForZego, mDevice is null!");
        }

        return null;
    }

    public int getVideoTransMode() {
        return mVideoTransMode;
    }

    @Override
    public void setVideoTransMode(int mVideoTransMode) {
        // Only 1 and 2 are stored, and any other value leaves the previous mode in place, which
        // starts at 2; mode 2 makes the device report the surface texture buffer type.
        if (mVideoTransMode == 2
                || mVideoTransMode == 1) {
            this.mVideoTransMode = mVideoTransMode;
        }

    }

    public VideoCaptureDevice mDevice = null;
    private int mVideoTransMode = 2;


}
