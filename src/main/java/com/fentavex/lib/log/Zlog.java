/*
 * Wraps the xlog appender as a static logger: init stores the configuration, opens an appender in
 * config.logDir with config.pubKey and installs Xlog as the Log implementation, after which info
 * writes each line through writeXlog. Only info produces output; the other level methods have
 * empty bodies.
 */
package com.fentavex.lib.log;

import android.os.Looper;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class Zlog {
    /**
     * Stays null until init runs; info checks it, so calls made before init are dropped.
     */
    public static ZlogConfig config;

    // xlog here is the pure-Java stand-in in stubs/: no native library to load

    /**
     * 初始化日志,必须在使用前调用
     *
     * @param config 日志配置
     */
    public static void init(ZlogConfig config) {
        Zlog.config = config;
        Xlog.appenderOpen(1, 0, "", config.logDir, "log", 5, config.pubKey);
        Xlog.setConsoleLogOpen(false);
        Xlog.setLogLevel(2);
        Log.setLogImp(new Xlog());
    }

    /**
     * INFO级别
     *
     * @param tag     标签
     * @param content 内容
     */
    public static void info(String tag, String content) {
        if (config == null) {
            return;
        }
        if (config.debug) {
            android.util.Log.i(tag, content);
        }
        // The tag goes into writeXlog's userId argument and the pid slot is left empty.
        Zlog.writeXlog("", tag, content);
    }

    public static void close() {
        Log.appenderClose();
    }

    /**
     * 刷新日志信息
     */
    public static void flush() {
        Log.appenderFlush(true);
    }

    // 以下级别为空实现,不输出日志
    public static void debug(String tag, String content) {
    }

    public static void printf(String format, Object... args) {
    }

    public static void warn(String tag, String content) {
    }

    public static void warnWithThrowable(String tag, String content, Throwable tr) {
    }

    public static void verbose(String tag, String content) {
    }

    public static void infoWithThrowable(String tag, String content, Throwable tr) {
    }

    public static void writeXlog(String pid, String userId, String content) {
        // Each line records the process id, the calling thread's id and the main thread's id.
        Xlog.logWrite2(2, userId, pid, "", 0, android.os.Process.myPid(),
                Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), content);
    }

    public static void fatal(String tag, String content) {
    }

    public static void trace(String tag, String content) {
    }

}
