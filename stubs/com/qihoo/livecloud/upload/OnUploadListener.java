// Stand-in for the Qihoo LiveCloud upload SDK (not served): the callback of an upload.
package com.qihoo.livecloud.upload;

import com.qihoo.livecloud.upload.utils.UploadError;

public interface OnUploadListener {

    void onProgress(long total, long uploaded);

    void onSuccess(String response);

    void onFailed(UploadError error);

    void onBlockProgress(int total, int current);
}
