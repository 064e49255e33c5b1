// Stand-in for the Qihoo live-cloud upload SDK (com.qihoo.livecloud.upload, not served).
// The upload goes to the local server instead of the cloud: the file's bytes are posted to
// <umi.server>/s3upload/put?token=<token> on a background thread; the answer's body is the
// success response. Without the umi.server property the upload fails. Called members only.
package com.qihoo.livecloud.upload;

import com.qihoo.livecloud.upload.utils.UploadError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class QHVCUpload {
    public static final int ERR_NO_SERVER = -1;
    public static final int ERR_IO = -2;

    /** Parts to upload in parallel; 0: one single upload. */
    public static int getParallel(long fileSize) {
        return 0;
    }

    public static QHVCUploadEvent uploadFile(File file, String token, QHVCUploadConfig config, OnUploadListener listener) {
        QHVCUploadEvent event = new QHVCUploadEvent();
        new Thread(() -> run(file, token, event, listener), "qhvc-upload").start();
        return event;
    }

    private static void run(File file, String token, QHVCUploadEvent event, OnUploadListener listener) {
        String server = System.getProperty("umi.server");
        if (server == null || server.isEmpty()) {
            listener.onFailed(new UploadError(ERR_NO_SERVER, "no upload server"));
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "/s3upload/put?token="
                    + URLEncoder.encode(token, "UTF-8")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0 && !event.cancelled; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    listener.onProgress(file.length(), sent);
                }
            }
            if (event.cancelled) {
                conn.disconnect();
                return;
            }
            int code = conn.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                listener.onSuccess(body.toString("UTF-8"));
            } else {
                listener.onFailed(new UploadError(code, body.toString("UTF-8")));
            }
        } catch (Exception e) {
            if (!event.cancelled) listener.onFailed(new UploadError(ERR_IO, e.toString()));
        }
    }
}
