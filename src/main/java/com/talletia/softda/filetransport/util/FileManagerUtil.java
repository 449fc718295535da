/*
 * Lists and searches files on external storage, producing FileInfoBean lists that are either
 * returned or posted over EventBus. Directory browsing reads the file system directly and returns
 * directories before files. initAllFiles and searchFile instead query the MediaStore files table
 * on a ThreadUtil worker, re-check each path on disk, and post results in chunks when the cursor
 * holds more than FILE_MAX_SIZE rows. initAllFiles also caches its result in fileListMap under a
 * key built from the logged-in user id. MainService.context must be set before this class is first
 * used, because the static Handler is built from its main looper.
 */
package com.talletia.softda.filetransport.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.filetransport.bean.FileInfoBean;
import com.talletia.softda.filetransport.event.LoadAllFileEvent;
import com.talletia.softda.filetransport.event.SearchFileEvent;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class FileManagerUtil {

    private static final String TAG = "FileManagerUtil";

    /**
     * Row-count threshold for chunked delivery; chunking starts only when the cursor returns more
     * than 100 rows.
     */
    private static final int FILE_MAX_SIZE = 100;

    private static Context mContext;

    /**
     * Evaluated once, when the class is loaded.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();


    /**
     * Cache keyed by "FILTER_ALL_DOCUMENTS_" plus the login user id, so each user gets a separate
     * list. initAllFiles writes it from a worker thread.
     */
    public static HashMap<String, List<FileInfoBean>> fileListMap = new HashMap<>();

    public static List<FileInfoBean> allFiles = new ArrayList<>();
    /**
     * initAllFiles sets this to INIT_ALLFILES_ERROR when the read permission is missing.
     */
    public static int INIT_ALLFILES_STATUS = 0;
    public static int INIT_ALLFILES_LOADING = 1;
    public static int INIT_ALLFILES_FINSH = 2;
    public static int INIT_ALLFILES_ERROR = 3;

    /**
     * Message code for the permission-polling loop handled by loopHandler.
     */
    private static final int LOOP_INIT_ALL_FILE = 153;

    /**
     * Runs on the main looper. Each LOOP_INIT_ALL_FILE message re-checks the permission and
     * reposts itself every 3 seconds until it is granted.
     */
    private static Handler loopHandler = new Handler(MainService.context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOOP_INIT_ALL_FILE) {
                boolean hasPermission = checkPermission();
                UcsLog.i(TAG, "loopHandler hasPermission:" + hasPermission);
                if (!hasPermission) {
                    Message message = Message.obtain();
                    message.what = LOOP_INIT_ALL_FILE;
                    loopHandler.sendMessageDelayed(message, 3 * 1000);
                } else {
                    // An empty reqId makes initAllFiles only fill the cache, without posting any
                    // LoadAllFileEvent.
                    initAllFiles("");
                }
            }
        }
    };


    //获取手机内部存储文件
    public static List<FileInfoBean> getPhoneSDFileList() {
        // Returns null instead of a list when the storage permissions are missing.
        return listFileOfDirectory(SDCARD_PATH);
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE; listFileOfDirectory also requires WRITE_EXTERNAL_STORAGE.
     */
    public static boolean checkPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        return EasyPermissions.hasPermissions(MainService.context, perms);
    }

    /**
     * @param reqId 请求id，为空时不发送加载事件
     */
    @SuppressLint("NewApi")
    public static void initAllFiles(String reqId) {
        boolean hasPermission = checkPermission();
        UcsLog.i(TAG, "initAllFiles hasPermission:" + hasPermission);
        // Without permission, the status is marked as an error and one retry is scheduled 3
        // seconds later; loopHandler keeps rescheduling from there.
        if (!hasPermission) {
            INIT_ALLFILES_STATUS = INIT_ALLFILES_ERROR;
            Message message = Message.obtain();
            message.what = LOOP_INIT_ALL_FILE;
            loopHandler.sendMessageDelayed(message, 3 * 1000);
            return;
        }
        // The query and the walk over the cursor run off the calling thread, so this method
        // returns before any event is posted.
        ThreadUtil.execute(() -> {
            Cursor cursor = null;
            long start = System.currentTimeMillis();
            try {
                // The 18 LIKE placeholders on _data must line up with the 18 values in
                // ALL_SUFFIX_FILE_SELECTIONARGS; rows come back newest first.
                cursor = MainService.context.getContentResolver().query(MediaStore.Files.getContentUri("external"), FileConstant.ALL_FILE_PROJECTION, "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ?", FileConstant.ALL_SUFFIX_FILE_SELECTIONARGS, "date_modified DESC");
                if (cursor != null) {
                    int dataSize = cursor.getCount();
                    // dataSize counts raw rows, including rows skipped below. So isSplit can be
                    // true and yet no chunk is sent when fewer than 101 rows survive the filters.
                    boolean isSplit = dataSize > FILE_MAX_SIZE;
                    List<FileInfoBean> allDocuments = new ArrayList<FileInfoBean>();
                    int count = 0;
                    boolean isFirstSplit = true;
                    UcsLog.i(TAG, "AllDocument size : " + cursor.getCount());
                    while (cursor.moveToNext()) {
                        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        String filePath = cursor.getString(columnIndexOrThrow);
                        // Rows with no path, with a file no longer on disk, or with a hidden file
                        // are dropped.
                        if (TextUtils.isEmpty(filePath)) continue;
                        File file = new File(filePath);
                        if (!file.exists()) continue;
                        if (file.isHidden()) continue;
                        // Directories are excluded, so the cache holds files only.
                        if(file.isDirectory()) continue;
                        FileInfoBean fileInfo = new FileInfoBean();
                        fileInfo.fileName = file.getName();
                        fileInfo.parentPath = file.getParent();
                        fileInfo.fileSize = file.length();
                        fileInfo.isDirectory = file.isDirectory();
                        fileInfo.lastModifyDate = file.lastModified();
                        fileInfo.filePath = file.getPath();

                        fileInfo.fileType = getFileType(fileInfo.fileName);

                        allDocuments.add(fileInfo);
                        // count lags the list size by one, so this fires when the list holds 101
                        // entries. Setting isSplit false afterwards limits this to one early
                        // chunk.
                        if (isSplit && count == FILE_MAX_SIZE) {
                            Collections.sort(allDocuments);
                            // Copies the chunk before caching it, so the clear() below does not
                            // empty the cached list.
                            List<FileInfoBean> allDocumentTyppes = new ArrayList<>(allDocuments);
                            addFilterAllDocumentList(allDocumentTyppes);
                            if (!TextUtils.isEmpty(reqId)) {
                                LoadAllFileEvent loadAllFileEvent = new LoadAllFileEvent(2);
                                loadAllFileEvent.fileInfoBeans = new ArrayList<>(allDocuments);
                                loadAllFileEvent.isFirstSplit = isFirstSplit;
                                loadAllFileEvent.reqId = reqId;
                                EventBus.getDefault().post(loadAllFileEvent);
                            }
                            isFirstSplit = false;
                            allDocuments.clear();
                            count = 0;
                            isSplit = false;
                        }
                        count++;
                    }
                    // The remainder is sorted on its own, so the cache ends up as the sorted first
                    // chunk followed by the sorted remainder. Example: 250 kept rows give an event
                    // of 101 entries, then one of 149 with isFirstSplit false.
                    Collections.sort(allDocuments);
                    if (!TextUtils.isEmpty(reqId)) {
                        LoadAllFileEvent loadAllFileEvent = new LoadAllFileEvent(2);
                        // Passes the list itself, not a copy. When no chunk was sent, this same
                        // object becomes the cached list below.
                        loadAllFileEvent.fileInfoBeans = allDocuments;
                        loadAllFileEvent.isFirstSplit = isFirstSplit;
                        loadAllFileEvent.reqId = reqId;
                        EventBus.getDefault().post(loadAllFileEvent);
                    }
                    // The rest of the entries are appended to the first chunk cached above. When no
                    // chunk was cached, the rest becomes the cached list.
                    List<FileInfoBean> allDocumentTypes = isFirstSplit ? null : getFilterAllDocumentList();
                    if (allDocumentTypes != null) {
                        allDocumentTypes.addAll(allDocuments);
                    } else {
                        allDocumentTypes = allDocuments;
                    }
                    // Re-stores the list under the key of whichever user is logged in at this
                    // moment.
                    addFilterAllDocumentList(allDocumentTypes);
                } else {
                    UcsLog.i(TAG, "getAllDocument cursor is null");
                    // A null cursor ends the task with no event and no timing log.
                    return;
                }
            } catch (Exception e) {
                // On an exception no event is posted, and the cache may hold only the first chunk.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            long time = System.currentTimeMillis() - start;
            UcsLog.i(TAG, "initAllDocument end use time: " + time);
        });
    }


    /***
     * 搜索文件
     * @param keywork  搜索关键字
     * @param allFile  是否全局查询
     */
    public static void searchFile(String keywork, boolean allFile, String reqId) {
        UcsLog.i(TAG, "searchFile keywork : " + keywork + " allFile:" + allFile + " reqId:" + reqId);

        // Each call gets a new runnable, so keyword, scope and reqId never leak between searches.
        SearchFileRunnable fileRunnable = new SearchFileRunnable(keywork, allFile, reqId);
        //取消正在搜索文件线程
        if (runnable != null) {
            UcsLog.d(TAG, "runnable cancel");
            // Cancellation only sets a flag. The old search stops at its next cursor row without
            // posting an end event; a finished runnable is unaffected.
            runnable.cancel(true);
        }
        // Records the newest search so the next call can cancel it.
        runnable = fileRunnable;
        ThreadUtil.execute(fileRunnable);
    }

    /**
     * Volatile because the caller thread and worker threads both read and replace it.
     */
    private static volatile SearchFileRunnable runnable = null;

    private static class SearchFileRunnable implements Runnable {
        private String keywork;
        private boolean allFile;
        /**
         * Volatile so that a flag set from the searchFile caller is seen by the worker loop.
         */
        private volatile boolean cancel;
        private String reqId;

        public SearchFileRunnable(String keywork, boolean allFile, String reqId) {
            this.keywork = keywork;
            this.allFile = allFile;
            this.reqId = reqId;
        }

        public void cancel(boolean bl) {
            cancel = bl;
        }

        @Override
        public void run() {
            // Global search: matches the keyword anywhere in the path and includes directories;
            // the other branch returns files only.
            if (allFile) {
                long start = System.currentTimeMillis();
                //全局查询
                Cursor cursor = null;
                try {
                    ContentResolver contentResolver = MainService.context.getContentResolver();
                    // The keyword is wrapped in % so that any path containing it matches,
                    // including matches only in a parent folder. The name check below narrows the
                    // results to file names.
                    String[] searchSelectionArgs = {"%" + keywork + "%"};
                    cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), FileConstant.ALL_FILE_PROJECTION, "_data like ?", searchSelectionArgs, "date_modified DESC");
                    if (cursor != null) {
                        int dataSize = cursor.getCount();
                        UcsLog.i(TAG, "searchFile size : " + dataSize + " reqId:" + reqId);
                        boolean isSplit = dataSize > FILE_MAX_SIZE;
                        List<FileInfoBean> allFileInfoBeans = new ArrayList<>();
                        int count = 0;
                        boolean isFirstSplit = true;
                        while (cursor.moveToNext()) {
                            if (cancel) {
                                // Clears the shared field only if no newer search has replaced
                                // this one.
                                if (runnable == this) {
                                    runnable = null;
                                }
                                return;
                            }
                            int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                            String filePath = cursor.getString(columnIndexOrThrow);
                            if (TextUtils.isEmpty(filePath)) continue;
                            File file = new File(filePath);
                            if (!file.exists()) continue;
                            if (file.isHidden()) continue;
                            String fileName = file.getName();
                            // Case-insensitive match by upper-casing both sides in the default
                            // locale.
                            if (fileName.toUpperCase().contains(keywork.toUpperCase())) {
                                FileInfoBean fileInfo = new FileInfoBean();
                                fileInfo.fileName = fileName;
                                fileInfo.parentPath = file.getParent();
                                fileInfo.fileSize = file.length();
                                fileInfo.isDirectory = file.isDirectory();
                                fileInfo.lastModifyDate = file.lastModified();
                                fileInfo.filePath = file.getPath();
                                // Directories get type 11 instead of a suffix lookup.
                                if (fileInfo.isDirectory) {
                                    fileInfo.fileType = 11;
                                } else {
                                    fileInfo.fileType = getFileType(fileInfo.fileName);
                                }
                                allFileInfoBeans.add(fileInfo);
                                // The first chunk holds 101 entries and later chunks 100, because
                                // count restarts at 1 after each post. Example: 250 matching rows
                                // give 101, then 100 (dataSize falls to 150, then 50, ending the
                                // splitting), then a final 49.
                                if (isSplit && count == FILE_MAX_SIZE) {
                                    if (isFirstSplit) {
                                        UcsLog.d(TAG, "is FirstSplit reqId:" + isFirstSplit);
                                    }
                                    List<FileInfoBean> splitFileInfoBeans = new ArrayList<>(allFileInfoBeans);
                                    SearchFileEvent messageEvent = new SearchFileEvent(reqId, allFile, splitFileInfoBeans);
                                    messageEvent.isFirstSplit = isFirstSplit;
                                    EventBus.getDefault().post(messageEvent);
                                    // Tracks the raw rows left, including rows filtered out, to
                                    // decide whether another chunk will follow.
                                    dataSize = dataSize - FILE_MAX_SIZE;
                                    isSplit = dataSize > FILE_MAX_SIZE;
                                    allFileInfoBeans.clear();
                                    count = 0;
                                    isFirstSplit = false;
                                }
                                count++;

                            }
                        }

                        // Only the final list is sorted; chunk events keep the cursor's
                        // newest-first order.
                        Collections.sort(allFileInfoBeans);
                        UcsLog.d(TAG, "last post data reqId:" + isFirstSplit);
                        SearchFileEvent messageEvent = new SearchFileEvent(reqId, allFile, allFileInfoBeans);
                        messageEvent.isFirstSplit = isFirstSplit;
                        // Only the last event carries isEnd, which marks the search as finished.
                        messageEvent.isEnd = true;
                        EventBus.getDefault().post(messageEvent);
                    } else {
                        // A null cursor returns without any event, so the listener gets no end
                        // marker.
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UcsLog.i(TAG, "searchFile Exception e:" + e.getMessage());
                    // On failure an end event with a null list is posted, so the listener can
                    // still close this reqId.
                    SearchFileEvent messageEvent = new SearchFileEvent(reqId, allFile, null);
                    messageEvent.isFirstSplit = true;
                    messageEvent.isEnd = true;
                    EventBus.getDefault().post(messageEvent);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                long time = System.currentTimeMillis() - start;
                UcsLog.i(TAG, "searchFile end use time: " + time + " reqId:" + reqId);
                return;
            }
            // Non-global search: limited to the document query and to files only.
            long start = System.currentTimeMillis();
            Cursor cursor = null;
            try {
                ContentResolver contentResolver = MainService.context.getContentResolver();
                // An empty keyword runs the same 18-pattern query as initAllFiles.
                if (TextUtils.isEmpty(keywork)) {
                    cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), FileConstant.ALL_FILE_PROJECTION, "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ?", FileConstant.ALL_SUFFIX_FILE_SELECTIONARGS, "date_modified DESC");
                } else {
                    // This query has 19 placeholders, so getSearchDocumentArgs must return 19
                    // values.
                    cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), FileConstant.ALL_FILE_PROJECTION, "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? and _data like ?", FileConstant.getSearchDocumentArgs(keywork), "date_modified DESC");
                }
                if (cursor == null) {
                    UcsLog.i(TAG, "searchFile cursor is null");
                    return;
                }
                int dataSize = cursor.getCount();
                UcsLog.i(TAG, "searchFile size : " + cursor.getCount());
                boolean isSplit = dataSize > FILE_MAX_SIZE;
                List<FileInfoBean> allFileInfoBeans = new ArrayList<FileInfoBean>();
                // Rewinds the cursor so the loop starts from the first row.
                if (-1 != cursor.getPosition()) {
                    cursor.moveToPosition(-1);
                }
                int count = 0;
                boolean isFirstSplit = true;
                while (cursor.moveToNext()) {
                    // Unlike the global branch, a cancelled run here leaves the shared runnable
                    // field unchanged.
                    if (cancel) {
                        return;
                    }
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    String filePath = cursor.getString(columnIndexOrThrow);
                    if (TextUtils.isEmpty(filePath)) continue;
                    File file = new File(filePath);
                    if (!file.exists()) continue;
                    if (file.isHidden()) continue;
                    if (file.isDirectory()) continue;
                    String fileName = file.getName();
                    // An empty keyword keeps every file; otherwise the name must contain it,
                    // ignoring case.
                    if (TextUtils.isEmpty(keywork) || fileName.toUpperCase().contains(keywork.toUpperCase())) {
                        FileInfoBean fileInfo = new FileInfoBean();
                        fileInfo.fileName = fileName;
                        fileInfo.parentPath = file.getParent();
                        fileInfo.fileSize = file.length();
                        fileInfo.isDirectory = file.isDirectory();
                        fileInfo.lastModifyDate = file.lastModified();
                        fileInfo.filePath = file.getPath();
                        fileInfo.fileType = getFileType(fileInfo.fileName);
                        allFileInfoBeans.add(fileInfo);
                        // Same chunk sizes as the global branch: 101 first, then 100 each.
                        if (isSplit && count == FILE_MAX_SIZE) {
                            List<FileInfoBean> splitFileInfoBeans = new ArrayList<>(allFileInfoBeans);
                            SearchFileEvent messageEvent = new SearchFileEvent(reqId, allFile, splitFileInfoBeans);
                            messageEvent.isFirstSplit = isFirstSplit;
                            EventBus.getDefault().post(messageEvent);
                            dataSize = dataSize - FILE_MAX_SIZE;
                            isSplit = dataSize > FILE_MAX_SIZE;
                            allFileInfoBeans.clear();
                            count = 0;
                            isFirstSplit = false;
                        }
                        count++;
                    }
                }

                //最后发送事件
                SearchFileEvent messageEvent = new SearchFileEvent(reqId, allFile, allFileInfoBeans);
                // Nothing is sorted in this branch, so both the chunks and the final list keep the
                // newest-first cursor order.
                messageEvent.isFirstSplit = isFirstSplit;
                messageEvent.isEnd = true;
                EventBus.getDefault().post(messageEvent);
            } catch (Exception e) {
                e.printStackTrace();
                // Error end event with a null list, marked as both first and last.
                SearchFileEvent messageEvent = new SearchFileEvent(reqId, allFile, null);
                messageEvent.isFirstSplit = true;
                messageEvent.isEnd = true;
                EventBus.getDefault().post(messageEvent);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            long time = System.currentTimeMillis() - start;
            UcsLog.i(TAG, "searchFile end use time: " + time);
        }
    }


    //获取文件夹里的文件
    public static List<FileInfoBean> listFileOfDirectory(String directorName) {
        UcsLog.i(TAG, "listFileOfDirectory directorName=" + directorName);
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Returns null when either permission is missing, but an empty list when the path is not a
        // readable directory; callers must handle both.
        if (!EasyPermissions.hasPermissions(MainService.context, perms)) {
            return null;
        }
        List<FileInfoBean> fileInfo = new ArrayList<>();
        List<FileInfoBean> allFileInfo = new ArrayList<>();

        // The appended slash does not change how File resolves the path.
        File file = new File(directorName + "/");
        // A path that is not a directory, or cannot be read, yields an empty list.
        if (file.isDirectory() && file.canRead()) {
            File[] fileList = file.listFiles();
            // listFiles returns null on an I/O error; both that case and an empty folder return
            // the empty list.
            if (fileList == null || fileList.length == 0) return allFileInfo;
            for (File file1 : fileList) {
                // Hidden entries are skipped, as in the MediaStore scans.
                if (file1.isHidden()) continue;
                FileInfoBean fileInfo1 = new FileInfoBean();
                fileInfo1.fileName = file1.getName();
                fileInfo1.parentPath = file1.getParent();
                fileInfo1.fileSize = file1.length();
                fileInfo1.isDirectory = file1.isDirectory();
                fileInfo1.lastModifyDate = file1.lastModified();
                fileInfo1.filePath = file1.getPath();
                if (fileInfo1.isDirectory){
                    fileInfo1.fileType = 11;
                    allFileInfo.add(fileInfo1);
                }else{
                    fileInfo1.fileType = getFileType(fileInfo1.fileName);
                    fileInfo.add(fileInfo1);
                }
            }
        }
        // Directories and files are sorted separately, then joined with directories first.
        // Example: file x, dir d, file y come back as d, then x and y in FileInfoBean order.
        Collections.sort(allFileInfo);
        Collections.sort(fileInfo);
        allFileInfo.addAll(fileInfo);
        return allFileInfo;
    }

    //文件夹逐层返回
    public static List<FileInfoBean> backToUp(String directorName){
        // Simply lists the given path; the caller must pass the parent folder it wants to return
        // to.
        UcsLog.i(TAG,"backToUp directorName="+directorName);
        return listFileOfDirectory(directorName);
    }

    public static void addFilterAllDocumentList(List<FileInfoBean> allDocumentList) {
        // The key depends on the current login user, so a user switch reads and writes a separate
        // entry.
        String tag = "FILTER_ALL_DOCUMENTS_" + LoginUtil.getLoginUserId();
        // Stores the list reference itself and replaces any earlier list for this user.
        fileListMap.put(tag, allDocumentList);
    }

    public static List<FileInfoBean> getFilterAllDocumentList() {
        String tag = "FILTER_ALL_DOCUMENTS_" + LoginUtil.getLoginUserId();
        // Returns the stored list itself, so changes to it alter the cache; returns null when this
        // user has no entry.
        if (fileListMap.containsKey(tag)) {
            return fileListMap.get(tag);
        } else {
            return null;
        }
    }


    //文件类型
    public static int getFileType(String fileName) {
        // 0 is the result for null or empty names, names without a dot, and unknown suffixes.
        int fileType = 0;

        if (TextUtils.isEmpty(fileName)) {
            return fileType;
        }
        // Uses the last dot, so "a.tar.gz" yields ".gz".
        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            return fileType;
        }

        // The suffix keeps the dot and is lower-cased in the default locale, so "Report.PDF" is
        // looked up as ".pdf".
        String suffixName = fileName.substring(index).toLowerCase(Locale.getDefault());
        if (suffixName == "") {
            return fileType;
        }

        // A suffix missing from FILE_TYPE_MAP leaves the type at 0.
        if (FileConstant.FILE_TYPE_MAP.containsKey(suffixName)) {
            fileType = FileConstant.FILE_TYPE_MAP.get(suffixName);
        }

        return fileType;
    }
}
