/*
 * Adapts the native capture callbacks of video_cap_interf to an IVideoRecordListener, forwarding
 * each encoded buffer, end-of-stream, error and flag event. If no listener is set, every callback
 * does nothing. Any exception the listener throws is logged and not passed on, and every callback
 * returns 0. When RenderConfig.debugEnabled is on, onCapEs may shorten the reported buffer length
 * before passing it on.
 */
package com.bralefen.video_render;

import android.util.Log;

import com.bralefen.video_render.utils.RenderConfig;
import com.interf.video_cap_interf;

import java.nio.ByteBuffer;

public class VideoRecordAdapter implements video_cap_interf{
    public static final String LOG_TAG = "VideoRenderSurfaceView";
    /**
     * Can be replaced through setListener and may be null, in which case events are dropped.
     */
    public IVideoRecordListener listener;

    public VideoRecordAdapter(IVideoRecordListener listener) {
        this.listener = listener;
    }
    public boolean started = false;
    @Override
    public int onCapEs(ByteBuffer esbuf, int buf_len, long pts, long dts, int codec_type) {
        if(RenderConfig.debugEnabled) {
            // Trimming applies only when bit 0 of codec_type is clear.
            if(!((codec_type & 1)!= 0)) {
                if (buf_len > 8) {
                    // drop an 8-byte tail that is mostly zero padding
                    int nCount = 0;
                    // The absolute get(index) reads the last 8 bytes without moving the buffer
                    // position. For example, with buf_len 100 it inspects indices 99 down to 92.
                    // Six or more zero bytes there cut buf_len to 92; five leave it at 100.
                    for (int i = 0; i < 8; i++) {
                        byte nValue = esbuf.get(buf_len - 1 - i);
                        if (nValue == 0) {
                            nCount++;
                        }
                    }
                    if(nCount >= 6){
                        buf_len -= 8;
                    }
                }
            }
        }
        try {
            if(listener != null) {
                listener.onCapEs(esbuf, buf_len, pts, dts, codec_type);
            }
        }catch (Exception e){
            Log.e(LOG_TAG, "onCapEs", e);
        }
        return 0;
    }

    @Override
    public int onEof() {
        try {
            if(listener != null) {
                listener.onEof();
            }
        }catch (Exception e){
            Log.e(LOG_TAG, "onEof", e);
        }
        return 0;
    }

    @Override
    public int onErr(int err) {
        try {
            if(listener != null) {
                listener.onError(err);
            }
        }catch (Exception e){
            Log.e(LOG_TAG, "onErr "+err, e);
        }
        return 0;
    }

    @Override
    public int onFlag(int flag) {
        try {
            if(listener != null) {
                listener.onFlag(flag);
            }
        }catch (Exception e){
            Log.e(LOG_TAG, "onFlag", e);
        }
        return 0;
    }

    public void setListener(IVideoRecordListener listener) {
        this.listener = listener;
    }
}
