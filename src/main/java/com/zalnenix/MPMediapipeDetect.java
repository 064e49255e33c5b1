/*
 * Runs a one-shot MediaPipe detection on a single Bitmap on its own worker thread and reports the
 * outcome through a mediapipe_detect_cb. detect checks its arguments and queues a task that calls
 * priInit, priBuildTexture and priDetect in that order. priInit makes a fresh EGL context,
 * priBuildTexture uploads the bitmap into a GL texture, and priDetect feeds that texture to an
 * MPFaceEffectProcessor whose listener sets m_bDetectSuccess. The task then polls that flag until
 * success, timeout or release. release sets m_bReleased and queues teardown of the processor,
 * texture and EGL context.
 */
package com.zalnenix;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.google.mediapipe.framework.AppTextureFrame;
import com.nativecore.utils.LogDebug;
import com.alberen.utils.ShaderUtils;
import com.utils.thread.BaseThreadEx;

import net.melraro.gdxImpl.AndroidEGLImpl;

public class MPMediapipeDetect extends BaseThreadEx {
    public static final String TAG = "MPMediapipeDetect";
    /**
     * Negative codes passed to mediapipe_detect_cb.onError; ERROR_UNKNOWN is returned only inside
     * priBuildTexture, and the detect task reports that failure as ERROR_BUILD_TEXTURE.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_INIT = -2;
    public static final int ERROR_BUILD_TEXTURE = -3;
    public static final int ERROR_DETECT = -4;
    public static final int ERROR_TIMEOUT = -10;

    public int m_iWidth = 0;
    public int m_iHeight = 0;
    public int[] m_pTextures = new int[1];
    /**
     * Negative sentinel meaning no live texture; priInit and release delete the texture only when
     * this is zero or more.
     */
    public int m_iTextureID = MPUtils.VALUE_0 - 12345;
    public AndroidEGLImpl m_eglCore;
    /**
     * Volatile so the polling loop in the detect task sees writes made elsewhere: m_bReleased by
     * release and m_bDetectSuccess by the detect listener.
     */
    public volatile boolean m_bReleased = false;
    public volatile boolean m_bDetectSuccess = false;
    public MPFaceEffectProcessor m_pFaceEffectProcessor;
    public mediapipe_detect_cb m_pCallback;

    public MPMediapipeDetect() {
        // Starts the base thread at construction, so queued detect and release events need no
        // separate start call.
        super.start();
    }

    public int detect(Context context, final String envPath, final Bitmap bitmap, final boolean isRecycle,
                      final int timeoutMs, final boolean isFace, final mediapipe_detect_cb callback) {
        LogDebug.i(TAG, "detect begin---------");
        // Argument checks fail with -1 and the method otherwise returns 0; the detection outcome
        // itself arrives only through the callback, from the queued task.
        final int error = MPUtils.VALUE_0 - 1;
        int ret = MPUtils.OPTION_0B;
        do {
            if (callback == null) {
                LogDebug.e(TAG, "detect cb is null, error");
                ret = error;
                break;
            }
            if (context == null) {
                LogDebug.e(TAG, "context is null, error");
                ret = error;
                break;
            }
            if (bitmap == null) {
                LogDebug.e(TAG, "i_bitmap is null, error");
                ret = error;
                break;
            }
            // Kept in a field that the queued task reads, so a second detect call replaces the
            // callback an earlier task still reports to.
            m_pCallback = callback;
            AsyncQueueEvent(MPUtils.OPTION_0B, new Runnable() {
                @Override
                public void run() {
                    // A failing step ends the task after one onError call with its own code; the
                    // order matters because priDetect uses the EGL native context made by priInit
                    // and the texture ID and size set by priBuildTexture.
                    if (priInit(context, envPath) < 0) {
                        m_pCallback.onError(ERROR_INIT);
                        LogDebug.e(TAG, "priInit error");
                        return;
                    }
                    // build mediapipe texture
                    if (priBuildTexture(bitmap, isRecycle) < 0) {
                        m_pCallback.onError(ERROR_BUILD_TEXTURE);
                        LogDebug.e(TAG, "priBuildTexture error");
                        return;
                    }
                    // face detect
                    if (priDetect(context, isFace) < 0) {
                        m_pCallback.onError(ERROR_DETECT);
                        LogDebug.e(TAG, "priDetect error");
                        return;
                    }
                    final long before = System.currentTimeMillis();
                    // Busy-polls the success flag; the do-while checks at least once, so a zero or
                    // negative timeoutMs still catches a success already set. With timeoutMs 3000,
                    // onError(ERROR_TIMEOUT) follows once more than 3000 ms pass without success,
                    // and a release during polling returns with no callback.
                    do {
                        if (m_bReleased) {
                            // 被释放时，强制中断
                            return;
                        }
                        if (m_bDetectSuccess) {
                            m_pCallback.onSuccess();
                            LogDebug.i(TAG, "detect success time is " + ((System.currentTimeMillis() - before)));
                            return;
                        }
                    } while ((System.currentTimeMillis() - before) <= timeoutMs);            // busy loop， 这里会阻塞线程，但可以接受，因为发生在子线程
                    m_pCallback.onError(ERROR_TIMEOUT);
                    LogDebug.i(TAG, "detect fail timeout " + ((System.currentTimeMillis() - before)));
                }
            });
        } while (false);
        return ret;
    }

    /**
     * Creates one texture, records the bitmap size for the AppTextureFrame built in priDetect and
     * uploads the pixels; a negative texture ID gives ERROR_UNKNOWN and a negative upload result
     * is returned as is.
     */
    public final int priBuildTexture(final Bitmap bitmap, final boolean isRecycle) {
        int ret = MPUtils.OPTION_0B;
        m_iTextureID = ShaderUtils.s_genTexId(MPUtils.OPTION_1, m_pTextures);
        do {
            if (m_iTextureID < 0) {
                ret = ERROR_UNKNOWN;
                break;
            }
            m_iWidth = bitmap.getWidth();
            m_iHeight = bitmap.getHeight();
            ret = ShaderUtils.s_texImage2D(MPUtils.OPTION_1, m_iTextureID, bitmap);
            if (ret < MPUtils.OPTION_0B) {
                break;
            }
            // Recycled only after a successful upload; on any failure the caller's bitmap is left
            // untouched.
            if (isRecycle) {
                bitmap.recycle();
            }
        } while (false);
        return ret;
    }

    /**
     * Tears down whatever an earlier detect left, processor first, then texture, then EGL context,
     * so one instance can run detect repeatedly; it then builds a fresh EGL context and returns
     * its initialize result, negative meaning failure.
     */
    public final int priInit(Context context, String envPath) {
        // The boolean result is ignored, so a failed asset setup does not stop init.
        MPUtils.initAssets(context, envPath);
        if (m_pFaceEffectProcessor != null) {
            m_pFaceEffectProcessor.close();
            m_pFaceEffectProcessor = null;
        }
        if (m_iTextureID >= 0) {
            GLES20.glDeleteTextures(1, m_pTextures, MPUtils.VALUE_0);
            m_iTextureID = MPUtils.VALUE_0 - 12345;
        }
        if (m_eglCore != null) {
            m_eglCore.release();
            m_eglCore = null;
        }
        m_eglCore = new AndroidEGLImpl();
        int ret = m_eglCore.initialize(null, null);
        if (ret < MPUtils.OPTION_0B) {
            LogDebug.e(TAG, "m_eglCore init error");
        }
        return ret;
    }

    public final int priDetect(Context context, boolean isFace) {
        // Cleared before the new listener is installed so a success from an earlier run cannot end
        // this run's polling.
        m_bDetectSuccess = false;
        m_pFaceEffectProcessor = new MPFaceEffectProcessor();
        m_pFaceEffectProcessor.init(context, m_eglCore.getNativeContext(), isFace);
        // init listener
        m_pFaceEffectProcessor.setDetectListener(new MPDetectListener() {
            @Override
            public void onFaceEffect(int style, long pts, byte[] message) {
                LogDebug.i(TAG, "onFaceEffect style " + style + " time " + pts);
                // Only styles 3 and 2 count as success; every other style is just logged.
                if (style == 3 || style == 2) {
                    m_bDetectSuccess = true;
                    LogDebug.i(TAG, "onFaceEffect success ");
                }
            }
        });
        // The frame is marked in use and timestamped before it reaches the frame processor; the
        // method returns 0 without waiting, since the result arrives later through the listener.
        AppTextureFrame textureFrame = new AppTextureFrame(m_iTextureID, m_iWidth, m_iHeight);
        textureFrame.setInUse();
        textureFrame.setTimestamp(System.currentTimeMillis() * 1000); // 微秒
        m_pFaceEffectProcessor.getFrameProcessor().onNewFrame(textureFrame);
        return MPUtils.VALUE_0;
    }

    @Override
    public void release() {
        LogDebug.i(TAG, "release enter");
        // Set before teardown is queued so a detect task still in its polling loop returns without
        // a callback instead of running until its timeout.
        m_bReleased = true;
        SyncQueueEvent(1, new Runnable() {
            @Override
            public void run() {
                LogDebug.i(TAG, "close face effect enter---");
                // Teardown follows the same order as priInit, processor, texture, then EGL
                // context, with checks so release works even if detect never ran.
                if (m_pFaceEffectProcessor != null) {
                    m_pFaceEffectProcessor.close();
                    m_pFaceEffectProcessor = null;
                }
                LogDebug.i(TAG, "close face effect");
                if (m_iTextureID >= 0) {
                    GLES20.glDeleteTextures(1, m_pTextures, MPUtils.VALUE_0);
                }
                LogDebug.i(TAG, "delete texture");
                if (m_eglCore != null) {
                    m_eglCore.release();
                    m_eglCore = null;
                }
                LogDebug.i(TAG, "core release");
            }
        });
        super.release();
        LogDebug.i(TAG, "release end==========");
    }

    /**
     * onSuccess is called once when the success flag is seen; onError receives ERROR_INIT,
     * ERROR_BUILD_TEXTURE, ERROR_DETECT or ERROR_TIMEOUT, and a release during polling produces
     * neither.
     */
    public interface mediapipe_detect_cb {

        void onSuccess();

        void onError(int error);
    }
}
