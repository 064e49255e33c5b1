// Stand-in for the Qihoo LiveCloud upload SDK (not served): the file's bytes go with the upload
// token to the local server (system property umi.server) at /qhvc/upload; the answer body is the
// SDK's response string. Without a server the upload fails.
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
    private static final int BLOCK = 64 * 1024;

    /**
     * Parallel blocks for a file of this size; this stand-in sends one stream, so none.
     */
    public static int getParallel(long fileSize) {
        return 0;
    }

    public static QHVCUploadEvent uploadFile(final File file, final String token, final QHVCUploadConfig config,
                                             final OnUploadListener listener) {
        final QHVCUploadEvent event = new QHVCUploadEvent();
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, token, event, listener);
            }
        }, "QHVCUpload").start();
        return event;
    }

    /**
     * Callbacks run on the upload thread, and onBlockProgress is never called because the file
     * goes as one stream; the real SDK sends the file in parallel blocks and reports progress per
     * block.
     */
    private static void upload(File file, String token, QHVCUploadEvent event, OnUploadListener listener) {
        String server = System.getProperty("umi.server");
        if (server == null || server.isEmpty()) {
            listener.onFailed(new UploadError(-2, "upload server not set"));
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server + "/qhvc/upload?token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(file.length());
            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buffer = new byte[BLOCK];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (event.cancelled) {
                        listener.onFailed(new UploadError(-3, "cancelled"));
                        return;
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    listener.onProgress(total, sent);
                }
            }
            int code = conn.getResponseCode();
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (body != null) {
                try (InputStream in = body) {
                    byte[] buffer = new byte[BLOCK];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        response.write(buffer, 0, n);
                    }
                }
            }
            if (code == HttpURLConnection.HTTP_OK) {
                listener.onSuccess(response.toString("UTF-8"));
            } else {
                listener.onFailed(new UploadError(code, response.toString("UTF-8")));
            }
        } catch (Exception e) {
            listener.onFailed(new UploadError(-1, e.toString()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
