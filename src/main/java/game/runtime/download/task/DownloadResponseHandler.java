/*
 * Handles the OkHttp response for one package download. It streams the body into dir/fileName and
 * reports the total size, the running progress and then success with the file path. Failure is
 * reported for a transport error, a non-2xx status or an I/O error while copying.
 */
package game.runtime.download.task;

import game.runtime.download.api.PackageDownloader.DownloadListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class DownloadResponseHandler implements Callback {

    public final DownloadState state;
    public final DownloadListener2 listener;
    public final String dir;
    public final String fileName;

    public DownloadResponseHandler(DownloadState state, DownloadListener2 listener, String dir, String fileName) {
        this.state = state;
        this.listener = listener;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        // Transport errors arrive here, including the cancel issued when a newer download starts.
        // Only the exception's text is kept in the new Throwable.
        listener.onFailure(new Throwable(e.toString()));
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        // For a non-2xx status the response is closed first, and its status message becomes the
        // failure text.
        if (!response.isSuccessful()) {
            response.close();
            listener.onFailure(new Throwable(response.message()));
            return;
        }
        File file = new File(dir, fileName);
        OutputStream outputStream = null;
        ResponseBody body = response.body();
        Objects.requireNonNull(body);
        InputStream inputStream = body.byteStream();
        try {
            ResponseBody contentBody = response.body();
            Objects.requireNonNull(contentBody);
            // OkHttp gives -1 when the length is unknown, and that value is passed unchanged to
            // onTotalSize and to every onProgress.
            long contentLength = contentBody.contentLength();
            long downloaded = 0L;
            listener.onTotalSize(contentLength);
            outputStream = new FileOutputStream(file);
            // Each read copies at most 819200 bytes and fires one onProgress with the running
            // total. For example, reads of 819200 and then 100 bytes report 819200 and then
            // 819300.
            byte[] buffer = new byte[819200];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                downloaded += read;
                listener.onProgress(downloaded, contentLength);
            }
            // Success is reported before the streams are closed in finally.
            listener.onSuccess(file.getPath());
        } catch (IOException e) {
            listener.onFailure(new Throwable(e.toString()));
        } finally {
            try {
                inputStream.close();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
