package com.zenredex.lib.net;

import com.zenredex.lib.net.file.DownloadFile;

/**
 * Calls arrive on the main thread. onFinish reports a failed download.
 */
public interface DownloadListener {

  void onStart(DownloadFile downloadFile);

  void onProgress(DownloadFile downloadFile, int percent, long total);

  void onSuccess(DownloadFile downloadFile);

  void onFinish(DownloadFile downloadFile);
}
