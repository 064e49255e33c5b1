// Stand-in for the native media core's context control (com.seldavel.ContextCtrl, a JNI class not
// served). Without the native library there is no context: init answers -1. Called members only.
package com.seldavel;

public class ContextCtrl {
    public int init(String path, int flags, String key, int mode) {
        return -1;
    }

    public void uninit() {
    }
}
