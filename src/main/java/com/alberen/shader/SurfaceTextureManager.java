/*
 * Owns a GL texture and a SurfaceTexture bound to it, and reports whether a frame has arrived.
 * init generates the texture and sets its parameters, then creates the SurfaceTexture on a private
 * worker thread. release and reset tear the SurfaceTexture down on that same thread before
 * stopping it. reset then builds a new one on a fresh thread for the same texture id. The frame
 * callback writes the ready flag and IsReady reads it, both under a shared lock.
 */
package com.alberen.shader;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.nativecore.utils.LogDebug;
import com.alberen.utils.ShaderUtils;
import com.utils.thread.BaseThreadEx;

public class SurfaceTextureManager implements SurfaceTexture.OnFrameAvailableListener {

    private static final int SHADER_STYLE = 0;

    private static final int MSG_CREATE_SURFACETEXTURE = 0;
    private static final int MSG_RELEASE_SURFACETEXTURE = 1;

    private static final String TAG = "SurfaceTextureManager";

    private SurfaceTexture m_surfaceTexture;
    private int[] m_texture_id = new int[1];

    private int mTextureID = -12345;

    /**
     * Set when a frame is signalled; neither reset nor release clears it.
     */
    private boolean m_bIsReady = false;

    private BaseThreadEx mThread = null;

    private Object m_obj = new Object();

    private void pri_create_surfacetexture() {

        // While a worker thread exists, further creation calls do nothing.
        if (mThread == null) {
            mThread = new BaseThreadEx();
            mThread.start();

            Runnable r_create_surfacetexture = new Runnable() {
                @Override
                public void run() {
                    m_surfaceTexture = new SurfaceTexture(mTextureID);
                    LogDebug.i("test", "20171027 SyncQueueEvent createSurfaceTexture");
                }
            };

            mThread.SyncQueueEvent(MSG_CREATE_SURFACETEXTURE, r_create_surfacetexture);

            // This reads m_surfaceTexture right after queueing, so it relies on SyncQueueEvent
            // having already run the creation runnable.
            m_surfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    private void pri_release_surfacetexture() {
        if (mThread != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (m_surfaceTexture != null) {
                        LogDebug.i("test", "20171027 SyncQueueEvent releaseSurfaceTexture");
                        m_surfaceTexture.release();
                        m_surfaceTexture = null;
                    }
                }
            };
            // The SurfaceTexture is released on the worker before that thread is released and
            // dropped, so a later create starts a new thread.
            mThread.SyncQueueEvent(MSG_RELEASE_SURFACETEXTURE, r);
            mThread.release();
            mThread = null;
        }
    }

    public boolean IsReady() {
        boolean ret = false;
        synchronized (m_obj) {
            ret = m_bIsReady;
        }
        return ret;
    }

    public int init() {
        int ret = 0;
        mTextureID = ShaderUtils.s_genTexId(SHADER_STYLE, m_texture_id);
        if (mTextureID < 0) {
            ret = -1;
        } else {
            ret = ShaderUtils.s_setTexParam(SHADER_STYLE);
            if (ret >= 0) {
                pri_create_surfacetexture();
            }
        }
        return ret;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (m_obj) {
            m_bIsReady = true;
        }
    }

    public void release() {
        if (mTextureID > 0) {
            GLES20.glDeleteTextures(1, m_texture_id, 0);
        }
        pri_release_surfacetexture();
    }

    public void reset() {
        pri_release_surfacetexture();
        pri_create_surfacetexture();
    }

    public SurfaceTexture getSurfaceTexture() {
        return m_surfaceTexture;
    }

    public int getTextureId() {
        return mTextureID;
    }

}
