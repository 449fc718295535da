/*
 * Receives HttpDownLoadState callbacks, keeps the latest sizes, and turns each state into a
 * Handler message that Updator's handler acts on: 3 progress, 1 success, 4 interrupted, 2 failed.
 * saveDownloadState writes the version and sizes to ConfigXmlManager, and Updator calls it on
 * success and on interruption.
 */
package com.talletia.softda.update.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talletia.modp.util.download.HttpDownLoadState;
import com.talletia.modp.util.download.HttpDownloadListener;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.UcsLog;

/**
 *  [功能说明] 监听http下载事件的类
 */
public class UpdateDownloadListener implements HttpDownloadListener
{

    private Context context;

    private Handler handler;

    private String downloadState = "";

    private long totalSize;

    private long downloadedSize;

    // 上一次更新的百分比数值
    private int lastPercent;

    private String version;

    public UpdateDownloadListener(Context context, Handler handler, long tmpDownloadedSize, String version)
    {
        this.context = context;
        this.handler = handler;
        totalSize = 0;
        downloadedSize = tmpDownloadedSize;
        lastPercent = 0;
        this.version = version;
    }

    public void saveDownloadState()
    {
        UcsLog.log("UpdateDownloadListener", "current size = " + downloadedSize + " and total size = " + totalSize);
        // totalSize stays 0 until a callback reports a size, so nothing is written before then;
        // afterwards the three keys record which version was being fetched and how far.
        if (totalSize == 0)
        {
            return;
        }

        ConfigXmlManager.getInstance(context).setValue("DOWNLOADING_VERSION", version);
        ConfigXmlManager.getInstance(context).setValue("TOTAL_SIZE", totalSize + "");
        ConfigXmlManager.getInstance(context).setValue("DOWNLOADED_SIZE", downloadedSize + "");
    }

    @Override
    public void onDownLoad(HttpDownLoadState state)
    {
        downloadState = state.getDownloadState();
        // Overwritten on every callback, so saveDownloadState always writes the latest values.
        totalSize = state.getTotalSize();
        downloadedSize = state.getDownloadedSize();

        // 正在下载，发送handler信息
        if ("DOWNLOADING".equals(downloadState))
        {
            Message msg = Message.obtain();
            // downloaded < total also rules out division by zero, because no non-negative value is
            // below a total of 0. For example 512000 of 2048000 gives 25.
            if ((downloadedSize < totalSize) && (downloadedSize >= 0))
            {
                int currentPercent = (int) (downloadedSize * 100 / totalSize);
                // 如果当前百分比大于上一次百分比，则发送进度
                if (currentPercent - lastPercent >= 1)
                {
                    lastPercent = currentPercent;
                    msg.what = 3;
                    msg.arg1 = lastPercent;
                }
            }
            // If the percent has not risen by at least one, msg keeps what 0 and is still sent,
            // and Updator's handler ignores it.
            handler.sendMessage(msg);
        }
        // 就绪状态：根据已下载大小判断成功、暂停或失败
        else if ("READY".equals(downloadState))
        {
            if (state.getResult() == -1)
            {
                // Result -1 with every byte present counts as success: 1000 of 1000 sends 1, 300
                // of 1000 sends 4, and 0 fetched sends 2.
                if ((downloadedSize > 0) && (downloadedSize == totalSize))
                {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                else
                {
                    Message msg = Message.obtain();
                    // 已下载过部分，按暂停处理
                    if ((totalSize != 0) && (downloadedSize != 0))
                    {
                        msg.what = 4;
                    }
                    else
                    {
                        // 尚未开始下载，按失败处理
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }
            }
        }
        // 下载完成
        else if ("UNKOWN".equals(downloadState))
        {
            // Only result 1 is acted on in this state; any other result sends nothing.
            if (state.getResult() == 1)
            {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    }
}
