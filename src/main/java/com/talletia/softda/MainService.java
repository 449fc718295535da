package com.talletia.softda;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.talletia.modp.util.download.HttpDownloader;
import com.talletia.softda.conference.bean.QueryConfResutStructEvent;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.moa.bean.ReceivTransLargeFileParamsBean;
import com.talletia.softda.moa.bean.SendTransLargeFileParamsBean;
import com.talletia.softda.ocx.FireEmployeInfoPara;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;
import com.talletia.softda.ocx.FireQueryConfResutStructEvent;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.secure.encrypt.FixedAES;
import com.talletia.softda.update.Updator;
import com.talletia.softda.update.http.UpdateConstant;
import com.talletia.softda.util.MD5;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The background service of the softda modules and the state they share: the signed-in user, the
 * login flags, the user caches and the UI handlers that receive the service's messages. Several
 * names stand for one thing (kept from the callers): each such alias holds the same object.
 */
public class MainService extends Service
{
    private static final String TAG = "MainService";

    public static Context appContext;
    public static Context context;
    public static MainService instance;
    public static boolean isServiceRunning = false;

    // ---------------------------------------------------------------- UI handlers
    public static final Map<String, Handler> handlerMap = new ConcurrentHashMap<String, Handler>();
    public static final Map<String, Handler> handlers = handlerMap;

    /** Receives what the service tells the whole UI (for example a logout that timed out). */
    public static Handler mainHandler;
    /** Runs the service's own work: 3005 link restored. */
    public static Handler serviceHandler;

    public static final int MSG_LINK_RESTORED = 3005;

    // ---------------------------------------------------------------- login state
    public static boolean isAutoLogin = false;
    public static boolean isManualLogin = false;
    public static boolean isManualRelogin = false;
    public static boolean isMessageDealedByLoginActivity = false;
    public static boolean isCanceledByUser = false;
    public static boolean loginFromActivity = false;
    public static boolean hasLoggedIn = false;
    public static boolean isCompanyUser = false;
    public static boolean isInLoginActivity = false;
    public static boolean isLoginProcessing = false;
    public static boolean isReconnecting = false;
    public static boolean isAutoLoginRunning = false;
    public static boolean isUseRefreshLogin = true;
    public static boolean shouldStartLogin = false;
    public static boolean loginStopped = false;
    public static boolean isLoginAvailable = true;
    public static boolean useLastSuccessServer = true;
    public static boolean isCheckingNetStatus = false;

    /** Login, logout and network checks are recorded for the analysis log. */
    public static boolean isRecordLoginInfo = true;
    public static boolean isRecordLoginTime = true;
    public static boolean isLoginRecordEnabled = true;
    public static boolean isRecordNetCheck = true;
    public static boolean isUserJoinExperience = false;
    public static boolean joinImprovementPlan = false;
    public static boolean actionLogEnabled = false;

    public static int linkLostTimes = 0;
    public static final int linkLostMaxTimes = 3;
    public static final int maxLinkLostTimes = linkLostMaxTimes;
    public static int loginRetryCount = 0;
    public static final int maxLoginRetryCount = 3;

    public static String deviceId = "";
    public static String loginPassword = "";
    public static String currentPassword = "";

    /** The signed-in user's own info from the server; all names hold the same object. */
    public static FireIMSGotUserInfoPara userInfo;
    public static FireIMSGotUserInfoPara myInfo;
    public static FireIMSGotUserInfoPara selfInfo;
    public static FireIMSGotUserInfoPara myUserInfo;
    public static FireIMSGotUserInfoPara userInfoPara;
    public static FireIMSGotUserInfoPara loginUserInfo;
    public static FireIMSGotUserInfoPara selfEmployeeInfo;

    /** Encrypts the signed-in user's files; made from the account at login. */
    public static FixedAES userAES;
    public static boolean needEncrypt = false;

    private static UcsUser currentUser;

    // ---------------------------------------------------------------- caches of users
    /** Friends by URI. */
    public static final Map<String, ImUser> imUserMap = new ConcurrentHashMap<String, ImUser>();
    public static final Map<String, ImUser> ImUserMap = imUserMap;
    public static final Map<String, ImUser> friendMap = imUserMap;
    public static final Map<String, ImUser> rosterMap = imUserMap;
    public static final Map<String, ImUser> imUsers = imUserMap;
    public static final Map<String, ImUser> imUserCacheMap = imUserMap;
    /** Users who are not friends, by URI. */
    public static final Map<String, ImUser> imStrangeUserMap = new ConcurrentHashMap<String, ImUser>();
    public static final Map<String, ImUser> ImStrangeUserMap = imStrangeUserMap;
    public static final Map<String, ImUser> strangerUserMap = imStrangeUserMap;
    public static final Map<String, ImUser> nonFriendMap = imStrangeUserMap;
    /** URIs of the friends. */
    public static final List<String> friendUris = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> friendUriList = friendUris;
    public static final List<String> imUserUriList = friendUris;
    public static final List<String> ImUserUriList = friendUris;
    /** Unsent text of each chat by its URI. */
    public static final Map<String, String> draftTextMap = new ConcurrentHashMap<String, String>();
    /** Directory search results. */
    public static final Map<String, FireEmployeInfoPara> searchedEmployeeInfoMap = new ConcurrentHashMap<String, FireEmployeInfoPara>();
    public static final Map<String, FireEmployeInfoPara> searchedCnameInfoMap = new ConcurrentHashMap<String, FireEmployeInfoPara>();
    public static final List<FireEmployeInfoPara> searchResultList = Collections.synchronizedList(new ArrayList<FireEmployeInfoPara>());
    public static final List<FireEmployeInfoPara> searchAddrListResults = searchResultList;
    public static int searchType = 0;
    public static int searchAddrListType = 0;
    public static int contactMethodType = 0;
    public static int currentSearchType = 0;

    // ---------------------------------------------------------------- conferences
    /** The booked conferences of the user, in the order of ComparatorConference. */
    public static final List<QueryConfResutStructEvent> orderMemBerList = Collections.synchronizedList(new ArrayList<QueryConfResutStructEvent>());
    /** The conference being held now, null when none. */
    public static FireQueryConfResutStructEvent fireConfingEvent;

    // ---------------------------------------------------------------- large files
    /** Large files waiting to be sent while two are being sent. */
    public static final LinkedList<SendTransLargeFileParamsBean> sendLargeFileQueue = new LinkedList<SendTransLargeFileParamsBean>();
    public static int sendingLargeFileCount = 0;
    public static int sendingFileCount = 0;
    /** Large files waiting to be received, one at a time. */
    public static final LinkedList<ReceivTransLargeFileParamsBean> receiveLargeFileQueue = new LinkedList<ReceivTransLargeFileParamsBean>();
    /** Large files (full pictures) the user asked to see. */
    public static final LinkedList<ReceivTransLargeFileParamsBean> largeFileRequestList = new LinkedList<ReceivTransLargeFileParamsBean>();

    // ---------------------------------------------------------------- update
    public static Updator updator;
    /** The running update download; both names hold the same object. */
    public static HttpDownloader downloader;
    public static HttpDownloader downloadTask;
    public static boolean isUpdating = false;
    public static int retryCount = 3;

    public static NotificationManager notificationManager;
    public static final String notificationTag = "moa";

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        isServiceRunning = true;
        init(this);
        UcsLog.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        isServiceRunning = false;
        if (instance == this)
        {
            instance = null;
        }
        UcsLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    /** Sets the shared context and the helpers that need it, once for the process. */
    public static synchronized void init(Context ctx)
    {
        Context app = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        appContext = app;
        context = app;
        MoaGlobalVarManager.setAppContext(app);
        SystemUtil.init(app);
        PreferenceUtil.init(app);
        deviceId = MoaGlobalVarManager.getDeviceId();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (serviceHandler == null)
        {
            serviceHandler = new ServiceHandler();
        }
        if (mainHandler == null)
        {
            mainHandler = new Handler(Looper.getMainLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    sendMessage(msg);
                }
            };
        }
    }

    /** init with the context the process was started with. */
    public static void init()
    {
        init(MoaGlobalVarManager.getAppContext());
    }

    /** The service's own messages; the UI gets a copy of each. */
    private static class ServiceHandler extends Handler
    {
        ServiceHandler()
        {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_LINK_RESTORED:
                    linkLostTimes = 0;
                    NetWorkConstant.reloginTimesLeft = NetWorkConstant.MAX_RELOGIN_TIMES;
                    break;
                default:
                    break;
            }
            sendMessage(msg);
        }
    }

    /**
     * Stops the service and forgets the signed-in session: the user caches, the login flags and
     * the drafts. exitApp also ends the file log.
     */
    public static void exit(boolean exitApp)
    {
        UcsLog.i(TAG, "exit exitApp[" + exitApp + "]");
        hasLoggedIn = false;
        isAutoLogin = false;
        linkLostTimes = 0;
        imUserMap.clear();
        imStrangeUserMap.clear();
        friendUris.clear();
        draftTextMap.clear();
        setUserInfo(null);
        userAES = null;
        if (notificationManager != null)
        {
            notificationManager.cancel(notificationTag, 0);
        }
        if (appContext != null)
        {
            appContext.stopService(new Intent(appContext, MainService.class));
        }
        if (exitApp)
        {
            UcsLog.stop();
        }
    }

    // ---------------------------------------------------------------- handlers

    public static void registerHandler(String tag, Handler handler)
    {
        if (tag != null && handler != null)
        {
            handlerMap.put(tag, handler);
        }
    }

    public static void addHandler(String tag, Handler handler)
    {
        registerHandler(tag, handler);
    }

    public static void unregisterHandler(String tag)
    {
        if (tag != null)
        {
            handlerMap.remove(tag);
        }
    }

    public static void removeHandler(String tag)
    {
        unregisterHandler(tag);
    }

    /** Sends a copy of msg to every registered UI handler. */
    public static void sendMessage(Message msg)
    {
        for (Handler h : handlerMap.values())
        {
            Message copy = Message.obtain(msg);
            copy.setTarget(h);
            h.sendMessage(copy);
        }
    }

    /** Sends msg to the handler registered under tag; false when there is none. */
    public static boolean sendMessageToHandler(Message msg, String tag)
    {
        Handler h = tag == null ? null : handlerMap.get(tag);
        if (h == null)
        {
            UcsLog.d(TAG, "no handler " + tag + " for what " + msg.what);
            return false;
        }
        Message copy = Message.obtain(msg);
        copy.setTarget(h);
        return h.sendMessage(copy);
    }

    public static boolean sendToHandler(Message msg, String tag)
    {
        return sendMessageToHandler(msg, tag);
    }

    public static boolean sendMsgToActivity(Message msg, String tag)
    {
        return sendMessageToHandler(msg, tag);
    }

    public static boolean sendMessageToUi(Message msg, String tag)
    {
        return sendMessageToHandler(msg, tag);
    }

    // ---------------------------------------------------------------- the signed-in user

    /** Sets the user's own info under all its names. */
    public static void setUserInfo(FireIMSGotUserInfoPara info)
    {
        userInfo = info;
        myInfo = info;
        selfInfo = info;
        myUserInfo = info;
        userInfoPara = info;
        loginUserInfo = info;
        selfEmployeeInfo = info;
    }

    /** The user of this session; the one who signed in last when none is set yet. */
    public static synchronized UcsUser getUcsUser()
    {
        if (currentUser == null)
        {
            try
            {
                currentUser = DatabaseService.getLastLoginUser();
            }
            catch (IllegalStateException e)
            {
                UcsLog.d(TAG, "no database yet: " + e.getMessage());
            }
        }
        return currentUser;
    }

    public static synchronized void setUcsUser(UcsUser user)
    {
        currentUser = user;
    }

    public static UcsUser getCurrentUser()
    {
        return getUcsUser();
    }

    public static UcsUser getLoginUser()
    {
        return getUcsUser();
    }

    public static void updateCurrentUser(UcsUser user)
    {
        setUcsUser(user);
    }

    /** Stores the user in the database. */
    public static void saveUser(UcsUser user)
    {
        if (user != null)
        {
            DatabaseService.saveUser(user);
        }
    }

    public static void setAutoLogin(boolean autoLogin)
    {
        isAutoLogin = autoLogin;
        UcsUser user = getUcsUser();
        if (user != null)
        {
            user.autoLogin = autoLogin ? 1 : 0;
        }
    }

    /** The account the user signed in with, "" when there is none. */
    public static String getLoginAccount()
    {
        UcsUser user = getUcsUser();
        return user == null || user.account == null ? "" : user.account;
    }

    /** The signed-in user's URI, "sip:account@domain". */
    public static String getLoginUserUri()
    {
        String account = getLoginAccount();
        return account.length() == 0 ? "" : SystemUtil.constructSipAccountIfNeed(account);
    }

    public static String getMyUri()
    {
        return getLoginUserUri();
    }

    /** The signed-in user's number: the account without prefix and domain. */
    public static String getCurrentNumber()
    {
        return SystemUtil.getAccountFromUri(getLoginAccount());
    }

    /** The seed of the user's file key. */
    public static String makeUserKey(String account)
    {
        return MD5.getInstance().stringToMD5(SystemUtil.getAccountFromUri(account));
    }

    public static String getUniqueId(Context app)
    {
        return MoaGlobalVarManager.getDeviceId();
    }

    /** Reads the photo index saved for the signed-in user. */
    public static void loadPhotoIdx()
    {
        if (appContext != null)
        {
            SystemUtil.photoIndex = ConfigXmlManager.getInstance(appContext)
                    .getValue("photo_index_" + getCurrentNumber(), "");
        }
    }

    /** The folder of the user's own files. */
    public static String getUserFileDir(String account)
    {
        return SystemUtil.APP_DIR + SystemUtil.getAccountFromUri(account) + "/";
    }

    /** Encrypts the files of the signed-in user's folder with the user's key. */
    public static void encryptDbAndFiles()
    {
        File dir = new File(getUserFileDir(getLoginAccount()));
        File[] files = dir.listFiles();
        if (userAES == null || files == null)
        {
            return;
        }
        for (File f : files)
        {
            if (f.isFile() && !f.getName().endsWith(FixedAES.ENCRYPTED_SUFFIX)
                    && userAES.encryptFileWithStream(f, f.getPath() + FixedAES.ENCRYPTED_SUFFIX) != null)
            {
                f.delete();
            }
        }
        needEncrypt = false;
    }

    // ---------------------------------------------------------------- update

    /** Starts the update download again from where it stopped. */
    public static void retryDownload()
    {
        if (updator == null || updator.downloadUrl == null || appContext == null)
        {
            isUpdating = false;
            return;
        }
        ConfigXmlManager config = ConfigXmlManager.getInstance(appContext);
        long done = 0;
        try
        {
            done = Long.parseLong(config.getValue("DOWNLOADED_SIZE", "0"));
        }
        catch (NumberFormatException e)
        {
            done = 0;
        }
        updator.createDownloadListener(done, config.getValue("DOWNLOADING_VERSION", ""));
        downloader = new HttpDownloader(updator.downloadUrl, UpdateConstant.APK_PATH, done, updator.downloadListener);
        downloadTask = downloader;
        isUpdating = true;
        downloader.start();
    }
}
