/*
 * Runs one IRequest through OkHttp asynchronously and delivers the outcome to listeners on the
 * main thread. setRequest and the listener setters must be called before execute. execute picks a
 * download, a multipart upload, a JSON POST, a form POST or a GET according to what the request
 * carries; doPut is not chosen by execute. Every request takes its URL from the request's URL
 * builder and its HTTP headers from getFormParams, while getHeaders supplies form fields. OkHttp
 * callbacks build IResponse objects with buildHttpResponse, and notifyResponse and the upload and
 * download helpers post them through a main-looper Handler. The shared canceled flag, set by
 * cancel, stops the loops and suppresses notifications, but calls that were already enqueued keep
 * running.
 */
package com.zenredex.lib.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.utils.HLog;
import com.zenredex.lib.net.file.DownloadFile;
import com.zenredex.lib.net.file.UploadFile;
import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.HttpResponse;
import com.zenredex.lib.net.response.IResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkHttpEngine implements IHttpEngine {

  public static final String TAG = "OkHttpEngine";

  /**
   * Set only by cancel and read from OkHttp callback threads and from the upload body writer;
   * nothing in this class resets it.
   */
  public boolean canceled;
  public IRequest request;
  public UploadListener uploadListener;
  /**
   * Bound to the main looper, so every listener callback posted through it runs on the UI thread.
   */
  public Handler handler;
  public Gson gson;
  public RequestListener requestListener;
  public DownloadListener downloadListener;
  public OkHttpClient client;
  /**
   * Holds only the most recently enqueued call; in the download and upload loops each iteration
   * overwrites it.
   */
  public Call call;

  public OkHttpEngine() {
    this.gson = new Gson();
    this.handler = new Handler(Looper.getMainLooper());
    this.client = OkHttpClientHelper.getClient();
  }

  @Override public void doFormPost() {
    String url = getUrl();
    Zlog.info(TAG, "form post url --->>" + url);
    // Despite the getter's name, this map supplies the form fields, while getFormParams below
    // supplies the HTTP headers; null values become empty strings so each key is still sent.
    Map<String, String> params = request.getHeaders();
    Zlog.info(TAG, "form post params--->>" + gson.toJson(params));
    FormBody.Builder builder = new FormBody.Builder();
    for (String key : params.keySet()) {
      String value = params.get(key);
      if (value == null) {
        value = "";
      }
      builder.add(key, value);
    }
    RequestBody formBody = builder.build();
    // An absent header map becomes an empty Headers set rather than a null argument.
    Map<String, String> headers = request.getFormParams();
    Request okhttpRequest = new Request.Builder()
        .headers(headers == null ? new Headers.Builder().build() : Headers.of(headers))
        .url(url)
        .post(formBody)
        .build();
    call = client.newCall(okhttpRequest);
    // Both outcomes pass through buildHttpResponse and notifyResponse on an OkHttp thread;
    // notifyResponse handles the hop to the main thread.
    call.enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        notifyResponse(buildHttpResponse(null, e));
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        notifyResponse(buildHttpResponse(response, null));
      }
    });
    logStartRequest(url);
  }

  @Override public void doDownload() {
    List<DownloadFile> mDownloadFiles = request.getDownloadFiles();
    // Each file gets its own asynchronous GET, all to the same URL from getUrl, so the request's
    // URL builder decides what every file is fetched from.
    for (DownloadFile downloadFile : mDownloadFiles) {
      String url = getUrl();
      HLog.i(TAG, "download url --->>" + url);
      Map<String, String> headers = request.getFormParams();
      final Request okRequest = new Request.Builder()
          .headers(headers == null ? new Headers.Builder().build() : Headers.of(headers))
          .url(url)
          .build();
      call = client.newCall(okRequest);
      call.enqueue(new Callback() {
        @Override public void onFailure(Call call, IOException e) {
          // A network failure is reported through the download listener's onFinish, the same path
          // as a non-2xx status.
          onDownloadFailed(downloadFile);
        }

        @Override public void onResponse(Call call, Response response) throws IOException {
          if (!response.isSuccessful()) {
            // The unsuccessful response is closed here because writeDownloadFile, which otherwise
            // consumes the body, is skipped.
            response.close();
            onDownloadFailed(downloadFile);
          } else {
            writeDownloadFile(downloadFile, response);
          }
        }
      });
      logStartRequest(url);
      // Checked after enqueuing, so cancel stops later files from starting but leaves the current
      // call running.
      if (canceled) {
        break;
      }
    }
  }

  @Override public void doJsonPost() {
    String url = getUrl();
    Zlog.info(TAG, "json post url --->>" + url);
    // The request tag is sent verbatim as the JSON body; execute routes here only when it is
    // non-empty.
    String objJson = request.getRequestTag();
    Zlog.info(TAG, "json post params--->>" + objJson);
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        objJson);
    Map<String, String> headers = request.getFormParams();
    Request okhttpRequest = new Request.Builder()
        .headers(headers == null ? new Headers.Builder().build() : Headers.of(headers))
        .url(url)
        .post(body)
        .build();
    call = client.newCall(okhttpRequest);
    call.enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        notifyResponse(buildHttpResponse(null, e));
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        notifyResponse(buildHttpResponse(response, null));
      }
    });
    logStartRequest(url);
  }

  @Override public void doUpload() {
    //表单参数
    final Map<String, String> params = request.getHeaders();
    //上传的文件列表从0开始
    List<UploadFile> files = request.getUploadFiles();
    // Sends one multipart request per file: each carries all form fields plus that single file
    // part, and index identifies the file in progress and error callbacks.
    for (int i = 0; i < files.size(); ++i) {
      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      for (String key : params.keySet()) {
        builder.addFormDataPart(key, params.get(key));
      }
      final int index = i;
      UploadFile uploadFile = files.get(i);
      builder.addFormDataPart(uploadFile.formName, uploadFile.getPath(), new RequestBody() {
        @Override public long contentLength() throws IOException {
          return uploadFile.length();
        }

        @Override public MediaType contentType() {
          return MediaType.parse(uploadFile.mimeType + "; charset=utf-8");
        }

        @Override public void writeTo(BufferedSink sink) throws IOException {
          Source source = null;
          try {
            // A missing file is reported to the upload listener, and this part is left without any
            // bytes written.
            if (uploadFile == null || !uploadFile.exists()) {
              onUploadError(index, uploadFile, new Exception("file not exist"));
              return;
            }
            source = Okio.source(uploadFile);
            Buffer buffer = new Buffer();
            // Despite the name, this is the full file length and is passed unchanged to every
            // progress callback while current grows; if a 5000-byte file is read in 2048-byte
            // chunks, current is reported as 2048, 4096, then 5000.
            long remaining = contentLength();
            long current = 0;
            for (long readCount; (readCount = source.read(buffer, 2048)) != -1; ) {
              sink.write(buffer, readCount);
              current += readCount;
              onUploadProgress(index, uploadFile, remaining, current);
              // Cancel ends the write after the current chunk; the finally block still closes the
              // source.
              if (canceled) {
                return;
              }
            }
          } catch (Exception e) {
            onUploadError(index, uploadFile, e);
            e.printStackTrace();
          } finally {
            if (source != null) {
              source.close();
            }
          }
        }
      });
      String url = getUrl();
      logStartRequest(url);
      Map<String, String> headers = request.getFormParams();
      Request okhttpRequest = new Request.Builder()
          .headers(headers == null ? new Headers.Builder().build() : Headers.of(headers))
          .url(url)
          .post(builder.build())
          .build();
      // The derived client keeps the base client's setup but allows 50 seconds per write; it
      // applies only to upload calls, and the shared client is unchanged.
      OkHttpClient.Builder newClientBuilder = client.newBuilder();
      newClientBuilder.writeTimeout(50, TimeUnit.SECONDS);
      call = newClientBuilder.build().newCall(okhttpRequest);
      call.enqueue(new Callback() {
        @Override public void onFailure(Call call, IOException e) {
          notifyResponse(buildHttpResponse(null, e));
        }

        @Override public void onResponse(Call call, Response response) throws IOException {
          notifyResponse(buildHttpResponse(response, null));
        }
      });
      if (canceled) {
        break;
      }
    }
  }

  /**
   * Uses the same form encoding and header handling as doFormPost but sends the body with PUT.
   */
  @Override public void doPut() {
    String url = getUrl();
    Zlog.info(TAG, "do put url --->>" + url);
    Map<String, String> params = request.getHeaders();
    Zlog.info(TAG, "do put params--->>" + gson.toJson(params));
    FormBody.Builder builder = new FormBody.Builder();
    for (String key : params.keySet()) {
      String value = params.get(key);
      if (value == null) {
        value = "";
      }
      builder.add(key, value);
    }
    RequestBody formBody = builder.build();
    Map<String, String> headers = request.getFormParams();
    Request okhttpRequest = new Request.Builder()
        .headers(headers == null ? new Headers.Builder().build() : Headers.of(headers))
        .url(url)
        .put(formBody)
        .build();
    call = client.newCall(okhttpRequest);
    call.enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        notifyResponse(buildHttpResponse(null, e));
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        notifyResponse(buildHttpResponse(response, null));
      }
    });
    logStartRequest(url);
  }

  @Override public void doGet() {
    String url = getUrl();
    Zlog.info(TAG, "get url --->>" + url);
    Map<String, String> headers = request.getFormParams();
    Request okRequest = new Request.Builder()
        .headers(headers == null ? new Headers.Builder().build() : Headers.of(headers))
        .get()
        .url(url)
        .build();
    call = client.newCall(okRequest);
    call.enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        notifyResponse(buildHttpResponse(null, e));
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        notifyResponse(buildHttpResponse(response, null));
      }
    });
    logStartRequest(url);
  }

  /**
   * Only sets the flag: enqueued calls still complete, but notifyResponse drops their results, and
   * the upload and download loops stop at their next check.
   */
  @Override public void cancel() {
    canceled = true;
  }

  /**
   * Download files go to doDownload, upload files to doUpload, a request tag to doJsonPost,
   * parameters to doFormPost; anything else is a GET.
   */
  @Override public void execute() {
    // Order matters: a request that has both download files and a request tag is downloaded, and
    // its JSON body is ignored.
    if (!request.getDownloadFiles().isEmpty()) {
      doDownload();
    } else if (!request.getUploadFiles().isEmpty()) {
      doUpload();
    } else if (!TextUtils.isEmpty(request.getRequestTag())) {
      doJsonPost();
    } else if (!request.getHeaders().isEmpty()) {
      doFormPost();
    } else {
      doGet();
    }
  }

  @Override public IHttpEngine setRequestListener(RequestListener requestListener) {
    this.requestListener = requestListener;
    return this;
  }

  @Override public IHttpEngine setRequest(IRequest request) {
    this.request = request;
    return this;
  }

  /**
   * Code is the HTTP status, or -99999 when no response arrived. In that case the message carries
   * the exception message instead of a server message.
   */
  public final IResponse buildHttpResponse(Response response, IOException e) {
    IResponse result = new HttpResponse();
    //1 解析请求状态
    int code;
    // -99999 marks a transport failure with no response; -99998 below marks a body that could not
    // be read or parsed.
    int errorCode = -99999;
    code = response != null ? response.code() : errorCode;
    result.setCode(code);
    if (response != null) {
      result.setMessage(response.message());
    } else if (e != null) {
      result.setMessage(e.getMessage());
      Zlog.info(TAG, "buildHttpResponse:url:" + getUrl() + " errMsg:" + e.getMessage());
    } else {
      result.setMessage("unknown exception");
      Zlog.info(TAG, "buildHttpResponse:url:" + getUrl() + " errMsg:unknown exception");
    }
    //2 解析请求返回的内容
    if (response != null) {
      ResponseBody responseBody = response.body();
      if (responseBody != null) {
        try {
          // string() reads and closes the body, so this path needs no separate close.
          String statusText = responseBody.string();
          result.setStatusText(statusText);
          // If parseResponse throws, statusText is already set, but the code is replaced with
          // -99998 even when the HTTP status was 200, and the error text goes into body instead of
          // data.
          result.setData(request.parseResponse(statusText));
        } catch (Exception ex) {
          result.setCode(-99998);
          result.setBody("parse data exception\n" + ex.getMessage());
          Zlog.info(TAG, "buildHttpResponse:url:" + getUrl() + "errMsg:" + ex.getMessage());
          ex.printStackTrace();
        }
      }
    }
    return result;
  }

  public final void onUploadError(final int index, final UploadFile file, final Exception e) {
    handler.post(new Runnable() {
      @Override public void run() {
        if (uploadListener != null) {
          uploadListener.onError(index, file, e);
        }
      }
    });
  }

  public final void onUploadProgress(final int index, final UploadFile file, final long remaining,
      final long current) {
    HLog.i(TAG,
        "onProgress url --->>index," + index + ",remaining:" + remaining + ",current:" + current);
    handler.post(new Runnable() {
      @Override public void run() {
        if (uploadListener != null) {
          uploadListener.onProgress(index, file, remaining, current);
        }
      }
    });
  }

  /**
   * Rebuilds the URL from the request's builder on each call, so logs and requests reflect the
   * builder's state at that moment.
   */
  public final String getUrl() {
    return request.getUrlBuilder().build().toString();
  }

  public final void notifyResponse(final IResponse response) {
    // After cancel, no listener hears about the response, neither the async one nor the
    // main-thread one.
    if (canceled) {
      return;
    }
    // An async listener gets onAsyncResponse at once on the OkHttp thread and then also onResponse
    // on the main thread, in that order.
    if (requestListener != null && requestListener instanceof AsyncRequestListener) {
      String url = getUrl();
      int index;
      boolean isLogMulti = false;
      // Logs only for non-empty URLs that don't contain multiPull. The query is stripped, so a URL
      // ending in /items?page=2 is logged ending at /items, and a URL with no '?' is logged whole.
      if (!TextUtils.isEmpty(url) && !url.contains("multiPull")) {
        isLogMulti = true;
      }
      Map<String, String> params = request.getHeaders();
      String paramsJson = gson.toJson(params);
      if (isLogMulti) {
        index = url.indexOf("?");
        Zlog.info(TAG, "async notifyResponse url --->>" + url.substring(0,
            index <= 0 ? url.length() : index));
        Zlog.info(TAG, "async notifyResponse params--->>" + paramsJson);
        Zlog.info(TAG, "async notifyResponse value--->>" + response.getStatusText());
      }
      AsyncRequestListener listener = (AsyncRequestListener) requestListener;
      listener.onAsyncResponse(request, response);
    }
    // Plain listeners get only this posted callback; the null check runs at execution time because
    // setRequestListener can change the field after posting.
    handler.post(new Runnable() {
      @Override public void run() {
        if (requestListener != null) {
          requestListener.onResponse(request, response);
        }
      }
    });
  }

  /**
   * 记录开始请求
   */
  public final void logStartRequest(String url) {
    Zlog.info(TAG, "startRequest:url:" + url);
  }

  @Override public IHttpEngine setUploadListener(UploadListener uploadListener) {
    this.uploadListener = uploadListener;
    return this;
  }

  // 开始下载
  public final void onDownloadStart(final DownloadFile mDownloadFile) {
    handler.post(new Runnable() {
      @Override public void run() {
        if (downloadListener != null) {
          downloadListener.onStart(mDownloadFile);
        }
      }
    });
  }

  // 下载失败
  public final void onDownloadFailed(final DownloadFile mDownloadFile) {
    handler.post(new Runnable() {
      @Override public void run() {
        if (downloadListener != null) {
          downloadListener.onFinish(mDownloadFile);
        }
      }
    });
  }

  // 下载完成
  public final void onDownloadSuccess(final DownloadFile mDownloadFile) {
    handler.post(new Runnable() {
      @Override public void run() {
        if (downloadListener != null) {
          downloadListener.onSuccess(mDownloadFile);
        }
      }
    });
  }

  // 下载进度
  public final void onDownloadProgress(final DownloadFile mDownloadFile, final int progress,
      final long total) {
    handler.post(new Runnable() {
      @Override public void run() {
        if (downloadListener != null) {
          downloadListener.onProgress(mDownloadFile, progress, total);
        }
      }
    });
  }

  @Override public IHttpEngine setDownloadListener(DownloadListener downloadListener) {
    this.downloadListener = downloadListener;
    return this;
  }

  public final void writeDownloadFile(DownloadFile downloadFile, Response response) {
    // Start is posted even if cancel arrived in the meantime; in that case the response is closed
    // and nothing further is reported.
    onDownloadStart(downloadFile);
    if (canceled) {
      response.close();
      return;
    }
    boolean success = true;
    InputStream is = response.body().byteStream();
    final File file = new File(downloadFile.filepath);
    String path = file.getParent();
    File dir = new File(path);
    // Missing parent directories are created so that FileOutputStream can open the target path.
    if (!dir.exists()) {
      // 如果目录不存在, 就创建一个目录
      dir.mkdirs();
    }
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      byte[] buf = new byte[1024];
      long count = 0;
      int len = 0;
      // The server-declared length is the denominator for every progress update.
      final long total = response.body().contentLength();
      while ((len = is.read(buf)) != -1) {
        fos.write(buf, 0, len);
        count += len;
        // The float percentage is truncated to an int: with a total of 4096, progress is 25 after
        // 1024 bytes and 100 after 4096.
        int progress = (int) ((count * 1.0f / total) * 100);
        //POINT 进度回调----start
        onDownloadProgress(downloadFile, progress, total);
        //POINT 进度回调----end
        if (canceled) {
          // Breaking leaves a partial file on disk, and the check below then suppresses both the
          // success and the failure callbacks.
          break;
        }
      }
      fos.flush();
    } catch (Exception e) {
      // Any read or write error marks the download as failed; the partially written file is not
      // deleted.
      success = false;
    } finally {
      // Closing both streams also releases the response body; an error while closing turns an
      // otherwise complete download into a failure.
      try {
        if (fos != null) fos.close();
        if (is != null) is.close();
      } catch (IOException e) {
        success = false;
        e.printStackTrace();
      }
    }
    if (!canceled) {
      if (success) {
        onDownloadSuccess(downloadFile);
      } else {
        onDownloadFailed(downloadFile);
      }
    }
  }
}
