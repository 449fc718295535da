/*
 * Keeps a persistent queue of remote log-upload commands and works through it on a background
 * thread. addLogReqInfo checks a request, adds it to the queue, acknowledges it and calls start().
 * The worker takes requests in order, checks storage and network, gathers the log files chosen by
 * logName, zips them into the log path's zip folder and passes the zip to the native upload call
 * under a fresh streaming number. onResourceLogFileTransCallBack later matches that number to the
 * request, sends the final reply and deletes the zip. The queue is saved as JSON after each change
 * and read back when the singleton is built, so pending commands outlive a restart.
 */
package com.talletia.softda.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.egroup.util.LogUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.resource.bean.ResourceLogFileTransNotifyPara;
import com.talletia.softda.sdk.util.StringUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** 日志自动上传工具<br/>
 * */
public class MoaLogAutoUploadTool
{
    /**
     * Added to the root path to form the IMSClientLog folder; the worker scans this folder for
     * logs and renames its .txt.old files around an "all" upload.
     */
    private static final String STR_IMS_CLIENT_LOG = "/IMSClientLog";
    /**
     * Zips are written under the log path in this subfolder, so names built here sit next to the
     * logs, not among them.
     */
    public static final String STR_ZIP_FOLDER = "/zip/";
    public static final String TAG = "MoaLogAutoUploadTool";

    private LogReqInfo info;
    /**
     * The current worker. start() replaces it once it reports cancelled, and the upload callback
     * may also assign it.
     */
    private UploadThread uploadThread;
    /**
     * Queue of pending requests, oldest first. It is read and changed only through syncOperList,
     * which holds this object's lock and saves the list after each change. readFromFile may swap
     * in a list restored from disk.
     */
    private List<LogReqInfo> list = new ArrayList<LogReqInfo>();
    /**
     * Built eagerly, so the private constructor and its disk read run when the class is first
     * loaded.
     */
    private static MoaLogAutoUploadTool instance = new MoaLogAutoUploadTool();
    private Gson gson = new Gson();

    /**
     * Restores any queue saved by an earlier run before callers can add to it; if no file can be
     * read, the empty list from the field initializer stays.
     */
    private MoaLogAutoUploadTool()
    {
        readFromFile();
    }

    public static MoaLogAutoUploadTool getInstance()
    {
        return instance;
    }

    /**
     * Synchronized on the tool, so the emptiness check and the thread check cannot interleave with
     * takeNext, which also polls and cancels under this lock.
     */
    public synchronized void start()
    {

        // Operation 2 only peeks at the head. It neither removes the head nor rewrites the record
        // file, so an empty queue returns here without starting a thread.
        if (null == syncOperList(2, null))
        {
            LogUtil.d(TAG, "cmd list is empty, so return.");
            return;
        }

        // A worker that has drained the queue has already cancelled itself in takeNext, so this
        // branch also covers a finished thread: a new one is created instead of restarting the old
        // Thread object, which Java does not allow.
        if (uploadThread == null || uploadThread.isCanceled())
        {
            uploadThread = new UploadThread();
            uploadThread.start();
        }

        LogUtil.i(TAG, "uploadThread(" + uploadThread + ") is running");
    }

    /**
     * Only raises the cancel flag. The worker finishes the request it holds, then takeNext returns
     * null and the loop ends; requests held aside because checks failed are put back on the queue
     * by cancel().
     */
    public void stop()
    {
        if (uploadThread != null)
        {
            uploadThread.cancel();
        }

        LogUtil.i(TAG, "uploadThread(" + uploadThread + ") is stoped");
    }

    /**
     * Entry point for a log command. A null request is dropped silently, an empty logName is
     * answered at once with code 1, and any other request is queued, acknowledged with code 0 and
     * handed to start().
     */
    public void addLogReqInfo(LogReqInfo info)
    {
        LogUtil.i(TAG, "addLogReqInfo info=" + info);

        if (null == info)
        {
            return;
        }

        if (TextUtils.isEmpty(info.logName))
        {
            // Rejection reply: third argument 0 and code 1, with the literal "null" as the name
            // field.
            ImUtil.sendLogRspMsg(info.receiverUri, info.seqId, 0,
                    1, STR_NULL);
            return;
        }

        // Queued and saved to disk before the acknowledgement, so a request already confirmed to
        // the sender is in the record file if the process stops now.
        syncOperList(1, info);
        // CMD命令请求成功
        ImUtil.sendLogRspMsg(info.receiverUri, info.seqId, 0, 0, STR_NULL);
        start();
    }

    /**
     * Literal text "null" sent as the zip-name field of replies that have no zip to report.
     */
    private static final String STR_NULL = "null";

    /**
     * Worker that drains the shared queue one request at a time. Its own lock guards the cancel
     * flag and the list of requests that failed the environment checks.
     */
    private class UploadThread extends Thread
    {
        /**
         * 无法处理的任务列表
         */
        private List<LogReqInfo> unSolveList = new ArrayList<LogReqInfo>();

        /**
         * Volatile because start() reads it through isCanceled() without taking this thread's
         * lock.
         */
        private volatile boolean isCanceled;

        /**
         * Idempotent: only the first call sets the flag and returns every held request to the
         * shared queue, each append saving the record file again.
         */
        public synchronized void cancel()
        {
            if (isCanceled)
            {
                return;
            }

            isCanceled = true;

            for (LogReqInfo info : unSolveList)
            {
                syncOperList(1, info);
            }
        }

        public boolean isCanceled()
        {
            return isCanceled;
        }

        /**
         * Returns null once cancelled. Otherwise it removes and returns the queue head, or cancels
         * the thread when nothing is left.
         */
        private synchronized LogReqInfo takeNext()
        {
            if (isCanceled)
            {
                return null;
            }

            // Polling and cancelling under the tool's lock, the lock start() holds, closes a race.
            // A request added just before start() is either found by this poll, or start() sees
            // the thread already cancelled and creates a new one, so no request is stranded.
            synchronized (MoaLogAutoUploadTool.this)
            {
                LogReqInfo next = syncOperList(0, null);

                if (null == next)
                {
                    cancel();
                }

                return next;
            }
        }

        @Override
        public void run()
        {
            try
            {
                // A name and path are built for each task, inside the loop.
                String zipFileName;
                // mkdir creates only the last level, so the log path itself must already exist for
                // the zip folder to be made.
                File logFile = new File(MoaCommonPathUtil.getLogPath()
                        + STR_ZIP_FOLDER);

                if (!logFile.exists())
                {
                    logFile.mkdir();
                }

                String zipFilePath;
                File file;
                LogReqInfo info;
                int checkResultCode;
                int zipResultCode;
                int uploadResultCode;

                // Ends when takeNext returns null, that is, when the queue is empty or the thread
                // was cancelled.
                while (null != (info = takeNext()))
                {
                    zipFileName = getZipFileName();
                    zipFilePath = MoaCommonPathUtil.getLogPath()
                            + STR_ZIP_FOLDER + zipFileName;
                    file = new File(zipFilePath);
                    checkResultCode = check(info);
                    UcsLog.i(TAG, "UploadThread(" + this + ") run"
                            + ", current deal with " + info + ", zipFileName="
                            + zipFileName + ", checkResultCode="
                            + checkResultCode);

                    // 无法进行zip打包的任务项，放入到无法处理的任务列表中
                    if (0 != checkResultCode)
                    {
                        // If cancel() has already run, its loop over unSolveList is finished and a
                        // request added to that list now would never be requeued, so it goes
                        // straight back to the shared queue.
                        synchronized (this)
                        {
                            if (isCanceled)
                            {
                                syncOperList(1, info);
                            }
                            else
                            {
                                unSolveList.add(info);
                            }
                        }
                        continue;
                    }

                    // A zip of this name still waiting for its upload result is kept; the name
                    // changes with the next second.
                    while (file.exists())
                    {
                        // getZipFileName has one-second resolution; the worker sleeps until the
                        // timestamp moves on, so a zip still awaiting its upload callback is not
                        // overwritten.
                        Thread.sleep(1000);
                        zipFileName = getZipFileName();
                        zipFilePath = MoaCommonPathUtil.getLogPath()
                                + STR_ZIP_FOLDER + zipFileName;
                        file = new File(zipFilePath);
                    }

                    // Returns 0 on success, 1 when no file was written into the zip, and 999 when
                    // an error occurred after at least one file was started.
                    zipResultCode = zip(info, zipFilePath);
                    LogUtil.i(TAG, "zipResultCode=" + zipResultCode);

                    // On failure the zip error code is sent with third argument 1, and any partial
                    // or empty zip is deleted so the name check above does not stall on it later.
                    if (0 != zipResultCode)
                    {
                        ImUtil.sendLogRspMsg(info.receiverUri, info.seqId, 1,
                                zipResultCode, STR_NULL);

                        if (file.exists())
                        {
                            boolean isDelOk = file.delete();
                            UcsLog.d(TAG, "isDelOk=" + isDelOk);
                        }

                        // getAllLog renamed the IMSClientLog .txt.old files before zipping; with
                        // no upload to follow, the names are restored here rather than in the
                        // upload callback.
                        if ("all".equals(info.logName))
                        {
                            dealTxtOldFile(MoaCommonPathUtil.getRooPath()
                                    + STR_IMS_CLIENT_LOG, false);
                        }
                    }
                    else
                    {
                        // zip打包成功后，调用JNI接口上传
                        String streamingNo = StringUtils.getUniqueStrId();
                        // All three maps are filled before the native call, so a callback that
                        // arrives quickly can still find the request, zip name and zip path by
                        // streaming number.
                        infoMap.put(streamingNo, info);
                        zipFileNameMap.put(streamingNo, zipFileName);
                        zipFilePathMap.put(streamingNo, zipFilePath);

                        // Its return code is only logged. The reply to the sender and the zip's
                        // deletion happen in onResourceLogFileTransCallBack.
                        uploadResultCode = JniNative.jniUploadLogFile(
                                streamingNo, zipFilePath);
                        LogUtil.i(TAG, "uploadResult=" + uploadResultCode);
                    }

                } // end while

            }
            catch (Exception e)
            {
                // Any exception, including an interrupt during the one-second sleep, ends the
                // whole loop, not just the current request; requests still queued stay on disk.
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
            }
            finally
            {
                // Cancels however the loop ended, which also requeues any held requests, so the
                // next start() creates a fresh thread.
                cancel();
            }
        }

        /**
         * Returns the code of the first failing check, in this order: 1 when external storage is
         * not mounted, 2 when there is no network, 3 when the request allows only Wi-Fi
         * (networkType 0) and the device is not on Wi-Fi, and 0 when all pass.
         */
        private int check(LogReqInfo info)
        {
            // 检查SD卡是否正常
            if (!Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()))
            {
                return 1;
            }

            // 检查网络是否正常
            if (!MoaGlobalVarManager.isNetworkConnected())
            {
                return 2;
            }

            // 检查是否只许Wifi条件下上传
            if (!MoaGlobalVarManager.isWifi()
                    && 0 == info.getNetworkType())
            {
                return 3;
            }

            return 0;
        }

        /**
         * Writes every existing file returned by getUploadLog into one archive, using each map key
         * as the entry name.
         */
        private int zip(LogReqInfo info, String zipFilePath)
        {
            Map<String, String> allFiles = getUploadLog(info.logName);

            // Returns 1 before creating any file when the selection is null or empty.
            if (null == allFiles || allFiles.isEmpty())
            {
                return 1;
            }

            ZipOutputStream zipOut = null;
            // 定义数据输入流
            FileInputStream in = null;
            boolean isZiped = false;

            try
            {
                // The archive is created before any source file is known to exist, so an empty
                // archive can be left behind; run() deletes it when zip reports failure.
                File file = new File(zipFilePath);
                // 创建文件输出流对象(为当前目录下的压缩包文件)
                zipOut = new ZipOutputStream(new FileOutputStream(file));
                byte[] buffer = new byte[1024];
                int readLength;

                for (String name : allFiles.keySet())
                {
                    String path = allFiles.get(name);

                    if (TextUtils.isEmpty(path))
                    {
                        continue;
                    }

                    // 定义要压缩的文件
                    File readFile = new File(path);

                    if (!readFile.isFile())
                    {
                        continue;
                    }

                    // 已开始压缩文件，此后出错返回999
                    isZiped = true;

                    // 定义指向压缩用文件的输入流对象
                    in = new FileInputStream(readFile);

                    // The map key becomes the entry name, so keys that carry a relative folder,
                    // such as those under VTCoreSDK/logs/, keep that folder inside the archive.
                    zipOut.putNextEntry(new ZipEntry(name));

                    // 向压缩文件中输出数据
                    while ((readLength = in.read(buffer)) > 0)
                    {
                        zipOut.write(buffer, 0, readLength);
                    }

                    // 关闭输入流
                    in.close();
                }

                // Every entry was skipped because its path was empty or not a regular file; the
                // finally block still closes the archive.
                if (!isZiped)
                {
                    return 1;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
                // An exception before the first file opened counts as "nothing to zip" (1); after
                // that, as an archive error (999).
                return isZiped ? 999 : 1;
            }
            finally
            {
                // 关闭输入流
                if (null != in)
                {
                    try
                    {
                        in.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // 关闭压缩包输出流
                if (null != zipOut)
                {
                    try
                    {
                        zipOut.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            return 0;
        }

        private int upload(LogReqInfo info, String zipFileName)
        {
            UcsLog.d(TAG, "Enter into upload(info=" + info + ", zipFileName="
                    + zipFileName + ")... ");
            File file = new File(zipFileName);

            if (!file.isFile())
            {
                return 1;
            }

            String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
            String PREFIX = "--", LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data";

            HttpURLConnection connection = null;
            DataOutputStream outputStream = null;
            InputStream fileIn = null;
            InputStream in = null;

            try
            {
                URL url = new URL(PropertiesUtil.getUploadLogUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(30 * 1000);
                connection.setDoInput(true); // 允许输入流
                connection.setDoOutput(true); // 允许输出流
                connection.setUseCaches(false); // 不允许使用缓存
                connection.setRequestMethod("POST"); // 请求方式
                connection.setRequestProperty("Charset", "utf-8"); // 设置编码
                connection.setRequestProperty("connection", "keep-alive");
                connection.setRequestProperty("Content-Type", CONTENT_TYPE
                        + ";boundary=" + BOUNDARY);

                outputStream = new DataOutputStream(
                        connection.getOutputStream());

                StringBuilder sb = new StringBuilder();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"libzip\"; filename=\"");
                sb.append(file.getName());
                sb.append("\"");
                sb.append(LINE_END);
                sb.append("Content-Type: application/octet-stream; charset=");
                sb.append("utf-8");
                sb.append(LINE_END);
                sb.append(LINE_END);
                UcsLog.d(TAG, "sb=" + sb);
                outputStream.write(sb.toString().getBytes());
                fileIn = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int length = -1;

                while ((length = fileIn.read(buffer)) != -1)
                {
                    outputStream.write(buffer, 0, length);
                }

                outputStream.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                        .getBytes();
                outputStream.write(end_data);
                outputStream.flush();
                int responseCode = connection.getResponseCode();
                LogUtil.d(TAG, "responseCode=" + responseCode);

                if (200 == responseCode)
                {
                    LogUtil.i(TAG, "request success");
                    in = connection.getInputStream();
                    StringBuilder builder = new StringBuilder();
                    int result = 0;
                    while ((result = in.read()) != -1)
                    {
                        builder.append((char) result);
                    }

                    String str = builder.toString();

                    LogUtil.d(TAG, "result=" + str);

                    if ("0".equals(str))
                    {
                        return 0;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
            }
            finally
            {
                if (null != outputStream)
                {
                    try
                    {
                        outputStream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                if (null != fileIn)
                {
                    try
                    {
                        fileIn.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                if (null != in)
                {
                    try
                    {
                        in.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                if (null != connection)
                {
                    try
                    {
                        connection.disconnect();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            return 999;
        }

        /**
         * Builds a name of the form moalog_<number>_<yyyyMMddHHmmss>_<device model>_Android<OS
         * release>_<app version>-CMD.zip.
         */
        private String getZipFileName()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("moalog_");

            String myNumber = MainService.getCurrentNumber();
            sb.append(myNumber);
            sb.append("_");

            // Seconds are the finest unit, so two calls within the same second for the same user
            // yield the same name, which the wait loop in run() relies on detecting.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.US);
            String currentTime = sdf.format(new Date());
            sb.append(currentTime);
            sb.append("_");

            sb.append(android.os.Build.MODEL);
            sb.append("_");
            sb.append("Android");
            sb.append(android.os.Build.VERSION.RELEASE);
            sb.append("_");
            sb.append(MoaGlobalVarManager.getCurrMoaVersion());
            sb.append("-");
            sb.append("CMD");
            sb.append(".zip");

            UcsLog.d(TAG, "zipFileName=" + sb.toString());

            return sb.toString();
        }

        /**
         * "all", "base" and "vt100" select fixed groups; any other value is treated as a specific
         * path or pattern by getSpecialLog.
         */
        private Map<String, String> getUploadLog(String logName)
        {
            Map<String, String> allFiles = null;

            if ("all".equals(logName))
            {
                allFiles = getAllLog();
            }
            else if ("base".equals(logName))
            {
                allFiles = getBaseLog();
            }
            else if ("vt100".equals(logName))
            {
                allFiles = getVt100Log();
            }
            else
            {
                // 特定日志名，包括特定日志名、跟云视通相关特定日志名
                allFiles = getSpecialLog(logName);
            }

            UcsLog.d(TAG, "Method getUploadLog(logName=" + logName
                    + ") end, result=" + allFiles);
            return allFiles;
        }

        /**
         * Supports three forms of logName: a path containing "log/", a path containing
         * "IMSClientLog/", or a substring pattern marked with "@". Anything else yields an empty
         * map, which makes zip return 1.
         */
        private Map<String, String> getSpecialLog(String logName)
        {
            Map<String, String> allFiles = new HashMap<String, String>();

            if (TextUtils.isEmpty(logName))
            {
                return allFiles;
            }

            // The name is resolved against the root with a leading "/." prefix; for example,
            // "log/Logcat.log" becomes <root>/.log/Logcat.log.
            if (logName.contains("log/"))
            {
                // 特定路径 /logUCS/
                String filePath = MoaCommonPathUtil.getRooPath() + "/."
                        + logName;

                // Canonical containment check: a name with ".." that would resolve outside the
                // root yields nothing.
                if (!isInsideFolder(MoaCommonPathUtil.getRooPath(), filePath))
                {
                    return allFiles;
                }

                // An .xlog file is accepted only if its name contains the yyyyMMdd of today or of
                // one of the six days before, seven dates in all; older ones are ignored even if
                // present.
                if (logName.contains(".xlog"))
                {

                    Date now = new Date();
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyyMMdd", Locale.US);
                    String currentTime1 = sdf.format(now);
                    calendar.setTime(now);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    Date nextDay = calendar.getTime();
                    String currentTime2 = sdf.format(nextDay);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    nextDay = calendar.getTime();
                    String currentTime3 = sdf.format(nextDay);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    nextDay = calendar.getTime();
                    String currentTime4 = sdf.format(nextDay);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    nextDay = calendar.getTime();
                    String currentTime5 = sdf.format(nextDay);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    nextDay = calendar.getTime();
                    String currentTime6 = sdf.format(nextDay);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    nextDay = calendar.getTime();
                    String currentTime7 = sdf.format(nextDay);

                    // Plain substring tests: the date may appear anywhere in the name.
                    if (logName.contains(currentTime1)
                            || logName.contains(currentTime2)
                            || logName.contains(currentTime3)
                            || logName.contains(currentTime4)
                            || logName.contains(currentTime5)
                            || logName.contains(currentTime6)
                            || logName.contains(currentTime7))
                    {

                        File file = new File(filePath);

                        if (file.exists())
                        {
                            allFiles.put(logName, filePath);
                        }
                    }
                }
                else
                {
                    File file = new File(filePath);

                    if (file.exists())
                    {
                        allFiles.put(logName, filePath);
                    }
                }
            }
            else if (logName.contains("IMSClientLog/"))
            {
                // 特定路径 /IMSClientLog/
                String rootPath = MoaCommonPathUtil.getRooPath();
                // For IMSClientLog names the path is root + "/" + logName, with no leading dot,
                // unlike the "log/" case.
                String filePath = rootPath + "/" + logName;

                if (!isInsideFolder(rootPath, filePath))
                {
                    return allFiles;
                }

                // The folder listing supplies the keys; every key that contains logName is added,
                // each paired with the filePath built from logName.
                Map<String, String> map = ZipTool
                        .getMapByRootPath(rootPath
                                + STR_IMS_CLIENT_LOG);
                Set<String> keySet = map.keySet();

                for (String name : keySet)
                {
                    if (name.contains(logName))
                    {

                        File file = new File(filePath);

                        if (file.exists())
                        {
                            allFiles.put(name, filePath);
                        }
                    }
                }
            }
            else if (logName.contains("@"))
            {
                // 模糊匹配文件
                logName = logName.replace("@", "");

                // The "@" markers are removed first, so "@Sip" matches every listed name
                // containing "Sip". The log path listing is merged second and replaces an
                // IMSClientLog entry that has the same key.
                Map<String, String> logMap = new HashMap<String, String>();
                logMap.putAll(ZipTool.getMapByRootPath(MoaCommonPathUtil
                        .getRooPath() + STR_IMS_CLIENT_LOG));
                logMap.putAll(ZipTool.getMapByRootPath(MoaCommonPathUtil
                        .getLogPath()));

                Set<String> keySet = logMap.keySet();

                for (String name : keySet)
                {
                    String filePath = logMap.get(name);

                    if (name.contains(logName))
                    {

                        File file = new File(filePath);

                        if (file.exists())
                        {
                            allFiles.put(name, filePath);
                        }
                    }
                }
            }

            return allFiles;
        }

        /**
         * Compares canonical paths, which resolve "." and ".." and symlinks, and returns false if
         * either path cannot be resolved.
         */
        private boolean isInsideFolder(String basePath, String filePath)
        {
            try
            {
                String base = new File(basePath).getCanonicalPath();
                String target = new File(filePath).getCanonicalPath();
                // A separator is appended before the prefix test, so that "/a/logs2/x" is not
                // taken to be inside "/a/logs". The base folder itself also counts as inside.
                String prefix = base.endsWith(File.separator) ? base
                        : base + File.separator;
                return target.equals(base) || target.startsWith(prefix);
            }
            catch (IOException e)
            {
                LogUtil.e(TAG, e.getMessage());
                return false;
            }
        }

        /**
         * Collects everything under the log path and the IMSClientLog folder, then keeps only
         * names matching getAllLogAv. The .txt.old renaming runs first so that the listings see
         * the renamed files.
         */
        private Map<String, String> getAllLog()
        {
            Map<String, String> allFiles = new HashMap<String, String>();

            dealTxtOldFile(MoaCommonPathUtil.getRooPath()
                    + STR_IMS_CLIENT_LOG, true);

            // Both listings go into one map, so a key found in both takes the IMSClientLog path,
            // which is added second.
            allFiles.putAll(ZipTool.getMapByRootPath(MoaCommonPathUtil
                    .getLogPath()));
            allFiles.putAll(ZipTool.getMapByRootPath(MoaCommonPathUtil
                    .getRooPath() + STR_IMS_CLIENT_LOG));

            UcsLog.d(TAG, "--uploadlog all files = " + allFiles);

            Set<String> keySet = allFiles.keySet();
            Set<String> nameSet = getAllLogAv();
            UcsLog.d(TAG, "--uploadlog av files = " + nameSet);

            Set<String> rmList = new HashSet<String>();

            // A name is kept if it contains any pattern as a substring. For example, a name
            // containing "/" + today's yyyyMMdd + "/" matches a day pattern, and any name
            // containing ".dmp" matches.
            for (String name : keySet)
            {
                boolean isRemove = true;

                for (String rmName : nameSet)
                {
                    if (name.contains(rmName))
                    {
                        isRemove = false;
                    }
                }

                if (isRemove)
                {
                    rmList.add(name);
                }
            }

            UcsLog.d(TAG, "--uploadlog rm files = " + rmList);

            // Removals are collected first and applied after the loop, because removing from a
            // HashMap while iterating its keySet throws ConcurrentModificationException.
            for (String name : rmList)
            {
                allFiles.remove(name);
            }

            return allFiles;
        }

        /**
         * 获取需要上传的文件集合<br/>
         * @return 集合
         */
        private Set<String> getAllLogAv()
        {
            // Substring patterns, not exact names: five IMSClientLog prefixes, three files under
            // log/, any .dmp file, today's icenter xlog, and day folders for today and the two
            // days before.
            Set<String> allFiles = new HashSet<String>();

            allFiles.add("IMSClientLog/MediaLog");
            allFiles.add("IMSClientLog/OcxLog");
            allFiles.add("IMSClientLog/OsLog");
            allFiles.add("IMSClientLog/SipLog");
            allFiles.add("IMSClientLog/XcapLog");

            allFiles.add("log/Logcat.log");
            allFiles.add("log/Logcat_1.log");
            allFiles.add("log/UCSError.log");

            allFiles.add(".dmp");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyyMMdd", Locale.US);
            String currentTime = simpleDateFormat.format(new Date());
            allFiles.add("log/icenter_" + currentTime + ".xlog");

            // The slashes in this format match only a folder segment such as "/yyyyMMdd/", not a
            // date embedded in a file name.
            simpleDateFormat = new SimpleDateFormat(
                    "/yyyyMMdd/", Locale.US);
            Date now = new Date();
            Calendar calendar = Calendar.getInstance();
            String currentDay = simpleDateFormat.format(now);
            allFiles.add(currentDay);

            calendar.setTime(now);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date nextDay = calendar.getTime();
            currentDay = simpleDateFormat.format(nextDay);
            allFiles.add(currentDay);

            calendar.add(Calendar.DAY_OF_MONTH, -1);
            nextDay = calendar.getTime();
            currentDay = simpleDateFormat.format(nextDay);
            allFiles.add(currentDay);

            return allFiles;
        }

        /**
         * 重命名.txt.old文件或恢复其原有名称<br/>
         * @param path 根路径
         * @param changeOrRecover 改变或者恢复
         */
        private void dealTxtOldFile(String path, boolean changeOrRecover)
        {
            UcsLog.d(TAG, " dealTxtOldFile changeOrRecover="
                    + changeOrRecover);

            if (TextUtils.isEmpty(path))
            {
                return;
            }

            // Backslashes are normalized and a trailing slash is ensured before listing, so
            // Windows-style or unterminated paths give the same listing.
            path = path.replace("\\", "/");

            if (!path.endsWith("/"))
            {
                path = path + "/";
            }

            List<String> fileList = ZipTool.getFileList(path);

            if (null == fileList || fileList.size() <= 0)
            {
                return;
            }

            // With changeOrRecover true, ".txt.old" becomes "_.txt.old", for example
            // "SipLog.txt.old" to "SipLog_.txt.old"; with false, the two strings swap and the
            // rename is undone.
            String orginal = ".txt.old";
            String last = "_.txt.old";

            if (!changeOrRecover)
            {
                orginal = last;
                last = ".txt.old";
            }

            for (String fileName : fileList)
            {
                if (TextUtils.isEmpty(fileName))
                {
                    continue;
                }

                // Each listed entry is used directly as a File path, and String.replace changes
                // every occurrence of the pattern in that string.
                if (fileName.contains(orginal))
                {
                    String newName = fileName.replace(orginal, last);
                    File file = new File(fileName);

                    if (!file.exists())
                    {
                        continue;
                    }

                    // A failed rename is only logged; the loop continues with the next file.
                    boolean isOk = file.renameTo(new File(newName));
                    UcsLog.d(TAG, " deal.txt.old file rename to " + newName
                            + "   result=" + isOk);
                }
            }
        }

        /**
         * Picks exact names from a fixed list, plus ZIME_Log*.logTmp files, from the top level of
         * the log path, then every file in VTCoreSDK/logs under that path. Entries ending in .zip
         * are always skipped.
         */
        private Map<String, String> getBaseLog()
        {
            Map<String, String> allFiles = new HashMap<String, String>();

            List<String> baseFixedLog = new LinkedList<String>();
            baseFixedLog.add("SipLog.txt");
            baseFixedLog.add("IMSClientLog.txt");
            baseFixedLog.add("HttpLog.txt");
            baseFixedLog.add("Logcat.log");
            baseFixedLog.add("ucs.log");
            baseFixedLog.add("readme.txt");
            baseFixedLog.add("dbupdatelog.txt");
            baseFixedLog.add("VoipLog_ocx.logTmp");
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyyMMdd", Locale.US);
            String currentTime = sdf.format(new Date());// 当前时间（年月日）
            // Today's xlog and VoipLog files are matched by the current yyyyMMdd, so those from
            // earlier days are left out.
            baseFixedLog.add("icenter_" + currentTime + ".xlog");

            baseFixedLog.add("VoipLog_" + currentTime + ".txt");

            String baseLogPath = MoaCommonPathUtil.getLogPath() + "" + "/";
            File file = new File(baseLogPath);
            if (!file.isDirectory())
            {
                return allFiles;
            }
            String[] list = file.list();
            // An empty or unreadable log folder returns at once, before the VTCoreSDK folder is
            // examined.
            if (null != list && list.length > 0)
            {
                for (String curent : list)
                {
                    if (curent.toLowerCase().endsWith(".zip"))
                    {
                        continue;
                    }

                    // List.contains compares whole names exactly and is case-sensitive, unlike the
                    // case-insensitive .zip test above.
                    if (baseFixedLog.contains(curent))
                    {
                        allFiles.put(curent, baseLogPath + curent);
                    }
                    else if (curent.startsWith("ZIME_Log")
                            && curent.endsWith(".logTmp"))
                    {
                        allFiles.put(curent, baseLogPath + curent);
                    }
                }
            }
            else
            {
                return allFiles;
            }

            String vtPath = baseLogPath + "VTCoreSDK/logs/";// VTCoreSDK日志路径
            file = new File(vtPath);
            if (!file.isDirectory())
            {
                return allFiles;
            }

            list = file.list();
            if (null != list && list.length > 0)
            {
                for (String curent : list)
                {
                    if (curent.toLowerCase().endsWith(".zip"))
                    {
                        continue;
                    }
                    // VTCoreSDK files are keyed with their relative folder, so they land in that
                    // subfolder inside the archive.
                    allFiles.put("VTCoreSDK/logs/" + curent, vtPath + curent);
                }
            }

            return allFiles;
        }

        /**
         * Every file that ZipTool lists under VTCoreSDK/logs in the log path, with no filtering by
         * name or date.
         */
        private Map<String, String> getVt100Log()
        {
            String rootPath = MoaCommonPathUtil.getLogPath()
                    + "/VTCoreSDK/logs/";

            return ZipTool.getMapByRootPath(rootPath);
        }

        /**
         * 固定日志名称需要采用相对路径<br/>
         * @param logName 日志名称
         * @return 相对路径集合
         */
        private Map<String, String> getFixedLog(String logName)
        {
            Map<String, String> allFiles = new HashMap<String, String>();

            if (TextUtils.isEmpty(logName))
            {
                return allFiles;
            }

            String rootPath = MoaCommonPathUtil.getLogPath() + "/";
            List<String> fileList = ZipTool.getFileList(rootPath);

            if (null == fileList || fileList.size() <= 0)
            {
                return allFiles;
            }

            String key = "/" + logName;
            int relativeIndex = rootPath.length();

            for (String filePath : fileList)
            {
                if (!filePath.endsWith(key))
                {
                    continue;
                }
                allFiles.put(filePath.substring(relativeIndex), filePath);
            }
            return allFiles;
        }
    }

    /**
     * The only access point to the queue. Operation 1 appends, 0 removes and returns the head, and
     * 2 returns the head without removing it. Operations 0 and 1 save to disk, even when 0 finds
     * the queue empty; the method is synchronized on the tool, so the save runs under the same
     * lock.
     */
    private synchronized LogReqInfo syncOperList(int operType, LogReqInfo info)
    {
        LogReqInfo result = null;

        switch (operType)
        {
            /**
             * 新插入
             */
            case 1:
                list.add(info);
                break;
            /**
             * 获取头并移除
             */
            case 0:
                if (list.size() > 0)
                {
                    result = list.get(0);
                    list.remove(0);
                }
                break;
            /**
             * 获取头
             */
            case 2:
                if (list.size() > 0)
                {
                    result = list.get(0);
                }
                break;
        }

        // A peek leaves the queue unchanged, so the disk write is skipped; every other operation
        // rewrites the whole record file.
        if (2 != operType)
        {
            saveToFile();
        }

        LogUtil.i(TAG, "syncOperList operType=" + operType + ", info="
                + info + ", result=" + result);
        return result;
    }

    /**
     * Reads the JSON array saved by saveToFile from autoCmd.dat in the log path. Gson fills the
     * private fields by reflection, so LogReqInfo's constructor is bypassed.
     */
    private void readFromFile()
    {
        String content = FileUtil.readFromFile(MoaCommonPathUtil.getLogPath()
                + "/" + CMD_RECORD_FILE);

        if (!SystemUtil.isNullOrEmpty(content))
        {
            Type type = new TypeToken<List<LogReqInfo>>()
            {
            }.getType();

            try
            {
                List<LogReqInfo> saved = gson.fromJson(content, type);

                if (null != saved)
                {
                    // Replaced only when parsing gives a non-null list; a malformed file is logged
                    // and the queue stays as it was.
                    list = saved;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Rewrites the whole queue as JSON on each call. A write failure is only logged, so the
     * in-memory queue can be ahead of the file until the next successful save.
     */
    private void saveToFile()
    {
        OutputStreamWriter writer = null;

        try
        {
            // FileOutputStream truncates the existing file; the writer uses the platform default
            // charset.
            writer = new OutputStreamWriter(new FileOutputStream(
                    MoaCommonPathUtil.getLogPath() + "/" + CMD_RECORD_FILE));
            String content = gson.toJson(list);
            writer.write(content);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
        finally
        {
            if (null != writer)
            {
                try
                {
                    writer.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One log command: the sequence id and receiver URI used in every reply, the network rule
     * checked by check(), and the logName that selects the files. The outer class reads the
     * private fields directly.
     */
    public static class LogReqInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private String seqId;
        /**
         * Value 0 means upload only on Wi-Fi; check() returns 3 for such a request when the device
         * is not on Wi-Fi.
         */
        private int networkType;
        private String logName;
        private String receiverUri;

        public LogReqInfo(String seqId, int networkType, String logName,
                String receiverUri)
        {
            this.seqId = seqId;
            this.networkType = networkType;
            this.logName = logName;
            this.receiverUri = receiverUri;
        }

        @Override
        public String toString()
        {
            return "LogReqInfo [seqId=" + seqId + ", networkType="
                    + networkType + ", logName=" + logName + ", receiverUri="
                    + receiverUri + "]";
        }

        String getSeqId()
        {
            return seqId;
        }

        public int getNetworkType()
        {
            return networkType;
        }

        String getLogName()
        {
            return logName;
        }

        String getReceiverUri()
        {
            return receiverUri;
        }
    }

    /**
     * Record file name, placed in the log path, that holds the saved queue.
     */
    private static final String CMD_RECORD_FILE = "autoCmd.dat";
    /**
     * These three maps are keyed by the streaming number of one upload. The worker thread fills
     * them and the callback thread empties them, so concurrent maps are used.
     */
    private ConcurrentHashMap<String, LogReqInfo> infoMap = new ConcurrentHashMap<String, LogReqInfo>();
    private ConcurrentHashMap<String, String> zipFileNameMap = new ConcurrentHashMap<String, String>();
    private ConcurrentHashMap<String, String> zipFilePathMap = new ConcurrentHashMap<String, String>();

    /**
     * Native upload result handler. It hands the work to ThreadUtil, so the caller's thread is not
     * blocked by the reply, the file deletion or the renaming.
     */
    public void onResourceLogFileTransCallBack(
            final ResourceLogFileTransNotifyPara result)
    {
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The gson instance doubles as a monitor that runs these callbacks one after
                // another; syncOperList locks the tool instead, so the two locks are separate.
                synchronized (gson)
                {
                    LogUtil.i(TAG,
                            "onResourceLogFileTransCallBack ResourceLogFileTransNotifyPara="
                                    + result);

                    // Only notification type 2 is handled; every other type is logged and ignored.
                    if (2 == result.notifyType)
                    {
                        // dealTxtOldFile belongs to UploadThread, so an instance is created when
                        // none exists; it is not started here.
                        if (null == uploadThread)
                        {
                            uploadThread = new MoaLogAutoUploadTool.UploadThread();
                        }

                        String streamingNo = result.streamingNO;
                        LogReqInfo info;
                        String zipFileName = "";

                        // Each entry is removed once read, so a repeated callback for the same
                        // number finds nothing: the name and path stay "", and new File("") does
                        // not exist.
                        if (zipFileNameMap.containsKey(streamingNo))
                        {
                            zipFileName = zipFileNameMap.get(streamingNo);
                            zipFileNameMap.remove(streamingNo);
                        }

                        String zipfilePath = "";
                        if (zipFilePathMap.containsKey(streamingNo))
                        {
                            zipfilePath = zipFilePathMap.get(streamingNo);
                            zipFilePathMap.remove(streamingNo);
                        }

                        File file = new File(zipfilePath);

                        // On failure the zip name sent in the reply becomes the literal "null".
                        if (2 == result.notifyType
                                && !result.success)
                        {
                            zipFileName = STR_NULL;
                        }

                        // A success reply carries code 0 and the zip name; a failure reply carries
                        // the callback's result cast to int. Both use third argument 2.
                        if (infoMap.containsKey(streamingNo))
                        {
                            info = infoMap.get(streamingNo);

                            if (null != info)
                            {
                                if (result.success)
                                {
                                    ImUtil.sendLogRspMsg(info.receiverUri, info.seqId,
                                            2, 0, zipFileName);
                                }
                                else
                                {
                                    // 文件上传失败
                                    ImUtil.sendLogRspMsg(info.receiverUri, info.seqId,
                                            2, (int) result.result, zipFileName);
                                }
                            }

                            // The request entry is removed whether or not a reply was sent.
                            infoMap.remove(streamingNo);
                        }

                        // Only when the zip still exists is it deleted and the IMSClientLog
                        // .txt.old names restored, whatever logName the request had.
                        if (file.exists())
                        {
                            boolean isDelOk = file.delete();

                            if (null == uploadThread)
                            {
                                uploadThread = new MoaLogAutoUploadTool.UploadThread();
                            }

                            uploadThread.dealTxtOldFile(
                                    MoaCommonPathUtil.getRooPath()
                                            + STR_IMS_CLIENT_LOG, false);

                            UcsLog.d(TAG, "isDelOk=" + isDelOk);
                        }
                    }
                }
            }
        });
    }
}
