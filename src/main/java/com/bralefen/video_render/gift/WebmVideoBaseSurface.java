/*
 * Plays a WebM gift video with MTWebMRender onto a Surface built from the base class's
 * SurfaceTexture, keeping downloads in a cache named by a hash of the url. init registers
 * textureListener with the base class. When a texture is created, bindSurfaceTexture wraps it in a
 * Surface and calls loadVideo with the url, md5 and rotation given to the constructor. loadVideo
 * plays a cached file when its MD5 matches and otherwise plays the url and passes the cache path
 * along; the texture destroy callback frees the surface, texture and renderer. Completion and
 * errors go to stateListener with videoInfo.
 */
package com.bralefen.video_render.gift;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.bralefen.info.H5PlayVideoInfo;
import com.bralefen.video_render.utils.MD5Util;
import com.bralefen.video_render.utils.RenderConfig;
import com.bralefen.video_render.utils.SecurityUtils;
import com.welsatix.media.MTWebMRender;
import com.bribenor.SurfaceTextureBaseSurface;

import java.io.File;

public class WebmVideoBaseSurface extends SurfaceTextureBaseSurface implements IH5PlayContorlInterface {

    public static final String TAG = "WebmVideoBaseSurface";

    /**
     * Recreated by every loadVideo call and set to null by releasePlayer and releaseSurfaces.
     */
    public MTWebMRender player;
    public boolean mute = false;

    public SurfaceTextureBaseSurface.SurfaceTextureListener textureListener = new SurfaceTextureBaseSurface.SurfaceTextureListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture texture) {

        }

        @TargetApi(15)
        @Override
        public void onSurfaceTextureCreated(SurfaceTexture texture) {
            // Each newly created texture triggers a load of the video.
            bindSurfaceTexture(texture);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Frees the Surface, the texture and the renderer together.
            releaseSurfaces();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdating(SurfaceTexture texture) {

        }
    };

    /**
     * Static, so every instance shares it; it is filled from RenderConfig on the first http
     * lookup.
     */
    public static String cacheDir = null;

    public SurfaceTexture surfaceTexture = null;
    public Surface surface = null;
    /**
     * What the renderer opens: the original url, or the cached file when its MD5 matched.
     */
    public String sourceUrl = null;
    /**
     * Rotation handed to the renderer; values over 50 are replaced by 0.
     */
    public int rotation = 0;

    /**
     * Last size reported by onReady, 0 until then.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    public String url = null;
    public String expectedMd5 = null;
    public int initialRotation = 0;

    public WebmVideoBaseSurface(String url, String md5, int rotation) {
        this.url = url;
        this.expectedMd5 = md5;
        this.initialRotation = rotation;
    }

    public MTWebMRender.RenderListener renderListener = new MTWebMRender.RenderListener() {
        @Override
        public void onBuffering(int i) {

        }

        @Override
        public void onComplete() {
            if (stateListener != null) {
                stateListener.onComplete(videoInfo);
            }
        }

        @Override
        public void onError(int i, int i1, int i2) {
            // Only i1 is forwarded as the error code; i and i2 are not passed on.
            if (stateListener != null) {
                stateListener.onError(videoInfo, i1);
            }
        }

        @Override
        public void onFirstFrame() {

        }

        @Override
        public void onReady(int width, int height) {
            if (videoWidth != width || videoHeight != height) {
                videoWidth = width;
                videoHeight = height;
            }
        }
    };

    public final void bindSurfaceTexture(SurfaceTexture texture) {
        // Passing the same texture again is ignored, so repeated create callbacks don't reload; a
        // new texture replaces the old Surface before loading.
        if (surfaceTexture != texture) {
            surfaceTexture = texture;
            if (surface != null) {
                surface.release();
                surface = null;
            }
            surface = new Surface(surfaceTexture);
            loadVideo(url, expectedMd5, initialRotation);
        }
    }

    public void setPaused(boolean paused) {
        if (paused) {
            if (player != null) {
                player.pause();
            }
        } else {
            if (player != null) {
                player.resume(null);
            }
        }
    }

    /**
     * Returns a path only for empty or http-prefixed urls, compared in lower case, and null
     * otherwise. On first use the cache directory comes from RenderConfig, a plain file in its
     * place is deleted and the directories are created. The name is cacheDir plus the md5 of the
     * url plus ".webm", so cacheDir must end with a separator for the file to land inside it.
     */
    public final String getCachePath(String url) {
        if (TextUtils.isEmpty(url) || url.toLowerCase().startsWith("http")) {
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = RenderConfig.cacheDir;
                File f = new File(cacheDir);
                if (f.exists() && !f.isDirectory()) {
                    deleteFileTree(f);
                }
                f.mkdirs();
            }
            return cacheDir + MD5Util.md5(url) + ".webm";
        }
        return null;
    }

    public String cachedFile = null;

    /**
     * An empty url does nothing; otherwise the old renderer is released and a fresh one is created
     * on each call.
     */
    public void loadVideo(String playUrl, String md5, int rotation) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        releasePlayer();
        if (player == null) {
            player = new MTWebMRender();
        }
        boolean startWithHttp = playUrl.startsWith("http");
        // Urls without the "http" prefix are played as given and no cache file is passed.
        if (!startWithHttp) {
            sourceUrl = playUrl;
            cachedFile = null;
        } else {
            boolean needDownload = true;
            cachedFile = getCachePath(playUrl);
            sourceUrl = playUrl;
            // A cached file whose MD5 matches is played directly; otherwise it is removed.
            if (!TextUtils.isEmpty(md5)) {
                File f = new File(cachedFile);
                if (f.exists()) {
                    try {
                        String md5String = SecurityUtils.computeMd5Hex(f);
                        // The expected md5 is lower-cased before comparison; on a match cachedFile
                        // becomes null, so no cache path is passed to the renderer. A hashing
                        // failure is printed and treated as a mismatch.
                        if (TextUtils.equals(md5.toLowerCase(), md5String)) {
                            needDownload = false;
                            sourceUrl = cachedFile;
                            cachedFile = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Without an md5 nothing is verified, so an existing cached file is deleted and the
            // original url is used.
            if (needDownload) {
                if (!TextUtils.isEmpty(cachedFile)) {
                    deleteFileTreeAt(cachedFile);
                }
            }
        }
        this.rotation = rotation;
        // For example, 90 becomes 0, while 0 to 50 pass through unchanged.
        if (rotation > 50) {
            this.rotation = 0;
        }
        // Rendering starts only once a Surface exists; before a texture is bound, loadVideo only
        // sets up state.
        if (surface != null && !TextUtils.isEmpty(sourceUrl)) {
            player.initWithInfo(sourceUrl, cachedFile, surface, this.rotation, renderListener);
        }
    }

    /**
     * Depth-first: children are removed before the directory itself, since File.delete does not
     * remove a non-empty directory.
     */
    public static void deleteFileTree(File path) {
        if (path != null && path.exists()) {
            if (path.isDirectory()) {
                File files[] = path.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f.exists()) {
                            deleteFileTree(f);
                        }
                    }
                }
            }
            path.delete();
        }
    }

    /**
     * Same depth-first removal as deleteFileTree, starting from a path string.
     */
    public static void deleteFileTreeAt(String path) {
        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory()) {
                File files[] = f.listFiles();
                if (files != null && files.length > 0) {
                    File[] itemFiles = f.listFiles();
                    if (itemFiles != null && itemFiles.length > 0) {
                        for (File child : itemFiles) {
                            deleteFileTreeAt(child.getAbsolutePath());
                        }
                    }
                }
            }
            f.delete();
        }
    }

    /**
     * Leaves the Surface and texture in place so that loadVideo can reuse them.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public final void releaseSurfaces() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void setMute2(boolean mute) {
        this.mute = mute;
    }

    /**
     * Passed back in every stateListener call and used as the source of getDuration.
     */
    public H5PlayVideoInfo videoInfo = null;

    @Override
    public void setVideoInfo(H5PlayVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public boolean isSameInfo(H5PlayVideoInfo videoInfo) {
        // TextUtils.equals treats two null fields as equal; the result is false before any info is
        // set.
        if (this.videoInfo == null) {
            return false;
        }
        if (!TextUtils.equals(this.videoInfo.url, videoInfo.url)) {
            return false;
        }
        if (!TextUtils.equals(this.videoInfo.md5, videoInfo.md5)) {
            return false;
        }
        if (!TextUtils.equals(this.videoInfo.name, videoInfo.name)) {
            return false;
        }
        // Matching url, md5 and name mean the same info.
        return true;
    }

    @Override
    public int pause2() {
        setPaused(true);
        return 0;
    }

    public IH5PlayStateListener stateListener = null;

    @Override
    public void setStateListener(IH5PlayStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public int start2() {
        setPaused(false);
        return 0;
    }

    @Override
    public int getDuration() {
        if (videoInfo != null) {
            return videoInfo.duration;
        }
        return 0;
    }

    @Override
    public void setLooping(boolean enable) {

    }

    @Override
    @SuppressLint("NewApi")
    public int init() {
        int result = super.init(null, textureListener);
        if (result < 0) {
            return -1;
        }
        return result;
    }

    @Override
    public int init(Handler handler, SurfaceTextureListener listener) {
        return -1;
    }

    @Override
    public void release() {
        // Only the base release runs here; the renderer and Surface are freed by releaseSurfaces
        // from textureListener's destroy callback.
        super.release();
    }

}
