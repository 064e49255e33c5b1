/*
 * Reports streaming status to the live cloud Stats service as a URL-encoded key=value string. The
 * caller's params are renamed to short wire keys through keyMaps, which is built from OPTIONAL_KEY
 * when the class loads, and role, room, version and end-of-stream fields are added before the
 * string goes to Stats.notifyRtcStreamStatus. sendCombineStreamFeedback works only when combine
 * mode is on: it packs the mix config and each stream region into one JSON rtc_ctx value and sends
 * it through notifyRtcMergeStreamStatus. Each stream's last rectangle is kept in
 * mMixStreamRegionPosition so changes can be counted. The callbacks only log the returned status.
 */
package com.qihoo.livecloud.hostin.hostinsdk;

import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.tools.StatsRtcCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推流整个生命周期状态的反馈
 */

public class QHLCHostInFeedback {
    private String sid;
    private String cid;

    /**
     * Sent as so_ver until setNativeVersion replaces it.
     */
    private String nativeVersion = "0.0.0.0";
    /**
     * Off by default, so sendCombineStreamFeedback returns at once until
     * setUseLiveCloudCombineStream(true) is called.
     */
    private boolean mUseLiveCloudCombineStream = false;
    /**
     * Keyed by stream id. Entries are never removed, so the change counts last as long as this
     * object.
     */
    private HashMap<String, MixStreamRegion> mMixStreamRegionPosition = new HashMap<>();

    /**
     * Each row maps a long parameter name, in the first column, to the key sent on the wire, in
     * the second. Many rows map a name to itself.
     */
    private static final String[][] OPTIONAL_KEY = {
            //推流期间的一些基本参数
            {"rtc_role", "rtc_role"},//角色
            {"rtc_roomsn", "rtc_roomsn"},//房间id
            {"rtc_rolesn", "rtc_rolesn"},//角色id
            {"rtc_qliveid", "rtc_qliveid"},//推拉流id
            {"eof", "eof"},//是否本次推流结束
            {"br", "br"}, //  表现在发送bitrate
            {"rtc_ctx", "rtc_ctx"},//合流配置
            //推流结束后生成的数据
            {"totalTime", "tt"},//总时长
            {"timeDuration", "td"},//时间间隔


            // 采集、视频基本参数
            // 发送视频流
            {"sendBitrate", "rtc_sbr"},//  视频bitrate
            {"sendFps", "rtc_fps"},//  视频fps
            {"sendQuality", "rtc_tq"},//视频采集质量（分辨率）

            // 发送音频流
            {"sendAudioBitRate", "rtc_tabr"},//音频bitrate


            // 合流(场控）生命周期中的数据
            {"mergeStreamAddress", "rtc_mix"}, //推合流地址
            {"width", "rtc_w"},  //  画布宽
            {"height", "rtc_h"},  //  画布高
            {"bgColor", "rtc_bg"},  //  画布背景色
            {"iframeInterval", "rtc_gop"},  //  合流视频关键帧 gop 间隔
            {"audioFormat", "rtc_afmt"},  //  合流音频格式
            {"audioSampleRate", "rtc_afps"},  //  合流音频采样率
            {"audioBitrate", "rtc_arate"},  //  合流音频比特率
            {"audioChannels", "rtc_achl"},  //  合流音频声道数

            // 涉及合流区域变化信息
            {"mergeStreamRegin", "rtc_regin"}, //合流设置的信息
            {"rtc_x", "rtc_x"},//合流位置   视频显示区域的顶点坐标
            {"rtc_y", "rtc_y"},//合流位置   视频显示区域的顶点坐标
            {"zOrder", "rtc_z"},//合流位置   视频流显示的图层位置
            {"alpha", "rtc_a"},//合流透明度
            {"renderMode", "rtc_mode"}, //合流绘制模式
            {"layoutChange", "rtc_ver"}, //合流位置变化次数
            {"taskId", "rid"},
            {"ty", "ty"},
            {"rtc_cid", "rtc_cid"},
    };
    /**
     * Filled once in the static block below. A repeated first-column name would keep only its last
     * row.
     */
    private static HashMap<String, String> keyMaps = new HashMap<>();

    static {
        int len = OPTIONAL_KEY.length;
        for (int i=0; i<len; i++){
            String[] kv = OPTIONAL_KEY[i];
            keyMaps.put(kv[0], kv[1]);
        }
    }

    public static String getAKey(String k) {
        // Names with no entry pass through unchanged. For example, "totalTime" becomes "tt", while
        // "so_ver" stays "so_ver".
        return keyMaps.containsKey(k)? keyMaps.get(k) : k;
    }

    /**
     * Entries with null values are skipped. Values are URL-encoded but keys are not, and the pair
     * order follows HashMap iteration, not insertion order.
     */
    private String hashMapToKvList(HashMap<String,?> params) {
        if (params != null && params.size()>0) {
            StringBuffer retsb = new StringBuffer();
            for (String key : params.keySet()){
                try {
                    Object tmpValue = params.get(key);
                    if (tmpValue != null) {
                        // For example, {eof=0, rtc_role=host} becomes "eof=0&rtc_role=host", with
                        // the pairs in either order.
                        retsb.append(getAKey(key)).append("=").append(URLEncoder.encode(tmpValue.toString(), "utf-8")).append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Removes the trailing "&". If every value was null, the result is an empty string.
            if (retsb.length() > 0) {
                retsb.deleteCharAt(retsb.length()-1);
            }
            return retsb.toString();
        }
        // A null or empty map gives "".
        return "";
    }

    public QHLCHostInFeedback(String sid, String cid) {
        this.sid = sid;
        this.cid = cid;
    }

    public void setNativeVersion(String nativeVersion) {
        this.nativeVersion = nativeVersion;
    }

    private void notifyCombineStreamFeedback(HashMap<String, Object> params, boolean isEnd, int sendBitRate) {
        if (params == null) {
            params = new HashMap<>();
        }

        // br is sent only with eof=1, and a normal update carries only eof=0.
        if (isEnd) {
            params.put("eof", 1);
            params.put("br", sendBitRate);
        } else {
            params.put("eof", 0);
        }

        final String kvStrr = hashMapToKvList(params);
        Stats.notifyRtcMergeStreamStatus(sid, kvStrr, new StatsRtcCallback() {
            @Override
            public void rtcNotifyStatus(int status) {
                if (Logger.LOG_ENABLE) {
                    Logger.d("LiveCloudHostIn", "LiveCloudHostIn,notifyCombineStreamFeedback: " + status);
                }
            }
        });
    }

    public void notifyFeedback(HashMap<String, Object> params,
                               String role, String roomSn, String roleSn,
                               boolean isEnd, int sendBitRate, String qliveId) {

        // A non-null map from the caller is changed in place by the puts below.
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("rtc_role", role);
        params.put("rtc_roomsn", roomSn);
        params.put("rtc_rolesn", roleSn);
        params.put("rtc_qliveid", qliveId);
        // so_ver has no row in OPTIONAL_KEY, so it is sent under that exact name.
        params.put("so_ver", nativeVersion);
        params.put("ty", "pub_status");

        if (isEnd) {
            params.put("eof", 1);
            params.put("br", sendBitRate);
        } else {
            params.put("eof", 0);
        }
        final String kvStrr = hashMapToKvList(params);
        Stats.notifyRtcStreamStatus(sid, kvStrr, new StatsRtcCallback() {
            @Override
            public void rtcNotifyStatus(int status) {
                if (Logger.LOG_ENABLE) {
                    Logger.d("LiveCloudHostIn", "LiveCloudHostIn,rtcNotifyStatus: " + status);
                }
            }
        });
    }

    public void setUseLiveCloudCombineStream(boolean use) {
        this.mUseLiveCloudCombineStream = use;
    }

    public void sendCombineStreamFeedback(QHLiveCloudHostInEngine.QHMixStreamConfig config, QHLiveCloudHostInEngine.QHMixStreamRegion[] regions, boolean isReset, boolean isEof, int sendBitRate) {
        // With combine mode off or no config, nothing is built or sent.
        if (!mUseLiveCloudCombineStream || config == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        JSONObject rtcCtx = new JSONObject();
        try {
            // 定义 对象外  ---------------
            rtcCtx.put(getAKey("rtc_rolesn"), QHLiveCloudConfig.getInstance().getSN());

            rtcCtx.put(getAKey("mergeStreamAddress"), config.getMixStreamAddr());
            rtcCtx.put(getAKey("sendFps"), config.getVideoFps());
            rtcCtx.put(getAKey("sendBitrate"), config.getVideoBitrate());
            rtcCtx.put(getAKey("iframeInterval"), config.getIframeInterval());  // 关键帧间隔
            rtcCtx.put(getAKey("width"), config.getCanvasWidth());
            rtcCtx.put(getAKey("height"), config.getCanvasHeight());
            rtcCtx.put(getAKey("bgColor"), config.getBackgroundColor());              // 背景颜色
            rtcCtx.put(getAKey("audioFormat"), config.getAudioFormat());               // 音频格式
            rtcCtx.put(getAKey("audioSampleRate"), config.getAudioSampleRate());      // 音频采样率
            rtcCtx.put(getAKey("audioBitrate"), config.getAudioBitrate());            // 音频比特率
            rtcCtx.put(getAKey("audioChannels"), config.getAudioNumsChannel());
            rtcCtx.put(getAKey("rtc_cid"), cid);
            // 定义该区域 ---------------
            // 合流 清空 不定义区域
            if (isReset) { //  false 覆盖原来 true 重置
                rtcCtx.put(getAKey("mergeStreamRegin"), "");

            } else {
                // 有区域
                if (regions!=null&& regions.length>0) {
                    JSONArray regionsJson = new JSONArray();
                    for (int i=0; i<regions.length; i++) {
                        QHLiveCloudHostInEngine.QHMixStreamRegion region = regions[i];
                        JSONObject region_ctx = new JSONObject();
                        // 获取上一次该流的矩阵分布情况， 判断是否发生变化次数，如果变化次数累加，否则不变化

                        // 以流id为键
                        MixStreamRegion oReg = mMixStreamRegionPosition.get(region.streamID);
                        // The first report of a stream id creates a record at (0,0,0,0), so it
                        // counts as a change unless the region is all zero. For example,
                        // (10,20,100,100) gives 1, the same rectangle again keeps 1, and moving to
                        // (30,20,100,100) gives 2.
                        if (oReg == null) {
                            oReg = new MixStreamRegion();
                            mMixStreamRegionPosition.put(region.streamID, oReg);
                        }
                        oReg.setValue(region.x, region.y, region.width, region.height);

                        region_ctx.put(getAKey("rtc_rolesn"), region.streamID);  // 该区域的标识
                        region_ctx.put(getAKey("rtc_x"), region.x);              // 该区域x定位
                        region_ctx.put(getAKey("rtc_y"), region.y);              // 该区域y定位
                        region_ctx.put(getAKey("zOrder"), region.zOrder);            // 该区域图层级别
                        // The canvas keys are reused inside each region object, so region size is
                        // sent as rtc_w and rtc_h.
                        region_ctx.put(getAKey("width"), region.width);
                        region_ctx.put(getAKey("height"), region.height);
                        region_ctx.put(getAKey("alpha"), region.alpha);              // 透明度
                        region_ctx.put(getAKey("renderMode"), region.renderMode);        // 绘制模式
                        region_ctx.put(getAKey("layoutChange"), oReg.getLayoutChange());       // 该区域布局版本
                        regionsJson.put(region_ctx);

                    }
                    rtcCtx.put(getAKey("mergeStreamRegin"), regionsJson);
                } else {
                    // 有更新，但是 没有区域 不定义区域
                    rtcCtx.put(getAKey("mergeStreamRegin"), "");
                }

            }
        } catch (JSONException e) {
            // On a JSONException, the rtcCtx built so far is still sent below.
            e.printStackTrace();
        }
        // Keys here are already wire keys. Running them through getAKey again inside
        // hashMapToKvList leaves them unchanged, because ty and rtc_ctx map to themselves.
        params.put(getAKey("ty"), "merge");
        try {
            params.put(getAKey("rtc_ctx"),  URLEncoder.encode(rtcCtx.toString(), "utf-8"));
            if (Logger.LOG_ENABLE) {
                Logger.d("LiveCloudHostIn", "LiveCloudHostIn, rtc_ctx: "+rtcCtx.toString());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        notifyCombineStreamFeedback(params, isEof, sendBitRate);

    }

    /**
     * Remembers the last rectangle reported for one stream and counts how many times it has
     * changed.
     */
    public static class MixStreamRegion {

        private int x, y;
        private int width, height;
        public int layoutChange = 0;

        /**
         * Only the outer class creates these, one per stream id.
         */
        private MixStreamRegion() {

        }

        public int getLayoutChange() {
            return layoutChange;
        }

        public void setValue(int xx, int yy, int ww, int hh) {

            // Only position and size count as a change; zOrder, alpha and renderMode do not.
            if (x!=xx || y!=yy || width!=ww || height!=hh) {
                layoutChange += 1;
            }
            x = xx;
            y = yy;
            width = ww;
            height = hh;
        }
    }


}
