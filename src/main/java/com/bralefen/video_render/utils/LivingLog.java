/*
 * Timing and logging helpers. Timers live in a shared Hashtable keyed by the caller's key plus the
 * current thread id, so startTimer and getElapsedMillis must run on the same thread to pair up. Of
 * the log methods, only logMessage and logWithTag write output, through Zlog.info; the others have
 * empty bodies.
 */
package com.bralefen.video_render.utils;

import com.fentavex.lib.log.Zlog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class LivingLog {
    public static final Hashtable<String, Long> startTimes = new Hashtable<String, Long>();

    public static final long getElapsedMillis(final String key) {
        // Removes the entry, so each start is read once: startTimer("load") on thread 12 stores
        // "load12", and a second read returns Long.MAX_VALUE.
        Long v = startTimes.remove(key + Thread.currentThread().getId());
        if (v == null) {
            return Long.MAX_VALUE;
        } else {
            return System.currentTimeMillis() - v;
        }
    }

    public static final void startTimer(final String key) {
        startTimes.put(key + Thread.currentThread().getId(), System.currentTimeMillis());
    }

    public static final void logElapsed(final String tag, final String key) {
        // Consumes the timer, but logDebug has an empty body, so nothing is printed.
        logDebug(tag, "" + getElapsedMillis(key));
    }

    public static final void logStart(final String desc) {
    }

    public static final void logEvent(final String tag, final String what) {
    }

    public static String getStackTraceText() {
        String stackTraceTxt = "";
        try {
            // Throws and catches locally only to capture the current call stack as text, which
            // includes this method's own frame.
            throw new RuntimeException();
        } catch (Exception e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors, true);
            e.printStackTrace(pw);
            pw.flush();
            errors.flush();
            stackTraceTxt = errors.toString();
        }
        return stackTraceTxt;
    }

    public static String stackTraceOf(Exception e) {
        if (e == null)
            return "";
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors, true);
        e.printStackTrace(pw);
        pw.flush();
        errors.flush();
        return errors.toString();
    }

    public static boolean isLogEnabled() {
        return false;
    }

    public static void logMessage(String msg) {
        LivingLog.logWithTag("", msg);
    }

    public static void logWithTag(String tag, String msg) {
        com.fentavex.lib.log.Zlog.info(tag, msg);
    }

    public static void logFormat(String format, Object... msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarnWithThrowable(String tag, String msg, Throwable tr) {
    }

    public static void logTrace(String tag, String msg) {
    }

    public static void logError(String tag, String msg, Throwable tr) {
    }

    public static void logNotice(String tag, String msg) {
    }
}
