// Stand-in for the native GL render-graph core (com.bribenor, not served): only the listener type
// is used.
package com.bribenor;

public class BaseGLThread {
    public interface BaseGLThreadListener {
        void onGLThreadExiting();
    }
}
