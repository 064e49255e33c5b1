/*
 * Uploads a media file in three chained asynchronous steps: requestUploadToken asks the server for
 * a token keyed by a generated session id, uploadToQhvc sends the file with QHVCUpload using that
 * token, and fetchS3CdnUrl exchanges the session id for the file's remote URL, which replaces
 * file.fileName before listener.onSuccess. Each step reports onStep after issuing its request, and
 * every response callback first checks cancelled and returns silently when it is set. syncLog is a
 * separate request reporting to logSyncListener, and uploadEvent holds the running transfer so
 * cancel can stop it.
 */
package com.fentavex.biz.updownload;

import android.text.TextUtils;
import android.util.Log;

import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.updownload.data.BizS3CdnInfo;
import com.fentavex.biz.updownload.request.BizLogUpSyncRequest;
import com.fentavex.biz.updownload.request.BizS3CdnUrlRequest;
import com.fentavex.biz.updownload.request.BizS3TokenRequest;
import com.fentavex.biz.updownload.request.BizUploadBaseRequest;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.utils.ThreadUtils;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.IHttpEngine;
import com.zenredex.lib.net.RequestListener;
import com.zenredex.lib.net.file.UploadFile;
import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.IResponse;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.upload.OnUploadListener;
import com.qihoo.livecloud.upload.QHVCUpload;
import com.qihoo.livecloud.upload.QHVCUploadConfig;
import com.qihoo.livecloud.upload.QHVCUploadEvent;
import com.qihoo.livecloud.upload.utils.UploadError;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Random;

import org.json.JSONObject;

public class BizUpload {
    public static final String TAG = "BizUpload";
    public static final String UPLOAD_CATEGORY = "hualian_upload";
    public static final String PIC_BUCKET = "umi-pic";
    public static final String VIDEO_BUCKET = "hualian-shipin";

    /**
     * Supplies the non-negative random part of each session id built in requestUploadToken.
     */
    public Random random = new Random();
    /**
     * Set by cancel and never cleared in this class, so once cancelled an instance fails every
     * later upload at the start of requestUploadToken.
     */
    public boolean cancelled = false;
    public BizUploadListener listener;
    public BizLogUploadSyncListener logSyncListener;

    public void setListener(BizUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Set when the transfer starts and cleared only in the transfer's onSuccess; cancel reads it
     * to stop a running transfer.
     */
    public QHVCUploadEvent uploadEvent;

    /**
     * Sets the flag first so in-flight callbacks stop reporting, then cancels the transfer on a
     * background thread.
     */
    public void cancel() {
        cancelled = true;
        ThreadUtils.runInBackground(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() {
                // 上传可能尚未开始或已结束
                QHVCUploadEvent event = uploadEvent;
                // The field is copied to a local before the null check because onSuccess can clear
                // it between the check and the call.
                if (event != null) {
                    event.cancel();
                }
                return null;
            }
        });
    }

    /**
     * Returns the suffix from the last dot with the dot included, e.g. "clip.v2.mp4" gives ".mp4";
     * a name without a dot is returned whole, and a null file gives an empty string.
     */
    public final String getFileExtension(File mFile) {
        if (mFile == null) {
            return "";
        }
        String fileName = mFile.getName();
        try {
            // 输入文件可能无后缀
            if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                fileName = fileName.substring(fileName.lastIndexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Fills the upload config with user, app and network details; sid is a fresh generateSessionId
     * value, separate from the session id used as the remote file name, and rid is the file's
     * absolute path.
     */
    public final QHVCUploadConfig buildUploadConfig(File mediaFile) {
        QHVCUploadConfig qhvcUploadConfig = new QHVCUploadConfig();
        qhvcUploadConfig.setUid(BizUtils.getUid());
        qhvcUploadConfig.setSid(generateSessionId());
        qhvcUploadConfig.setCid(UPLOAD_CATEGORY);
        qhvcUploadConfig.setVer(BizUtils.getVersionName());
        qhvcUploadConfig.setNet(BizUtils.getNetworkTypeName());
        qhvcUploadConfig.setRid(mediaFile.getAbsolutePath());
        qhvcUploadConfig.setMid(BizUtils.getStatM2());
        return qhvcUploadConfig;
    }

    private static final String UPLOADER_TAG = "uploader";

    /**
     * Third step: requests the remote URL for fileName in bucket. On HTTP 200 with a BizInfo whose
     * errno is 0 and data is non-null, file.fileName is overwritten with data.url and onSuccess
     * fires; any other outcome calls onFailure, with the server message or "code:" plus the HTTP
     * code when the message is null.
     */
    public final void fetchS3CdnUrl(String bucket, String fileName, final UploadFile file) {
        BizUploadBaseRequest request = new BizS3CdnUrlRequest();
        request.bucket = bucket;
        request.fileName = fileName;
        IHttpEngine engine = HttpEngineFactory.create();
        engine.setRequest(request);
        engine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (isCancelled(BizUpload.this)) {
                    return;
                }
                int code = response.getCode();
                String message = response.getMessage();

                if (code == HttpURLConnection.HTTP_OK && response.getData() != null) {
                    BizInfo<BizS3CdnInfo> bizInfo = (BizInfo<BizS3CdnInfo>) response.getData();
                    if (bizInfo == null || bizInfo.errno != 0 || bizInfo.data == null) {
                        if (getListener(BizUpload.this) != null) {
                            getListener(BizUpload.this).onFailure(file, "getRemoteUrl bizInfo==null || bizInfo.errno!=0 || bizInfo.data==null");
                        }
                        return;
                    }
                    file.fileName = bizInfo.data.url;
                    if (getListener(BizUpload.this) != null) {
                        getListener(BizUpload.this).onSuccess(file);
                    }
                } else {
                    if (getListener(BizUpload.this) != null) {
                        getListener(BizUpload.this).onFailure(file, message == null ? "code:" + code : message);
                    }
                }
            }
        });
        engine.execute();
        if (listener != null) {
            listener.onStep("step3");
        }
        Zlog.info(TAG, "start to get remote url");
    }

    /**
     * Second step: starts the transfer with the token and keeps the returned event in uploadEvent
     * so cancel can reach it. onSuccess moves on to fetchS3CdnUrl with the same bucket and session
     * id when the response text is non-empty; an empty response is reported as a failure.
     */
    public final void uploadToQhvc(final String sessionId, final UploadFile file, String token, final String bucket) {
        uploadEvent = QHVCUpload.uploadFile(file, token, buildUploadConfig(file), new OnUploadListener() {
            @Override
            public void onProgress(final long totalSize, final long offset) {
                Log.i(UPLOADER_TAG, "onProgress:total:" + totalSize + ",progress:" + offset);
                if (isCancelled(BizUpload.this)) {
                    return;
                }
                if (getListener(BizUpload.this) != null) {
                    // totalSize and offset arrive at the listener as totalBytes and uploadedBytes.
                    getListener(BizUpload.this).onProgress(file, totalSize, offset);
                }
            }

            @Override
            public void onSuccess(String response) {
                // Cleared even when cancelled, so cancel never acts on a finished transfer.
                if (getUploadEvent(BizUpload.this) != null) {
                    setUploadEvent(BizUpload.this, null);
                }
                if (isCancelled(BizUpload.this)) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    requestS3CdnUrl(BizUpload.this, bucket, sessionId, file);
                } else {
                    if (getListener(BizUpload.this) != null) {
                        getListener(BizUpload.this).onFailure(file, "uploadFileToS3 onSuccess but response is null");
                    }
                }
            }

            @Override
            public void onFailed(UploadError error) {
                if (isCancelled(BizUpload.this)) {
                    return;
                }
                if (getListener(BizUpload.this) != null) {
                    // An empty error message falls back to the code, e.g. code 5 gives "code:5".
                    String errorMsg = TextUtils.isEmpty(error.getErrMsg()) ? "code:" + error.getErrCode() : error.getErrMsg();
                    getListener(BizUpload.this).onFailure(file, errorMsg);
                }
            }

            @Override
            public void onBlockProgress(int total, int cur) {
                Log.i(UPLOADER_TAG, "onBlockProgress:total:" + total + ",cur:" + cur);
            }
        });

        if (listener != null) {
            listener.onStep("step2");
        }
        Zlog.info(TAG, "start to upload file");
    }

    /**
     * First step: rejects the call when cancelled or when the file is null, missing or empty,
     * reporting onFailure in each case. Otherwise it builds a session id from uid, current millis,
     * a random int and the file extension, e.g. uid "42", time 1000, random 7 and ".jpg" give
     * "4210007.jpg", and sends it as the remote file name.
     */
    public final void requestUploadToken(final UploadFile file, final String bucket) {
        if (cancelled) {
            if (listener != null) {
                listener.onFailure(file, "isCancle = true");
            }
            return;
        }
        if (file == null || !file.exists() || file.length() <= 0) {
            if (listener != null) {
                listener.onFailure(file, "file == null || !file.exists() || file.length() <= 0");
            }
            return;
        }
        // getParallel decides from the file size whether a parallel upload is used; only a
        // positive value adds parallel and fileSize to the request.
        int parallel = QHVCUpload.getParallel(file.length());
        final String sessionId = BizUtils.getUid() + System.currentTimeMillis() + random.nextInt(Integer.MAX_VALUE) + getFileExtension(file);

        BizS3TokenRequest request = new BizS3TokenRequest();
        request.bucket = bucket;
        request.fileName = sessionId;

        if (parallel > 0) {
            request.parallel = String.valueOf(parallel);
            request.fileSize = String.valueOf(file.length());
        }
        IHttpEngine engine = HttpEngineFactory.create();
        engine.setRequest(request);
        engine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (isCancelled(BizUpload.this)) {
                    return;
                }
                int code = response.getCode();
                String message = response.getMessage();

                if (code == HttpURLConnection.HTTP_OK) {
                    // The data object maps the session id to its token, so a token is found only
                    // under the exact id that was sent.
                    JSONObject object = (JSONObject) response.getData();
                    if (object == null) {
                        if (getListener(BizUpload.this) != null) {
                            getListener(BizUpload.this).onFailure(file, "getS3UploadToken is null");
                        }
                        return;
                    }
                    JSONObject obj = object.optJSONObject("data");
                    if (obj == null) {
                        if (getListener(BizUpload.this) != null) {
                            getListener(BizUpload.this).onFailure(file, "getS3UploadToken data is null");
                        }
                        return;
                    }
                    String token = obj.optString(sessionId);
                    if (!TextUtils.isEmpty(token)) {
                        startQhvcUpload(BizUpload.this, sessionId, file, token, bucket);
                    } else {
                        if (getListener(BizUpload.this) != null) {
                            getListener(BizUpload.this).onFailure(file, "getS3UploadToken token is null");
                        }
                    }
                } else {
                    if (getListener(BizUpload.this) != null) {
                        getListener(BizUpload.this).onFailure(file, message == null ? "code:" + code : message);
                    }
                }
            }
        });
        engine.execute();
        if (listener != null) {
            listener.onStep("step1");
        }
        Zlog.info(TAG, "start get token");
    }

    /**
     * Video and image uploads differ only in the bucket they target.
     */
    public void uploadVideo(UploadFile file) {
        requestUploadToken(file, VIDEO_BUCKET);
    }

    public void uploadImage(UploadFile file) {
        requestUploadToken(file, PIC_BUCKET);
    }

    /**
     * Returns "record_" followed by the MD5 of the current millis and a random int concatenated; a
     * new Random is made on each call.
     */
    public final String generateSessionId() {
        String currentTime = String.valueOf(System.currentTimeMillis());
        String randomValue = String.valueOf((new Random()).nextInt());
        return "record_" + MD5.encryptMD5(currentTime + randomValue);
    }

    /**
     * Sends itemList through BizLogUpSyncRequest and reports to logSyncListener: onSuccess only
     * for HTTP 200 with a BizInfo whose errno is 0, onFailure otherwise. It does not check
     * cancelled.
     */
    public void syncLog(String itemList) {
        BizLogUpSyncRequest request = new BizLogUpSyncRequest();
        request.itemList = itemList;

        IHttpEngine engine = HttpEngineFactory.create();
        engine.setRequest(request);
        engine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                int code = response.getCode();
                String message = response.getMessage();

                if (code == HttpURLConnection.HTTP_OK && response.getData() != null) {

                    BizInfo<JSONObject> bizInfo = (BizInfo<JSONObject>) response.getData();
                    if (bizInfo == null || bizInfo.errno != 0) {
                        if (getLogSyncListener(BizUpload.this) != null) {
                            getLogSyncListener(BizUpload.this).onFailure();
                        }
                        return;
                    }
                    if (getLogSyncListener(BizUpload.this) != null) {
                        getLogSyncListener(BizUpload.this).onSuccess();
                    }
                } else {
                    if (getLogSyncListener(BizUpload.this) != null) {
                        getLogSyncListener(BizUpload.this).onFailure();
                    }
                }
            }
        });
        engine.execute();
    }

    public void setLogSyncListener(BizLogUploadSyncListener listener) {
        this.logSyncListener = listener;
    }

    /**
     * onStep reports "step1", "step2" and "step3" as each stage's request is issued; a run
     * cancelled after it has started ends with neither onSuccess nor onFailure.
     */
    public interface BizUploadListener {
        void onStep(String step);

        void onSuccess(UploadFile file);

        void onFailure(UploadFile response, String message);

        void onProgress(UploadFile uploadFile, long totalBytes, long uploadedBytes);
    }

    public interface BizLogUploadSyncListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * These static accessors let the anonymous callbacks read fields at call time, so a listener
     * replaced mid-upload receives the later events.
     */
    private static boolean isCancelled(BizUpload bizUpload) {
        return bizUpload.cancelled;
    }

    private static void startQhvcUpload(BizUpload bizUpload, String sessionId, UploadFile file, String token, String bucket) {
        bizUpload.uploadToQhvc(sessionId, file, token, bucket);
    }

    private static BizUploadListener getListener(BizUpload bizUpload) {
        return bizUpload.listener;
    }

    private static QHVCUploadEvent getUploadEvent(BizUpload bizUpload) {
        return bizUpload.uploadEvent;
    }

    private static QHVCUploadEvent setUploadEvent(BizUpload bizUpload, QHVCUploadEvent uploadEvent) {
        bizUpload.uploadEvent = uploadEvent;
        return uploadEvent;
    }

    private static void requestS3CdnUrl(BizUpload bizUpload, String bucket, String sessionId, UploadFile file) {
        bizUpload.fetchS3CdnUrl(bucket, sessionId, file);
    }

    private static BizLogUploadSyncListener getLogSyncListener(BizUpload bizUpload) {
        return bizUpload.logSyncListener;
    }
}
