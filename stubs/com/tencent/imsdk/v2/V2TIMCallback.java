// Stand-in for the Tencent IM SDK (not served): result of an IM call, on the main thread.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
