/*
 * Wraps an SGProxy and gates playback queries and controls behind a private ready flag. begin sets
 * the flag before it delegates, so position, duration, pause, resume and seek reach the proxy only
 * after begin and until reset or release. Before that they return -1, or 0 for resume, or do
 * nothing. The no-argument constructor also loads native libraries and initialises a static
 * ContextCtrl from the static log settings, then builds a proxy of style SGPProxy.SGPLAYER, while
 * the int constructor skips that setup. Media, surface and the setters go straight to the proxy
 * whatever the flag says.
 */
package com.aldania.entry;

import android.os.Environment;
import android.view.Surface;

import com.aldania.player.SGPlayerInfo;
import com.aldania.player.SGPlayerListen;
import com.aldania.player.SGTimeCb;
import com.nativecore.utils.LogDebug;
import com.seldavel.ContextCtrl;

public class SGEntry {
    private static final String TAG = "SGEntry";

    /**
     * Set by either constructor and null after release. Only release, reset and setSurface test it
     * for null, so the other methods must not be called after release.
     */
    private SGProxy  m_proxy = null;

    public SGEntry(int proxy_style) {
        m_proxy = new SGProxy(proxy_style);
    }

    /**
     * Queues one SGPlayerInfo and starts with media type 0. A negative begin result is only
     * logged, so the caller never sees it.
     */
    public void TestSetUrl(String url, int codecStyle) {
        SGPlayerInfo player_info = new SGPlayerInfo();
        player_info.setUrl(url);
        player_info.setCodecStyle(codecStyle);
        addMedia(player_info);
        if (begin(0) < 0) {
            LogDebug.e(TAG, "testSetUrl error");
        }
    }

    /**
     * The flag is set before delegating and kept even if the proxy fails, for example returning -1
     * when the proxy has no manager, so later queries still reach the proxy.
     */
    public int begin(int media_type) {
        setReady(true);
        int result = m_proxy.begin(media_type);
        return result;
    }

    /**
     * Gives -1 before begin and again after reset or release.
     */
    public int getCurrentPosition() {
        int pos = -1;
        if (IsReady()) {
            pos = m_proxy.getCurrentPosition();
        }
        return pos;
    }

    public int getDuration() {
        int pos = -1;
        if (IsReady()) {
            pos = m_proxy.getDuration();
        }
        return pos;
    }

    public int pause() {
        int ret_code = -1;
        if (IsReady()) {
            ret_code = m_proxy.pause();
        }
        return ret_code;
    }

    /**
     * The flag is cleared first so gated calls stop forwarding, then the proxy is released and
     * dropped; a second call finds null and only clears the flag.
     */
    public void release() {
        setReady(false);

        if(null != m_proxy) {
            m_proxy.release();
            m_proxy = null;
        }
    }

    /**
     * Unlike release, the proxy is kept, so media can be added and begin called again.
     */
    public void reset() {
        setReady(false);
        if(null != m_proxy) {
            m_proxy.reset();
        }
    }

    /**
     * Gives 0 when not ready, where pause gives -1.
     */
    public int resume() {
        int ret_code = 0;
        if (IsReady()) {
            ret_code = m_proxy.resume();
        }
        return ret_code;
    }

    public void seekTo(int msec) {
        if (IsReady()) {
            m_proxy.seekTo(msec);
        }
    }

    /**
     * Not gated by the ready flag, so a surface can be attached before begin.
     */
    public void setSurface(Surface surface) {
        if (null != m_proxy) {
            m_proxy.setSurface(surface);
        }
    }

    public SGEntry() {
        try {
            // A failed load is only printed, so construction continues and the ContextCtrl setup
            // below still runs.
            System.loadLibrary("effect");
            System.loadLibrary("llcore");
            System.loadLibrary("carentry");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // The ContextCtrl is static, so each call of this constructor replaces the instance shared
        // by all SGEntry objects.
        m_context_ctrl = new ContextCtrl();
        // log flag 2: write logs to external storage
        if(s_LogFlag == 2){
            // The external storage directory with "/" appended is passed as the log directory.
            String path = Environment.getExternalStorageDirectory() + "/";
            m_context_ctrl.init(s_path,s_LogFlag,path,0);
        } else {
            m_context_ctrl.init(s_path,s_LogFlag,"",0);
        }
        LogDebug.SetDebug();
        m_proxy = new SGProxy(SGProxy.SGPLAYER);
    }

    private boolean m_bReady = false;

    private boolean IsReady() {
        return m_bReady;
    }

    private void setReady(boolean i_Ready) {
        m_bReady = i_Ready;
    }

    /**
     * These static settings are read only by the no-argument constructor; with the initial flag 1
     * it passes an empty log directory.
     */
    private static ContextCtrl  m_context_ctrl;
    private static int          s_LogFlag = 1;
    private static String       s_path = "";

    public void addMedia(SGPlayerInfo i_playerinfo){
        m_proxy.addMedia(i_playerinfo);
    }

    /**
     * This and the following setters ignore the ready flag and forward the arguments unchanged to
     * the proxy.
     */
    public int setAudScale(float fAudSeam){
        return m_proxy.setAudScale(fAudSeam);
    }

    public void setCacheVRendInfo(boolean bUsed, int i_nWid, int i_nHei, int i_nYuvFmt) {
        m_proxy.setCacheVRendInfo(bUsed,i_nWid,i_nHei,i_nYuvFmt);
    }

    public void setFlowPlay(boolean isFlowPlay){
        m_proxy.setFlowPlay(isFlowPlay);
    }

    public void setLooping(boolean looping){
        m_proxy.setLooping(looping);
    }

    public void setSilence(boolean silence){
        m_proxy.setSilence(silence);
    }

    public void set_listen(SGPlayerListen listen){
        m_proxy.set_listen(listen);
    }

    public void set_mainref(boolean bFixRef){
        m_proxy.set_mainref(bFixRef);
    }

    /**
     * No range checks are made here; STEntry.set_speed_info is the layer that rejects bad speed
     * values.
     */
    public void set_speed(boolean use, long clip_start, long clip_end, int tempo, int temp_ratio){
        m_proxy.set_speed(use,clip_start,clip_end,tempo,temp_ratio);
    }

    public void set_time_ctrl_cb(SGTimeCb i_cb){
        m_proxy.set_time_ctrl_cb(i_cb);
    }

    public void set_time_off(long i_l64TimeOffMs){
        m_proxy.set_time_off(i_l64TimeOffMs);
    }

}
