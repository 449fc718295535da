/*
 * Writes each line to logcat at the matching level and, when the file log is running, also to a
 * daily file. The check against logLevel applies only to the file, so logcat gets lines of every
 * level. start, stop and restart open and close the shared FileLogger under the class lock, while
 * write reads the field once and uses that copy. The rank can be set by number or by its saved
 * text, and both paths go through normalizeRank.
 */
package com.talletia.softda.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the softda modules. Every line goes to logcat; once {@link #start()} has run, lines of a
 * level up to the current rank are also appended to the day's file under
 * MoaCommonPathUtil.getLogPath(). Ranks: 1 error, 2 warn, 3 info, 4 debug, 5 verbose.
 */
public class UcsLog
{
    public static final int RANK_ERROR = 1;
    public static final int RANK_WARN = 2;
    public static final int RANK_INFO = 3;
    public static final int RANK_DEBUG = 4;
    public static final int RANK_VERBOSE = 5;

    /** Current rank: lines above it are not written to the file. */
    public static int logLevel = RANK_INFO;

    /** The file writer, null while the file log is not running. */
    public static FileLogger fileLogger;

    public static void d(String tag, String msg)
    {
        write(RANK_DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg)
    {
        write(RANK_DEBUG, tag, msg);
    }

    public static void log(String tag, String msg)
    {
        write(RANK_DEBUG, tag, msg);
    }

    public static void v(String tag, String msg)
    {
        write(RANK_VERBOSE, tag, msg);
    }

    public static void i(String tag, String msg)
    {
        write(RANK_INFO, tag, msg);
    }

    public static void info(String tag, String msg)
    {
        write(RANK_INFO, tag, msg);
    }

    public static void w(String tag, String msg)
    {
        write(RANK_WARN, tag, msg);
    }

    public static void warn(String tag, String msg)
    {
        write(RANK_WARN, tag, msg);
    }

    public static void e(String tag, String msg)
    {
        write(RANK_ERROR, tag, msg);
    }

    public static void error(String tag, String msg)
    {
        write(RANK_ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable t)
    {
        write(RANK_ERROR, tag, msg + '\n' + Log.getStackTraceString(t));
    }

    public static void error(String tag, String msg, Throwable t)
    {
        e(tag, msg, t);
    }

    /** A line that is written whatever the rank. */
    public static void fatal(String tag, String msg)
    {
        // Level 0 passes the file check for any rank the setters allow (1..5), goes to logcat as
        // info and is marked 'F' in the file.
        write(0, tag, msg);
    }

    public static int getLogRank()
    {
        return logLevel;
    }

    public static void setLogRank(int rank)
    {
        logLevel = normalizeRank(rank);
    }

    /** Ranks outside 1..5 fall back to info. */
    public static int normalizeRank(Integer rank)
    {
        // Example: 7 or 0 become 3 (info), and null also becomes info.
        if (rank == null || rank < RANK_ERROR || rank > RANK_VERBOSE)
        {
            return RANK_INFO;
        }
        return rank;
    }

    /** Sets the rank from its saved text; empty or unreadable text keeps the rank as it is. */
    public static void setLogRank(String rank)
    {
        if (rank == null || rank.trim().length() == 0)
        {
            return;
        }
        try
        {
            // "4" sets debug; "9" parses, but normalizeRank turns it into info.
            setLogRank(Integer.parseInt(rank.trim()));
        }
        catch (NumberFormatException e)
        {
            // Goes straight to logcat rather than through write, and the rank stays as it was.
            Log.w("UcsLog", "bad log rank: " + rank);
        }
    }

    /** Opens the file log; does nothing when it is running. */
    public static synchronized void start()
    {
        if (fileLogger == null)
        {
            // No file is opened here; FileLogger opens it on its first write, in the folder the
            // path gave at the time of this call.
            fileLogger = new FileLogger(new File(MoaCommonPathUtil.getLogPath()));
        }
    }

    public static synchronized void stop()
    {
        if (fileLogger != null)
        {
            fileLogger.close();
            fileLogger = null;
        }
    }

    public static synchronized void restart()
    {
        // A restart picks up a changed log folder and a fresh FileLogger whose usable flag is set
        // again.
        stop();
        start();
    }

    public static boolean isRunning()
    {
        FileLogger logger = fileLogger;
        // usable starts true, so a logger that has not written yet counts as running.
        return logger != null && logger.isUsable();
    }

    private static void write(int level, String tag, String msg)
    {
        String text = msg == null ? "null" : msg;
        switch (level)
        {
            case RANK_ERROR:
                Log.e(tag, text);
                break;
            case RANK_WARN:
                Log.w(tag, text);
                break;
            case RANK_INFO:
            case 0:
                Log.i(tag, text);
                break;
            case RANK_DEBUG:
                Log.d(tag, text);
                break;
            default:
                Log.v(tag, text);
                break;
        }
        // Read once so that a stop on another thread cannot null the field between the check and
        // the call.
        FileLogger logger = fileLogger;
        if (logger != null && level <= logLevel)
        {
            logger.write(level, tag, text);
        }
    }

    /** Appends lines to moa_yyyyMMdd.log in its folder. */
    public static class FileLogger
    {
        /**
         * Indexed by level: 0 F, 1 E, 2 W, 3 I, 4 D, 5 V.
         */
        private static final String LEVELS = "FEWIDV";
        private final File dir;
        private PrintWriter out;
        private String day;
        private boolean usable = true;

        public FileLogger(File dir)
        {
            this.dir = dir;
        }

        public boolean isUsable()
        {
            return usable;
        }

        public void info(String tag, String msg)
        {
            write(RANK_INFO, tag, msg);
        }

        public synchronized void write(int level, String tag, String msg)
        {
            Date now = new Date();
            String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            try
            {
                // The first write, and the first write after the date changes, closes any open
                // file and opens today's file in append mode, so lines roll over to a new file
                // each day.
                if (out == null || !today.equals(day))
                {
                    close();
                    if (!dir.exists() && !dir.mkdirs())
                    {
                        // The line is dropped; out stays null, so the next write tries to create
                        // the folder again.
                        usable = false;
                        return;
                    }
                    out = new PrintWriter(new FileWriter(new File(dir, "moa_" + today + ".log"), true));
                    day = today;
                }
                // Math.min caps levels above 5 at 'V'; for example, level 2 with tag "X" gives
                // "HH:mm:ss.SSS W/X: msg".
                out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + ' '
                        + LEVELS.charAt(Math.min(level, 5)) + '/' + tag + ": " + msg);
                out.flush();
                // PrintWriter keeps write errors to itself, so checkError is the only way a full
                // disk or a failed write shows up here.
                usable = !out.checkError();
            }
            catch (IOException e)
            {
                usable = false;
            }
        }

        public synchronized void close()
        {
            if (out != null)
            {
                out.close();
                out = null;
            }
        }
    }
}
