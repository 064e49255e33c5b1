/*
 * Demo screen for the upload and download helpers. The upload button opens the media picker;
 * onActivityResult uploads the first picked item as an image through mUpload, whose callbacks post
 * progress and the final URL to the views through handler and then log the URL with syncLog. The
 * download button fetches a fixed remote file into the shared save path and shows its progress and
 * result. onCreate must inflate the layout before either init method looks up its views.
 */
package com.fentavex.biz.updownload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.applog.tracker.Tracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.lib.gallery.MediaPrepareActivity;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.fentavex.lib.utils.Utils;
import com.zenredex.lib.net.file.DownloadFile;
import com.zenredex.lib.net.file.UploadFile;

import java.util.List;

public class BizUpDownActivity extends AppCompatActivity {
    @Override
    public void onResume() {
        super.onResume();
    }

    public BizUpload mUpload;

    public final void initUploadDemo() {
        Button button = findViewById(R.id.Ha);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (BizUtils.isLoggedIn()) {
                    ToastUtils.showShortToastResApp(R.string.d4);
                }
                MediaPrepareActivity.newBuilder()
                        .setMediaType(1)
                        .setMaxCount(9)
                        .start(BizUpDownActivity.this);
            }
        });
        final TextView textView = findViewById(R.id.Ia);
        final SimpleDraweeView imageView = findViewById(R.id.Ja);
        // mUpload is created here, so onActivityResult relies on onCreate having called this
        // method first.
        mUpload = new BizUpload();
        mUpload.setListener(new BizUpload.BizUploadListener() {
            @Override
            public void onStep(String step) {

            }

            @Override
            public void onProgress(final UploadFile file, final long totalBytes, final long uploadedBytes) {
                // Callbacks are posted to handler so the view updates run on the thread whose
                // looper the handler was bound to.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. 50 of 200 bytes gives 5000.0 / 200 = 25.0, shown as "25.0%"
                        // followed by a newline.
                        textView.setText((uploadedBytes * 1.0f * 100) / totalBytes * 1.0f + "%" + "\n");
                    }
                });
            }

            @Override
            public void onSuccess(final UploadFile file) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // file.fileName now holds the URL set by fetchS3CdnUrl, so it is shown,
                        // loaded into the image view and sent to syncLog.
                        textView.setText(file.fileName);
                        imageView.setImageURI(file.fileName);
                        mUpload.syncLog(file.fileName);
                    }
                });
            }

            @Override
            public void onFailure(UploadFile file, String message) {
            }
        });
    }

    public final void initDownloadDemo() {
        Button button = findViewById(R.id.j2);
        final SimpleDraweeView imageView = findViewById(R.id.n2);
        final TextView textView = findViewById(R.id.l2);
        final BizDownLoad load = new BizDownLoad();
        load.setListener(new BizDownLoad.SimpleDownloadListener() {
            @Override
            public void onProgress(DownloadFile downloadFile, int percent, long downloadSize) {
                textView.setText(percent + "\n" + downloadFile.remoteUrl);
            }

            @Override
            public void onSuccess(final DownloadFile downloadFile) {
                imageView.setImageURI(Utils.getUriFromPath(downloadFile.filepath));
                textView.setText(downloadFile.filepath);

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                DownloadFile file = new DownloadFile();
                file.remoteUrl = "https://static.s3.cdn.example/Object.access/hj-video/MjIwMjQwYTMzNjcwYTM5MTVhYjk4YWNmODRkOWEzNjQucG5n";
                // BizDownLoad.setSavePath must have run, since the name is appended directly to
                // that string with no separator added.
                file.filepath = BizDownLoad.getSavePath() + "test.png";
                load.execute(file);
            }
        });
    }

    /**
     * Bound to the looper of the thread constructing the activity, normally the main thread.
     */
    public Handler handler = new Handler(Looper.myLooper());

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result Intent there is nothing for parseResult to read.
        if (data == null) {
            return;
        }
        List<LocalMediaData> mediaDatas = MediaPrepareActivity.parseResult(requestCode, resultCode, data);
        // Although up to nine items can be picked, only the first one is uploaded.
        if (mediaDatas != null && mediaDatas.size() > 0) {
            UploadFile file = new UploadFile(mediaDatas.get(0).path);
            mUpload.uploadImage(file);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_up_down_activity);

        initUploadDemo();
        initDownloadDemo();
    }
}
