/*
 * Keeps an ordered pool of offscreen GL framebuffers, each backed by one texture that is wrapped
 * in two MediaPipe AppTextureFrame objects, one for input and one for output. setSize must be
 * given positive dimensions before obtainFramebuffer will allocate anything. Each
 * obtainFramebuffer call appends a reused or new buffer, so the list runs from oldest to newest.
 * The frame getters read the newest entry, the previous-frame getters read the second-newest, and
 * the frames' in-use flags decide which older entries may be recycled.
 */
package com.zalnenix;

import android.opengl.GLES20;

import com.google.mediapipe.framework.AppTextureFrame;
import com.google.mediapipe.framework.GlSyncToken;
import com.nativecore.utils.LogDebug;
import com.bribenor.BaseGLUtils;

import java.util.ArrayList;

public class MPFramebuffers {
    public final static String TAG = "MediaPipe.MPFramebuffers";
    /**
     * Ordered oldest to newest; the last element is the buffer handed out by the latest
     * obtainFramebuffer call.
     */
    final public ArrayList<MPFramebuffer> framebuffers;
    final public int capacity = 1;
    /**
     * Target size for new buffers; while either value is zero, obtainFramebuffer allocates nothing
     * and returns 0.
     */
    public int width = 0;
    public int height = 0;

    /**
     * Returns the newest buffer's output frame only when no older entry's output frame is still in
     * use; an empty list or any held older frame gives null. For example, with [A, B] and A's
     * output in use, the result is null.
     */
    public AppTextureFrame getOutputFrame() {
        boolean find = false;
        int size = framebuffers.size();
        for (int i = 0; i < size - 1; i++) {
            if (framebuffers.get(i).outputFrame.getInUse()) {
                find = true;
                break;
            }
        }
        if (!find && size > 0) {
            return framebuffers.get(size - 1).outputFrame;
        }
        return null;
    }

    /**
     * Same rule as getOutputFrame, but it checks and returns input frames.
     */
    public AppTextureFrame getInputFrame() {
        boolean find = false;
        int size = framebuffers.size();
        for (int i = 0; i < size - 1; i++) {
            if (framebuffers.get(i).inputFrame.getInUse()) {
                find = true;
                break;
            }
        }
        if (!find && size > 0) {
            return framebuffers.get(size - 1).inputFrame;
        }
        return null;
    }

    /**
     * Texture of the buffer obtained just before the latest one; returns 0 when fewer than two
     * buffers exist.
     */
    public int getPreviousTexture() {
        int size = framebuffers.size();
        if (size >= 2) {
            return framebuffers.get(size - 1 - 1).textureIds[0];
        }
        return 0;
    }

    /**
     * Timestamp paired with getPreviousTexture, in the units passed to obtainFramebuffer; 0 when
     * fewer than two buffers exist.
     */
    public long getPreviousTimestamp() {
        int size = framebuffers.size();
        if (size >= 2) {
            return framebuffers.get(size - 1 - 1).timestamp;
        }
        return 0;
    }

    /**
     * Stamps a buffer with the given time, appends it as newest and returns its framebuffer name,
     * or 0 when no size is set. Example: with [A, B, C] where only B is free, B is removed and
     * re-added, giving [A, C, B], and getPreviousTexture then returns C's texture.
     */
    public int obtainFramebuffer(long nanosecond) {
        MPFramebuffer framebuffer = null;
        if (width > 0 && height > 0) {
            // Reuse a free framebuffer, never the most recently added one.
            for (int i = 0; i < framebuffers.size() - 1; i++) {
                MPFramebuffer cached = framebuffers.get(i);
                if (!cached.inputFrame.getInUse() && !cached.outputFrame.getInUse()) {
                    // Removing here and re-adding below keeps the list ordered by last use.
                    framebuffer = framebuffers.remove(i);
                    break;
                }
            }
            if (framebuffer != null) {
                // A buffer built before a setSize change is discarded; destroy blocks until both
                // of its frames are released.
                if (framebuffer.width != width || framebuffer.height != height) {
                    framebuffer.destroy();
                    framebuffer = null;
                }
            }
            if (framebuffer == null) {
                // The new buffer reads its size from this pool's current width and height while it
                // is being constructed.
                framebuffer = new MPFramebuffer();
            }
            framebuffer.timestamp = nanosecond;
            framebuffer.inputFrame.setTimestamp(nanosecond);
            framebuffer.outputFrame.setTimestamp(nanosecond);
            framebuffers.add(framebuffer);
        }
        return framebuffer != null ? framebuffer.framebufferIds[0] : 0;
    }

    public void releaseAll() {
        for (MPFramebuffer framebuffer : framebuffers) {
            framebuffer.destroy();
        }
        framebuffers.clear();
        // Zeroing the size stops obtainFramebuffer from allocating until setSize is called again.
        width = 0;
        height = 0;
    }

    /**
     * Releases every pooled output frame, which lets getOutputFrame and obtainFramebuffer treat
     * those entries as free again.
     */
    public void releaseOutputFrames() {
        for (MPFramebuffer framebuffer : framebuffers) {
            framebuffer.outputFrame.release();
        }
    }

    public void releaseInputFrames() {
        for (MPFramebuffer framebuffer : framebuffers) {
            framebuffer.inputFrame.release();
        }
    }

    /**
     * Only records the size; existing buffers of another size are replaced lazily when
     * obtainFramebuffer recycles them.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public MPFramebuffers() {
        framebuffers = new ArrayList<>();
    }

    /**
     * One framebuffer with a single color texture; both AppTextureFrame wrappers share that
     * texture name, so input and output refer to the same pixels.
     */
    public class MPFramebuffer {
        public int[] textureIds;
        public int[] framebufferIds;
        /**
         * Field initializers run before the constructor body, so the pool's size is captured
         * before glTexImage2D uses it.
         */
        public int width = getWidth(MPFramebuffers.this);
        public int height = getHeight(MPFramebuffers.this);
        public AppTextureFrame inputFrame;
        public AppTextureFrame outputFrame;
        public long timestamp;

        public MPFramebuffer() {
            textureIds = new int[1];
            GLES20.glGenTextures(1, textureIds, 0);
            BaseGLUtils.checkGLError("glGenTextures()");
            framebufferIds = new int[1];
            GLES20.glGenFramebuffers(1, framebufferIds, 0);
            BaseGLUtils.checkGLError("glGenFramebuffers()");
            // Remember the currently bound framebuffer (GL_FRAMEBUFFER_BINDING) to restore it afterwards.
            int[] prevFBO = new int[1];
            GLES20.glGetIntegerv(36006, prevFBO, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            BaseGLUtils.checkGLError("glActiveTexture()");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
            BaseGLUtils.checkGLError("glBindTexture()");
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            BaseGLUtils.checkGLError("glTexParameteri()");
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            BaseGLUtils.checkGLError("glTexParameteri()");
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            BaseGLUtils.checkGLError("glTexParameteri()");
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            BaseGLUtils.checkGLError("glTexParameteri()");
            // Allocates texture storage with null data, so its contents stay undefined until
            // something renders into it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, 6408, this.width, this.height, 0, 6408, GLES20.GL_UNSIGNED_BYTE, null);
            BaseGLUtils.checkGLError("glTexImage2D()");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
            BaseGLUtils.checkGLError("glBindFramebuffer()");
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textureIds[0], 0);
            BaseGLUtils.checkGLError("glFramebufferTexture2D()");
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            BaseGLUtils.checkGLError("glCheckFramebufferStatus()");
            if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                throw new RuntimeException("glCheckFramebufferStatus, status: " + status);
            } else {
                // Restores the binding saved above, so the caller's framebuffer state is unchanged
                // after construction.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFBO[0]);
                BaseGLUtils.checkGLError("glBindFramebuffer(0)");
                inputFrame = new AppTextureFrame(this.textureIds[0], this.width, this.height);
                outputFrame = new AppTextureFrame(this.textureIds[0], this.width, this.height);
            }
        }

        /**
         * Waits for consumers to release both frames before deleting the GL objects, and nulls
         * each field so a second call does nothing further. On interruption the flag is restored
         * and a RuntimeException is thrown before any GL object is deleted.
         */
        public void destroy() {
            try {
                if (inputFrame != null) {
                    inputFrame.waitUntilReleased();
                    inputFrame = null;
                }
                if (outputFrame != null) {
                    outputFrame.waitUntilReleased();
                    outputFrame = null;
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new RuntimeException(ex);
            }
            if (framebufferIds != null) {
                GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
                BaseGLUtils.checkGLError("glDeleteFramebuffers()");
                framebufferIds = null;
            }
            if (textureIds != null) {
                GLES20.glDeleteTextures(1, textureIds, 0);
                BaseGLUtils.checkGLError("glDeleteTextures()");
                textureIds = null;
            }
            width = 0;
            height = 0;
        }
    }

    /**
     * AppTextureFrame subclass that logs the timestamp and in-use flag after each release or
     * setInUse call.
     */
    public static class MyTextureFrame extends AppTextureFrame {
        public MyTextureFrame(int textureName, int width, int height) {
            super(textureName, width, height);
        }

        public void releaseAndLog(GlSyncToken syncToken) {
            super.release(syncToken);
            LogDebug.d(TAG, "[MyTextureFrame released() TS:" + getTimestamp() + ", " + this.getInUse() + "]");
        }

        public void setInUseAndLog() {
            super.setInUse();
            LogDebug.d(TAG, "[MyTextureFrame setInUse() TS:" + getTimestamp() + ", " + this.getInUse() + "]");
        }
    }

    /**
     * Static accessor used by MPFramebuffer's field initializers to read the enclosing pool's
     * width; getHeight does the same for height.
     */
    public static int getWidth(MPFramebuffers framebuffers) {
        return framebuffers.width;
    }

    public static int getHeight(MPFramebuffers framebuffers) {
        return framebuffers.height;
    }
}
