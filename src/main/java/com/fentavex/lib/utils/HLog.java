/*
 * Logging facade whose log methods have empty bodies, so calls to them do nothing. Its working
 * parts are named timers, stored per thread in a shared synchronized Hashtable, and helpers that
 * render stack traces as strings. The debug check reads this package's build flag.
 */
package com.fentavex.lib.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class HLog {

    public static final Hashtable<String, Long> timers = new Hashtable<String, Long>();

    public static void logVerbose(String tag, String msg) {
    }

    public static final void logEvent(String tag, String payload) {
    }

    public static final void logMarker(String tag) {
    }


    /**
     * starts a timer that has a name corresponding to tag.
     */
    public static final void startTimer(String tag) {
        // The key is the tag followed by the thread id, so the same tag on two threads keeps two
        // timers. Starting again on the same thread overwrites the start time.
        timers.put(tag + Thread.currentThread().getId(), System.currentTimeMillis());
    }

    /**
     * returns the ms elapsed since the given timer was started, or Long.MAX if
     * there is no such timer
     */
    public static final long stopTimer(String tag) {
        // Removing the entry means each start can be stopped only once; a second stop, or a stop
        // on another thread, returns Long.MAX_VALUE.
        Long time = timers.remove(tag + Thread.currentThread().getId());
        if (time == null) {
            return Long.MAX_VALUE;
        }
        return System.currentTimeMillis() - time;
    }

    public static final void logElapsed(String label, String timerTag) {
        // The timer is still removed here, even though `logVerbose` discards the message.
        logVerbose(label, "" + stopTimer(timerTag));
    }

    public static String getStackTrace() {
        try {
            // Throwing and catching captures the current call stack; the trace starts with this
            // method's own frame.
            throw new RuntimeException();
        } catch (Exception e) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        }
    }

    /**
     * A null exception gives an empty string instead of throwing.
     */
    public static String getStackTraceString(final Exception ex) {
        if (ex == null) {
            return "";
        }
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        ex.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    public static boolean isDebugEnabled() {
        // This package's generated config sets DEBUG to false, so this returns false.
        return BuildConfig.DEBUG;
    }

    public static void logFormat(String tag, Object... message) {
    }

    public static void logTrace(String tag, String msg) {
    }

    public static void logError(String tag, String msg, Throwable ex) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
    }

}
