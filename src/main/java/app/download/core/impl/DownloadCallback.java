/*
 * Runs as the OkHttp callback for one core download. It streams the response body to
 * destDir/fileName, reporting the total size and then the cumulative bytes after each read. At end
 * of stream it unzips into destDir and copies the core files from destDir/dynamic_load into the
 * install path. It then reports success with both file sizes, or failure, and deletes destDir.
 * These methods run on OkHttp's callback thread; the listener supplied by DefaultCoreLoader moves
 * each event on through AppUtils.runOnMain.
 */
package app.download.core.impl;

import app.download.core.CoreLoader.DownloadListener2;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class DownloadCallback implements Callback {
    public final CoreDownloadState state;
    public final DownloadListener2 listener;
    public final String destDir;

    public final String fileName;
    public final String abi;
    public final String coreInstallPath;

    public DownloadCallback(CoreDownloadState coreDownloadState, DownloadListener2 task, String destDir, String fileName, String abi, String coreInstallPath) {
        this.state = coreDownloadState;
        this.listener = task;
        this.destDir = destDir;
        this.fileName = fileName;
        this.abi = abi;
        this.coreInstallPath = coreInstallPath;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        // Connection errors and cancellation arrive here and are passed on as a Throwable carrying
        // the exception's text.
        this.listener.onFailure(new Throwable(e.toString()));
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        // For a non-2xx status, only the status message is reported, the response is closed, and
        // no file is created.
        if (!response.isSuccessful()) {
            this.listener.onFailure(new Throwable(response.message()));
            response.close();
            return;
        }
        File downloadTempFile = new File(this.destDir, this.fileName);


        String abi = this.abi;
        String coreInstallPath = this.coreInstallPath;
        String engineZipDir = this.destDir;
        DownloadListener2 downloadTask = this.listener;


        InputStream byteStream = Objects.requireNonNull(response.body()).byteStream();
        OutputStream fileOut = null;
        try {
            long downloadedBytes = 0;
            // contentLength is -1 when the length is unknown. That value is passed unchanged to
            // onTotalSize and to every onProgress call.
            long totalBytes = Objects.requireNonNull(response.body()).contentLength();
            downloadTask.onTotalSize(totalBytes);
            fileOut = new FileOutputStream(downloadTempFile);
            // Each read fills at most 819,200 bytes. onProgress fires once per read, so how often
            // it fires depends on what each read returns.
            byte[] buf = new byte[409600 * 2];
            while (true) {
                int readBytes = byteStream.read(buf);
                if (readBytes != -1) {
                    fileOut.write(buf, 0, readBytes);
                    downloadedBytes += readBytes;
                    downloadTask.onProgress(downloadedBytes, totalBytes);
                } else  {
                    // The end of the stream triggers unpacking. Unzip and copy failures are
                    // reported as results, not thrown.
                    boolean unzip = AppUtils.unzip(downloadTempFile.getAbsolutePath(), engineZipDir);
                    if (!unzip) {
                        downloadTask.onFailure(new Throwable("unzip file failure"));
                    } else {
                      // The dex is expected at dynamic_load/egret-dex.jar and the so at
                      // dynamic_load/{abi}/libegret.so inside the archive.
                      boolean hasFiles = CoreDownloadState.copyCoreFiles(abi, engineZipDir + "/dynamic_load", coreInstallPath);
                        if (hasFiles) {
                            downloadTask.onSuccess(coreInstallPath, AppUtils.fileSize(new File(coreInstallPath + "/egret-dex.jar")), AppUtils.fileSize(new File(coreInstallPath + "/libegret.so")));
                        } else {
                            downloadTask.onFailure(new Throwable("download zip file not have SudMGP dex or so"));
                        }
                    }
                    // destDir, including the zip and everything unpacked, is removed on both the
                    // success and failure paths. The install path lies outside it, so the copied
                    // files remain.
                    AppUtils.deleteDir(engineZipDir);
                    return;
                }
            }
        } catch (IOException e) {
            // Read and write errors while streaming end here. destDir is not deleted on this path.
            e.printStackTrace();
            downloadTask.onFailure(new Throwable(e.toString()));
        } finally {
            // The finally block runs on every exit, including the return after unpacking. Closing
            // byteStream also releases the response body.
            try {
                byteStream.close();
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
