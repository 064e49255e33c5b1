/*
 * Owns one EglCoreProxy and at most one window surface. createSurface builds the proxy on a shared
 * context with the given flags and makes the new surface current. makeCurrent and swapBuffers then
 * reuse the same surface. release tears it all down.
 */
package net.melraro.gdxImpl;

import android.opengl.EGLSurface;

import androidx.annotation.RequiresApi;

import com.hw.gles.EglCoreProxy;

public class AndroidEGLCore {
    public static final String TAG = "AndroidEGLCore";
    public EglCoreProxy proxy = null;

    public EGLSurface surface = null;

    public AndroidEGLCore() {
    }

    public Object getEglContext() {
        if (proxy == null) return null;
        return proxy.getEGLContext();
    }

    /**
     * @param nativeWindow  if null, no window surface is created
     */
    @RequiresApi(api = 17)
    public int createSurface(Object sharedContext, Object nativeWindow, int flags){
        proxy = new EglCoreProxy(sharedContext, flags);
        if(nativeWindow != null) {
            surface = (EGLSurface) proxy.createWindowSurface(nativeWindow);
        } else {
            surface = null;
        }
        proxy.makeCurrent(surface);
        return 0;
    }

    public int makeCurrent() {
        if(proxy != null) {
            // The proxy's own return code is passed back here; without a proxy the result is 0.
            return proxy.makeCurrent(surface);
        }
        return 0;
    }

    /**
     * The surface is released before the proxy, and both are nulled, so calling release again does
     * nothing.
     */
    public void release() {
        if (proxy != null) {
            if (surface != null) {
                proxy.releaseSurface(surface);
                surface = null;
            }
            proxy.release();
            proxy = null;
        }
    }

    public  int swapBuffers() {
        if(proxy != null) {
            return proxy.swap(surface);
        }
        return 0;
    }
}
