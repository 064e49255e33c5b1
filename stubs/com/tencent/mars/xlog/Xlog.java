// Stand-in for Tencent Mars xlog (not served; the real one is native): appends plain-text lines
// to <logDir>/<prefix>_<yyyyMMdd>.xlog instead of the compressed, encrypted format.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    private static Writer writer;
    private static int logLevel = 0;
    private static boolean consoleOpen;

    /**
     * Only level, logDir and namePrefix are used here; mode, cacheDir, cacheDays and pubKey are
     * ignored, whereas the real Xlog uses pubKey to encrypt the log and cacheDir for its cache.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays, String pubKey) {
        logLevel = level;
        closeWriter();
        try {
            File dir = new File(logDir);
            dir.mkdirs();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
        } catch (IOException e) {
            writer = null;
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized void logWrite2(int level, String tag, String filename, String funcname, int line,
                                              int pid, long tid, long maintid, String log) {
        if (level < logLevel) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String text = "[" + level + "][" + time + "][" + pid + ", " + tid + (tid == maintid ? "*" : "") + "][" + tag
                + "][" + filename + ", " + funcname + ", " + line + "][" + log + "\n";
        if (consoleOpen) {
            System.out.print(text);
        }
        if (writer != null) {
            try {
                writer.write(text);
            } catch (IOException ignored) {
            }
        }
    }

    static synchronized void flushWriter() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    static synchronized void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    @Override
    public void appenderClose() {
        closeWriter();
    }

    @Override
    public void appenderFlush(boolean isSync) {
        // isSync is ignored here: every flush writes through at once, whether or not a synchronous
        // flush was asked for.
        flushWriter();
    }
}
