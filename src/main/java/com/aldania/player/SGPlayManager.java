/*
 * Drives a multi-segment SGMulPlay and sits between it and the caller, turning the player's local
 * time into timeline time by adding m_time_offset. The inner time-sync callback answers speed
 * queries from an SUSpeedManager guarded by m_speed_obj. It forwards render times upward only when
 * this manager is marked as main reference. The inner listener relays segment events to the
 * caller's listener and handles looping itself: when every segment has completed with looping on,
 * it restarts from the time recorded by begin instead of reporting completion. Call set_listen and
 * set_time_ctrl_cb before begin so that both inner callbacks are installed.
 */
package com.aldania.player;

import android.view.Surface;

import com.aldania.synth.STTimeSyncCb;
import com.aldania.utils.SUSpeedInfo;
import com.aldania.utils.SUSpeedManager;
import com.nativecore.utils.LogDebug;

import java.nio.ByteBuffer;

/*****
 SGPlayManager 多段播放管理类

 内部通过m_inner_synth_cb控制各个播放器的播放，
   循环播放不能在SGMulPlay上做，必须放在上一层做
 ********/
public class SGPlayManager {

    private static final String TAG = "SGPlayManager";
    private SGMulPlay m_player = null;

    public SGPlayManager() {
        m_player = new SGMulPlay();
        m_speed_manager = new SUSpeedManager();
    }

    /**
     * Resets the player and records nStartTime so a loop restart can reuse it, then starts;
     * returns SGMulPlay's begin result.
     */
    public int begin(int nStartTime) {
        LogDebug.i(TAG, "1128 begin reset");
        m_player.reset();
        m_player.setRecTime(nStartTime);
        LogDebug.i(TAG, "1128 begin startTime" + nStartTime);
        return m_player.begin(nStartTime);
    }

    /**
     * Non-negative positions are shifted into timeline time: player position 500 with offset 2000
     * gives 2500. Negative results pass through unchanged. The compound assignment casts the long
     * sum back to int.
     */
    public int getCurrentPosition() {
        int nRet = m_player.getCurrentPosition();
        if (nRet >= 0) {
            nRet += m_time_offset;
        }
        return nRet;
    }

    /**
     * Releases and drops both owned objects; afterwards the other methods must not be called,
     * since most use m_player without a null check.
     */
    public void release() {
        if (m_player != null) {
            m_player.release();
            m_player = null;
        }

        if (m_speed_manager != null) {
            m_speed_manager.release();
            m_speed_manager = null;
        }
    }

    public void reset() {
        if (m_player != null) {
            m_player.reset();
        }
    }

    /**
     * The player is given the internal m_sg_listen, not the caller's listener, so looping and
     * logging happen here; the caller's listener only receives relayed events.
     */
    public void set_listen(SGPlayerListen listen) {
        m_player.set_listen(m_sg_listen);

        m_ui_listen = listen;
    }

    //设置速度
    public void set_speed(boolean bEnableSpeed, long speedStart, long speedEnd,
                          int nNumerator, int nDenominator) {
        // Holding m_speed_obj makes the clear-add-create sequence atomic with respect to
        // GetSpeedTempo and GetSpeedTempoRatio, so a query cannot run between the clear and the
        // rebuild.
        synchronized (m_speed_obj) {
            if (bEnableSpeed) {
                // Only one speed range is kept: any earlier range is cleared before the new one is
                // added and createSpeed builds from it, while disabling just clears.
                m_speed_manager.clear();
                SUSpeedInfo speedInfo = new SUSpeedInfo
                        (speedStart, speedEnd, nNumerator, nDenominator);
                m_speed_manager.addUiSpeedInfo(speedInfo);
                m_speed_manager.createSpeed();
            } else {
                m_speed_manager.clear();
            }
        }
    }

    /**
     * Like set_listen, this gives the player the inner callback; the given SGTimeCb is only
     * reached through VidRenderTime.
     */
    public void set_time_ctrl_cb(SGTimeCb cb) {
        m_time_cb = cb;

        m_player.set_time_ctrl_cb(m_inner_synth_cb);
    }

    private boolean is_main_ref() {
        return m_bMainRef;
    }

    private boolean m_bMainRef = false;
    private SGTimeCb m_time_cb = null;
    private Object m_speed_obj = new Object();
    /**
     * Start of this manager's segment on the shared timeline. It is read on every speed query,
     * render callback and position query, so a change takes effect on the next one.
     */
    private long m_time_offset = 0;
    private SUSpeedManager m_speed_manager = null;
    public STTimeSyncCb m_inner_synth_cb = new STTimeSyncCb() {
        @Override
        public int GetSpeedTempo(long nTime) {
            int nRet;
            //返回速度信息
            long endtime = m_time_offset + nTime;
            synchronized (m_speed_obj) {
                nRet = m_speed_manager.getNumerator(endtime);
            }
            LogDebug.i(TAG, " hashcode " + this.hashCode() + " timeoffset " + m_time_offset + " ntime " + nTime +
                    " endtime " + endtime + " ntemp " + nRet);
            return nRet;
        }

        @Override
        public int GetSpeedTempoRatio(long nTime) {
            int nRet;
            long endtime = m_time_offset + nTime;
            //返回速度信息
            synchronized (m_speed_obj) {
                nRet = m_speed_manager.getDenominator(endtime);
            }
            LogDebug.i(TAG, " hashcode " + this.hashCode() + " timeoffset " + m_time_offset + " ntime " + nTime +
                    " endtime " + endtime + " ntempratioo " + nRet);
            return nRet;
        }

        @Override
        public int VidRenderTime(int nSt, long nRenderTime, long nTimeStamp) {
            LogDebug.i(TAG, "this " + this.hashCode() + " timeoff " + m_time_offset + " rendtime " + nRenderTime);
            //只有主参考播放器才把渲染时间（加上时间偏移）通知上层
            int nRet = 0;
            // Returns 0 when this is not the main reference or no time callback is set; otherwise
            // it returns the callback's result for offset plus render time.
            if (is_main_ref()) {
                if (m_time_cb != null) {
                    long rendtime = m_time_offset + nRenderTime;
                    nRet = m_time_cb.VidRenderTime(rendtime);
                }
            }
            return nRet;
        }


        // Both remaining callbacks return 0 without using their arguments.
        @Override
        public long GetReferenceTime(int nSt) {
            return 0;
        }

        @Override
        public int IsRend(long nTime, int nSt) {
            return 0;
        }
    };

    //需要通知上层的事件列表
    private SGPlayerListen m_ui_listen = null;
    /**
     * Relays each SGMulPlay event to m_ui_listen. Only onPlayerBuffering checks it for null, so
     * the others need set_listen to have been given a listener.
     */
    private SGPlayerListen m_sg_listen = new SGPlayerListen() {
        @Override
        public void onErr(int i_nIdx, int what, int extar) {
            LogDebug.e(TAG, "onErr i_nIdx " + i_nIdx + " what " + what + " extar " + extar);
            m_ui_listen.onErr(i_nIdx, what, extar);
        }

        @Override
        public void onPlayerBuffering(int percent) {
            if (m_ui_listen != null) {
                m_ui_listen.onPlayerBuffering(percent);
            }
        }

        @Override
        public void onSegComplete(int i_nIdx) {
            m_ui_listen.onSegComplete(i_nIdx);

            LogDebug.i(TAG, "onSegComplete idx " + i_nIdx);
        }

        @Override
        public void onSegPrepared(int i_nIdx, int nWidth, int nHeight) {
            m_ui_listen.onSegPrepared(i_nIdx, nWidth, nHeight);

            LogDebug.i(TAG, "onSegPrepared idx " + i_nIdx + " width " + nWidth + " height " + nHeight);
        }

        @Override
        public void onSegInfo(int i_nIdx, int what, int extra) {
            m_ui_listen.onSegInfo(i_nIdx, what, extra);
        }

        // With looping on, completion is swallowed: the player is reset and begun again at the
        // time recorded by begin. The caller sees onSegTotalComplete only when looping is off, and
        // a failed restart is reported as onErr(0, -1, -1).
        @Override
        public void onSegTotalComplete() {
            //在这里处理循环播放
            if (m_player.isLooping()) {
                LogDebug.i(TAG, "onSegTotalComplete============but looping not notify");
                m_player.reset();
                if (m_player.begin(m_player.getRecTime()) < 0) {//不通知上层播放完毕,继续播放，这样子上层后续的动作也不会触发
                    m_ui_listen.onErr(0, -1, -1);
                }
            } else {
                LogDebug.i(TAG, "onSegTotalComplete============");
                m_ui_listen.onSegTotalComplete();
            }

        }

        @Override
        public void onQuerySurface(int i_nIdx) {
            m_ui_listen.onQuerySurface(i_nIdx);
        }

        @Override
        public void onRendVideoData(int i_nIdx, ByteBuffer buffer, int nWidth, int nHeight, int nFmt) {
            m_ui_listen.onRendVideoData(i_nIdx, buffer, nWidth, nHeight, nFmt);
        }

        @Override
        public void onSeekAnotherSeg(int nTo) {
            m_ui_listen.onSeekAnotherSeg(nTo);
        }
    };

    ////////////////////////下面函数为SGMulPlay的包装//////////////////////////////////////////
    public void addMedia(final SGPlayerInfo info) {
        m_player.addMedia(info);
    }

    /**
     * 获取总时长
     *
     * @return
     */
    public int getDuration() {
        return m_player.getDuration();
    }

    public int pause() {
        return m_player.pause();
    }

    public int resume() {
        return m_player.resume();
    }

    /**
     * 定位到指定时间播放
     *
     * @param pos
     */
    public void seekTo(int pos) {
        m_player.seekTo(pos);
    }

    /**
     * 设置音量大小
     *
     * @param fscale
     * @return
     */
    public int setAudScale(float fscale) {
        return m_player.setAudScale(fscale);
    }

    //设置是否需要缓存视频渲染数据
    public void setCacheVRendInfo(boolean bCacheVRend, int width, int height, int fmt) {
        m_player.setCacheVRendInfo(bCacheVRend, width, height, fmt);
    }

    //设置流程播放
    public void setFlowPlay(boolean bFlowPlay) {
        m_player.setFlowPlay(bFlowPlay);
    }

    public void setLooping(boolean bLoop) {
        m_player.setLooping(bLoop);
    }

    /**
     * 设置是否静音播放
     *
     * @param bSilence true为静音播放，false为有声音播放
     */
    public void setSilence(boolean bSilence) {
        m_player.setSilence(bSilence);
    }

    /**
     * 设置surface
     *
     * @param surface
     */
    public void setSurface(Surface surface) {
        m_player.setSurface(surface);
    }

    /**
     * Marks this manager as the one whose render times VidRenderTime forwards.
     */
    public void set_mainref(boolean bMainRef) {
        m_bMainRef = bMainRef;
    }

    public void set_time_off(long time_offset) {
        m_time_offset = time_offset;
    }
}
