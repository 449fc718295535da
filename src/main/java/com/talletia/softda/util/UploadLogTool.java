/*
 * Packs a log folder into a zip and posts it to a URL. zipLog writes the description entry and
 * then each plain file of the folder, and uploadLog streams the zip in 8 KB chunks. Both check the
 * shared canceled flag between files or chunks and push progress to the bar on the bar's own
 * thread. Neither method clears the flag, so after a cancel the caller must reset it before
 * reusing the same instance.
 */
package com.talletia.softda.util;

import android.widget.ProgressBar;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the log folder into a zip (with the user's description of the problem) and uploads it.
 * Both steps show their progress and stop when canceled. Results: 0 done, -1 failed, -2 canceled.
 */
public class UploadLogTool
{
    public static final int OK = 0;
    public static final int FAILED = -1;
    public static final int CANCELED = -2;

    /**
     * Volatile, so a cancel set on the UI thread is seen by the worker loop at its next check.
     */
    private volatile boolean canceled;

    public boolean isCanceled()
    {
        return canceled;
    }

    public void setCanceled(boolean canceled)
    {
        this.canceled = canceled;
    }

    /** Zips the files of dir (not the zip itself) into dir/zipName, with description.txt. */
    public int zipLog(String dir, String zipName, ProgressBar progress, String description)
    {
        File folder = new File(dir);
        File zip = new File(folder, zipName);
        File[] files = folder.listFiles();
        // listFiles gives null when dir is missing or is not a folder.
        if (files == null)
        {
            return FAILED;
        }
        ZipOutputStream out = null;
        try
        {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)));
            out.putNextEntry(new ZipEntry("description.txt"));
            out.write((description == null ? "" : description).getBytes("UTF-8"));
            out.closeEntry();
            int done = 0;
            for (File f : files)
            {
                if (canceled)
                {
                    return CANCELED;
                }
                // A zip of the same name left over from an earlier run is listed too and skipped
                // here; subfolders are also skipped but still counted for progress.
                if (f.isFile() && !f.equals(zip))
                {
                    out.putNextEntry(new ZipEntry(f.getName()));
                    copy(new FileInputStream(f), out);
                    out.closeEntry();
                }
                done++;
                // Example: with 3 entries the bar goes to 33, 66 and 100.
                setProgress(progress, done * 100 / files.length);
            }
            return OK;
        }
        catch (IOException e)
        {
            UcsLog.e("UploadLogTool", "zipLog: " + e.getMessage());
            return FAILED;
        }
        finally
        {
            StreamUtil.closeQuietly(out);
            if (canceled)
            {
                // The partial zip is removed, so a canceled run leaves no half-written file
                // behind.
                zip.delete();
            }
        }
    }

    /** Uploads dir/zipName to url (HTTP POST of the file). */
    public int uploadLog(String dir, String zipName, String url, ProgressBar progress)
    {
        File zip = new File(dir, zipName);
        if (!zip.isFile())
        {
            return FAILED;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/zip");
            conn.setRequestProperty("X-File-Name", zipName);
            // Streams the body with a set Content-Length instead of buffering the whole file in
            // memory.
            conn.setFixedLengthStreamingMode(zip.length());
            OutputStream out = conn.getOutputStream();
            in = new FileInputStream(zip);
            byte[] buf = new byte[8192];
            long sent = 0;
            int n;
            while ((n = in.read(buf)) != -1)
            {
                if (canceled)
                {
                    // The finally block still closes the file and disconnects.
                    return CANCELED;
                }
                out.write(buf, 0, n);
                sent += n;
                // Example: a 20000-byte zip is read in chunks of 8192, 8192 and 3616, which gives
                // 40, 81 and 100.
                setProgress(progress, (int) (sent * 100 / zip.length()));
            }
            out.close();
            int code = conn.getResponseCode();
            // Only a 2xx answer counts as done.
            return code >= 200 && code < 300 ? OK : FAILED;
        }
        catch (IOException e)
        {
            UcsLog.e("UploadLogTool", "uploadLog: " + e.getMessage());
            return FAILED;
        }
        finally
        {
            StreamUtil.closeQuietly(in);
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        try
        {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
            {
                out.write(buf, 0, n);
            }
        }
        finally
        {
            // The input is closed even when the copy fails, while the zip stream stays open for
            // the next entry.
            in.close();
        }
    }

    private static void setProgress(final ProgressBar progress, final int value)
    {
        if (progress != null)
        {
            // Posted to the bar's own thread, since views are updated only there; this lets zipLog
            // and uploadLog run on a worker thread.
            progress.post(new Runnable()
            {
                @Override
                public void run()
                {
                    progress.setProgress(value);
                }
            });
        }
    }
}
