/*
 * Appends a one-line header with the current time, app name, package and version to logs/app.log,
 * falling back to the internal files directory when the content gives no storage.
 */
package cn.com.talletia.android.logmgr;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * Starts the app's log file (logs/app.log in the app's storage) with a header naming the app.
 */
public class LogManager {

    private final File logFile;

    public LogManager(Context context, LogContentInterface content) {
        File dir = content.getAppStorage() != null ? content.getAppStorage() : context.getFilesDir();
        logFile = new File(dir, "logs/app.log");
        try {
            logFile.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(logFile, true);
            writer.write(new Date() + " " + content.getAppName() + " (" + content.getAppPackage() + ") "
                    + content.getAppVersionName() + "\n");
            writer.close();
        } catch (Exception e) {
            // Failures creating or writing the file are only logged, so they do not abort
            // construction.
            android.util.Log.w("LogManager", "log header error", e);
        }
    }

    public File getLogFile() {
        return logFile;
    }
}
