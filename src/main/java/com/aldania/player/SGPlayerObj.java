/*
 * A thin wrapper that owns a BasePlayer, initialised in the constructor, and passes calls straight
 * through, returning the player's results. Only begin, release, reset, setSurface and
 * SetDelayRender check for a released player; the rest assume release has not been called.
 */
package com.aldania.player;

import android.view.Surface;

import com.aldania.synth.STTimeSyncCb;
import com.nativecore.utils.LogDebug;
import com.utils.base.BasePlayer;
import com.utils.base.UrlAttr;

public class SGPlayerObj {

    private static final String TAG = "SGPlayerObj";
    private BasePlayer m_player = null;

    public SGPlayerObj() {
        m_player = new BasePlayer();
        m_player.init();
    }

    public int SetDelayRender(int nDelayTime) {
        int nRet = 0;
        if (m_player != null) {
            nRet = m_player.SetDelayRender(nDelayTime);
        }
        return nRet;
    }

    /**
     * The second BasePlayer argument is passed as null, so everything about the source travels in
     * url_attr. A negative result is logged and returned as is, and after release this returns 0.
     */
    public int begin(int url_style, UrlAttr url_attr) {
        int nRet = 0;
        if (m_player != null) {
            nRet = m_player.begin(url_style, null, url_attr);
            if (nRet < 0) {
                LogDebug.e(TAG, "begin player err");
            }
        }
        return nRet;
    }

    /**
     * The field is null after release, so a second release does nothing.
     */
    public void release() {
        if (m_player != null) {
            m_player.release();
            m_player = null;
        }
    }

    public void reset() {
        if (m_player != null) {
            m_player.reset();
        }
    }

    public void setSurface(Surface surface) {
        if (m_player != null) {
            m_player.setSurface(surface);
        }
    }

    public int getCurrentPosition() {
        return m_player.getCurrentPosition();
    }

    public int getDuration() {
        return m_player.getDuration();
    }

    /**
     * Does no work and always returns 0, since setup happens in the constructor.
     */
    public int init() {
        int nRet = 0;

        return nRet;
    }

    public int pause() {
        return m_player.pause();
    }

    public int resume() {
        return m_player.resume();
    }

    public int seekTo(int pos) {
        int nRet = m_player.seekTo(pos);
        return nRet;
    }

    public int setAudScale(float fscale) {
        return m_player.setAudScale(fscale);
    }

    //设置是否需要缓存视频渲染数据
    public void setCacheVRendInfo(boolean bCacheVRend, int width, int height, int fmt) {
        m_player.setCacheVRendInfo(bCacheVRend, width, height, fmt);
    }

    /**
     * The listener goes straight to BasePlayer; SGSinglePlayer passes its own relaying listener
     * here.
     */
    public void setMediaListen(BasePlayer.player_listen listen) {
        m_player.set_listen(listen);
    }

    public int setSilencet(boolean bSilence) {
        return m_player.setSilence(bSilence);
    }

    public void set_time_ctrl_cb(STTimeSyncCb cb) {
        m_player.set_time_ctrl_cb(cb);
    }

    public int try_pause() {
        return m_player.try_pause();
    }
}
