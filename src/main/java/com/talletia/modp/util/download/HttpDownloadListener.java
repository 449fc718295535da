package com.talletia.modp.util.download;

/**
 * Told each step of an HTTP download.
 */
public interface HttpDownloadListener
{
    void onDownLoad(HttpDownLoadState state);
}
