/*
 * Plays a URL into a Surface that wraps the inherited SurfaceTexture, so decoded video lands in
 * the base class's texture. The constructor starts a player thread. init(url) sets up the texture,
 * wraps it in a Surface, releases any old player, and creates a new one on that thread. The new
 * player is initialised, given the listener, and started. Playback restarts itself on completion,
 * and begin or player failures go to the callback set with setErrCb. The codec style is read each
 * time playback begins.
 */
package com.alberen.shader;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.nativecore.utils.LogDebug;
import com.alberen.utils.RenderErrCb;
import com.utils.base.BasePlayer;
import com.utils.base.UrlAttr;
import com.utils.thread.BaseThreadEx;

import java.nio.ByteBuffer;

public class SurfaceTextureManagerPlayer extends SurfaceTextureManager {

    /**
     * Codec style handed to the player; setCodecBeforeInit keeps it at 0, 1 or 2.
     */
    private int m_codeStyle = 0;
    private BasePlayer m_player_ctrl = null;
    private Surface m_surface = null;
    private String m_url = "";

    private BaseThreadEx m_player_thread = null;
    private UrlAttr m_url_attr = null;

    private static final String TAG = "SurfaceTextureManagerPlayer";
    private static final int MSG_PLAYER_BEGIN = 0;
    private static final int MSG_PLAYER_RELEASE = 1;
    private static final int MSG_PLAYER_ERR = 2;

    private RenderErrCb m_err_cb = null;

    private BasePlayer.player_listen m_CtrlListen = new BasePlayer.player_listen() {
        @Override
        public void onRendVideoData(ByteBuffer buffer, int w, int h, int rotation) {

        }

        @Override
        public void onPlayerPrepared(int w, int h) {
            LogDebug.i(TAG, "onPlayerPrepared width " + w + " height " + h);
        }

        @Override
        public void onPlayerComplete() {
            if (m_player_ctrl != null) {
                m_player_ctrl.reset();
                // Resetting and then beginning again replays the same URL, so playback loops; a
                // failed restart is reported through the error callback.
                if (pri_begin() < 0) {
                    pri_err_cb();
                }
            }
            LogDebug.i(TAG, "complete seekTo 0");
        }

        @Override
        public void onPlayerBuffering(int percent) {

        }

        @Override
        public void onPlayerErr(int err_info, int err_code) {
            LogDebug.i(TAG, "onPlayerErr");
            // The error is reported first, then the player is released asynchronously on the
            // player thread, so this callback does not wait for it.
            pri_err_cb();
            Runnable r_release_player = new Runnable() {
                @Override
                public void run() {
                    LogDebug.i(TAG, "onPlayerErr release player");
                    if (m_player_ctrl != null) {
                        m_player_ctrl.release();
                        m_player_ctrl = null;
                    }
                }
            };
            m_player_thread.AsyncQueueEvent(MSG_PLAYER_ERR, r_release_player);
        }

        @Override
        public void onPlayerInfo(int what, int arg2) {
            switch (what) {
                // On info code 19 the current m_surface is handed to the player again.
                case 19:
                    if (m_player_ctrl != null) {
                        m_player_ctrl.setSurface(m_surface);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onQuerySurface() {

        }

    };

    public SurfaceTextureManagerPlayer() {
        m_url_attr = new UrlAttr();
        m_player_thread = new BaseThreadEx();
        m_player_thread.start();
    }

    private int pri_begin() {
        int ret = 0;
        // An empty URL yields -1 without touching the player; otherwise m_player_ctrl must already
        // exist.
        if (m_url.equals("")) {
            ret = -1;
        } else {
            // The request carries the stored URL and codec style, with the other fields set to 0.
            UrlAttr.Url_Attr_Info info = m_url_attr.query_info();
            info.m_bIsSilence = 0;
            info.m_nMediaStyle = 0;
            info.m_nCodecStyle = m_codeStyle;
            info.m_pUrl = m_url;
            info.m_nCacheLevel = 0;

            m_url_attr.Invalid();
            ret = m_player_ctrl.begin(info.m_nCodecStyle, m_surface, m_url_attr);
        }
        return ret;
    }

    private void pri_err_cb() {
        if (m_err_cb != null) {
            // The only failure report, always with the codes -900 and -901.
            m_err_cb.onErr(-900, -901);
        }
    }

    private void syncCreatePlayer() {
        if (m_player_thread != null) {
            Runnable r_create_player = new Runnable() {
                @Override
                public void run() {
                    m_player_ctrl = new BasePlayer();
                    // If player init fails, no error callback is made and playback never starts.
                    if (m_player_ctrl != null) {
                        int ret = m_player_ctrl.init();
                        if (ret >= 0) {
                            m_player_ctrl.set_listen(m_CtrlListen);
                            if (pri_begin() < 0) {
                                pri_err_cb();
                            }
                        }
                    }
                }
            };
            m_player_thread.SyncQueueEvent(MSG_PLAYER_BEGIN, r_create_player);
        }
    }

    private void syncReleasePlayer() {

        // Captured before the release runs, because the runnable nulls m_player_ctrl; it decides
        // whether the texture and Surface must be rebuilt.
        boolean bIsHasCtrl = (m_player_ctrl != null);
        if (m_player_thread != null) {
            Runnable r_release_player = new Runnable() {
                @Override
                public void run() {
                    if (m_player_ctrl != null) {
                        m_player_ctrl.release();
                        m_player_ctrl = null;
                    }
                }
            };
            m_player_thread.SyncQueueEvent(MSG_PLAYER_RELEASE, r_release_player);
        }

        if (bIsHasCtrl) {
            // After a previous player, the SurfaceTexture is recreated and a fresh Surface wraps
            // it. On the first init no player exists, so the Surface made in init is kept.
            super.reset();
            if (m_surface != null) {
                m_surface.release();
                LogDebug.i(TAG, "surface null");
                m_surface = null;
            }

            SurfaceTexture surface = super.getSurfaceTexture();
            m_surface = new Surface(surface);

        }

    }

    public void setCodecBeforeInit(int codecStyle) {
        if (codecStyle == 0 || codecStyle == 1 || codecStyle == 2) {
            m_codeStyle = codecStyle;
        } else {
            m_codeStyle = 0;
        }
    }

    public int init(String url) {
        int ret = 0;
        if (url == null || url.equals("")) {
            ret = -1;
        } else {
            ret = super.init();
            if (ret >= 0) {
                m_url = url;
                // Created only when absent; on later inits syncReleasePlayer replaces it instead.
                if (m_surface == null) {
                    SurfaceTexture surface = super.getSurfaceTexture();
                    m_surface = new Surface(surface);
                }
                syncReleasePlayer();
                syncCreatePlayer();
            }
        }
        return ret;
    }

    @Override
    public void release() {
        // The player goes first, which may rebuild the Surface. Then the thread stops, the Surface
        // is released, and the base texture and SurfaceTexture are torn down last.
        syncReleasePlayer();

        if (m_player_thread != null) {
            m_player_thread.release();
            m_player_thread = null;
        }

        m_url = "";

        if (m_surface != null) {
            m_surface.release();
            LogDebug.i(TAG, "surface null");
            m_surface = null;
        }

        m_url_attr = null;
        super.release();

    }

    @Override
    public boolean IsReady() {
        return super.IsReady();
    }

    public void setErrCb(RenderErrCb cb) {
        m_err_cb = cb;
    }
}
