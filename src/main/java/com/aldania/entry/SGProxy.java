/*
 * Chooses a playback backend by style and forwards each call to it. Only SGPLAYER (0) creates an
 * SGPlayManager; any other style leaves the manager null. Most methods test the manager first:
 * with no manager, int methods return -1 and void methods do nothing. That covers an unknown style
 * and any call after release. The last five setters, setCacheVRendInfo through set_time_off, call
 * the manager without that test, so they need a manager to exist.
 */
package com.aldania.entry;

import android.view.Surface;

import com.aldania.player.SGPlayManager;
import com.aldania.player.SGPlayerInfo;
import com.aldania.player.SGPlayerListen;
import com.aldania.player.SGTimeCb;

public class SGProxy {

    private static final String TAG = "SGProxy";

    /**
     * Null when the style was not SGPLAYER, and again after release.
     */
    private SGPlayManager m_player_manager = null;

    public static final int SGPLAYER = 0;

    /**
     * For example, style 1 leaves the manager null, so a later begin returns -1 and addMedia is
     * ignored.
     */
    public SGProxy(int proxy_style) {
        if (proxy_style == SGPLAYER) {
            m_player_manager = new SGPlayManager();
        }
    }

    public void addMedia(SGPlayerInfo player_info) {
        if (m_player_manager != null) {
            m_player_manager.addMedia(player_info);
        }
    }

    /**
     * The manager's result is returned as is; -1 means either no manager or whatever the manager
     * itself reports.
     */
    public int begin(int i_nMediaType) {
        if (m_player_manager != null) {
            return m_player_manager.begin(i_nMediaType);
        } else {
            return -1;
        }
    }

    public int getCurrentPosition() {
        if (m_player_manager != null) {
            return m_player_manager.getCurrentPosition();
        } else {
            return -1;
        }
    }

    public int getDuration() {
        if (m_player_manager != null) {
            return m_player_manager.getDuration();
        } else {
            return -1;
        }
    }

    public int pause() {
        if (m_player_manager != null) {
            return m_player_manager.pause();
        } else {
            return -1;
        }
    }

    /**
     * The manager is dropped after its release, so a repeated release does nothing and checked
     * methods fall to their null branch.
     */
    public void release() {
        if (m_player_manager != null) {
            m_player_manager.release();
            m_player_manager = null;
        }
    }

    /**
     * Unlike release, the manager is kept for reuse.
     */
    public void reset() {
        if (m_player_manager != null) {
            m_player_manager.reset();
        }
    }

    public int resume() {
        if (m_player_manager != null) {
            return m_player_manager.resume();
        } else {
            return -1;
        }
    }

    public void seekTo(int msec) {
        if (m_player_manager != null) {
            m_player_manager.seekTo(msec);
        }
    }

    /**
     * Gives -1 when there is no manager, like the other int methods.
     */
    public int setAudScale(float fAudSeam) {
        if (m_player_manager != null) {
            return m_player_manager.setAudScale(fAudSeam);
        } else {
            return -1;
        }
    }

    public void setFlowPlay(boolean isFlowPlay) {
        if (m_player_manager != null) {
            m_player_manager.setFlowPlay(isFlowPlay);
        }
    }

    public void setLooping(boolean looping){
        if(m_player_manager != null){
            m_player_manager.setLooping(looping);
        }
    }

    public void setSilence(boolean silence){
        if(m_player_manager != null){
            m_player_manager.setSilence(silence);
        }
    }

    public void setSurface(Surface surface) {
        if (m_player_manager != null) {
            m_player_manager.setSurface(surface);
        }
    }

    public void set_listen(SGPlayerListen i_listen_back){
        if(m_player_manager != null){
            m_player_manager.set_listen(i_listen_back);
        }
    }

    /**
     * From here on no null test is made, so these calls are valid only while a manager exists,
     * that is, for style SGPLAYER and before release.
     */
    public void setCacheVRendInfo(boolean bUsed, int i_nWid, int i_nHei, int i_nYuvFmt) {
        m_player_manager.setCacheVRendInfo(bUsed, i_nWid,i_nHei,i_nYuvFmt);
    }

    public void set_mainref(boolean bFixRef){
        m_player_manager.set_mainref(bFixRef);
    }

    public void set_speed(boolean use, long clip_start, long clip_end, int tempo, int temp_ratio){
        m_player_manager.set_speed(use,clip_start,clip_end,tempo,temp_ratio);
    }

    public void set_time_ctrl_cb(SGTimeCb i_timecb){
        m_player_manager.set_time_ctrl_cb(i_timecb);
    }

    public void set_time_off(long i_l64TimeOffMs){
        m_player_manager.set_time_off(i_l64TimeOffMs);
    }

}
