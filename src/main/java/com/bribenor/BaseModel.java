/*
 * Copies vertex floats and int indices into direct native-order buffers, then uploads them into
 * two GL buffer objects. init ties the model to the calling thread, and getBuffers and release do
 * nothing from any other thread. Calls run in the order init, then onInitGLResource once a context
 * is current, then getBuffers, then release.
 */
package com.bribenor;

import android.opengl.EGL14;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class BaseModel {
    /**
     * Non-null means init succeeded. A second init fails until release clears it.
     */
    private Thread mWorkThread;
    private IntBuffer mVertexIndices;
    private FloatBuffer mVertices;
    private int mVertexSize;
    private int mIndexSize;
    private int[] mBuffers;

    public int init(float[] obj, int[] indices) {
        if (mWorkThread != null) {
            return -1;
        }
        if (obj == null || indices == null) {
            return -1;
        }
        mWorkThread = Thread.currentThread();
        // Sizes are in bytes, e.g. 24 floats take 96.
        mVertexSize = obj.length * 4;
        mIndexSize = indices.length * 4;

        if (mVertexSize <= 0 || mIndexSize <= 0) {
            return -1;
        }
        mVertices = ByteBuffer.allocateDirect(mVertexSize).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertices.put(obj).position(0);
        mVertexIndices = ByteBuffer.allocateDirect(mIndexSize).order(ByteOrder.nativeOrder()).asIntBuffer();
        mVertexIndices.put(indices).position(0);
        // Uploads right away only when this thread has a current context. Otherwise
        // onInitGLResource must be called later.
        if (!EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            onInitGLResource();
        }
        return 0;
    }

    public void onInitGLResource() {
        if (mWorkThread != null && mBuffers == null) {
            // Buffer 0 holds the vertices and buffer 1 the indices.
            mBuffers = BaseGLUtils.genBuffers(2);
            BaseGLUtils.bufferData(mBuffers[0], mVertexSize, mVertices);
            BaseGLUtils.bufferElementData(mBuffers[1], mIndexSize, mVertexIndices);
        }
    }

    public void onReleaseGLResource() {
        if (mWorkThread != null && mBuffers != null) {
            BaseGLUtils.deleteBuffers(mBuffers);
            mBuffers = null;
        }
    }

    public void release() {
        if (mWorkThread != Thread.currentThread()) {
            return;
        }
        onReleaseGLResource();
        mWorkThread = null;
    }

    public int[] getBuffers() {
        if (mWorkThread != Thread.currentThread()) {
            return null;
        }
        return mBuffers;
    }

    public int getVertexCount() {
        // Gives the index count, e.g. 144 bytes is 36 indices.
        return mIndexSize / 4;
    }

    public Thread getWorkThread() {
        return mWorkThread;
    }
}
