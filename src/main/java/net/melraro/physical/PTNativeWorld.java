/*
 * Owns a native physics world through the inherited handle, plus an optional PTDebugDrawer. init
 * creates the world, step advances it, buildConstraint links two native bodies by their handles,
 * and dispose tears down the drawer first and then the world. Debug drawing needs
 * setDebugDrawEnabled(true) first. After that, renderDebug hands the camera to the drawer and
 * requests draw data from native code. Native code calls drawLine, which forwards to the drawer
 * only while one exists.
 */
package net.melraro.physical;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.nativecore.utils.LogDebug;

public class PTNativeWorld extends PTNativeParent {
    public static final String TAG = "PTNativeWorld";

    public Vector3 from = new Vector3();
    public Vector3 to = new Vector3();
    public Vector3 color = new Vector3();
    public PTDebugDrawer debugDrawer;

    /**
     * Returns -1 when the world is not valid, otherwise whatever nativeBuildConstraint returns;
     * type is passed through unchecked.
     */
    public int buildConstraint(long handle1, long handle2, String type) {

        if (!isValid()) return -1;

        int result = nativeBuildConstraint(handle, handle1, handle2, type);

        return result;

    }

    public void dispose() {

        if (debugDrawer != null) {
            debugDrawer.dispose();
            debugDrawer = null;
        }

        if (isValid()) {
            nativeDone(handle);
        }

    }

    /**
     * called by the native layer
     */
    public final int drawLine(float fx, float fy, float fz, float tx, float ty, float tz, float r, float g, float b) {
        // from, to and color are reused for every line, so each call overwrites the previous
        // values; the result is 0 whether or not a drawer exists.
        if (debugDrawer != null) {
            from.P0(fx, fy, fz);
            to.P0(tx, ty, tz);
            color.P0(r, g, b);
            debugDrawer.drawLine(from, to, color);
        }
        return 0;
    }

    /**
     * A non-negative native result is still turned into -1 when isValid() is false afterwards, so
     * callers can treat any negative value as failure.
     */
    public int init() {

        int result = nativeInit();

        if (result < 0) {

            LogDebug.e(TAG, "phy world init failed");

        } else {

            if (!isValid()) {
                result = -1;
            }

        }

        return result;
    }

    /**
     * Does nothing unless a drawer exists and the world is valid; the logged timings are in
     * milliseconds.
     */
    public void renderDebug(Camera camera) {

        if (debugDrawer == null) return;

        if (!isValid()) return;

        debugDrawer.setCamera(camera);

        long t1 = System.currentTimeMillis();

        nativeGetDrawerInfo(handle);
        long t2 = System.currentTimeMillis();
        debugDrawer.begin();

        long t3 = System.currentTimeMillis();
        LogDebug.i(TAG, "drawer diff " + (t2 - t1) + " " + (t3 - t2) + " total " + (t3 - t1));

    }

    public void setDebugDrawEnabled(boolean enabled) {

        if (!isValid()) return;

        // Enabling while a drawer already exists disposes it and builds a fresh one before opening
        // the native drawer; disabling closes the native side first and only then disposes the
        // Java drawer.
        if (enabled) {
            //first init  and then open
            if (debugDrawer != null) {
                debugDrawer.dispose();
            }
            debugDrawer = new PTDebugDrawer();

            nativeOpenDrawer(handle);

        } else {

            nativeCloseDrawer(handle);

            if (debugDrawer != null) {
                debugDrawer.dispose();
                debugDrawer = null;
            }
        }

    }

    public void step(float s) {
        if (isValid()) {
            nativeStep(handle, s);
        }
    }

    private native int nativeInit();

    private native void nativeStep(long handle, float s);

    private native int nativeDone(long handle);

    private native int nativeBuildConstraint(long handle, long h1, long h2, String type);

    private native void nativeOpenDrawer(long handle);

    private native void nativeCloseDrawer(long handle);

    private native void nativeGetDrawerInfo(long handle);

}
