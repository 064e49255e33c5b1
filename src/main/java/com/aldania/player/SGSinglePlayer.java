/*
 * Plays one segment through an SGPlayerObj, applying the segment's SGPlayerInfo. begin builds a
 * UrlAttr from that info, and seek positions are mapped into the segment's range before they reach
 * the player. An internal listener relays player events to the listener given to setMediaListen
 * and retries, once the player is prepared, a seek that failed earlier. It also raises info 2048
 * once both play success (3) and demux end (21) have been seen. setPlayerInfo and setMediaListen
 * must come before begin.
 */
package com.aldania.player;

import android.view.Surface;

import com.welsatix.utils.MTUtils;
import com.aldania.synth.STTimeSyncCb;
import com.nativecore.utils.LogDebug;
import com.utils.base.BasePlayer;
import com.utils.base.UrlAttr;

import java.nio.ByteBuffer;

//同一个播放器单元管理，包含裁剪信息
public class SGSinglePlayer {
    private static final String TAG = "SGSinglePlayer";
    private SGPlayerObj m_media = null;
    private SGPlayerInfo m_info = null;//播放信息
    /**
     * Target kept when a seek fails, so it can be retried later; -1 means nothing is pending.
     */
    private int m_seek_pos = -1;

    /**
     * When both flags are set, info 2048 is sent; they are cleared only by clear_val, which runs
     * on begin, reset and release.
     */
    private boolean m_b_play_success = false;
    private boolean m_b_demux_end = false;
    private void clear_pre_next_open() {
        m_b_play_success = false;
        m_b_demux_end = false;
    }

    private void clear_val() {
        clear_pre_next_open();
        clear_seek();
    }

    public SGSinglePlayer() {
        m_media = new SGPlayerObj();
    }

    /**
     * Maps a segment-relative position into the source when the range is valid (end > start). With
     * start 1000 and end 5000, input 500 gives 1500, input 6000 gives 7000 clamped to 5000, and
     * input -2000 clamps to 1000. With end <= start the input is returned unchanged.
     */
    private int pri_get_seek_pos(int inpos) {
        int rut_pos = inpos;
        int end_time = m_info.getRangeEnd();
        int start_time = m_info.getRangeStart();
        if (end_time > start_time) {//加上start_time
            rut_pos += start_time;
            if (rut_pos < start_time) {
                rut_pos = start_time;
            }
            if (rut_pos > end_time) {
                rut_pos = end_time;
            }
            LogDebug.i(TAG, "input pos " + inpos + " range seek start " + start_time +
                    " range end " + end_time + " real pos " + rut_pos);
        }
        return rut_pos;
    }

    /**
     * The what value only chooses the log line, naming which event arrived last. Because the flags
     * stay set, each later 3 or 21 sends 2048 again until clear_val runs.
     */
    private void try_pre_open_next(int what) {
        if (m_b_play_success && m_b_demux_end) {
            if (what == 3) {
                LogDebug.i(TAG, "NTFY_PRE_OPEN_NEXT demuxe_end before play success");
            } else if (what == 21) {
                LogDebug.i(TAG, "NTFY_PRE_OPEN_NEXT play success; then demux end");
            }
            m_ui_listen.onPlayerInfo(2048, 0);
        }
    }

    //开始播放
    public int begin(int i_nStartTime, boolean bSilence) {
        int nRet;
        // Returns -1 without touching the player if no listener was set. Flags and any pending
        // seek are cleared first so events from an earlier run do not count, and m_info is read
        // without a null check.
        if (m_ui_listen != null) {
            clear_val();    //播放前清空数据

            UrlAttr url_attr = new UrlAttr();
            UrlAttr.Url_Attr_Info attr_node = url_attr.query_info();
            attr_node.m_pUrl = m_info.getUrl();
            attr_node.m_nMediaStyle = 0;
            attr_node.m_nCacheLevel = m_info.getCacheLevel();
            if (bSilence) {
                attr_node.m_bIsSilence = 1;
            } else {
                attr_node.m_bIsSilence = 0;
            }

            attr_node.m_nRangeStartTime = m_info.getRangeStart();
            attr_node.m_nRangeEndTime = m_info.getRangeEnd();
            // The start time goes through the same range mapping as seekTo, so a start of 0 begins
            // at the range start.
            attr_node.m_nStartSeekTime = pri_get_seek_pos(i_nStartTime);    //设置真正seek到的时间戳
            LogDebug.i(TAG, "startpos " + i_nStartTime + " rangeStartTime " +
                    attr_node.m_nRangeStartTime + " endTime " + attr_node.m_nRangeEndTime);

            if (m_info.getReverse()) {
                attr_node.m_bReverseMedia = 1;
            } else {
                attr_node.m_bReverseMedia = 0;
            }

            //开启帧精确
            if (m_info.getFrameAccurate()) {
                attr_node.m_bFrameAccurate = 1;
            } else {
                attr_node.m_bFrameAccurate = 0;
            }

            //设置保存地址
            String cache_url = m_info.getCacheUrl();
            // Caching is requested only when MTUtils accepts the cache URL; otherwise those fields
            // keep UrlAttr's defaults.
            if (MTUtils.isValidString(cache_url)) {
                attr_node.m_bIsCacheFile = 1;
                attr_node.m_pTrsDstUrl = cache_url;
                LogDebug.i(TAG, "20191111 save cache to url:" + attr_node.m_pTrsDstUrl );
            }

            int nStyle = m_info.getCodecStyle();
            nRet = m_media.begin(nStyle, url_attr);
        } else {
            nRet = -1;
            LogDebug.i(TAG, "begin ui listen null");
        }
        return nRet;
    }

    public void release() {
        clear_val();

        if (m_media != null) {
            m_media.release();
            m_media = null;
        }
    }

    public void reset() {
        clear_val();

        if (m_media != null) {
            m_media.reset();
        }
    }

    //播放器统一处理seek的pos
    public int seekTo(int pos) {
        // A negative result from the player is not returned: the mapped position is kept, 0 is
        // returned, and onPlayerPrepared retries the seek.
        int nseekpos = pri_get_seek_pos(pos);
        LogDebug.i(TAG, "seekTo pos " + pos + " real pos " + nseekpos);
        int nRet = m_media.seekTo(nseekpos);
        if (nRet < 0) {
            m_seek_pos = nseekpos;
            nRet = 0;
            LogDebug.i(TAG, "seek fail after try m_seek_pos " + m_seek_pos);
        }
        return nRet;
    }

    //设置通知
    private BasePlayer.player_listen m_ui_listen = null;
    /**
     * Relays each player event to m_ui_listen; only onPlayerBuffering checks it for null.
     */
    private BasePlayer.player_listen m_player_listen = new BasePlayer.player_listen() {

        @Override
        public void onPlayerErr(int what, int extar) {
            m_ui_listen.onPlayerErr(what, extar);
        }

        @Override
        public void onPlayerComplete() {
            m_ui_listen.onPlayerComplete();
        }

        @Override
        public void onPlayerBuffering(int percent) {
            if (m_ui_listen != null) {
                m_ui_listen.onPlayerBuffering(percent);
            }
        }

        @Override
        public void onQuerySurface() {
            m_ui_listen.onQuerySurface();
        }

        @Override
        public void onRendVideoData(ByteBuffer buffer, int nWidth, int nHeight, int nFmt) {
            m_ui_listen.onRendVideoData(buffer, nWidth, nHeight, nFmt);
        }

        @Override
        public void onPlayerPrepared(int width, int height) {
            m_ui_listen.onPlayerPrepared(width, height);
            // The retry runs after the caller has been told of preparation. Its result is ignored,
            // and the pending position is cleared either way.
            if (is_try_seek()) {
                m_media.seekTo(m_seek_pos);
                LogDebug.i(TAG, "play success try m_seek_pos " + m_seek_pos);
                clear_seek();
            }
        }

        @Override
        public void onPlayerInfo(int what, int extar) {
            //播放成功(3)与解封装结束(21)都到达后，通知预打开下一段
            if (what == 3) {
                m_b_play_success = true;
                try_pre_open_next(what);
            }
            if (what == 21) {
                m_b_demux_end = true;
                try_pre_open_next(what);
            }
            m_ui_listen.onPlayerInfo(what, extar);
        }

    };

    public int getCodecStyle() {
        return m_info.getCodecStyle();
    }

    public int getCurrentPosition() {
        return m_media.getCurrentPosition();
    }

    /**
     * 获取总时长
     *
     * @return
     */
    public int getDuration() {
        return m_media.getDuration();
    }

    public void setPlayerInfo(SGPlayerInfo info) {
        m_info = info;
    }

    /**
     * The player is given the internal listener, not the caller's one, so the flag tracking and
     * seek retry always run.
     */
    public void setMediaListen(BasePlayer.player_listen listen) {
        m_ui_listen = listen;
        m_media.setMediaListen(m_player_listen);
    }

    private void clear_seek() {
        m_seek_pos = -1;
    }

    private boolean is_try_seek() {
        boolean bRet = false;
        if (m_seek_pos != -1) {
            bRet = true;
        }
        return bRet;
    }

    //暂停播放
    public int pause() {
        return m_media.pause();
    }

    //恢复播放
    public int resume() {
        return m_media.resume();
    }

    /**
     * 设置音量大小
     *
     * @param fscale
     * @return
     */
    public int setAudScale(float fscale) {
        return m_media.setAudScale(fscale);
    }

    //设置是否需要缓存视频渲染数据
    public void setCacheVRendInfo(boolean bCacheVRend, int width, int height, int fmt) {
        m_media.setCacheVRendInfo(bCacheVRend, width, height, fmt);
    }

    public void setDelayRender(int ndelaytime) {
        m_media.SetDelayRender(ndelaytime);
    }

    /**
     * 设置是否静音播放
     *
     * @param bSilence true为静音播放，false为有声音播放
     */
    public void setSilence(boolean bSilence) {
        m_media.setSilencet(bSilence);
    }

    /**
     * 设置surface
     *
     * @param surface
     */
    public void setSurface(Surface surface) {
        m_media.setSurface(surface);
    }

    public void set_time_ctrl_cb(STTimeSyncCb cb) {
        m_media.set_time_ctrl_cb(cb);
    }

    public int try_pause() {
        return m_media.try_pause();
    }
}
