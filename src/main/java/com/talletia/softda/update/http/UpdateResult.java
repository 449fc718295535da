/*
 * Holds the decoded update reply. Defaults of resultCode -1 and empty strings mean an unparsed or
 * empty reply reads as a failure, and the length checks in UpdateDecoder never meet null.
 */
package com.talletia.softda.update.http;

/**
 *  [功能说明] 记录服务端返回的更新数据 
 */
public class UpdateResult
{

    // 更新api返回的状态，-1表示请求失败
    private int resultCode = -1;

    // 当前版本号
    private String currentVersion = "";

    // 下载文件长度
    private String fileSize = "";

    // 下载地址
    private String downloadUrl = "";

    public UpdateResult()
    {
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setCurrentVersion(String currentVersion)
    {
        this.currentVersion = currentVersion;
    }

    public String getCurrentVersion()
    {
        return currentVersion;
    }

    /**
     * Kept as text; UpdateDecoder checks that it parses as a long.
     */
    public void setFileSize(String fileSize)
    {
        this.fileSize = fileSize;
    }

    public String getFileSize()
    {
        return fileSize;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }
}
