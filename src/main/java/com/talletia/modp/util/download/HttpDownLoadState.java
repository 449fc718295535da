package com.talletia.modp.util.download;

/**
 * What a download reports to its listener: its state ("DOWNLOADING" while bytes arrive, "READY"
 * once it stopped), the sizes and, when it stopped, its result (-1).
 */
public class HttpDownLoadState
{
    public static final String DOWNLOADING = "DOWNLOADING";
    public static final String READY = "READY";

    private final String downloadState;
    private final long totalSize;
    private final long downloadedSize;
    private final int result;

    public HttpDownLoadState(String downloadState, long totalSize, long downloadedSize, int result)
    {
        this.downloadState = downloadState;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.result = result;
    }

    public String getDownloadState()
    {
        return downloadState;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    public long getDownloadedSize()
    {
        return downloadedSize;
    }

    public int getResult()
    {
        return result;
    }

    @Override
    public String toString()
    {
        return "HttpDownLoadState{" + downloadState + ", " + downloadedSize + "/" + totalSize + ", result=" + result + "}";
    }
}
