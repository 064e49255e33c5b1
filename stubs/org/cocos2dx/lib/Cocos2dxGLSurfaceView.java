// Stand-in for the cocos2d-x engine's GL view (org.cocos2dx.lib, native engine not served). There
// is no native engine or renderer behind it, so events queued for the GL thread are dropped.
// Called members only.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    /** The view created last, or null before any. */
    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    @Override
    public void queueEvent(Runnable r) {
    }
}
