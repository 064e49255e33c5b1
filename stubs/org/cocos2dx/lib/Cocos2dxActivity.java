// Stand-in for the cocos2d-x Android runtime (org.cocos2dx.lib, native engine not in this build):
// an AppCompatActivity with the members the app calls; no GL view is ever created.
package org.cocos2dx.lib;

import androidx.appcompat.app.AppCompatActivity;

public class Cocos2dxActivity extends AppCompatActivity {

    /**
     * The engine's render view; null, since the native renderer does not run here.
     */
    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return null;
    }
}
