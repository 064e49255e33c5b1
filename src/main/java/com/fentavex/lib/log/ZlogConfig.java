/*
 * Settings read by Zlog: debug enables the logcat echo, and logDir and pubKey go to the appender
 * on init.
 */
package com.fentavex.lib.log;

import android.content.Context;

/**
 * 日志初始化配置
 */
public class ZlogConfig {
    /**
     * 是否开启调试,开启后同时输出到控制台
     */
    public boolean debug;

    public String logDir;
    public String cacheDir;
    public Context context;

    public String pubKey;

    public ZlogConfig(Context context) {
        this.context = context;
    }

}
