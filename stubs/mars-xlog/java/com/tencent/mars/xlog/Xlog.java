/*
 * Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Xlog, a native log appender not on Maven
 * Central): appenderOpen names the log directory and file prefix, logWrite2 appends one plain text
 * line per entry to <logDir>/<prefix>_<yyyy-MM-dd>.xlog (no compression, no encryption).
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};

    private static String logDir;
    private static String namePrefix = "default";
    private static int minLevel;
    private static boolean consoleOpen;

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays, String pubKey) {
        Xlog.minLevel = level;
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
        if (logDir != null) {
            new File(logDir).mkdirs();
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    public static void setMaxFileSize(long size) {
    }

    public static void setMaxAliveTime(long aliveSeconds) {
    }

    public static synchronized void logWrite2(int level, String tag, String filename, String funcname, int line,
                                              int pid, long tid, long maintid, String log) {
        if (level < minLevel) {
            return;
        }
        Date now = new Date();
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))]
                + "/" + tag + " [" + pid + "," + tid + (tid == maintid ? "*" : "") + "] ["
                + filename + "." + funcname + ":" + line + "] " + log;
        if (consoleOpen) {
            System.out.println(text);
        }
        if (logDir == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(new File(logDir, namePrefix + "_" + day + ".xlog"), true)) {
            writer.write(text);
            writer.write('\n');
        } catch (IOException e) {
            // the line is lost; the log must not break the caller
        }
    }
}
