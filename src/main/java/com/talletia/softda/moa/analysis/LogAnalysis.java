/*
 * Appends one line per call to analysis.log in the log folder; addLog only forwards to record.
 * record is synchronized on the class, so lines written from different threads of the process do
 * not interleave. Each call opens the file in append mode, writes the line and a newline, and
 * closes the file.
 */
package com.talletia.softda.moa.analysis;

import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.UcsLog;

import java.io.FileWriter;
import java.io.IOException;

/**
 * The analysis log: one line per login, logout or check, appended to analysis.log in the log
 * folder.
 */
public class LogAnalysis
{
    public static final String FILE_NAME = "analysis.log";

    public static void addLog(String line)
    {
        record(line);
    }

    public static synchronized void record(String line)
    {
        String path = MoaCommonPathUtil.getLogPath() + "/" + FILE_NAME;
        FileUtil.checkPath(path, false, true);
        FileWriter out = null;
        try
        {
            out = new FileWriter(path, true);
            out.write(line);
            out.write('\n');
        }
        catch (IOException e)
        {
            // A write failure is only logged: the line is lost and the caller is not told.
            UcsLog.w("LogAnalysis", "record: " + e.getMessage());
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    // nothing to do
                }
            }
        }
    }
}
