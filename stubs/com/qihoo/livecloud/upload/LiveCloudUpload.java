// Stand-in for the Qihoo live-cloud upload SDK (com.qihoo.livecloud.upload, not served).
// The SDK's own log upload: there are no SDK logs here, so it answers failed. Called members only.
package com.qihoo.livecloud.upload;

import android.content.Context;

import com.qihoo.livecloud.upload.utils.UploadError;

public class LiveCloudUpload {
    public static void uploadLog(Context context, LiveCloudUploadConfig config, OnUploadListener listener) {
        listener.onFailed(new UploadError(QHVCUpload.ERR_NO_SERVER, "no SDK log to upload"));
    }
}
