/*
 * Plays one voice clip at a time through a MediaPlayer that is created on first use, caching
 * remote http URLs to a local file named by the URL's MD5. play() resolves a local path (a cache
 * hit, a download followed by a rename, or the URL itself) and calls prepare(), which resets the
 * player and prepares it asynchronously. onPrepared then starts playback through resume(). A
 * hand-kept Status mirrors the player's state and guards the control calls, and audio focus
 * changes pause, duck, resume or stop playback. Listener callbacks are posted to the UI thread.
 */
package com.pelvevio.shengjian.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;

import com.fentavex.biz.base.utils.BizFileUtils;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.updownload.BizDownLoad;
import com.fentavex.lib.utils.MD5Utils;
import com.fentavex.lib.utils.ThreadUtils;
import com.zenredex.lib.net.file.DownloadFile;

import java.io.File;

public class MineAudioPlayer implements AudioManager.OnAudioFocusChangeListener
        , MediaPlayer.OnCompletionListener
        , MediaPlayer.OnPreparedListener
        , MediaPlayer.OnBufferingUpdateListener
        , MediaPlayer.OnErrorListener {

    public enum Status {
        IDLE
        , INITIALIZED
        , STARTED
        , PAUSED
        , STOPPED
        , COMPLETED
    }

    public interface OnMediaPlayListener {
        void onStart();
        void onCompletion();
        void onError();
    }

    public MediaPlayer mediaPlayer = null;
    public String currentUrl;
    public String localPath = null;
    public boolean downloading = false;
    public OnMediaPlayListener listener = null;
    public AudioManager audioManager = null;
    public Status status = Status.IDLE;
    /**
     * Set when a transient focus loss paused playback, so the next focus gain resumes it; a focus
     * gain without that earlier loss never starts playback.
     */
    public boolean resumeOnFocus;

    public MineAudioPlayer() {
        audioManager = (AudioManager) BizUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public Status getStatus() {
        // With no player instance, for example before the first prepare or after release, this
        // reports STOPPED whatever value is stored.
        return mediaPlayer != null ? status : Status.STOPPED;
    }

    public void resume() {
        // INITIALIZED is accepted so that onPrepared can start a freshly prepared clip through
        // this same method.
        if (status == Status.PAUSED || status == Status.INITIALIZED) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            status = Status.STARTED;
        }
    }

    /**
     * The same URL always maps to the same file (base dir + tmpaudio/ + md5(url) + .m4a), which is
     * what lets play() reuse a clip it has already downloaded. A plain file sitting where the
     * directory should be is deleted first so that mkdirs can succeed.
     */
    public String buildCachePath(String url) {
        String dir = BizFileUtils.getBaseDir() + "tmpaudio/";
        File dirFile = new File(dir);
        if (dirFile.exists() && !dirFile.isDirectory()) {
            BizFileUtils.deleteRecursive(dirFile);
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        dir += MD5Utils.md5(url) + ".m4a";
        return dir;
    }

    public final void prepare() {
        // Focus is requested on every prepare, but the result is not checked, so preparation goes
        // ahead even if focus is denied.
        requestFocus();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setWakeMode(BizUtils.getContext(), PowerManager.PARTIAL_WAKE_LOCK);
            // 设置音频流的类型,此方法须在prepare，prepareAsync,before之前调用。
            // 以下是比较常用的三种音频流类型：
            // STREAM_RING – phone ringtone
            // STREAM_ALARM – alarms
            // STREAM_MUSIC – audio files in the music player
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // reset() returns a reused player to its idle state so that setDataSource is legal again.
        // If setDataSource or prepareAsync throws, status stays IDLE and no start follows.
        mediaPlayer.reset();
        status = Status.IDLE;
        try {
            mediaPlayer.setDataSource(localPath);
            mediaPlayer.prepareAsync();
            status = Status.INITIALIZED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放url音频
     *
     * @param url 音频地址
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url))
            return;

        currentUrl = url;
        BizDownLoad.SimpleDownloadListener downloadListener;
        // The prefix test ignores case, so HTTP and https URLs both go through the cache; anything
        // else is treated as a local path.
        if (url.toLowerCase().startsWith("http")) {
            localPath = buildCachePath(url);
            final File localFile = new File(localPath);
            if (localFile.exists() && localFile.isFile()) {
                prepare();
            } else {
                // Anything at the cache path that is not a regular file, such as a directory, is
                // removed. The download is written to path + .tmp and renamed to the cache name
                // only when finished, so a cache hit never sees a partial file.
                downloading = true;
                BizFileUtils.deleteRecursive(localFile);
                downloadListener = new BizDownLoad.SimpleDownloadListener() {
                    // onFinish is the engine's "download failed" callback (see DownloadListener).
                    @Override
                    public void onFinish(DownloadFile file) {
                        super.onFinish(file);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final DownloadFile file) {
                        final File downloadedFile = new File(file.filepath);
                        if (downloadedFile.exists()) {
                            // The rename runs off the UI thread. If the reported file does not
                            // exist, neither prepare nor an error callback follows.
                            new Thread() {
                                @Override
                                public void run() {
                                    if (downloadedFile.renameTo(localFile)) {
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Playback starts only if no stop() has cleared
                                                // downloading and no later play() has moved
                                                // localPath to another clip, for example when the
                                                // user swipes to the next card while this one
                                                // downloads.
                                                if (downloading && localFile.getPath().equals(localPath)) {
                                                    prepare();
                                                }
                                            }
                                        });
                                    } else {
                                        BizFileUtils.deleteRecursive(downloadedFile);
                                        BizFileUtils.deleteRecursive(localFile);
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onError();
                                                }
                                            }
                                        });
                                    }
                                }
                            }.start();
                        }
                    }
                };
                BizDownLoad.create()
                        .setUrl(url)
                        .setFileName(localPath + ".tmp")
                        .setListener(downloadListener)
                        .start();
            }
        } else {
            localPath = url;
            prepare();
        }
    }

    /**
     * 停止播放音频
     */
    public void stop() {
        downloading = false;
        // MediaPlayer.stop is called only in states where it is legal. Clearing downloading first
        // keeps a pending download from starting playback when it lands.
        if (status == Status.STARTED || status == Status.PAUSED || status == Status.COMPLETED) {
            mediaPlayer.stop();
            abandonFocus();
            status = Status.STOPPED;
        }
        currentUrl = null;
    }

    /**
     * 暂停播放音频
     */
    public void pause() {
        if (status == Status.STARTED) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            status = Status.PAUSED;
        }
    }

    /**
     * 将播放器音频播放位置定位到指定位置
     *
     * @param position 要定位的播放音频位置
     */
    public void seekTo(int position) {
        // Seeking, duration and position are queried only in states where MediaPlayer allows them;
        // getDuration and getPosition return 0 otherwise, including after completion.
        if (status == Status.STARTED || status == Status.PAUSED || status == Status.COMPLETED) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 获取音频时长
     *
     * @return 音频时长
     */
    public int getDuration() {
        if (status == Status.STARTED || status == Status.PAUSED) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * 获取音频播放位置
     *
     * @return 当前音频播放位置
     */
    public int getPosition() {
        if (status == Status.STARTED || status == Status.PAUSED) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 释放播放器资源
     */
    public void release() {
        // Status is reset before the null check, so after release every state-guarded method is a
        // no-op until the next prepare.
        status = Status.IDLE;
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer = null;
        abandonFocus();
    }

    /**
     * 请求音频焦点
     *
     * @return 是否获取到 获取到返回true 未获取到返回false
     */
    public boolean requestFocus() {
        return audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 释放音频焦点
     */
    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_GAIN:
                //重新获得焦点，且符合播放条件，开始播放
                if (resumeOnFocus) {
                    resume();
                }
                // Volume returns to full on every gain, undoing the 0.5 duck set by an earlier
                // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK.
                mediaPlayer.setVolume(1.0f, 1.0f);
                resumeOnFocus = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pause();
                resumeOnFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mediaPlayer.setVolume(0.5f, 0.5f);
                break;
            // A permanent loss stops playback and clears the current URL. It does not set
            // resumeOnFocus, so a later gain will not restart the clip.
            case AudioManager.AUDIOFOCUS_LOSS:
                stop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Status is INITIALIZED here, so resume() starts playback and marks it STARTED before
        // listeners receive onStart.
        resume();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // COMPLETED keeps the clip seekable but blocks resume(), so a finished clip plays again
        // only through another play().
        status = Status.COMPLETED;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
        // Returning false makes MediaPlayer also call onCompletion, so an error leaves status
        // COMPLETED and listeners get onError followed by onCompletion.
        return false;
    }

    public void setListener(OnMediaPlayListener listener) {
        this.listener = listener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
