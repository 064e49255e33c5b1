// Stand-in for the native GL render-graph core (com.bribenor, not served): the video source that
// decodes a gift folder (*.webm plus config.ini). No decoder is here: init checks that the folder
// holds a .webm file, then reports the first frame and, after a nominal play time, the end.
package com.bribenor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class VideoBaseSurface extends SurfaceTextureBaseSurface {
    public interface VideoBaseSurfaceListener {
        void onVideoStateChanged(VideoBaseSurface surface, int status, int errorCode);

        void onFirstFrame();
    }

    /** Play time reported for every video, since nothing is decoded. */
    public static final long NOMINAL_DURATION_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoBaseSurfaceListener listener;

    /** Returns -1 when the folder has no .webm file, else 0; repeat counts are not played out. */
    public int init(String dirPath, int sequenceId, VideoBaseSurfaceListener listener) {
        File[] webm = new File(dirPath).listFiles((dir, name) -> name.endsWith(".webm"));
        if (webm == null || webm.length == 0) {
            return -1;
        }
        this.listener = listener;
        handler.post(() -> {
            if (this.listener != null) this.listener.onFirstFrame();
        });
        handler.postDelayed(() -> {
            if (this.listener != null) this.listener.onVideoStateChanged(this, 0, 0);
        }, NOMINAL_DURATION_MS);
        return 0;
    }

    @Override
    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
        super.release();
    }
}
