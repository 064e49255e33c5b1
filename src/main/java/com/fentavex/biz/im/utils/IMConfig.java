/*
 * Shared IM constants: log tags, retry limits, millisecond intervals, a far-future timestamp and
 * the integer conversation and event type codes.
 */
package com.fentavex.biz.im.utils;

public class IMConfig {

    /**
     * 内测测试日志
     */
    public static final String LOG_TEST_TAG = "IM_LOG_TEST";

    /**
     * IM日志
     */
    public static final String LOG_TAG = "IM_TAG";

    /**
     * 拉流日志
     */
    public static final String STREAM_TAG = "IM_STREAM";

    /**
     * 最大重试次数
     */
    public static final int MAX_RETRY_COUNT = 15;

    /**
     * 消息拉取心跳3分钟一次，时间戳单位是毫秒
     */
    public static final long HEARTBEAT_INTERVAL_MS = 180 * 1000L;

    /**
     * 60,000 ms; the heartbeat interval is three of these.
     */
    public static final long ONE_MINUTE_MS = 60 * 1000L;

    /**
     * 最大重试次数
     */
    public static final int MAX_RETRIES = 3;

    /**
     * 纯IM消息远大于当前时戳
     */
    public static final long FOREVER_MS = 999999999999999999L;

    /**
     * Interface fields are implicitly public static final constants, which compilers inline at use
     * sites, so code using them must be recompiled after a value changes.
     */
    public interface ConversationType {

        int PRIVATE = 1;//私信

        int GROUP = 2;//群聊

        int TYPE_14 = 14;//转播开始（暂无）

        int TYPE_15 = 15;//转播停止（暂无）

        int TYPE_16 = 16;//听众加入（暂无）

        int TYPE_17 = 17;//听众离开（暂无）

        int TYPE_18 = 18;//主播开始直播

        int TYPE_19 = 19;//主播下播

        int TYPE_20 = 20;//订阅/取关消息下发

        int TYPE_21 = 21;//订阅/取关消息下发

    }

}
