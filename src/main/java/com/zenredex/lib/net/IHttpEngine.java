package com.zenredex.lib.net;

import com.zenredex.lib.net.request.IRequest;

/**
 * One engine serves one request run. execute picks the HTTP verb from the request; callers reach
 * the same members under the other names declared below.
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

  default IHttpEngine newRequest(IRequest request) { return setRequest(request); }

  default IHttpEngine newCall(IRequest request) { return setRequest(request); }

  default IHttpEngine request(IRequest request) { return setRequest(request); }

  default IHttpEngine setListener(RequestListener l) { return setRequestListener(l); }

  default IHttpEngine listener(RequestListener l) { return setRequestListener(l); }

  default IHttpEngine callback(RequestListener l) { return setRequestListener(l); }

  default void enqueue() { execute(); }

  default void start() { execute(); }

  default void send() { execute(); }

  default void download() { execute(); }
}
