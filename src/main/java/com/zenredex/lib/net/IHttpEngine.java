package com.zenredex.lib.net;

import com.zenredex.lib.net.request.IRequest;

/**
 * One engine serves one request run. execute picks the HTTP verb from the request.
 */
public interface IHttpEngine {

  void doGet();

  void doFormPost();

  void doJsonPost();

  void doPut();

  void doUpload();

  void doDownload();

  void cancel();

  void execute();

  IHttpEngine setRequest(IRequest request);

  IHttpEngine setRequestListener(RequestListener requestListener);

  IHttpEngine setUploadListener(UploadListener uploadListener);

  IHttpEngine setDownloadListener(DownloadListener downloadListener);
}
