/*
 * Drives the visible side of an update download: UpdateDownloadListener posts state codes to
 * handler, which updates a single status-bar notification (id 0), schedules retries, or arms an
 * install intent. showNotification must run first, because it creates the NotificationManager,
 * Notification and text that the handler later reuses. Retries are counted down in
 * MainService.retryCount, and a failure or interruption with retries left schedules
 * MainService.retryDownload on the Timer after 5 seconds. cancelTasks drops a pending retry.
 * loadServerConfig separately fills request parameters from softda.ini.
 */
package com.talletia.softda.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.update.http.UpdateConstant;
import com.talletia.softda.update.http.UpdateDownloadListener;
import com.talletia.softda.update.http.UpdateRequestPara;
import com.talletia.softda.update.http.UpdateResult;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/** [文件功能] Updator 执行升级任务的类
 *  [功能说明] 显示下载通知，处理下载状态并在失败时重试
 *  */
public class Updator
{
    /**
     * Set only in showNotification and null before it, so the progress and success cases need that
     * call to have run.
     */
    NotificationManager notificationManager = null;

    Notification notification = null;

    PendingIntent pendingIntent = null;

    /**
     * Title used once the download finishes; progressTitle is used for percent updates.
     */
    String notificationTitle = "";

    private String startText = "";

    private String progressText = "";

    String progressTitle = "";

    // 用于执行延时重试任务的定时器
    Timer timer = new Timer();

    // 用于执行重试的延时任务
    TimerTask retryTask = null;

    // 监听http下载行为的监听类
    public UpdateDownloadListener downloadListener;

    public String downloadUrl;

    // 当前下载的百分比数值
    int progress;

    // 处理下载监听类发来的状态消息
    public Handler handler = new Handler()
    {

        // Runs only after construction, so context, assigned by a later field initializer, is
        // already set whenever a case reads it.
        @Override
        public void handleMessage(Message msg)
        {

            // Codes come from UpdateDownloadListener: 1 success, 2 failure with nothing fetched, 3
            // progress with the percent in arg1, 4 interrupted partway. The listener also sends
            // code 0 when progress has not advanced, which falls to default.
            switch (msg.what)
            {
                // 请求失败通知
                case -1:
                {
                    UcsLog.log("Updator", "request error");
                    break;
                }
                // 成功通知
                case 1:
                {
                    UcsLog.log("Updator", "download success");
                    // 更新状态置为“非正在更新”
                    MainService.isUpdating = false;
                    // 保存下载状态
                    MainService.updator.downloadListener.saveDownloadState();
                    // 点击通知时安装下载好的安装包
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(context, context.getPackageName() + ".WorkFileProvider", new File(UpdateConstant.APK_PATH))
                            : Uri.fromFile(new File(UpdateConstant.APK_PATH));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    // Replacing flags drops the FLAG_NO_CLEAR set in showNotification, so the
                    // finished notification can be dismissed and goes away once tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // 播放提示音
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.setLatestEventInfo(context, notificationTitle, context.getString(R.string.downloaded_finish),
                            pendingIntent);

                    // Same id 0 as the progress notification, so it replaces it instead of adding
                    // another.
                    notificationManager.notify(0, notification);
                    break;
                }
                // 失败通知
                case 2:
                {
                    // 如果重试次数还不为0，则开始重试
                    if (MainService.retryCount > 0)
                    {
                        UcsLog.log("Updator", "download retry");
                        MainService.retryCount--;
                        // Each retry uses up one count; with retryCount 2 and nothing resetting
                        // it, two failures schedule retries and the third shows the error toast
                        // and removes the notification.
                        retryTask = new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                MainService.retryDownload();
                                // 延迟任务执行后立刻释放自己的引用
                                synchronized (Updator.this)
                                {
                                    // Clear the field only if it still points at this task; a
                                    // later failure may already have stored a newer task there,
                                    // which cancelTasks must still be able to cancel.
                                    if (retryTask == this)
                                    {
                                        retryTask = null;
                                    }
                                }
                            }
                        };
                        // 5秒钟后执行重试
                        timer.schedule(retryTask, 5000);
                    }
                    else
                    {
                        UcsLog.log("Updator", "download error, stop it");
                        // 更新状态置为“非正在更新”
                        MainService.isUpdating = false;
                        Toast.makeText(context, R.string.download_error, Toast.LENGTH_LONG).show();
                        notificationManager.cancel(0);
                    }
                    break;
                }
                // 下载进度通知
                case 3:
                {
                    // arg1 is the whole percent from the listener, e.g. 37 shows as "37%" under
                    // progressTitle.
                    progress = msg.arg1;
                    notification.setLatestEventInfo(context, progressTitle, progress + "%", pendingIntent);
                    notificationManager.notify(0, notification);
                    break;
                }
                // 下载暂停通知
                case 4:
                {
                    // Unlike case 2, the running download task is stopped and the partial sizes
                    // are saved before the retry logic, which is otherwise the same as in case 2.
                    UcsLog.log("Updator", "download suspend");
                    // 停止下载任务
                    MainService.downloadTask.stop();
                    // 保存下载状态
                    MainService.updator.downloadListener.saveDownloadState();
                    if (MainService.retryCount > 0)
                    {
                        UcsLog.log("Updator", "download retry");
                        MainService.retryCount--;
                        retryTask = new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                MainService.retryDownload();
                                // 延迟任务执行后立刻释放自己的引用
                                synchronized (Updator.this)
                                {
                                    if (retryTask == this)
                                    {
                                        retryTask = null;
                                    }
                                }
                            }
                        };
                        // 5秒钟后执行重试
                        timer.schedule(retryTask, 5000);
                    }
                    else
                    {
                        UcsLog.log("Updator", "download error, stop it");
                        // 更新状态置为“非正在更新”
                        MainService.isUpdating = false;
                        Toast.makeText(context, R.string.download_error, Toast.LENGTH_LONG).show();
                        notificationManager.cancel(0);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /** 用于通知和读取资源的上下文 */
    Context context = MainService.context;

    /** 用于存放返回的具体更新信息 */
    public UpdateResult result = new UpdateResult();

    /**
     * 删除所有任务
     */
    public void cancelTasks()
    {
        // purge only clears already-cancelled tasks out of the Timer queue; the pending retry
        // itself is stopped by cancel below, under the same lock the task uses to clear itself.
        if (timer != null)
        {
            timer.purge();
        }
        synchronized (this)
        {
            if (retryTask != null)
            {
                retryTask.cancel();
                retryTask = null;
            }
        }
    }

    public void showNotification(int percent)
    {
        // 创建状态通知栏
        notificationTitle = context.getString(R.string.app_name);
        startText = context.getString(R.string.download_start);
        progressText = context.getString(R.string.downloading);
        progressTitle = context.getString(R.string.downloading_title);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A new Notification on every call; FLAG_NO_CLEAR keeps it from being swept away while
        // downloading.
        notification = new Notification();
        notification.flags = Notification.FLAG_NO_CLEAR;

        pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        notification.icon = R.drawable.mainframe;
        // A resume at 30 shows the downloading ticker with "30%"; a fresh start at 0 shows the
        // start ticker with "0%".
        if (percent > 0)
        {
            notification.tickerText = progressText;
        }
        else
        {
            notification.tickerText = startText;
        }
        notification.setLatestEventInfo(context, notificationTitle, percent + "%", pendingIntent);
        notificationManager.notify(0, notification);
    }

    public void createDownloadListener(long downloadedSize, String version)
    {
        // downloadedSize seeds the listener for a resumed download, version is what
        // saveDownloadState records, and reports go to this instance's handler.
        downloadListener = new UpdateDownloadListener(MainService.context, handler, downloadedSize, version);
    }

    public void loadServerConfig(UpdateRequestPara mUpdateRequestPara)
    {
        int dataCount = 0;
        // A line such as HttpPort=8080 sets the port to the text after the first "=", untrimmed.
        for (String line : FileUtil.readLines(context.getFilesDir().getAbsolutePath() + "/softda.ini"))
        {
            if (line.startsWith("XCAPAddr"))
            {
                int index = line.indexOf("=");
                mUpdateRequestPara.setServerIp(line.substring(index + 1));
                dataCount++;
            }
            else if (line.startsWith("HttpPort"))
            {
                int index = line.indexOf("=");
                mUpdateRequestPara.setServerPort(line.substring(index + 1));
                dataCount++;
            }
            // Stops once two matching lines are applied; if a key is absent, that parameter keeps
            // whatever value it already had.
            if (dataCount == 2)
            {
                break;
            }
        }
    }
}
