/*
 * Camera frames reach this surface in two forms: as CPU byte buffers passed to setBuffer2, and as
 * an external OES texture fed by a SurfaceTexture. On the work thread, setBuffer2 stores each new
 * buffer in nextBuffer and records the SurfaceTexture transform alongside it. runOnDraw then
 * renders the OES texture into a framebuffer keyed by that buffer's timestamp and passes texture
 * frames to the two frame listeners. After that it swaps nextBuffer with detectingBuffer and
 * notifies the buffer listeners. Other threads read detectingBuffer through process, guarded by
 * two counters: frameId under bufferLock and pendingCount under lock. release waits for both to
 * drain, so startSurface must run before drawing and release must run last.
 */
package com.zalnenix;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.mediapipe.framework.AppTextureFrame;
import com.hw.gles.EglCoreProxy;
import com.nativecore.utils.LogDebug;
import com.bribenor.BaseGLRenderer;
import com.bribenor.BaseGLUtils;
import com.bribenor.BaseRender;
import com.bribenor.SourceBaseSurface;
import com.bribenor.SquareTexturesBaseRender;
import com.bribenor.SurfaceTextureBaseSurface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class CameraSurfaceBaseSurface extends SourceBaseSurface
        implements BaseGLRenderer.RunOnDraw, MPUtils.DetectingBufferInterface {
    public static final String LOG_TAG = "mediapipe.CameraSurfaceBaseSurface";

    /**
     * The vertex shader passes clip-space positions through unchanged and multiplies each texture
     * coordinate by textureMatrix, which updateFramebuffer2 fills from the SurfaceTexture
     * transform stored in nextBuffer.
     */
    public static final String VERTEX_SHADER_SOURCE =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "uniform mat4 textureMatrix;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "void main() {\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n" +
                    "}";

    /**
     * The fragment shader samples the camera's external OES texture, so it needs the OES
     * external-image extension; initGLResource binds its sampler to texture unit 0.
     */
    public static final String FRAGMENT_SHADER_SOURCE =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform samplerExternalOES inputImageTexture;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";

    public static final long MILLIS_PER_SECOND = 1000L;

    public final boolean detectingEnabled = false;
    public final MPFramebuffers framebuffers = new MPFramebuffers();
    /**
     * These fixed attribute indices are bound before linking in initGLResource, so
     * updateFramebuffer2 can feed the same numbers without querying them.
     */
    public final int positionAttribLocation = 6;
    public final int texCoordAttribLocation = 7;

    /**
     * lock guards running and pendingCount; pendingCount counts process calls that sit between
     * acquireRendering and releaseRendering, and release waits for it to reach zero.
     */
    public final Object lock = new Object();
    public boolean running = false;
    public int pendingCount;

    public int programId;
    public int fps;
    public FloatBuffer positionBuffer;
    public FloatBuffer textureCoordBuffer;
    public int textureMatrixLocation;
    public int[] textureIds;
    public SurfaceTexture surfaceTexture;

    /**
     * needDrawing, frameListener or alternateFrameListener must be set for runOnDraw to render
     * anything; onDrawSurface also checks needDrawing.
     */
    public boolean needDrawing;
    public SurfaceTextureBaseSurface.SurfaceTextureListener surfaceTextureListener;

    /**
     * frameRendered and frameAvailable select onDrawSurface's return code; runOnDraw sets
     * frameAvailable and onDrawSurface clears it when it consumes a frame.
     */
    public boolean frameRendered;
    public boolean frameAvailable;
    public MPUtils.TextureFrameInterface frameListener;
    public MPUtils.TextureFrameInterface alternateFrameListener;

    /**
     * handsCount counts updated frames and handsTarget is how many must pass before frameListener
     * gets one; runOnDraw sets the target to 1 or 7.
     */
    public int handsTarget;
    public int handsCount;

    /**
     * Set to 1 in startSurface, so the alternate listener gets every updated frame unless this is
     * changed.
     */
    public int alternateFrameInterval;
    public int alternateFrameCounter;

    /**
     * bufferLock guards the detectingBuffer reference and its frameId reader count; nextBuffer
     * itself is only touched on the work thread.
     */
    public final Object bufferLock = new Object();
    public MPUtils.ImageBuffer nextBuffer = new MPUtils.ImageBuffer();
    public MPUtils.ImageBuffer detectingBuffer = new MPUtils.ImageBuffer();
    public final ArrayList<MPUtils.OnBufferAvailableListener> detectingBufferListeners
            = new ArrayList<>();

    public CameraSurfaceBaseSurface() {
        super(true);
    }

    //////////////////////////////////////////////////////////////////////////////
    // Implements method of MPUtils.DetectingBufferInterface.

    public long getRenderingTimestamp2() {
        // Only valid on the work thread; elsewhere it returns -1 instead of the timestamp of the
        // last frame rendered into the framebuffers.
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(LOG_TAG, "getRenderingTimestamp() error! (getWorkThread() != Thread.currentThread())");
            return -1;
        }

        return framebuffers.getPreviousTimestamp();
    }

    // Hands the current detecting buffer to the listener while keeping it from being swapped out.
    @Override
    public int process(MPUtils.OnBufferListener listener) {
        // Returns -1 when the listener is null or the surface is not running; otherwise it returns
        // the listener's result. frameId works as a reader count that keeps runOnDraw from
        // swapping this buffer away during onBuffer.
        int result;
        if (listener != null && acquireRendering()) {
            MPUtils.ImageBuffer buffer;
            synchronized (bufferLock) {
                buffer = detectingBuffer;
                buffer.frameId++;
            }

            result = listener.onBuffer(buffer);

            synchronized (bufferLock) {
                // This decrement reaches the same object as buffer, because runOnDraw cannot
                // reassign detectingBuffer while frameId is above zero; notify wakes a runOnDraw
                // waiting to swap.
                detectingBuffer.frameId--;
                bufferLock.notify();
            }

            releaseRendering();
        } else {
            result = -1;
        }
        return result;
    }

    @Override
    public void addAvailableListener(MPUtils.OnBufferAvailableListener listener) {
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(LOG_TAG, "addDetectingBufferListener() error! (getWorkThread() != Thread.currentThread())");
            return;
        }

        if (listener == null) {
            LogDebug.e(LOG_TAG, "addDetectingBufferListener() error! (listener == null)");
            return;
        }

        // The identity scan stops the same listener from being registered twice, so each one is
        // notified at most once per swap.
        for (MPUtils.OnBufferAvailableListener i : detectingBufferListeners) {
            if (i == listener) {
                return;
            }
        }

        detectingBufferListeners.add(listener);
    }

    @Override
    public void removeAvailableListener(MPUtils.OnBufferAvailableListener listener) {
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(LOG_TAG, "removeDetectingBufferListener() error! (getWorkThread() != Thread.currentThread())");
            return;
        }

        if (listener == null) {
            LogDebug.e(LOG_TAG, "removeDetectingBufferListener() error! (listener == null)");
            return;
        }

        detectingBufferListeners.remove(listener);
    }

    //////////////////////////////////////////////////////////////////////////////

    public final boolean acquireRendering() {
        // The check and the increment happen under one lock, so once release sets running to false
        // no new reader can slip in.
        synchronized (lock) {
            if (!running) {
                return false;
            }
            pendingCount++;
            return true;
        }
    }

    public final void releaseRendering() {
        synchronized (lock) {
            pendingCount--;
            // Wakes release(), which waits on lock until pendingCount drops to zero.
            lock.notify();
        }
    }

    public int startSurface(boolean needDrawing, int frameRate,
                            SurfaceTextureBaseSurface.SurfaceTextureListener surfaceTextureListener) {
        // Returns -1 for a non-positive frame rate, a null listener or a failed base init, and 0
        // on success.
        if (frameRate <= 0) {
            return -1;
        }

        if (surfaceTextureListener == null) {
            return -1;
        }

        if (super.init() < 0) {
            return -1;
        }

        this.needDrawing = needDrawing;
        setFrameRate(frameRate);
        this.surfaceTextureListener = surfaceTextureListener;
        this.frameRendered = false;
        this.frameAvailable = false;

        // The buffer holds four vertices of two floats at four bytes each, 32 bytes. In strip
        // order they are top-left, top-right, bottom-left and bottom-right, covering all of clip
        // space.
        positionBuffer = ByteBuffer.allocateDirect(8 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        positionBuffer.put(new float[]{-1.0F, 1.0F, 1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F});
        ((Buffer) positionBuffer).position(0);

        textureCoordBuffer = ByteBuffer.allocateDirect(8 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Texture coordinates pair one-to-one with the positions above, before textureMatrix
        // transforms them.
        textureCoordBuffer.put(new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F});
        ((Buffer) textureCoordBuffer).position(0);

        // Without a current EGL context, GL setup is deferred until the base class calls
        // onInitGLResource.
        if (EglCoreProxy.haveEGLContext()) {
            initGLResource();
        }

        // running is set last, after buffers and fields are ready, so process can only succeed
        // once setup has finished.
        synchronized (lock) {
            pendingCount = 0;
            running = true;
        }

        handsTarget = 1;
        handsCount = 0;

        alternateFrameInterval = 1;
        alternateFrameCounter = 0;

        return 0;
    }

    @Override
    public int onDrawSurface(long dirtyMicroseconds) {
        // Returns 0 after handing a new frame to the SurfaceTexture listener, 1 when a frame was
        // rendered earlier but no new one has arrived, and 2 when drawing is off or nothing has
        // been rendered yet.
        if (needDrawing) {
            if (frameAvailable) {
                frameAvailable = false;
                surfaceTextureListener.onFrameAvailable(surfaceTexture);
                LogDebug.i(LOG_TAG, "Rendering buffer, timestamp: " + framebuffers.getPreviousTimestamp());
                frameRendered = true;
            } else if (frameRendered) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 2;
        }

        return 0;
    }

    @Override
    public void release() {
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(LOG_TAG, "release() error! (getWorkThread() != Thread.currentThread())");
            return;
        }

        // Listeners and GL objects go first. Clearing running then makes new process calls fail,
        // and the loop waits for pending readers before the shared buffers are cleared under them.
        frameListener = null;
        alternateFrameListener = null;

        releaseGLResource();

        surfaceTextureListener = null;
        needDrawing = false;
        super.release();
        LogDebug.i(LOG_TAG, "release 1");

        synchronized (lock) {
            running = false;
            // acquireRendering() returns false from here on.
            while (pendingCount > 0) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            detectingBuffer.clear();
            detectingBufferListeners.clear();

            nextBuffer.clear();
        }

        LogDebug.i(LOG_TAG, "release 2");
    }

    public void setFrameListener(MPUtils.TextureFrameInterface frameListener) {
        // Calls from any other thread are silently ignored, leaving the old listener in place.
        if (getWorkThread() == Thread.currentThread()) {
            this.frameListener = frameListener;
        }
    }

    public void setAlternateFrameListener(MPUtils.TextureFrameInterface alternateFrameListener) {
        if (getWorkThread() == Thread.currentThread()) {
            this.alternateFrameListener = alternateFrameListener;
        }
    }

    public final void initGLResource() {
        // The texture and SurfaceTexture are created only once and survive repeated calls, but a
        // new program is created on every call.
        if (textureIds == null) {
            textureIds = BaseGLUtils.genTextures(1, BaseGLUtils.TextureType.TEXTURE_EXTERNAL_OES);
        }

        if (surfaceTexture == null && textureIds != null) {
            surfaceTexture = new SurfaceTexture(textureIds[0]);
            // This relies on surfaceTextureListener being non-null, which startSurface ensures
            // before it can reach this point.
            surfaceTextureListener.onSurfaceTextureCreated(surfaceTexture);
        }

        programId = GLES20.glCreateProgram();
        BaseGLUtils.checkGLError("glCreateProgram()");
        if (programId == 0) {
            throw new RuntimeException("glCreateProgram() = 0");
        }

        // Attribute bindings take effect only at link time, so they must come before linkProgram.
        GLES20.glBindAttribLocation(programId, positionAttribLocation, "position");
        BaseGLUtils.checkGLError("glBindAttribLocation(program, position location)");

        GLES20.glBindAttribLocation(programId, texCoordAttribLocation
                , "inputTextureCoordinate");
        BaseGLUtils.checkGLError("glBindAttribLocation(program, inputTextureCoordinate location)");

        int result = BaseGLUtils.linkProgram(programId, VERTEX_SHADER_SOURCE, FRAGMENT_SHADER_SOURCE);
        if (result < 0) {
            throw new RuntimeException("linkProgram() error!");
        }

        textureMatrixLocation = GLES20.glGetUniformLocation(programId, "textureMatrix");
        BaseGLUtils.checkGLError("glGetUniformLocation(program, textureMatrix location)");

        int inputImageTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        BaseGLUtils.checkGLError("glGetUniformLocation(program, inputImageTexture)");

        GLES20.glUseProgram(programId);
        BaseGLUtils.checkGLError("glUseProgram(program)");

        // Points the sampler at texture unit 0, matching the glActiveTexture(GL_TEXTURE0) call in
        // updateFramebuffer2.
        GLES20.glUniform1i(inputImageTextureLocation, 0);
        BaseGLUtils.checkGLError("glUniform1i(program, inputImageTexture location)");

        GLES20.glUseProgram(0);
        BaseGLUtils.checkGLError("glUseProgram(0)");

        // The framebuffers are sized to the current surface; setSurfaceSize keeps them in step
        // later.
        framebuffers.setSize(getSurfaceWidth(), getSurfaceHeight());
    }

    public final void releaseGLResource() {
        framebuffers.releaseAll();

        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }

        // This drops any error flag left by the deletes so later checkGLError calls do not report
        // it.
        GLES20.glGetError();

        if (surfaceTexture != null) {
            // The SurfaceTexture is released only when the listener returns true; otherwise only
            // this reference is dropped and the listener keeps the object.
            if (surfaceTextureListener.onSurfaceTextureDestroyed(surfaceTexture)) {
                surfaceTexture.release();
            }
            surfaceTexture = null;
            frameAvailable = false;
        }

        if (textureIds != null) {
            BaseGLUtils.deleteTextures(textureIds);
            textureIds = null;
            frameRendered = false;
        }
    }

    public void setNeedDrawing2(boolean needDrawing) {
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(LOG_TAG, "setNeedDrawing() error! (getWorkThread() != Thread.currentThread())");
            return;
        }

        this.needDrawing = needDrawing;
    }

    // Draws the external camera texture into the framebuffer for the next buffer's timestamp.
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public final boolean updateFramebuffer2() {
        // A framebuffer is obtained for nextBuffer's timestamp, which is why setBuffer2 must store
        // a buffer before this runs.
        if (programId <= 0) {
            LogDebug.e(LOG_TAG, "updateFramebuffer() error! (mProgram <= 0)");
            return false;
        }

        int framebuffer = framebuffers.obtainFramebuffer(nextBuffer.timestamp);
        if (framebuffer <= 0) {
            LogDebug.e(LOG_TAG, "updateFramebuffer() error! (framebuffer <= 0)");
            return false;
        }

        GLES20.glGetError();

        GLES20.glViewport(0, 0, getSurfaceWidth(), getSurfaceHeight());
        BaseGLUtils.checkGLError("glViewport()");

        GLES20.glEnableVertexAttribArray(positionAttribLocation);
        BaseGLUtils.checkGLError("glEnableVertexAttribArray(position location)");

        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT
                , false, 0, positionBuffer);
        BaseGLUtils.checkGLError("glVertexAttribPointer(position location)");

        GLES20.glEnableVertexAttribArray(texCoordAttribLocation);
        BaseGLUtils.checkGLError("glEnableVertexAttribArray(inputTextureCoordinate location)");

        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT
                , false, 0, textureCoordBuffer);
        BaseGLUtils.checkGLError("glVertexAttribPointer(inputTextureCoordinate location)");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        BaseGLUtils.checkGLError("glActiveTexture()");

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        BaseGLUtils.checkGLError("glBindTexture()");

        // The caller's framebuffer binding is saved and restored at the end, so rendering here
        // does not change the caller's target.
        int prevFramebuffer[] = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFramebuffer, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        BaseGLUtils.checkGLError("glBindFramebuffer()");

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        BaseGLUtils.checkGLError("glClear()");

        GLES20.glUseProgram(programId);
        BaseGLUtils.checkGLError("glUseProgram(programOes)");

        // Applies the transform captured after updateTexImage in setBuffer2, which maps the camera
        // image onto the quad's coordinates.
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, nextBuffer.transformMatrix, 0);
        BaseGLUtils.checkGLError("glUniformMatrix4fv(textureMatrix location)");

        // Four vertices in a triangle strip make two triangles that fill the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        BaseGLUtils.checkGLError("glDrawArrays()");

        GLES20.glFlush();
        BaseGLUtils.checkGLError("glFlush()");

        GLES20.glUseProgram(0);
        BaseGLUtils.checkGLError("glUseProgram(0)");

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFramebuffer[0]);
        BaseGLUtils.checkGLError("glBindFramebuffer(0)");

        return true;
    }

    @Override
    public BaseGLUtils.TextureType getTextureType() {
        // Reports a 2D texture because getTextureID returns the framebuffers' rendered color
        // texture, not the external OES one.
        return BaseGLUtils.TextureType.TEXTURE_2D;
    }

    @Override
    public int getTextureID() {
        return framebuffers.getPreviousTexture();
    }

    @Override
    public int frameRate() {
        return this.fps;
    }

    @Override
    public void setFrameRate(int fps) {
        // The requested rate is passed through BaseGLRenderer.getFrameRate, so fps may differ from
        // the argument.
        this.fps = BaseGLRenderer.getFrameRate(fps);
    }

    @Override
    public int getTextureMatrix(float[] matrix) {
        return super.getTextureMatrix(matrix);
    }

    @Override
    public BaseRender newDefaultBaseRender() {
        return new SquareTexturesBaseRender();
    }

    @Override
    public void onInitGLResource() {
        initGLResource();
    }

    @Override
    public void onReleaseGLResource() {
        releaseGLResource();
    }

    @Override
    public int setSurfaceSize(int width, int height) {
        // A non-zero result from the base class is returned unchanged, and the framebuffers are
        // resized only on success.
        int result = super.setSurfaceSize(width, height);
        if (result != 0) {
            return result;
        }

        framebuffers.setSize(width, height);

        return 0;
    }

    public void createFramebuffers() {
        // On the work thread this releases the output frames held by the framebuffers; calls from
        // other threads do nothing.
        if (getWorkThread() == Thread.currentThread()) {
            framebuffers.releaseOutputFrames();
        }
    }

    public void destroyFramebuffers() {
        // On the work thread this releases the input frames held by the framebuffers; calls from
        // other threads do nothing.
        if (getWorkThread() == Thread.currentThread()) {
            framebuffers.releaseInputFrames();
        }
    }

    // Stores the camera buffer as the next buffer and returns the previously held array for reuse.
    public byte[] setBuffer2(byte[] buffer, int width, int height, long timestamp,
                             int cameraId, int sensorRotation, int displayRotation) {
        // Whenever the buffer is rejected, the caller's own array is returned, so the caller keeps
        // ownership of it.
        if (getWorkThread() != Thread.currentThread()) {
            return buffer;
        }

        // The timestamp is scaled by 1000 before any comparison, so 33 becomes 33000, the unit
        // used for nextBuffer and framebuffer keys.
        timestamp *= 1000;

        if (buffer == null || width <= 0 || height <= 0) {
            return buffer;
        }

        // Only strictly newer timestamps are accepted; a repeated or older frame is returned
        // untouched.
        if (timestamp <= nextBuffer.timestamp) {
            return buffer;
        }

        if (cameraId != 1 && cameraId != 0) {
            return buffer;
        }

        // When the size changes, a fresh array of buffer.length is allocated, so the array handed
        // back below matches the caller's length.
        if (nextBuffer.width != width || nextBuffer.height != height) {
            nextBuffer.width = width;
            nextBuffer.height = height;
            nextBuffer.data = new byte[buffer.length];
        }

        // Arrays are swapped rather than copied. If the caller passes array A while nextBuffer
        // holds B, nextBuffer keeps A and B is returned for the camera to refill.
        byte[] t = nextBuffer.data;
        nextBuffer.data = buffer;
        nextBuffer.timestamp = timestamp;
        nextBuffer.cameraId = cameraId;
        nextBuffer.sensorRotation = sensorRotation;
        nextBuffer.displayRotation = displayRotation;

        LogDebug.i(LOG_TAG, "setBuffer(), width: " + width + ", height: " + height
                + ", timestamp: " + timestamp + ", camera id: " + cameraId
                + ", senser orientation: " + sensorRotation
                + ", display rotation: " + displayRotation
        );

        if (surfaceTexture != null) {
            // updateTexImage latches the newest camera image onto the OES texture and needs the GL
            // context current on this thread; the transform must be read after it.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(nextBuffer.transformMatrix);
        }

        return t;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public void runOnDraw() {
        // Work happens only when setBuffer2 has stored a newer buffer, because the swap below sets
        // nextBuffer's timestamp equal to detectingBuffer's.
        if (nextBuffer.timestamp > detectingBuffer.timestamp) {
            boolean updateFramebuffer = needDrawing || frameListener != null || alternateFrameListener != null;
            if (updateFramebuffer) {
                if (updateFramebuffer2()) {
                    LogDebug.i(LOG_TAG, "updateFramebuffer");

                    if (frameListener != null) {
                        // With a ready listener the target is 1, so every frame is delivered.
                        // Otherwise it is 7: handsCount runs 1 through 7, the seventh frame is
                        // delivered and the count restarts at 0.
                        handsTarget = frameListener.isReady() ? 1 : 7;

                        handsCount += 1;
                        if (handsCount >= handsTarget) {
                            handsCount = 0;
                            AppTextureFrame appTextureFrame = framebuffers.getInputFrame();
                            if (appTextureFrame != null) {
                                frameListener.setFrame(appTextureFrame);
                            } else {
                                LogDebug.i(LOG_TAG, "appTextureFrame == null");
                            }
                        } else {
                            LogDebug.i(LOG_TAG, "mHandsCount: " + handsCount + " < " + handsTarget);
                        }
                    }

                    if (alternateFrameListener != null) {
                        alternateFrameCounter += 1;
                        if (alternateFrameCounter >= alternateFrameInterval) {
                            alternateFrameCounter = 0;
                            AppTextureFrame appTextureFrame = framebuffers.getOutputFrame();
                            if (appTextureFrame != null) {
                                alternateFrameListener.setFrame(appTextureFrame);
                            }
                        }
                    }
                }

                // frameAvailable is raised whenever any rendered texture exists, even if this
                // update failed and the previous frame is still current.
                if (framebuffers.getPreviousTexture() > 0) {
                    frameAvailable = true;
                }
            } else {
                frameAvailable = false;
            }

            // Swap the next and detecting buffers once no reader holds the detecting one.
            MPUtils.ImageBuffer t = detectingBuffer;

            LogDebug.i(LOG_TAG, "Detecting buffer 1, timestamp: " + detectingBuffer.timestamp);
            synchronized (bufferLock) {
                // While frameId is above zero some process call still holds the buffer; each
                // decrement there notifies bufferLock.
                while (detectingBuffer.frameId > 0) {
                    try {
                        bufferLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }

                detectingBuffer = nextBuffer;
            }
            LogDebug.i(LOG_TAG, "Detecting buffer 2, timestamp: " + detectingBuffer.timestamp);

            nextBuffer = t;
            // Copying the timestamp makes the check above false until a newer buffer arrives, and
            // makes setBuffer2 reject timestamps that are not newer than the one just detected.
            nextBuffer.timestamp = detectingBuffer.timestamp;

            // Listeners are notified on the work thread after the swap, so any process call they
            // make sees the new detecting buffer.
            for (MPUtils.OnBufferAvailableListener listener : detectingBufferListeners) {
                listener.onBufferAvailable(this);
            }
        }
    }

}
