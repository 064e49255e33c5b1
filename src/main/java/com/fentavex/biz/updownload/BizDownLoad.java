/*
 * Wraps the HTTP engine's file download in a fluent builder: set a URL, file path and listener,
 * then start() or execute() hands a DownloadFile to a BizDownRequest and relays each engine
 * callback to the listener. The save directory is a static value shared by every instance; this
 * class only stores it, and callers such as the demo activity build paths from it.
 */
package com.fentavex.biz.updownload;

import com.fentavex.biz.updownload.request.BizDownRequest;
import com.zenredex.lib.net.DownloadListener;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.IHttpEngine;
import com.zenredex.lib.net.file.DownloadFile;

public class BizDownLoad {

    /**
     * Shared across all instances; null until setSavePath runs.
     */
    public static String savePath = null;
    public String url;
    public String fileName;
    public BizDownLoadListner listener;

    public static void setSavePath(String path) {
        savePath = path;
    }

    public static String getSavePath() {
        return savePath;
    }

    public static BizDownLoad create() {
        return new BizDownLoad();
    }

    public BizDownLoad setListener(BizDownLoadListner myFileDownloadListener) {
        this.listener = myFileDownloadListener;
        return this;
    }

    public BizDownLoad setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public BizDownLoad setUrl(String url) {
        this.url = url;
        return this;
    }

    public void start() {
        // fileName is used as the full local file path, not as a name inside savePath.
        execute(DownloadFile.create().setRemoteUrl(url).setFilepath(fileName));
    }

    public void execute(DownloadFile df) {
        BizDownRequest request = new BizDownRequest();
        request.downloadFile = df; // 设置下载文件
        IHttpEngine fd = HttpEngineFactory.create();
        fd.setRequest(request);
        // Each callback reads listener at call time and skips it when null, so the listener may be
        // unset or replaced after execute.
        fd.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart(DownloadFile downloadFile) {
                if (listener != null) {
                    listener.onStart(downloadFile);
                }
            }

            @Override
            public void onProgress(DownloadFile file, int percent, long downloadSize) {
                if (listener != null) {
                    listener.onProgress(file, percent, downloadSize);
                }
            }

            @Override
            public void onFinish(DownloadFile file) {
                if (listener != null) {
                    listener.onFinish(file);
                }
            }

            @Override
            public void onSuccess(DownloadFile file) {
                if (listener != null) {
                    listener.onSuccess(file);
                }
            }
        });
        // The download listener must be registered on the engine before execute starts the
        // transfer.
        fd.execute();
    }

    /**
     * Supplies empty onStart, onFinish and onProgress, leaving onSuccess for subclasses to
     * implement.
     */
    abstract public static class SimpleDownloadListener implements BizDownLoadListner {
        @Override
        public void onStart(DownloadFile response) {

        }

        @Override
        public void onFinish(DownloadFile response) {

        }

        @Override
        public void onProgress(DownloadFile response, int percent, long downloadSize) {

        }
    }

    public interface BizDownLoadListner {
        void onStart(DownloadFile response);

        void onFinish(DownloadFile response);

        void onSuccess(DownloadFile response);

        void onProgress(DownloadFile response, int percent, long downloadSize);
    }

}
