/*
 * Same lifecycle as AndroidEGLCore, built on MPEGLManager: initialize creates the manager on a
 * shared context and makes an optional window surface current. Its surface type is the
 * javax.microedition EGL10 one rather than android.opengl.
 */
package net.melraro.gdxImpl;

import com.zalnenix.MPEGLManager;

import javax.microedition.khronos.egl.EGLSurface;

public class AndroidEGLImpl {
    public static final String TAG = "AndroidEGLImpl";
    public MPEGLManager manager;

    public EGLSurface surface = null;

    public AndroidEGLImpl() {
    }

    public Object getEglContext() {
        if (manager == null)
            return null;
        return manager.getEGLContext();
    }

    /**
     * Returns 0 as the "no context" value when no manager exists.
     */
    public long getNativeContext() {
        if (manager == null)
            return 0;
        return manager.getNativeContext();
    }

    public int initialize(Object sharedContext, Object nativeWindow) {
        manager = new MPEGLManager(sharedContext);
        if(nativeWindow != null) {
            surface = (EGLSurface) manager.createWindowSurface(nativeWindow);
        } else {
            surface = null;
        }
        manager.makeCurrent(surface);
        return 0;
    }

    public int makeCurrent() {
        if(manager != null) {
            return manager.makeCurrent(surface);
        }
        return 0;
    }

    public void release() {
        if (manager != null) {
            if (surface != null) {
                manager.releaseSurface(surface);
                surface = null;
            }
            manager.release();
            manager = null;
        }
    }

    /**
     * The result of swap is ignored, so this returns 0 whether or not the swap succeeded.
     */
    public  int swapBuffers() {
        if (manager != null) {
            manager.swap(surface);
        }
        return 0;
    }
}
