// Stand-in for the native GL render-graph core (com.bribenor, not served): a surface with a size
// and the z-ordered renders drawn onto it. Called members only.
package com.bribenor;

import java.util.concurrent.CopyOnWriteArrayList;

public class BaseSurface {
    final CopyOnWriteArrayList<BaseRender> renders = new CopyOnWriteArrayList<>();
    private int surfaceWidth, surfaceHeight;
    private final float[] backgroundColor = new float[4];

    public int getSurfaceWidth() { return surfaceWidth; }
    public int getSurfaceHeight() { return surfaceHeight; }

    void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setBackgroundColor(float r, float g, float b, float a) {
        backgroundColor[0] = r;
        backgroundColor[1] = g;
        backgroundColor[2] = b;
        backgroundColor[3] = a;
    }

    public void setSourceRenderZOrderAtTheBottom(BaseRender render) {
        if (renders.remove(render)) renders.add(0, render);
    }

    void raiseToTop(BaseRender render) {
        if (renders.remove(render)) renders.add(render);
    }

    public void release() {
        for (BaseRender render : renders) render.release();
    }
}
