package com.talletia.modp.util.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on its own thread, going on from the bytes already in the file
 * (an HTTP range request). The listener hears DOWNLOADING as bytes arrive and READY with
 * result -1 once the download ended, failed or was stopped: the sizes then tell which.
 */
public class HttpDownloader implements Runnable
{
    private final String url;
    private final String filePath;
    private final HttpDownloadListener listener;
    private volatile boolean stopped;
    private long downloaded;
    private long total;
    private Thread thread;

    public HttpDownloader(String url, String filePath, long downloadedSize, HttpDownloadListener listener)
    {
        this.url = url;
        this.filePath = filePath;
        this.downloaded = Math.max(0, downloadedSize);
        this.listener = listener;
    }

    public synchronized void start()
    {
        if (thread == null)
        {
            thread = new Thread(this, "HttpDownloader");
            thread.start();
        }
    }

    /** Ends the download after the block being read; the listener then hears READY. */
    public void stop()
    {
        stopped = true;
    }

    public boolean isStopped()
    {
        return stopped;
    }

    @Override
    public void run()
    {
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        InputStream in = null;
        try
        {
            File file = new File(filePath);
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }
            if (file.length() < downloaded)
            {
                downloaded = 0;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (downloaded > 0)
            {
                conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK)
            {
                downloaded = 0;
                total = conn.getContentLength();
            }
            else if (code == HttpURLConnection.HTTP_PARTIAL)
            {
                total = downloaded + conn.getContentLength();
            }
            else
            {
                throw new IOException("HTTP " + code);
            }
            out = new RandomAccessFile(file, "rw");
            out.setLength(downloaded);
            out.seek(downloaded);
            in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while (!stopped && (n = in.read(buf)) != -1)
            {
                out.write(buf, 0, n);
                downloaded += n;
                report(HttpDownLoadState.DOWNLOADING, 0);
            }
        }
        catch (IOException e)
        {
            // the sizes reported below tell the listener that the download did not finish
        }
        finally
        {
            close(in);
            close(out);
            if (conn != null)
            {
                conn.disconnect();
            }
            report(HttpDownLoadState.READY, -1);
        }
    }

    private void report(String state, int result)
    {
        if (listener != null)
        {
            listener.onDownLoad(new HttpDownLoadState(state, total, downloaded, result));
        }
    }

    private static void close(java.io.Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
                // nothing to do
            }
        }
    }
}
