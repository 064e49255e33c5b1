/*
 * Wraps a native handle, where 0 means no native object; isValid logs the handle and reports
 * whether it is nonzero.
 */
package net.melraro.physical;

import com.nativecore.utils.LogDebug;

public class PTNativeParent {
    public static final String TAG = "BTNativeParent";

    public long handle = 0;
    //
    // ctor
    //
    public PTNativeParent(){
    }

    public boolean isValid(){
        LogDebug.i(TAG, "this handle " + handle + " hashcode " + hashCode());
        return handle != 0;
    }

    public long getHandle(){
        return handle;
    }
}
