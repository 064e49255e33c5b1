// Stand-in for the native GL render-graph core (com.bribenor, not served). It keeps the graph
// (screen, live and local targets, renders linking sources to them) and runs queued events on its
// own thread, but has no EGL context: nothing is drawn or encoded. Called members only.
package com.bribenor;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

import com.interf.video_cap_interf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseGLRenderer {
    public interface ScreenSurfaceListener {
        void onScreenSurfaceChanged(int state);
    }

    public interface CaptureListener {
        boolean onCaptured(Bitmap bitmap);

        void onError(int type);
    }

    private HandlerThread thread;
    private Handler handler;
    private final AtomicInteger nextTag = new AtomicInteger(1);
    private final Map<Object, BaseSurface> screens = new ConcurrentHashMap<>();
    private final BaseSurface liveSurface = new BaseSurface();
    private final BaseSurface localSurface = new BaseSurface();

    /** Starts the render thread; returns 0. */
    public int init(boolean shared, BaseGLThread.BaseGLThreadListener listener, Object config) {
        if (thread == null) {
            thread = new HandlerThread("base_gl_renderer");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return 0;
    }

    public void release() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    public void onCreateEglContext() { }

    public void onDestroyEglContext() { }

    public void resetTimer() { }

    public void queueEvent(Runnable event) {
        Handler h = handler;
        if (h != null) h.post(event);
    }

    /** Runs the event on the render thread and waits for it (inline when already there). */
    public void SyncQueueEvent(int flags, Runnable event) {
        Handler h = handler;
        if (h == null) return;
        if (Thread.currentThread() == h.getLooper().getThread()) {
            event.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        h.post(() -> {
            try {
                event.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public Object newScreenSurface(int frameRate, ScreenSurfaceListener listener) {
        Integer tag = nextTag.getAndIncrement();
        screens.put(tag, new BaseSurface());
        return tag;
    }

    public BaseSurface getScreenBaseSurface(Object tag) {
        return tag == null ? null : screens.get(tag);
    }

    public void releaseScreenSurface(Object tag) {
        BaseSurface screen = tag == null ? null : screens.remove(tag);
        if (screen != null) screen.release();
    }

    public void setScreenSurface(Object tag, Object surface) { }

    public void setScreenSurfaceSize(Object tag, int width, int height) {
        BaseSurface screen = getScreenBaseSurface(tag);
        if (screen != null) screen.setSurfaceSize(width, height);
    }

    public void drawScreenBaseSurfaceWithBackgroundColor(Object tag) { }

    /** Nothing is drawn, so the capture is a transparent bitmap of the asked size. */
    public int getScreenshot(Object tag, int flags, int width, int height, CaptureListener listener) {
        queueEvent(() -> listener.onCaptured(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        return 0;
    }

    public BaseSurface getLiveBaseSurface() { return liveSurface; }

    public BaseSurface getLocalBaseSurface() { return localSurface; }

    public void setLiveSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height, int frameRate) {
        liveSurface.setSurfaceSize(width, height);
    }

    public void setLiveBitrate(int bitRate) { }

    /** There is no encoder: returns -1 and never calls the capture interface. */
    public int openLiveEncode(video_cap_interf cap, int width, int height, int bitRate, int frameRate, int gop, int encoderType) {
        return -1;
    }

    public void closeLiveEncode() { }

    public void pauseLiveEncode() { }

    public void resumeLiveEncode() { }

    /** Links source to target with a new render; the same pair gets one render. */
    public BaseRender addBaseRender(SourceBaseSurface source, BaseSurface target, boolean transparent) {
        if (source == null || target == null) return null;
        BaseRender render = source.getTargetRender(target);
        if (render == null) {
            render = addBaseRender(new BaseRender(), target, transparent);
            render.source = source;
            source.targetRenders.put(target, render);
        }
        return render;
    }

    public BaseRender addBaseRender(BaseRender render, BaseSurface target, boolean transparent) {
        if (render == null || target == null) return null;
        render.target = target;
        target.renders.add(render);
        return render;
    }

    public void releaseBaseSurface(SourceBaseSurface surface) {
        if (surface != null) surface.release();
    }
}
