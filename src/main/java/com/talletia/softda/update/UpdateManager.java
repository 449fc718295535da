/*
 * Checks a server for a newer app build, decides whether updating is mandatory, optional or
 * unneeded, and downloads and launches the new package. Static version strings and flags are
 * filled either by the background checkVersionUpdate/getVersionInfo2 path or by the UI-driven
 * checkAppUpdate2, and getUpdateType compares them. checkAppUpdate2 fetches on a worker thread and
 * hands the result to a handler on the calling thread, which may show the notice dialog. The
 * notice's update button opens the download dialog, which starts downloadRunnable. The download
 * thread reports through updateHandler codes, and installApk checks package name and signatures
 * before starting the installer.
 */
package com.talletia.softda.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UCSClientApplication;
import com.talletia.softda.http.ApiClient;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 程序版本更新通用管理
 * 
 */
public class UpdateManager {

    /**
     * Description： 单例
     */
    private static UpdateManager instance = null;

    /**
     * Set by checkAppUpdate2 when the installed version is below the minimum; it hides every
     * dismissal option in the notice dialog and is cleared once the installer is started.
     */
    public static boolean isMustUpdate = false;
    public static boolean isCheckingUpdate = false;
    public static boolean isUpdateAvailable = false;
    /**
     * Prevents stacked notices: showNoticeDialog sets it false after showing, and the buttons, key
     * listener and cancel listener set it true again.
     */
    public static boolean canShowNotice = true;
    /**
     * These three hold formatVersion output: 17 characters for a valid three-part version,
     * otherwise empty. Both check paths write them and getUpdateType reads them.
     */
    public static String appMinVersion = "";
    public static String appTargetVersion = "";
    public static String appMyVersion = "";
    /**
     * Wall-clock milliseconds of the last fetch that returned an update, recorded by either check
     * path.
     */
    public static long lastCheckTime = 0L;
    /**
     * Non-null while a static background check runs; checkVersionUpdate uses it to refuse a second
     * check, and the worker clears it in finally.
     */
    public static Thread versionCheckThread = null;
    
    private Handler handler;
    ProgressDialog waitDialog;
    Dialog noticeDialog;
    Dialog downloadDialog;
    Dialog latestVersionDialog; // 最新版本提示对话框
    Dialog checkFailedDialog; // 检测失败提示框
    Update mUpdate;
    Context context;

    // 进度条
    ProgressBar mProgress;
    /**
     * Percentage written by the download thread and read by updateHandler when message 1 arrives.
     */
    int progress;
    private Thread downLoadThread; // 下载线程
    /**
     * Polled by the download loop after each chunk; set by the download dialog's cancel button and
     * reset at the start of checkAppUpdate2.
     */
    boolean isDownloadCancelled = false; // 标记是否取消下载
    String newVerInfo = "";
    String downUrl = "";
    String downDir = "";
    /**
     * Set by the download thread only when external storage is mounted, and read by installApk to
     * find the file to install.
     */
    String downFileCompletePath = "";
    String curVerName = "";
    private int curVerCode; // 当前程序的版本号
    /**
     * When true, an optional update found by this check shows no notice dialog.
     */
    private boolean isTimerUpdate = false; // 表示是否为定时检查

    /**
     * 将一个版本号中的各部分数字按5位定长补齐
     * 
     * @param strVersion
     *            版本号
     * @return 5位定长的版本号
     */
    public static String formatVersion(String strVersion) {
        String formatVersion = "";
        
        // Null, empty, or anything that doesn't split into exactly three dot-separated parts
        // returns empty, which getUpdateType treats as unsupported.
        if ((null != strVersion) && (!"".equals(strVersion))) {
            int i = 0;
            String[] arrayVersion = strVersion.split("\\.");
            if (3 == arrayVersion.length) {
                // Each part is prefixed with five zeros and cut to its last five characters. So
                // "1.2.30" becomes "00001.00002.00030" (17 characters), and a part longer than
                // five digits keeps only its last five, e.g. "123456" gives "23456".
                formatVersion = "00000" + arrayVersion[i++];
                formatVersion = formatVersion.substring(formatVersion.length() - 5, formatVersion.length()) + ".";
                String part = "00000" + arrayVersion[i++];
                formatVersion += part.substring(part.length() - 5, part.length()) + ".";
                part = "00000" + arrayVersion[i++];
                formatVersion += part.substring(part.length() - 5, part.length());
            }
        }

        return formatVersion;
    }

    /**
     * Description： 检测更新
     */
    public static void checkVersionUpdate() {
        
        // Only one static check runs at a time; a call made while versionCheckThread is set
        // returns immediately and is not queued.
        if (null != versionCheckThread) {
            UcsLog.info("UpdateManager", "The Version is checking, so this time just return ");
            return;
        } else if (false == NetWorkReceiver.isNetworkAvailable()) {
            UcsLog.info("UpdateManager", "The network is not available, so this time just return ");
            return;
        } else {
            Runnable run = new Runnable() {
                public void run() {
                    try {
                        getVersionInfo2();
                    } catch (Exception e) {
                        UcsLog.info("UpdateManager", e.getMessage());
                    } finally {
                        // Clearing the reference in finally lets the next call start a new check
                        // even after getVersionInfo2 threw.
                        versionCheckThread = null;
                    }
                }
            };

            versionCheckThread = new Thread(run);
            if (null != versionCheckThread) {
                UcsLog.info("UpdateManager", "checkVersionUpdateInfoThread created Thread-" + versionCheckThread.getId());
                versionCheckThread.start();
            }
        }
        return;
    }

    /**
     * Fetches the update description using MainService's application context, then records
     * formatted versions in the statics and in ConfigXmlManager. It never sets isUpdateAvailable
     * or isMustUpdate, so callers read the outcome through getUpdateType. Being static
     * synchronized, concurrent calls run one after another.
     */
    public synchronized static void getVersionInfo2() {
        UcsLog.info("UpdateManager", "Enter into UpdateManager.java getVersionInfo() ... ");
        
        try {
            Update update = ApiClient.fetchUpdate((UCSClientApplication) (MainService.appContext));
            PackageInfo info = (MainService.appContext).getPackageManager().getPackageInfo((MainService.appContext).getPackageName(), 0);
            // 如果无法获取版本信息则不检查更新
            if ((null == update) || (null == info)) {
                UcsLog.info("UpdateManager", "UpdateManager.java checkVersionUpdateInfo() update["+update+"], info["+info+"], so return");
                return;
            }

            appMinVersion = UpdateManager.formatVersion(update.getMinimumVersion());
            appTargetVersion = UpdateManager.formatVersion(update.getLatestVersion());
            appMyVersion = UpdateManager.formatVersion(info.versionName);
            lastCheckTime = System.currentTimeMillis();
            
            UcsLog.info("UpdateManager", "appMinVersion="+appMinVersion);
            UcsLog.info("UpdateManager", "appTargetVersion="+appTargetVersion);
            UcsLog.info("UpdateManager", "appMyVersion="+appMyVersion);
            
            // The same three keys are also written by the result handler in checkAppUpdate2.
            ConfigXmlManager.getInstance(MainService.appContext).putString("app_min_version",
                    appMinVersion);

            ConfigXmlManager.getInstance(MainService.appContext).putString("app_target_version",
                    appTargetVersion);

            ConfigXmlManager.getInstance(MainService.appContext).putString("app_my_version",
                    appMyVersion);
        } catch (Exception e) {
            UcsLog.info("UpdateManager", e.getMessage());
        }
    }

    public static int getUpdateType() {
        // Returns -1 when any version string is missing or not 17 characters, 2 below the minimum,
        // 1 below the latest, else 0.
        int updateType = -1; // 不支持更新
        
        if ((null == appMyVersion) || ("".equals(appMyVersion)) || (17 != appMyVersion.length())
                || (null == appMinVersion) || ("".equals(appMinVersion)) || (17 != appMinVersion.length())
                || (null == appTargetVersion) || ("".equals(appTargetVersion)) || (17 != appTargetVersion.length())) {
            return updateType;
        }
        
        // Plain string comparison works because every part has the same width: "00001.00002.00000"
        // sorts before "00001.00010.00000", whereas unpadded "1.2.0" would sort after "1.10.0".
        if (appMyVersion.compareTo(appMinVersion) < 0) {
            updateType = 2; // 强制更新
        } else if (appMyVersion.compareTo(appTargetVersion) < 0) {
            updateType = 1;// 普通更新
        } else {
            updateType = 0;// 无需更新
        }

        return updateType;
    }

    public static UpdateManager getInstance() {
        // The updateHandler field is built during construction with the no-argument Handler
        // constructor, so the first call must come from a thread that has a Looper.
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 加载当前程序的版本信息
     */
    private void loadCurrentVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            curVerName = info.versionName;
            curVerCode = info.versionCode;
            UcsLog.info("UpdateManager", "curVersionName=" + curVerName + ", curVersionCode=" + curVerCode);
        } catch (Exception e) {
            // On failure curVerName keeps its previous value, initially empty; formatVersion then
            // yields empty and getUpdateType returns -1.
            UcsLog.info("UpdateManager", e.getMessage());
        }
    }

    /**
     * 显示提示更新对话框
     */
    final void showNoticeDialog() {
        UcsLog.d("UpdateManager", "checkAppUpdate:[showNoticeDialog] isMustUpdate["+isMustUpdate+"] bTimerUpdate["+isTimerUpdate+"]");
        // The notice appears for any mandatory update and for optional updates found by a
        // user-started check. An optional update found by a timer check shows nothing and leaves
        // canShowNotice unchanged.
        if (!(!isMustUpdate && isTimerUpdate)) // 如果不是强制升级并且是定时任务监测出来的新版本，此时不显示对话框
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                    // Only for a mandatory update is the first back press consumed by returning
                    // true, which keeps the dialog open. In every other case canShowNotice is
                    // reset and false lets normal key handling run.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (!isMustUpdate) {
                            canShowNotice = true;
                            return false;
                        }
                    } else {
                        canShowNotice = true;
                        return false;
                    }

                    return true;
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    canShowNotice = true;
                }
            });

            noticeDialog = builder.create();
            // 获取对话框当前的参数值
            Window window = noticeDialog.getWindow();
            noticeDialog.show();

            window.setContentView(R.layout.activity_update_notice);

            // These lookups search the layout just set on the window, so they must stay after
            // setContentView.
            TextView title = (TextView) window.findViewById(R.id.update_notice_title);
            title.setText(newVerInfo);

            TextView btnUpdate = (TextView) window.findViewById(R.id.update_notice_button_update);
            TextView btnRemindLater = (TextView) window.findViewById(R.id.update_notice_button_remind_later);
            TextView btnIgnore = (TextView) window.findViewById(R.id.update_notice_button_ignore);
            TextView btnCancel = (TextView) window.findViewById(R.id.update_notice_button_cancel);

            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The notice is closed before the download dialog opens, and canShowNotice is
                    // reset because the notice is gone.
                    noticeDialog.dismiss();
                    // 显示下载对话框
                    canShowNotice = true;
                    showDownloadDialog();
                }
            });

            UcsLog.d("UpdateManager", "isMustUpdate=" + isMustUpdate + ", bTimerUpdate=" + isTimerUpdate);
            // A mandatory notice keeps only the update button and ignores outside touches, so the
            // user can only start the download.
            if (isMustUpdate) {
                noticeDialog.setCanceledOnTouchOutside(false);
                btnRemindLater.setVisibility(View.GONE);
                btnIgnore.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            } else {
                btnRemindLater.setVisibility(View.VISIBLE);
                // The ignore button is hidden in both branches.
                btnIgnore.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        noticeDialog.dismiss();
                        canShowNotice = true;
                    }
                });
                // Reaching this branch means isTimerUpdate is false because of the outer check, so
                // this test always passes and remind-later always gets its listener.
                if (!isTimerUpdate) {
                    final Handler localhandler = this.handler;
                    btnRemindLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            noticeDialog.dismiss();
                            canShowNotice = true;
                            
                            Message msgSetShowVersion = new Message();
                            // Sends what 151 with arg1 1 to the caller's handler; the up-to-date
                            // and empty-response paths of checkAppUpdate2 send the same code with
                            // arg1 0.
                            msgSetShowVersion.what = 151;
                            msgSetShowVersion.arg1 = 1;
                            
                            localhandler.sendMessage(msgSetShowVersion);                      
                        }
                    });
                }
            }

            // Set after the dialog is up, so later checks skip showNoticeDialog until a dismissal
            // path sets it true again.
            canShowNotice = false;

        }
    }

    /**
     * 显示下载对话框
     */
    final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.update_software_updating));
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress, null);
        // mProgress must be assigned before the download thread's first progress message reaches
        // updateHandler, which is why the thread is only started after the dialog is built and
        // shown.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);

        builder.setView(v);
        builder.setNegativeButton(context.getString(R.string.comm_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                // 设置取消状态
                isDownloadCancelled = true;
            }
        });
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false); // 点击Activity以外的区域不作响应
        downloadDialog.show();
        // 下载文件
        startDownloadThread();
    }

    private void startDownloadThread() {
        // Each call starts a new thread, and every such thread shares downloadRunnable and the
        // instance's path and progress fields.
        downLoadThread = new Thread(downloadRunnable);
        if (null != downLoadThread) {
            UcsLog.d("UpdateManager", "downLoadThread created Thread-" + downLoadThread.getId());
            downLoadThread.start();
        }
    }

    /**
     * Runs on the thread that created this instance and maps the download thread's codes. Code 1
     * moves the bar, 2 closes the dialog and installs, 3 shows a download error, and 0 covers the
     * missing-storage case. It relies on showDownloadDialog having set mProgress and
     * downloadDialog.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            UcsLog.info("UpdateManager", "UpdateManager.java handleMessage() msg.what" + msg.what + ", progress=" + progress + " %");
            switch (msg.what) {
            case 1:
                mProgress.setProgress(progress);
                break;
            case 2:
                downloadDialog.dismiss();
                installApk();
                break;
            case 3:
                downloadDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.download_err_info), Toast.LENGTH_LONG).show();
                break;
            case 0:
                downloadDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.comm_state_device_connect_fail), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 安装
     */
    final void installApk() {
        File fileToInstall = new File(downFileCompletePath);
        if (!fileToInstall.exists()) {
            UcsLog.d("UpdateManager", "[installApk] there's no file to installed : " + downFileCompletePath);
            return;
        }
        // Installation goes ahead only if the archive's package name and signer set equal the
        // installed app's; otherwise an error toast is shown and no installer is launched.
        if (!isSignedAsCurrentPackage(fileToInstall)) {
            UcsLog.d("UpdateManager", "[installApk] package or signature does not match the installed application : " + downFileCompletePath);
            Toast.makeText(context, context.getString(R.string.download_err_info), Toast.LENGTH_LONG).show();
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android N on, the file is shared as a content URI through FileProvider under the
        // package name plus ".WorkFileProvider", and FLAG_GRANT_READ_URI_PERMISSION lets the
        // installer read it; older versions get a plain file URI.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".WorkFileProvider", fileToInstall)
                : Uri.parse("file://" + fileToInstall.toString()), "application/vnd.android.package-archive");

        context.startActivity(intent);
        // The flags are cleared once the installer activity is started, not when installation
        // finishes.
        isUpdateAvailable = false;
        isMustUpdate = false;
    }

    /**
     * 校验安装包的包名和签名与当前程序一致
     */
    private boolean isSignedAsCurrentPackage(final File apkFile) {
        try {
            final PackageManager pm = context.getPackageManager();
            final PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // A null archive result means the file could not be read as a package.
            if (null == archiveInfo || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            final PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing or empty signatures on either side count as a mismatch rather than as two
            // equal empty sets.
            if (null == archiveInfo.signatures || archiveInfo.signatures.length == 0
                    || null == installedInfo.signatures || installedInfo.signatures.length == 0) {
                return false;
            }
            // The signatures are compared as sets, so signer order and duplicates don't matter,
            // but every signer must match; an archive with one extra certificate fails.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            UcsLog.info("UpdateManager", e.getMessage());
            // Any exception, such as the installed package not being found, is treated as not
            // matching.
            return false;
        }
    }

    private Runnable downloadRunnable = new Runnable() {
        @SuppressWarnings("resource")
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // The name comes from the server's version field, so version 105 gives
                // MOA_105.apk; a null mUpdate throws here and ends as message 3.
                final String strFileName = "MOA_" + mUpdate.getVersionCode() + ".apk";
                UcsLog.info("UpdateManager", "[mdownApkRunnable] apkName[" + strFileName + "]");
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downDir = SystemUtil.downloadPath;
                    final File fileDir = new File(downDir);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs(); // 判断文件目录是否存在
                    }
                    // The file name is appended directly to downloadPath, so that path must supply
                    // any trailing separator.
                    downFileCompletePath = downDir + strFileName;
                }

                UcsLog.info("UpdateManager", "[mdownApkRunnable] apkFilePath1[" + downFileCompletePath + "]");
                // If storage wasn't mounted and no earlier run set a path, message 0 reports it
                // and nothing is downloaded.
                if (null == downFileCompletePath || "" == downFileCompletePath) {
                    updateHandler.sendEmptyMessage(0);
                    UcsLog.d("UpdateManager", "[mdownApkRunnable] no sdcard.");
                    return;
                }

                UcsLog.info("UpdateManager", "[mdownApkRunnable] apkFilePath2[" + downFileCompletePath + "]");
                final File downloadFile = new File(downFileCompletePath);
                // The output file is opened before connecting, so an existing file of the same
                // name is truncated even if the connection then fails.
                fos = new FileOutputStream(downloadFile);

                final HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length, and then no
                // progress messages are sent.
                final int length = conn.getContentLength();
                is = conn.getInputStream();

                UcsLog.info("UpdateManager", "[mdownApkRunnable] length[" + length + "]");
                int count = 0;
                byte[] buf = new byte[1024];
                int lastPrecent = 0;
                double lengthDec = length / 100.0; // 避免整数除法
                
                do {
                    int numread = is.read(buf);
                    
                    // read returns -1 at end of stream; message 2 makes the handler thread close
                    // the dialog and call installApk.
                    if (numread <= 0) {
                        // 下载完成
                        updateHandler.sendEmptyMessage(2);
                        break;
                    }
                    
                    count += numread;
                    // At most one progress message is sent per chunk, each time count passes the
                    // next one-percent mark. With length 204800, lengthDec is 2048. The first
                    // 1024-byte read sends 0%, the second (2048) sends nothing, and the third
                    // (3072) sends 1%.
                    if (length > 0 && count > lastPrecent * lengthDec) {
                        ++lastPrecent;
                        // 计算进度条位置
                        progress = (int) (((double) count / length) * 100);
                        // 更新进度
                        updateHandler.sendEmptyMessage(1);
                    }
                    fos.write(buf, 0, numread);
                } while (!isDownloadCancelled);// 点击取消就停止下载

                fos.close();
                is.close();
            } catch (Exception e) {
                UcsLog.d("UpdateManager", e.getMessage());
                e.printStackTrace();
                // 下载异常
                updateHandler.sendEmptyMessage(3);
            } finally {
                if (null != fos){
                    try {
                        fos.close();
                    } catch (Exception e) {
                        UcsLog.info("UpdateManager", e.getMessage());
                    }
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        UcsLog.info("UpdateManager", e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * Starts a UI-bound check and must be called on a Looper thread, because resultHandler is
     * created here; handler receives the what 151 messages. showWait adds a waiting dialog plus
     * the up-to-date and failure dialogs, and isTimer suppresses optional-update notices.
     */
    public void checkAppUpdate2(final Context context, final Handler handler, final boolean showWait, final boolean isTimer) {
        
        UcsLog.info("UpdateManager", "Enter into UpdateManager.java checkAppUpdate() ... ");
        
        this.context = context;
        this.handler = handler;
        this.isTimerUpdate = isTimer;
        // These flags are reset for each check so a previous result cannot carry over into this
        // one.
        isMustUpdate = false;
        isUpdateAvailable = false;
        isDownloadCancelled = false;
        loadCurrentVersion();

        if (showWait) {
            // The waiting dialog is indeterminate and cancelable, and the result handler dismisses
            // it whichever message arrives.
            waitDialog = ProgressDialog.show(this.context, null, context.getString(R.string.update_check_version_tip), true, true);
        }
        
        // 启动线程获取更新信息
        final Handler resultHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                if (showWait) {
                    if (null != waitDialog) {
                        waitDialog.dismiss();
                    }
                }
                // what is 1 only when the fetch returned without throwing, and obj may still be
                // null.
                if (1 == msg.what) {
                    // mUpdate is reassigned here on the handler thread, although the worker thread
                    // also set it.
                    mUpdate = (Update) msg.obj;
                    
                    UcsLog.info("UpdateManager", "mUpdate: "+String.valueOf(mUpdate));
                    if (null != mUpdate) {
                        appMinVersion = UpdateManager.formatVersion(mUpdate.getMinimumVersion());
                        appTargetVersion = UpdateManager.formatVersion(mUpdate.getLatestVersion());
                        appMyVersion = UpdateManager.formatVersion(curVerName);
                        lastCheckTime = System.currentTimeMillis();
                        
                        ConfigXmlManager.getInstance(MainService.appContext).putString("app_min_version",
                                appMinVersion);

                        ConfigXmlManager.getInstance(MainService.appContext).putString("app_target_version",
                                appTargetVersion);

                        ConfigXmlManager.getInstance(MainService.appContext).putString("app_my_version",
                                appMyVersion);

                        downUrl = mUpdate.getDownloadUrl();
                        newVerInfo = mUpdate.getUpdateLog();

                        // getUpdateType reads the statics just written; -1 for unusable versions
                        // falls into the final branch together with 0.
                        if (2 == getUpdateType()) {
                            isUpdateAvailable = true;
                            isMustUpdate = true;
                            // If canShowNotice is false a notice is already open, so the flags are
                            // updated but no second dialog appears.
                            if (canShowNotice) {
                                try {
                                    showNoticeDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (1 == getUpdateType()) {
                            isUpdateAvailable = true;
                            isMustUpdate = false;
                            if (canShowNotice) {
                                try {
                                    showNoticeDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            isUpdateAvailable = false;
                            
                            // The caller receives what 151 with arg1 0 in both the up-to-date case
                            // and the null-response case.
                            Message msgSetShowVersion = new Message();
                            msgSetShowVersion.what = 151;
                            msgSetShowVersion.arg1 = 0;
                            handler.sendMessage(msgSetShowVersion);
                            
                            // 当前版本已是最新，提示用户
                            if (showWait) {
                                final AlertDialog.Builder noticeBuilder = new AlertDialog.Builder(UpdateManager.this.context);
                                latestVersionDialog = noticeBuilder.create();
                                final Window window = latestVersionDialog.getWindow();
                                latestVersionDialog.show();
                                window.setContentView(2130903119);
                                latestVersionDialog.setCanceledOnTouchOutside(true);
                            }
                        }
                    } else {
                        // A null update from the server is treated as a failed check.
                        isUpdateAvailable = false;
                        
                        Message msgSetShowVersion = new Message();
                        msgSetShowVersion.what = 151;
                        msgSetShowVersion.arg1 = 0;
                        
                        handler.sendMessage(msgSetShowVersion);
                        // 提示服务器回复空，检查更新失败
                        if (showWait) {
                            final AlertDialog.Builder noticeBuilder = new AlertDialog.Builder(UpdateManager.this.context);
                            checkFailedDialog = noticeBuilder.create();
                            final Window window = checkFailedDialog.getWindow();
                            checkFailedDialog.show();
                            window.setContentView(R.layout.activity_update_error);
                            checkFailedDialog.setCanceledOnTouchOutside(true);
                        }
                    }
                } else {
                    // 如果获取服务器告知需要更新信息失败
                    if (showWait) {
                        // A fetch that threw leaves what at 0; unlike the null-response branch, no
                        // 151 message is sent here.
                        final AlertDialog.Builder noticeBuilder = new AlertDialog.Builder(UpdateManager.this.context);
                        checkFailedDialog = noticeBuilder.create();
                        final Window window = checkFailedDialog.getWindow();
                        checkFailedDialog.show();
                        window.setContentView(R.layout.activity_update_error);
                        checkFailedDialog.setCanceledOnTouchOutside(true);
                    }
                }
            }
        };

        Thread getVersionThread = new Thread() {
            @Override
            public void run() {
                // A new Message starts with what 0, which the result handler treats as failure if
                // the fetch throws.
                Message msg = new Message();
                try {
                    Update updatefromserver = ApiClient.fetchUpdate((UCSClientApplication) context
                            .getApplicationContext());
                    mUpdate = updatefromserver;
                    UcsLog.info("UpdateManager", "mUpdate: "+String.valueOf(mUpdate));
                    msg.what = 1;
                    msg.obj = updatefromserver;
                } catch (Exception e) {
                    UcsLog.info("UpdateManager", e.getMessage());
                }
                // The message is sent whether or not the fetch succeeded, so the waiting dialog is
                // always dismissed.
                resultHandler.sendMessage(msg);
            }
        };
        if (null != getVersionThread) {
            UcsLog.info("UpdateManager", "getVersionThread created Thread-" + getVersionThread.getId());
            getVersionThread.start();
        }
    }
}
