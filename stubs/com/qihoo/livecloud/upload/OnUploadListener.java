// Stand-in for the Qihoo live-cloud upload SDK (com.qihoo.livecloud.upload, not served).
// Upload callbacks. Called members only.
package com.qihoo.livecloud.upload;

import com.qihoo.livecloud.upload.utils.UploadError;

public interface OnUploadListener {
    void onProgress(long total, long uploaded);

    void onSuccess(String response);

    void onFailed(UploadError error);

    void onBlockProgress(int total, int current);
}
