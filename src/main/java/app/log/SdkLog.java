/*
 * Static logging facade that forwards each call to a replaceable logger at a fixed level.
 */
package app.log;

import tech.renlefen.mgp.core.ISudLogger;

public class SdkLog {
    /**
     * With the default LogcatLogger threshold of 5, verbose, debug and info calls are dropped
     * here; only the error calls reach logcat.
     */
    public static ISudLogger logger = new LogcatLogger();

    public static void verbose(String tag, String msg) {
        logger.log(2, tag, msg);
    }

    public static void debug(String tag, String msg) {
        logger.log(3, tag, msg);
    }

    public static void info(String tag, String msg) {
        logger.log(4, tag, msg);
    }

    public static void error(String tag, String msg) {
        logger.log(6, tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable th) {
        logger.log(6, tag, msg, th);
    }
}
