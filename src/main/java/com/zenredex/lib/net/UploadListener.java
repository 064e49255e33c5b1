/*
 * OkHttpEngine posts these on the main thread; clientData is the file's index in the upload list.
 */
package com.zenredex.lib.net;

import com.zenredex.lib.net.file.UploadFile;

public interface UploadListener {

  void onError(int clientData, UploadFile uploadFile, Exception exception);

  void onProgress(int clientData, UploadFile uploadFile, long contentLenght, long writeen);
}
