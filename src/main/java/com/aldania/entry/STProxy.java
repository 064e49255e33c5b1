/*
 * Creates an STSynthManager when the style is STSYNTH (0) and forwards every call to it. Arguments
 * and return values pass unchanged. No method tests the manager for null, so with any other style,
 * or after release, each call reaches a null manager. Input checks happen in STEntry before calls
 * arrive here.
 */
package com.aldania.entry;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.aldania.synth.STSynthListen;
import com.aldania.synth.STSynthManager;
import com.aldania.synth.STSynthObj;
import com.aldania.utils.SUSpeedInfo;
import com.utils.base.BaseAudMixer;

public class STProxy {

    private static final String TAG = "STProxy";

    /**
     * The only style value that creates a synth manager.
     */
    public static final int STSYNTH = 0;

    /**
     * Set only by the constructor for STSYNTH and cleared by release.
     */
    private STSynthManager m_synth_manager = null;

    /**
     * Any other style leaves the manager null.
     */
    public STProxy(int proxy_style) {
        if (proxy_style == STSYNTH) {
            m_synth_manager = new STSynthManager();
        }
    }

    /**
     * Releases the manager, then drops it, so no further call on this proxy may follow.
     */
    public void release(){
        m_synth_manager.release();
        m_synth_manager = null;
    }

    /**
     * Values arrive already checked by STEntry when bUsed is true.
     */
    public int set_speed_info(boolean bUsed,long l64ClipStartMs, long l64ClipEndMs, int i_nTempo, int i_nTempRatio){
        return m_synth_manager.set_speed_info(bUsed, l64ClipStartMs,l64ClipEndMs,  i_nTempo, i_nTempRatio);
    }

    public void SetRendSyncValid(int i_nValid){
        m_synth_manager.SetRendSyncValid(i_nValid);
    }

    public void addSpeedInfo(SUSpeedInfo i_Speedinfo) {
        m_synth_manager.addSpeedInfo(i_Speedinfo);
    }

    public void addSynth(STSynthObj i_SynthObj){
            m_synth_manager.addSynth(i_SynthObj);
    }

    /**
     * The start position is in milliseconds, as named by the caller's parameter.
     */
    public int begin(int i_nAddFlag,int i_PosStartMs){
        return m_synth_manager.begin(i_nAddFlag, i_PosStartMs);
    }

    public int changeToMain(final int i_nWillId){
        return m_synth_manager.changeToMain(i_nWillId);
    }

    public int createSpeed(){
        return m_synth_manager.createSpeed();
    }

    public int getCurrentPosition(){
        return m_synth_manager.getCurrentPosition();
    }

    public int getDuration(){
        return m_synth_manager.getDuration();
    }

    /**
     * The AAC sample rate, channel count and bit rate are forwarded with the mixer listener the
     * manager is given.
     */
    public int init_aac_info(final int  i_nSampRate,
                             final int  i_nChnCnt,
                             final int  i_nBitRate,
                             BaseAudMixer.aud_mix_listen nAacinit){
        return m_synth_manager.init_aac_info(i_nSampRate, i_nChnCnt, i_nBitRate, nAacinit);
    }

    public void remove(final int i_nWillId){
        m_synth_manager.remove(i_nWillId);
    }

    /**
     * The scale applies to one clip, chosen by id.
     */
    public int setAudScale(final int  i_nClipId, final float i_fAudScale){
        return m_synth_manager.setAudScale(i_nClipId, i_fAudScale);
    }

    public void setCacheVRendInfo(final boolean i_bUsed,final int i_nClipId, final int i_width, final int i_height){
        m_synth_manager.setCacheVRendInfo(i_bUsed, i_nClipId, i_width, i_height);
    }

    public void setFrameRate(final int  i_nFrameRate){
        m_synth_manager.setFrameRate(i_nFrameRate);
    }

    public void setMainTotalCnt(final int i_nMainTotalCnt){
        m_synth_manager.setMainTotalCnt(i_nMainTotalCnt);
    }

    /**
     * Each clip id gets its own output, given here as a Surface or below as a SurfaceTexture.
     */
    public void setSurface(final int i_nClipId, Surface surface){
        m_synth_manager.setSurface(i_nClipId, surface);
    }

    public void setSurfaceTexture(final int i_nClipId, SurfaceTexture surfaceTexture){
        m_synth_manager.setSurfaceTexture(i_nClipId, surfaceTexture);
    }

    public void setTransDurtion(final int  i_nValue){
        m_synth_manager.setTransDurtion(i_nValue);
    }

    public void setTransition(final boolean i_bValue){
        m_synth_manager.setTransition(i_bValue);
    }

    public void set_ui_synth_listen(STSynthListen listen_back) {
        m_synth_manager.set_ui_synth_listen(listen_back);
    }

}
