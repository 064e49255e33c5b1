/*
 * Forwards synthesis calls to an STProxy, with the same arguments and return values. Only
 * set_speed_info adds logic: when the speed is used it rejects bad input with -1 before the proxy
 * sees it. release clears the ready flag and drops the proxy. No method tests the proxy for null,
 * so release must be the last call on an instance.
 */
package com.aldania.entry;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.aldania.synth.STSynthListen;
import com.aldania.synth.STSynthObj;
import com.aldania.utils.SUSpeedInfo;
import com.nativecore.utils.LogDebug;
import com.utils.base.BaseAudMixer;

public class STEntry {
    private static final String TAG = "STEntry";
    private STProxy m_proxy = null;

    /**
     * The COMPLETE_ values are distinct bits, so they can be combined, for example 0x1 | 0x4 gives
     * 5.
     */
    public static final int COMPLETE_TRANSITION = 0x1;
    // 第三方完成
    public static final int COMPLETE_THIRD_END = 0x2;
    // 整体完成
    public static final int COMPLETE_TOTAL_END = 0x4;


    /**
     * There is no null test, so this may run only once per instance.
     */
    public void release(){
        setReady(false);

        m_proxy.release();
        m_proxy = null;
    }

    /**
     * Checks apply only when bUsed is true. For example, start 1000 and end 1000 returns -1, and
     * tempo 0 or ratio 0 returns -1. With bUsed false any values are forwarded. The log line is
     * written after forwarding, with the input values, whatever the proxy returned.
     */
    public int set_speed_info(boolean bUsed, long l64ClipStartMs, long l64ClipEndMs,
                              int i_nTempo, int i_nTempRatio){
        if(bUsed){
            if(l64ClipStartMs == l64ClipEndMs){
                LogDebug.i(TAG,"startTime == endTime err " + l64ClipStartMs);
                return -1;
            }
            if(i_nTempo <=0 || i_nTempRatio <=0){
                LogDebug.i(TAG,"i_nTempo " + i_nTempo + " i_nTempRatio " + i_nTempRatio);
                return -1;
            }
        }
        int nRet = m_proxy.set_speed_info(bUsed,l64ClipStartMs,l64ClipEndMs,i_nTempo,i_nTempRatio);

        LogDebug.i(TAG,"setspeed used " + bUsed + " start " + l64ClipStartMs
                + " end " + l64ClipEndMs + " tempo " + i_nTempo + " ratio " + i_nTempRatio);

        return nRet;
    }

    /**
     * The style is passed to STProxy, where only STSYNTH (0) creates a synth manager.
     */
    public STEntry(int nStyle){
        m_proxy = new STProxy(nStyle);
    }

    private boolean IsReady() {
        return m_bReady;
    }

    private void setReady(boolean i_Ready) {
        m_bReady = i_Ready;
    }

    private boolean m_bReady = false;

    public void SetRendSyncValid(int i_nValid){
        m_proxy.SetRendSyncValid(i_nValid);
    }

    public void addSpeedInfo(SUSpeedInfo i_Speedinfo) {
        m_proxy.addSpeedInfo(i_Speedinfo);
    }

    public void addSynth(STSynthObj i_SynthObj){
        m_proxy.addSynth(i_SynthObj);
    }

    /**
     * Forwards the add flag and the start position in milliseconds unchanged and returns the
     * proxy's result.
     */
    public int begin(int i_nAddFlag,int i_PosStartMs){
        return m_proxy.begin(i_nAddFlag,i_PosStartMs);
    }

    public int changeToMain(final int i_nWillId){
        return m_proxy.changeToMain(i_nWillId);
    }

    public int createSpeed(){
        return m_proxy.createSpeed();
    }

    public int getCurrentPosition(){
        return m_proxy.getCurrentPosition();
    }

    public int getDuration(){
        return m_proxy.getDuration();
    }

    /**
     * The sample rate, channel count and bit rate go to the proxy together with the mixer
     * listener.
     */
    public int init_aac_info(final int  i_nSampRate,
                             final int  i_nChnCnt,
                             final int  i_nBitRate,
                             BaseAudMixer.aud_mix_listen nAacinit){
        return m_proxy.init_aac_info(i_nSampRate, i_nChnCnt, i_nBitRate, nAacinit);
    }

    public void remove(final int i_nWillId){
        m_proxy.remove(i_nWillId);
    }

    /**
     * The audio scale is set for the clip with the given id, not for the whole synthesis.
     */
    public int setAudScale(final int  i_nClipId, final float i_fAudScale){
        return m_proxy.setAudScale(i_nClipId, i_fAudScale);
    }

    public void setCacheVRendInfo(final boolean i_bUsed,final int i_nClipId, final int i_width, final int i_height){
        m_proxy.setCacheVRendInfo(i_bUsed, i_nClipId, i_width, i_height);
    }

    public void setFrameRate(final int  i_nFrameRate){
        m_proxy.setFrameRate(i_nFrameRate);
    }

    public void setMainTotalCnt(final int i_nMainTotalCnt){
        m_proxy.setMainTotalCnt(i_nMainTotalCnt);
    }

    /**
     * Surfaces are bound per clip id; setSurfaceTexture below takes a SurfaceTexture for the same
     * purpose.
     */
    public void setSurface(final int i_nClipId, Surface surface){
        m_proxy.setSurface(i_nClipId, surface);
    }

    public void setSurfaceTexture(final int i_nClipId, SurfaceTexture surfaceTexture){
        m_proxy.setSurfaceTexture(i_nClipId, surfaceTexture);
    }

    public void setTransDurtion(final int  i_nValue){
        m_proxy.setTransDurtion(i_nValue);
    }

    public void setTransition(final boolean i_bValue){
        m_proxy.setTransition(i_bValue);
    }

    public void set_ui_synth_listen(STSynthListen i_listen_back){
        m_proxy.set_ui_synth_listen(i_listen_back);
    }
}
