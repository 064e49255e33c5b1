// Stand-in for the native GL render-graph core (com.bribenor, not served): the engine renderer
// shared by the 3D widgets, which stay out of the build. Only the factory is called.
package com.bribenor;

import android.content.Context;

public class BaseEngineRenderer {
    private static BaseEngineRenderer instance;

    public static synchronized BaseEngineRenderer getInstance(int id, Context context, boolean debug) {
        if (instance == null) instance = new BaseEngineRenderer();
        return instance;
    }
}
