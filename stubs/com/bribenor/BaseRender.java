// Stand-in for the native GL render-graph core (com.bribenor, not served): one render links a
// source surface to a target surface with a viewport. Nothing is drawn; called members only.
package com.bribenor;

public class BaseRender {
    public enum DisplayMode { LANDSCAPE, PORTRAIT, CLIP, FIT, FULL }

    SourceBaseSurface source;
    BaseSurface target;
    private DisplayMode displayMode = DisplayMode.CLIP;
    private int viewportX, viewportY, viewportWidth, viewportHeight;
    private boolean visible = true;
    private final Thread workThread = Thread.currentThread();

    public void setViewport(DisplayMode mode, int x, int y, int width, int height) {
        displayMode = mode;
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    public DisplayMode getDisplayMode() { return displayMode; }
    public int getViewportX() { return viewportX; }
    public int getViewportY() { return viewportY; }
    public int getViewportWidth() { return viewportWidth; }
    public int getViewportHeight() { return viewportHeight; }
    public boolean isVisible() { return visible; }
    void setVisible(boolean visible) { this.visible = visible; }
    public Thread getWorkThread() { return workThread; }

    /** Unlinks this render from its target and its source. */
    public void release() {
        if (target != null) target.renders.remove(this);
        if (source != null) source.targetRenders.remove(target);
        target = null;
        source = null;
    }

    // GL hooks of renders that draw themselves; the stand-in never calls into GL.
    public void sourceSurfaceSizeChanged(SourceBaseSurface sourceSurface) { }
    public int onConfigGLResource(SourceBaseSurface[] sourceSurfaceList) { return 0; }
    public void preDrawTargetSurface(long frameTS) { }
    public void onDrawTargetSurface(long frameTS) { }
    public void onInitGLResource() { }
    public void onReleaseGLResource() { }
    public boolean isGLResourceInited() { return false; }
}
