// Stand-in for the cocos2d-x Android runtime (org.cocos2dx.lib, native engine not in this build):
// the type of the engine's render view.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
