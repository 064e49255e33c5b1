/*
 * Wraps an Android MediaPlayer behind Video2BaseSurface.PlayerInterface, turning its prepared,
 * completion, error and size callbacks into calls on a PlayerListener. The player is created in
 * the constructor, and each method checks it for null, so after release all calls do nothing.
 * setSurface owns a Surface built from the given SurfaceTexture and frees the old one each time,
 * and release frees both. Callers set the source, then call prepareAsync, and start once
 * onPrepared reaches the listener.
 */
package com.bralefen.video_render;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.bribenor.Video2BaseSurface;

import java.io.IOException;

public class MediaPlayerInterface implements Video2BaseSurface.PlayerInterface, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener{

    public MediaPlayer mediaPlayer;
    public Video2BaseSurface.PlayerListener listener;
    public Surface surface;

    public MediaPlayerInterface() {
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void setListener(Video2BaseSurface.PlayerListener listener) {
        this.listener = listener;
        // Registers this object for the four callbacks only while a listener exists; passing null
        // unregisters them so MediaPlayer stops calling in.
        if (mediaPlayer != null) {
            if (listener != null) {
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
            } else {
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnVideoSizeChangedListener(null);
            }
        }
    }

    @Override
    public boolean setDataSource(String uri) {
        if (mediaPlayer != null) {
            try {
                // Only IOException becomes false; other exceptions from MediaPlayer.setDataSource,
                // such as IllegalStateException in the wrong state, reach the caller. After
                // release this returns false.
                mediaPlayer.setDataSource(uri);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    @Override
    public void prepareAsync() {
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public boolean setSurface(SurfaceTexture surfaceTexture) {
        // The previous Surface is released first, so each call owns at most one; a null texture
        // leaves the player with no surface. The result is always true.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surface = new Surface(surfaceTexture);
        }

        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }

        return true;
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        // The listener is cleared first so no callback arrives during teardown, and the fields are
        // nulled so later calls skip the released objects.
        listener = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void restart() {
        // Same as start: resumes from the current position, or plays from the beginning after
        // completion.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // With no listener it returns false, telling MediaPlayer the error was not handled.
        if (listener != null) {
            return listener.onError(what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }
}
