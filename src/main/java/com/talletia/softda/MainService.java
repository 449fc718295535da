package com.talletia.softda;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.talletia.modp.util.download.HttpDownloader;
import com.talletia.softda.assist.AgentController;
import com.talletia.softda.conference.bean.QueryConfResutStructEvent;
import com.talletia.softda.conference.util.AppWebSiteInfo;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ContactUiInterface;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.login.SimgleServerInfoBean;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.bean.ReceivTransLargeFileParamsBean;
import com.talletia.softda.moa.bean.SendTransLargeFileParamsBean;
import com.talletia.softda.ocx.FireEmployeInfoPara;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;
import com.talletia.softda.ocx.FireQueryConfResutStructEvent;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.WatchHandler;
import com.talletia.softda.sdk.ucsp.UcspCallManager;
import com.talletia.softda.sdk_ucsp.UcspModuleController;
import com.talletia.softda.secure.encrypt.FixedAES;
import com.talletia.softda.service.MessageTaskScheduledService;
import com.talletia.softda.update.Updator;
import com.talletia.softda.uiimpl.ContactUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.update.http.UpdateConstant;
import com.talletia.softda.util.AppManager;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MD5;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SessionSnapShotUtil;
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

    public static boolean isNewFriendsInfoFreshed = false;
    public static boolean isSecurityBookShowing = false;
    public static boolean playNextOnlyUnread = true;
    /** Mail shows among the chats. */
    public static final boolean IMEMAIL_BLEND = "1".equals(PropertiesUtil.getProperty("ImEmailBlend", "0"));
    /** 1 when data conferences run on the installation's own server. */
    public static int iCustomDataConference = 0;
    /** Calls going on now. */
    public static int callCount = 0;
    /** Largest file, in bytes, sent in a chat with a user, and in a group chat; largest picture. */
    public static final long maxFileSize = 20L * 1024 * 1024;
    public static final long maxGroupFileSize = 10L * 1024 * 1024;
    public static final long maxPicSize = 5L * 1024 * 1024;
    /** The web portal of the conference server. */
    public static String mstrHttpPortal = PropertiesUtil.getProperty("HttpPortal", "http://127.0.0.1:8089/portal/");
    /** The URI of the user's contact list on the presence server. */
    public static String rlsListUri = "";
    /** Shown for a contact without a photo. */
    public static Bitmap defaultAvatar;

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
    /** The users who asked to become the user's friend and wait for an answer. */
    /** Content shared into the app, waiting for the moa main screen to forward it (taken once). */
    public static com.talletia.softda.moa.bean.ShareBean shareBean;
    public static final List<com.talletia.softda.moa.bean.NewFriend> newFriends = Collections.synchronizedList(new ArrayList<com.talletia.softda.moa.bean.NewFriend>());
    public static final List<com.talletia.softda.moa.bean.NewFriend> newFriendList = newFriends;
    public static final List<com.talletia.softda.moa.bean.NewFriend> NewFriendList = newFriends;
    /** Phone contacts sent to the server for matching, by the message id of their request. */
    public static final Map<String, List<com.talletia.softda.moa.bean.PhoneContact>> syncContactMap = new ConcurrentHashMap<String, List<com.talletia.softda.moa.bean.PhoneContact>>();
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
    /** Mail aliases found on the alias server: by alias, and by mail address. */
    public static final Map<String, com.talletia.softda.email.alias.EmailAliasInfo> emailAliasMap = new ConcurrentHashMap<String, com.talletia.softda.email.alias.EmailAliasInfo>();
    public static final Map<String, com.talletia.softda.email.alias.EmailAliasInfo> emailAddressMap = new ConcurrentHashMap<String, com.talletia.softda.email.alias.EmailAliasInfo>();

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
                    MainService.sendMessage(msg);
                }
            };
        }
        startEngine();
        initServerList(app);
    }

    /**
     * Fills LoginServerInfoTool with the sign-in servers of AppWebSiteInfo (its domain and name
     * lists, matched by position) and the domain choice and last successful server that it keeps in
     * ConfigXmlManager.
     */
    private static void initServerList(Context app)
    {
        String[] domains = AppWebSiteInfo.ApDomainList.split("\\|");
        String[] cnNames = AppWebSiteInfo.ApDomainCnNameList.split("\\|");
        String[] enNames = AppWebSiteInfo.ApDomainEnNameList.split("\\|");
        List<SimgleServerInfoBean> servers = new ArrayList<SimgleServerInfoBean>();
        for (int i = 0; i < domains.length; i++)
        {
            SimgleServerInfoBean server = new SimgleServerInfoBean();
            server.setDomain(domains[i]);
            server.setApDomain(domains[i]);
            server.setChineseName(cnNames[i]);
            server.setEnglishName(enNames[i]);
            servers.add(server);
        }
        ConfigXmlManager config = ConfigXmlManager.getInstance(app);
        int last = Integer.parseInt(config.getValue("last_login_success_index", "0"));
        LoginServerInfoTool.getInstance().init2(servers, Integer.parseInt(config.getValue("selected_domain_index", "-1")), last, last);
    }

    private static boolean engineStarted = false;

    /**
     * Loads the IM engine (OcxNative) and registers the login and IM callbacks that its events
     * reach (OcxEventCallBack), the handler of its sign-out answer, and the conference calls' observer
     * (UcspModuleController), once for the process.
     */
    private static void startEngine()
    {
        if (engineStarted)
        {
            return;
        }
        try
        {
            AgentController.loadZxinOSLibrary();
        }
        catch (UnsatisfiedLinkError e)
        {
            UcsLog.e(TAG, "no IM engine: " + e.getMessage());
            return;
        }
        engineStarted = true;
        UcsLoginUiInterface.addUcsLoginCallbackInterface(new UCSLoginCallbackInterfaceImpl());
        UCSLoginCallbackInterfaceImpl.addHandler("WatchService", WatchHandler.getInstance().signOutHandler);
        ImUiInterface.addImUiCallback(new ImUiCallbackInterfaceImpl());
        ContactUiInterface.addContactCallback(new ContactUiCallbackInterfaceImpl());
        UcspCallManager.getInstance().setObserver(UcspModuleController.getInstance());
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
            MainService.sendMessage(msg);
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
        newFriends.clear();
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

    // ---------------------------------------------------------------- the user, second part

    public static Context getContext()
    {
        return appContext;
    }

    public static UcsUser getSelfUser()
    {
        return getUcsUser();
    }

    public static void saveCurrentUser(UcsUser user)
    {
        saveUser(user);
    }

    /** Stores the user as the one who signed in last. */
    public static void saveLoginUser(UcsUser user)
    {
        if (user != null)
        {
            user.lastLogin = 1;
            saveUser(user);
        }
    }

    public static void setUcsUserInfo(UcsUser user)
    {
        setUcsUser(user);
    }

    /** Starts a session for account (kept for the next login). */
    public static synchronized void setCurrentAccount(String account)
    {
        UcsUser user = getUcsUser();
        if (user == null || !account.equals(user.account))
        {
            user = new UcsUser();
            user.account = account;
            currentUser = user;
        }
    }

    public static String getCurrentAccount()
    {
        return getLoginAccount();
    }

    public static String getUserAccount()
    {
        return getLoginAccount();
    }

    public static String getCurrentUserUri()
    {
        return getLoginUserUri();
    }

    /** An unsubscribed public account leaves the signed-in user's chat list. */
    public static void removePubAcc(String pubAccId)
    {
        com.talletia.softda.util.SessionSnapShotUtil.deleteChatHistoryBySession(pubAccId);
    }

    public static String getCurrentUri()
    {
        return getLoginUserUri();
    }

    public static String getLoginUri()
    {
        return getLoginUserUri();
    }

    public static String getSelfUri()
    {
        return getLoginUserUri();
    }

    public static String getCurrentStoreUri()
    {
        return getLoginUserUri();
    }

    /** The prefix of the ids of the user's messages and files: the user's number. */
    public static String getLocalUserId()
    {
        return getCurrentNumber();
    }

    public static String getInstanceId()
    {
        return getCurrentNumber();
    }

    public static String getMessageIdBase()
    {
        return getCurrentNumber();
    }

    /** The user's name: from the server's info, else the saved one, else the number. */
    public static String getUserName()
    {
        if (userInfo != null && !SystemUtil.isBlank(userInfo.cName))
        {
            return userInfo.cName;
        }
        UcsUser user = getUcsUser();
        if (user != null && !SystemUtil.isBlank(user.username))
        {
            return user.username;
        }
        return getCurrentNumber();
    }

    public static void setUserName(String name)
    {
        UcsUser user = getUcsUser();
        if (user != null)
        {
            user.username = name;
        }
    }

    public static String getDisplayName()
    {
        return getUserName();
    }

    public static String getMyDisplayName()
    {
        return getUserName();
    }

    /** Text put before the user's name in titles (softda.properties UserLabel). */
    public static String getUserLabel()
    {
        return PropertiesUtil.getProperty("UserLabel", "");
    }

    /** Text put after the user's name in titles (softda.properties TitleSuffix). */
    public static String getTitleSuffix()
    {
        return PropertiesUtil.getProperty("TitleSuffix", "");
    }

    public static String getSelfPhone()
    {
        return userInfo == null ? "" : SystemUtil.getRealPhone(userInfo.cMobileTel);
    }

    /**
     * The IM sign-in as the chat screens read it: 0 signed in, 1 signing in, 2 not signed in (link
     * lost, failed, signed out); in states 1 and 2 a chat stores what it sends as failed.
     */
    public static int getLoginState()
    {
        switch (NetWorkConstant.loginFlag)
        {
            case NetWorkConstant.HAS_LOGIN:
                return 0;
            case NetWorkConstant.IN_LOGIN:
                return 1;
            default:
                return 2;
        }
    }

    public static void setLoginState(boolean loggedIn)
    {
        NetWorkConstant.loginFlag = loggedIn ? NetWorkConstant.HAS_LOGIN : NetWorkConstant.NOT_LOGIN;
    }

    /** 1 when the user signed in by hand, 0 for an automatic login. */
    public static int getLoginType()
    {
        return isManualLogin ? 1 : 0;
    }

    /** The user's presence: 0 online, 1 away, 2 busy, 3 hidden, 4 offline. */
    public static int getOwnState()
    {
        UcsUser user = getUcsUser();
        String status = user == null ? null : user.status;
        if (ImUser.AWAY.equals(status))
        {
            return 1;
        }
        if (ImUser.BUSY.equals(status) || ImUser.DONT_HINDER.equals(status))
        {
            return 2;
        }
        if (ImUser.HIDE.equals(status))
        {
            return 3;
        }
        if (ImUser.OFFLINE.equals(status))
        {
            return 4;
        }
        return 0;
    }

    /** Whether the user can make VoIP calls (ability bit 1 of the account). */
    public static boolean hasVoipAbility()
    {
        UcsUser user = getUcsUser();
        return user != null && (user.supportAbility & 1) != 0;
    }

    public static boolean isVoipEnabled()
    {
        return hasVoipAbility();
    }

    public static boolean isSupportVoip()
    {
        return hasVoipAbility();
    }

    public static boolean isSpecialEdition()
    {
        return "1".equals(PropertiesUtil.getProperty("SpecialEdition", "0"));
    }

    /** Whether voice messages play through the earpiece instead of the speaker. */
    public static boolean isEarpieceMode()
    {
        return PreferenceUtil.getBoolean("earpiece_mode", false);
    }

    public static void setEarpieceMode(Boolean earpiece)
    {
        PreferenceUtil.commitBoolean("earpiece_mode", earpiece != null && earpiece);
    }

    public static boolean getSpeakerOff()
    {
        return isEarpieceMode();
    }

    public static boolean isFixedSpeakerOff()
    {
        return isEarpieceMode();
    }

    /** 1 once the user accepted the security commitment, else 0. */
    public static int getSecurityBookStatus()
    {
        return appContext == null ? 0 : Integer.parseInt(ConfigXmlManager.getInstance(appContext)
                .getValue("security_book_" + getCurrentNumber(), "0"));
    }

    public static void setSecurityBookStatus(int status)
    {
        if (appContext != null)
        {
            ConfigXmlManager.getInstance(appContext).setValue("security_book_" + getCurrentNumber(), String.valueOf(status));
        }
    }

    public static void setSecurityBookState(int status)
    {
        setSecurityBookStatus(status);
    }

    // ---------------------------------------------------------------- session

    /** The session began: the photo index is read, and the server's pending tasks run. */
    public static void initAfterLogin()
    {
        hasLoggedIn = true;
        loadPhotoIdx();
    }

    public static void startPostLoginTasks()
    {
        MessageTaskScheduledService.runTasksAsync();
    }

    public static void onLoginFinished()
    {
        isLoginProcessing = false;
        isInLoginActivity = false;
    }

    /**
     * Empties the cache of strangers, read again from the store as they are met; the session's
     * friends and users stay until its end (exit).
     */
    public static void initCacheState(Context context)
    {
        imStrangeUserMap.clear();
    }

    public static void onLanguageChanged()
    {
        if (appContext != null)
        {
            PreferenceUtil.updateLanguage(appContext);
        }
    }

    /** Restarts the app at its launcher screen. */
    public static void rebootMOA()
    {
        if (appContext != null)
        {
            AppManager.getAppManager().restartApplication(appContext);
        }
    }

    /** The group offline messages were fetched (or not): the screens are told with 190301 or 190302. */
    public static void onGotGroupOfflineMsgSuccess()
    {
        sendMessage(Message.obtain(null, 190301));
    }

    public static void onGotGroupOfflineMsgFailed()
    {
        sendMessage(Message.obtain(null, 190302));
    }

    /** Marks the user's message msgId as not sent, and its chat's record too; the open chat is told (23). */
    public static void markMessageSendFailed(String msgId)
    {
        ImMessage msg = new ImMessage();
        msg.messageId = msgId;
        SessionSnapShotUtil.handleSendMsgResult(msg, 999);
        sendMessage(Message.obtain(null, 23, 999, 0, msgId));
    }

    public static void setMessageFailed(String msgId)
    {
        markMessageSendFailed(msgId);
    }

    /** Opens the call screen for a call with the user uri (callType as the call screen takes it). */
    public static void startCall(String uri, int callType, Context context)
    {
        Intent intent = new Intent(context, com.talletia.softda.call.CallingActivity.class);
        intent.putExtra("userUri", uri);
        intent.putExtra("incomingCallType", callType);
        com.talletia.softda.call.CallingActivity.isIncomingCall = false;
        context.startActivity(intent);
    }

    /** Shows the servers the app signs in to (domain, address, port) in a dialog. */
    public static void showNetStatus(Context context, java.util.List<com.talletia.softda.login.SimgleServerInfoBean> servers)
    {
        StringBuilder sb = new StringBuilder();
        if (servers != null)
        {
            for (com.talletia.softda.login.SimgleServerInfoBean server : servers)
            {
                sb.append(server.getDomain()).append(' ').append(server.getServerIp()).append(':')
                    .append(server.getPort()).append('\n');
            }
        }
        new android.app.AlertDialog.Builder(context).setMessage(sb.toString()).setPositiveButton(android.R.string.ok, null)
            .show();
    }

    public static void onSendMessageFailed(String msgId)
    {
        markMessageSendFailed(msgId);
    }

    /** A notice when the app stopped on a crash since the last notice. */
    public static void appLastTimeCrashNotice(Activity activity)
    {
        File[] crashes = new File(MoaCommonPathUtil.getLogPath()).listFiles();
        if (crashes == null || appContext == null)
        {
            return;
        }
        ConfigXmlManager config = ConfigXmlManager.getInstance(appContext);
        long last = Long.parseLong(config.getValue("crash_notice_time", "0"));
        long newest = last;
        for (File f : crashes)
        {
            if (f.getName().startsWith("crash_") && f.lastModified() > newest)
            {
                newest = f.lastModified();
            }
        }
        if (newest > last)
        {
            config.setValue("crash_notice_time", String.valueOf(newest));
            Toast.makeText(activity, R.string.softda_crash_notice, Toast.LENGTH_LONG).show();
        }
    }

    // ---------------------------------------------------------------- folders and pictures

    public static int dip2px(float dp)
    {
        return DisplayUtil.dip2px(dp);
    }

    private static String userFolder(String base, String sub)
    {
        String path = base + SystemUtil.getAccountFromUri(getLoginAccount()) + "/" + (sub == null ? "" : sub);
        if (!path.endsWith("/"))
        {
            path += "/";
        }
        new File(path).mkdirs();
        return path;
    }

    /** The signed-in user's folder sub under the app's files (made when missing). */
    public static String getCacheDir(String sub)
    {
        return userFolder(SystemUtil.APP_DIR, sub);
    }

    public static String getFileDir(String sub)
    {
        return getCacheDir(sub);
    }

    /** The signed-in user's folder sub on the external storage, where the user finds it. */
    public static String getFolderPath(String sub)
    {
        return userFolder(getSdCardPath(), sub);
    }

    public static String getSavePath(String sub)
    {
        return getFolderPath(sub);
    }

    /** The app's folder on the external storage. */
    public static String getSdCardPath()
    {
        return SystemUtil.SDCARD_PATH + SystemUtil.APP_PATH;
    }

    public static String getSdCardPath(String sub)
    {
        String path = getSdCardPath() + (sub == null ? "" : sub);
        new File(path).mkdirs();
        return path.endsWith("/") ? path : path + "/";
    }

    /** The folder for pictures the user takes; null without external storage. */
    public static String getSDCardImagePath()
    {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return null;
        }
        new File(SystemUtil.PIC_PATH).mkdirs();
        return SystemUtil.PIC_PATH;
    }

    /** The file path of a content or file URI, null when it has none. */
    public static String getPathFromUri(Uri uri)
    {
        if (uri == null)
        {
            return null;
        }
        if ("file".equals(uri.getScheme()))
        {
            return uri.getPath();
        }
        if (appContext == null)
        {
            return null;
        }
        Cursor c = null;
        try
        {
            c = appContext.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
        catch (RuntimeException e)
        {
            return null;
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
    }

    /** Saves a picture under the user's image folder; recycles it after when recycle is set. */
    public static boolean saveBitmap(Bitmap bitmap, String fileName, boolean recycle)
    {
        boolean saved = FileUtil.saveBitmap(bitmap, getCacheDir(SystemUtil.imageDir) + fileName);
        if (recycle && bitmap != null)
        {
            bitmap.recycle();
        }
        return saved;
    }

    /** Saves the user's own photo as the head picture of the user's number. */
    public static boolean saveMyPhoto(Bitmap photo)
    {
        String path = SystemUtil.headPhotoPath + getCurrentNumber() + ".jpg";
        boolean saved = FileUtil.saveBitmap(photo, path);
        if (saved)
        {
            setPhotoPath(path);
        }
        return saved;
    }

    public static void setPhotoPath(String path)
    {
        SystemUtil.myPhotoName = path == null ? "" : path;
    }

    /** A copy of the bitmap with corners rounded by radius pixels. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius)
    {
        if (bitmap == null)
        {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, float radius)
    {
        return getRoundedCornerBitmap(bitmap, radius);
    }

    /** Saves a chat background picture under the user's chat background folder. */
    public static boolean saveChatBgBitmap(Bitmap bitmap, String fileName)
    {
        return FileUtil.saveBitmap(bitmap, getCacheDir(SystemUtil.chatBgDir) + fileName);
    }

    /**
     * Opens the call screen for a call to the URI (a user, or "tel:" and a number); callType is the
     * screen's incomingCallType (-2 a voice call, -3 a video call).
     */
    public static void startVoipCall(String uri, int callType, android.app.Activity activity)
    {
        Intent intent = new Intent().setClassName(activity, "com.talletia.softda.call.CallingActivity");
        intent.putExtra("userUri", uri);
        intent.putExtra("incomingCallType", callType);
        activity.startActivity(intent);
    }
}
