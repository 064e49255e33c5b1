// Stand-in for the native media core's media probe (com.nativecore.core.MediaMsg, JNI, not
// served): without the native library no media can be probed, so every query answers "NULL", the
// probe's own "no info" answer. Called members only.
package com.nativecore.core;

public class MediaMsg {
    public String GetOnlyInfo(String path) {
        return "NULL";
    }
}
