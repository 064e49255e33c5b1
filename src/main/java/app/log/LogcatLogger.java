/*
 * Sends ISudLogger calls to android.util.Log. A message is written only when its level is at least
 * logLevel. Levels 2 to 7 follow the Log priority numbers VERBOSE through ASSERT, and any other
 * level is dropped.
 */
package app.log;

import android.util.Log;

import tech.renlefen.mgp.core.ISudLogger;

public class LogcatLogger implements ISudLogger {
    /**
     * The default of 5 means only levels 5, 6 and 7 are written; for example a level 4 call is
     * skipped.
     */
    public int logLevel = 5;

    @Override
    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (2 == level && this.logLevel <= level) {
            Log.v(tag, msg);
        } else if (3 == level && this.logLevel <= level) {
            Log.d(tag, msg);
        } else if (4 == level && this.logLevel <= level) {
            Log.i(tag, msg);
        } else if (5 == level && this.logLevel <= level) {
            Log.w(tag, msg);
        } else if (6 == level && this.logLevel <= level) {
            Log.e(tag, msg);
        } else if (7 == level && this.logLevel <= level) {
            // Level 7 goes to Log.e, as level 6 does.
            Log.e(tag, msg);
        }
    }

    @Override
    public void log(int level, String tag, String msg, Throwable ex) {
        if (2 == level && this.logLevel <= level) {
            Log.v(tag, msg, ex);
        } else if (3 == level && this.logLevel <= level) {
            Log.d(tag, msg, ex);
        } else if (4 == level && this.logLevel <= level) {
            Log.i(tag, msg, ex);
        } else if (5 == level && this.logLevel <= level) {
            Log.w(tag, msg, ex);
        } else if (6 == level && this.logLevel <= level) {
            Log.e(tag, msg, ex);
        } else if (7 == level && this.logLevel <= level) {
            Log.e(tag, msg, ex);
        }
    }
}
