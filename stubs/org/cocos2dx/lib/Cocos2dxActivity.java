// Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib, native engine not served): an
// AppCompatActivity that hands out its GL view. Called and overridden members only.
package org.cocos2dx.lib;

import androidx.appcompat.app.AppCompatActivity;

public class Cocos2dxActivity extends AppCompatActivity {
    private Cocos2dxGLSurfaceView glSurfaceView;

    /** The activity's GL view, created on first use. */
    public Cocos2dxGLSurfaceView q() {
        if (glSurfaceView == null) {
            glSurfaceView = new Cocos2dxGLSurfaceView(this);
        }
        return glSurfaceView;
    }

    /** Forced logout; subclasses close their screen. */
    public void h(boolean forceLogout) {
    }
}
