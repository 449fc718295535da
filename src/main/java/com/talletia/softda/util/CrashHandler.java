/*
 * Registers itself as the process-wide uncaught exception handler and keeps the one it replaces.
 * On a crash it first writes the thread name, app version and stack trace to a timestamped file in
 * the log folder. It then passes the exception on to that earlier handler, if there was one.
 */
package com.talletia.softda.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to a crash file in the log folder, then hands it on to the
 * handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previous;

    private Context context;

    public static CrashHandler getInstance()
    {
        return INSTANCE;
    }

    public void init(Context ctx)
    {
        context = ctx;
        // This guard stops a second init from storing this handler as its own predecessor, which
        // would make it call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this)
        {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // The file is written before the earlier handler runs, because that handler may end the
        // process.
        saveCrash(thread, ex);
        if (previous != null)
        {
            previous.uncaughtException(thread, ex);
        }
    }

    /** Writes the exception into crash_yyyyMMddHHmmss.log; returns the file, null on failure. */
    public File saveCrash(Thread thread, Throwable ex)
    {
        // Names have one-second resolution. Two crashes in the same second share a file, and the
        // later one overwrites it.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        File file = new File(MoaCommonPathUtil.getLogPath(), "crash_" + time + ".log");
        PrintWriter out = null;
        try
        {
            // The result of mkdirs is ignored; if the folder cannot be made, FileWriter throws and
            // the method returns null.
            file.getParentFile().mkdirs();
            out = new PrintWriter(new FileWriter(file));
            out.println("thread: " + (thread == null ? "" : thread.getName()));
            out.println("version: " + MoaGlobalVarManager.getCurrMoaVersion());
            ex.printStackTrace(out);
            return file;
        }
        catch (Exception e)
        {
            UcsLog.e("CrashHandler", "saveCrash: " + e.getMessage());
            return null;
        }
        finally
        {
            // This runs even after the return inside try, so the file is closed whenever the
            // writer was opened.
            if (out != null)
            {
                out.close();
            }
        }
    }
}
