// Stand-in for the Qihoo LiveCloud upload SDK (not served): the SDK's own log upload goes to the
// cloud's log service, which is not available here, so it reports a failure.
package com.qihoo.livecloud.upload;

import android.content.Context;

import com.qihoo.livecloud.upload.utils.UploadError;

public class LiveCloudUpload {

    public static void uploadLog(Context context, LiveCloudUploadConfig config, OnUploadListener listener) {
        if (listener != null) {
            listener.onFailed(new UploadError(-1, "log upload not available"));
        }
    }
}
