/*
 * Keeps a registry of which user ID and app ID each installed package has registered for push, and
 * checks incoming push messages against it. The first getInstance call creates the single instance
 * with the application context, and it loads server settings from an XML resource into the static
 * PushConfig. The master app ID and environment stored there also name the encrypted registry
 * file. Each write path reads that file, edits the list, saves it with saveAppRegData and then
 * calls refreshCacheRegList, so the static pushAppRegList that checkPushMessage uses matches the
 * disk only after such a write or an explicit refresh. Background tasks remove packages that are
 * no longer installed and mark entries the server has confirmed, and the push service is stopped
 * and started through an intent.
 */
package cn.com.talletia.android.pushclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.common.util.DateUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.pushclient.biz.appreg.resp.RegAppFeedbackContent;
import cn.com.talletia.android.pushclient.biz.appreg.resp.RegAppFeedbackContent.RegAppItem;
import cn.com.talletia.android.pushclient.config.PushConfig;
import cn.com.talletia.android.pushclient.model.CheckPushMessageResult;
import cn.com.talletia.android.pushclient.model.PushAppReg;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.resource.util.ResourceUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * push 管理类，应用外部代码通过本类与PUSHSERVICE 交互。
 *
 * <p/>
 * 目前使用的数据持久化方案是本地加密文件操作方式
 */
public class PushManager
{


    /**
     * Last part of the registry file name; getRegConfigFileName puts the master app ID and push
     * environment in front of it.
     */
    private final static String CONFIG_DATA_FILE_NAME_SUFFIX = "push.cfg";


    /**
     * push 服务器配置 XML 资源的ID，初始化时从中读取配置信息
     */
    private int pushServerConfXmlId;


    /**
     * In-memory copy of the registry, static and so shared by every instance; it stays null until
     * refreshCacheRegList runs, and while it is null checkPushMessage rejects every message.
     */
    private static List<PushAppReg> pushAppRegList;
    /**
     * Resolves resource IDs, strings and the XML config map; checkPushMessage also reads its
     * result messages through it.
     */
    private ResourceUtil   resourceUtil;


    /**
     * 存加密的内容到文件中的文件目录名
     */
    private static final String CONFIG_DATA_FILE_DIR            = ".cn.com.talletia.emm.push.config";

    /**
     * Package-private, so the anonymous background tasks below and other classes in this package
     * log under the same tag.
     */
    final static String TAG = PushManager.class.getSimpleName();


    /**
     * Set by the first getInstance call and never cleared, so later calls return it whatever
     * context or config ID they pass.
     */
    private static PushManager instance;


    /**
     * Holds the application context when the instance is built through getInstance, so the
     * singleton does not keep the requesting activity alive; setContext can replace it.
     */
    private Context mContext;

    /**
     * 心跳周期，默认是3分钟
     */
    private static long heartbeatInterval = 3 * 60 * 1000L;

    /**
     * Looks up the XML resource named map_push_server_config by name and type, so the host app
     * must include that resource or config finds no settings.
     */
    private PushManager(Context context)
    {
        mContext = context;
        resourceUtil = new ResourceUtil(mContext);
        pushServerConfXmlId = resourceUtil.getResourceIdResNameAndResType("map_push_server_config","xml");
        config(pushServerConfXmlId);
    }


    /**
     * Same as the default constructor, but takes the caller's XML resource ID directly instead of
     * looking it up by name.
     */
    private PushManager(Context context,int configId)
    {
        mContext = context;
        resourceUtil = new ResourceUtil(mContext);
        pushServerConfXmlId = configId;
        config(pushServerConfXmlId);
    }

    public static long getHeartbeatInterval()
    {

        // Value is in milliseconds: 3 * 60 * 1000 = 180000, three minutes, until
        // setHeartbeatInterval changes it.
        return heartbeatInterval;
    }


    public static PushManager getInstance(Context context)
    {
        if (instance == null)
        {
            // Converting to the application context means the instance does not keep a reference
            // to the activity or service that first asked for it.
            Context mContext = context.getApplicationContext();
            instance = new PushManager(mContext);
        }

        return instance;
    }

    /**
     * 使用用户自己指定的配置 xml 资源
     *
     * @param configId 配置 xml 的资源ID
     */
    public static PushManager getInstance(Context context,int configId)
    {
        // Only the first call of either overload builds the instance, so configId is ignored once
        // an instance exists; to load a different resource later, call config with the new ID on
        // the existing instance.
        if (instance == null)
        {
            Context mContext = context.getApplicationContext();
            instance = new PushManager(mContext,configId);
        }

        return instance;
    }


    public static void setHeartbeatInterval(long heartbeatInterval)
    {

        // Static, so the new value applies to every reader of getHeartbeatInterval; keep it in
        // milliseconds like the default.
        PushManager.heartbeatInterval = heartbeatInterval;
    }

    /**
     * @param packageName
     *
     * @return 检查应用是否存在
     */
    public boolean checkApkExist(Context context, String packageName)
    {
        // Result stays false for a null or empty package name; otherwise the lookup throws
        // NameNotFoundException for an unknown package. GET_UNINSTALLED_PACKAGES also matches
        // packages that were removed but kept their data, so such a package counts as existing.
        boolean isExist = false;
        if (!StringUtil.isEmpty(packageName))
        {
            try
            {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isExist = true;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                isExist = false;
            }
        }
        return isExist;
    }

    /**
     * 检查PUSHSERVER 推送的消息，处理的流程如下：</p>
     *
     * 1. 检查push 消息消息中内容：用户ID 和目标APP ID 存在性检查 </p>
     * 2. 一个设备上目标APP 用户ID，目标APP 安装性检查 </p>
     *
     * @param objMessage 推送服务返回的消息
     *
     * @return 目标APP 的信息
     */
    public CheckPushMessageResult checkPushMessage(PushMessage objMessage)
    {
        // Checks run in a fixed order and return at the first failure. A missing user ID or target
        // app ID, a null cache, or no registration for that pair gives code 0002; a registered
        // package that is not installed gives 0001; otherwise 0000 carries the matching
        // registration. For example, UID u1 and FMAID a1 with a cached entry (a1, u1, com.x)
        // succeed only if com.x is installed.
        CheckPushMessageResult result = null;

        String userId = null;
        String targetAppId = null;
        // A message without a header leaves both IDs null, so it falls into the 0002 branch below.
        if (objMessage.getMsgHeader() != null)
        {
            userId = objMessage.getMsgHeader().getUID();
            targetAppId = objMessage.getMsgHeader().getFMAID();
        }

        // 检查是否有用户ID，目标APP ID
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(targetAppId))
        {
            Log.d(TAG, "onWSMessage userId is null  or targetAppId is null");
            Date dNow = new Date();//获取当前时间
            StringBuilder showMessage = new StringBuilder();
            showMessage.append(
                    DateUtil.formatDate(dNow, "yyyy-MM-dd HH:mm:ss")).append(" ").append("onWSMessage userId is null  or targetAppId is null");
            // Besides logcat, the failure is written to disk as a timestamp in yyyy-MM-dd HH:mm:ss
            // form, a space, and the message text; the other branches log the same way.
            FileStorageManager.writeFileToDisk(showMessage.toString());

            result = new CheckPushMessageResult("0002",resourceUtil.getResourceString("push_error_invalid_user_app"));
            return result;
        }

        // Only the cached list is checked here, not the file, so a process that has not yet
        // registered, unregistered or called refreshCacheRegList rejects every message.
        if (pushAppRegList == null)
        {
            Log.d(TAG, "pushAppRegList is null ");
            Date dNow = new Date();//获取当前时间


            StringBuilder showMessage = new StringBuilder();
            showMessage.append(
                    DateUtil.formatDate(dNow, "yyyy-MM-dd HH:mm:ss")).append(" ").append("pushAppRegList is null");
            FileStorageManager.writeFileToDisk(showMessage.toString());

            result = new CheckPushMessageResult("0002",resourceUtil.getResourceString("push_error_invalid_user_app"));
            return result;
        }else
        {
            Log.d(TAG, "userId is " + JsonUtil.toJson(userId));
            Log.d(TAG, "targetAppId is " + JsonUtil.toJson(targetAppId));
            Log.d(TAG, "pushAppRegList is " + JsonUtil.toJson(pushAppRegList));
        }

        // 检查是否注册了目标APP
        PushAppReg objReg;
        boolean bvalid = false;
        PushAppReg objTargetReg = null; // 目标APP
        // The first entry whose app ID and user ID both match is used; the package name is not
        // compared here.
        Iterator<PushAppReg> iteReg = pushAppRegList.iterator();
        while (iteReg.hasNext())
        {
            objReg = iteReg.next();
            if (targetAppId.equals(objReg.getAppId()) && userId.equals(objReg.getUserId()))
            {
                bvalid = true;
                objTargetReg = objReg;
                break;
            }
        }
        if (!bvalid) // 目标未注册
        {
            Log.d(TAG, "check targetAppId and userId is false ");

            result = new CheckPushMessageResult("0002",resourceUtil.getResourceString("push_error_invalid_user_app"));
            return result;
        }

        // Uses the package name stored at registration, not any value from the message.
        boolean isExist = checkApkExist(mContext,objTargetReg.getPackageName()); // 该用户ID的目标APP 是否安装到了Android 设备中
        if (!isExist)
        {
            Log.d(TAG, "checkApkExist is false ");
            Date dNow = new Date();//获取当前时间

            StringBuilder showMessage = new StringBuilder();
            showMessage.append(
                    DateUtil.formatDate(dNow, "yyyy-MM-dd HH:mm:ss")).append(" ").append("checkApkExist is false");
            FileStorageManager.writeFileToDisk(showMessage.toString());

            result = new CheckPushMessageResult("0001",resourceUtil.getResourceString("push_error_need_install_app"));
            return result;
        }

        result = new CheckPushMessageResult("0000",resourceUtil.getResourceString("push_success_msg"),objTargetReg);
        return result;
    }

    /**
     * Runs as a background task, so this method returns before any entry is removed. Each package
     * that has gone away is passed to unregisterByPackageName, which reads, saves and refreshes
     * the cache once for every removal.
     */
    public void clearUninstalledRegApps(Context context)
    {
        AsyncTaskManager.execute(
                new BaseAsyncTask<Object, Object, Object>(mContext, false)
                {
                    @Override
                    protected BaseAsyncTaskResult<Object> doInBackgroundInner(Object... params)
                    {
                        Log.d(PushManager.TAG, "clearUninstalledRegApps start");
                        BaseAsyncTaskResult<Object> result = new BaseAsyncTaskResult<Object>();

                        try
                        {
                            // 加载所有已安装在本地的非系统APP
                            List<PackageInfo> lstInstallApp = loadAllLocalInstalledApps();
                            // If the installed list is empty nothing is removed, so an empty
                            // package query cannot erase the registry.
                            if (StringUtil.isNotEmptyObj(lstInstallApp))
                            {
                                // This copy is the one being iterated while
                                // unregisterByPackageName rewrites the file, so those removals do
                                // not change this loop's list.
                                List<PushAppReg> refreshLstReg = readAppRegData();

                                if (StringUtil.isNotEmptyObj(refreshLstReg))
                                {
                                    // 注销所有未安装的APP
                                    for (PushAppReg reg : refreshLstReg)
                                    {
                                        boolean bAppExist = false;
                                        // The comparison uses non-system packages only, so a
                                        // registration whose package is a system app is treated as
                                        // not installed and removed.
                                        for (PackageInfo packageInfo : lstInstallApp)
                                        {
                                            if (reg.getPackageName().equals(packageInfo.packageName))
                                            {
                                                bAppExist = true;
                                                Date dNow = new Date();//获取当前时间

                                                StringBuilder showMessage = new StringBuilder();
                                                showMessage.append(
                                                        DateUtil.formatDate(dNow, "yyyy-MM-dd HH:mm:ss")).append(" ").append("clearUninstalledRegApps start pakcagename = ").append(reg.getPackageName());
                                                FileStorageManager.writeFileToDisk(showMessage.toString());

                                                break;
                                            }
                                        }

                                        if (!bAppExist)
                                        {
                                            // Removes every entry for that package, whatever its
                                            // user or app ID.
                                            unregisterByPackageName(reg.getPackageName());
                                        }
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // A failure part-way leaves the removals already saved in place; the
                            // error is only logged.
                            Log.e(PushManager.TAG, "clearUninstalledRegApps error", e);
                        }

                        return result;
                    }


                    @Override
                    protected void onPostExecuteSuccess(BaseAsyncTaskResult<Object> result)
                    {
                        Log.d(PushManager.TAG, "clearUninstalledRegApps finish");
                    }
                }
        );


    }

    /**
     * 从配置文件中初始化PushManager 的参数
     */
    public void config(int xmlId)
    {
        // Reads the XML into a map and hands the whole map to PushConfig. It then checks five keys
        // in order: push_env, push_server_url_outer, push_server_url_inner, push_receive_app_id,
        // push_master_app_id. At the first empty key it logs a warning and returns before any of
        // the individual setters below run. Exceptions are logged and not rethrown, so callers,
        // including the constructors, never see a failure.
        try
        {
            Log.d(TAG, "config start...");


            Map<String, String> configMap = resourceUtil.getResourceHashMap(xmlId);
            Log.d(TAG, "config configMap:" + JsonUtil.toJson(configMap));

            if (StringUtil.isEmptyObj(configMap))
            {
                Log.w(TAG, "config Map is  null");
                return;
            }

            // Stored before validation, so the raw map is in PushConfig even when a required key
            // turns out to be missing.
            PushConfig.setConfigMap(configMap);


            // 得到内网地址、外网地址等配置并存储在缓存中
            String pushServerOuterNetUrl = configMap.get("push_server_url_outer");
            String pushServerInnerNetUrl = configMap.get("push_server_url_inner");
            String pushEnv = configMap.get("push_env");
            String pushReceiverAppId = configMap.get("push_receive_app_id");
            String pushMasterAppid = configMap.get("push_master_app_id");

            if (StringUtil.isEmpty(pushEnv))
            {
                Log.w(TAG, "push_env is  null , please config it");
                return;
            }

            if (StringUtil.isEmpty(pushServerOuterNetUrl))
            {
                Log.w(TAG, "push_server_url_outer is null , please config it");
                return;
            }

            if (StringUtil.isEmpty(pushServerInnerNetUrl))
            {
                Log.w(TAG, "push_server_url_inner is null , please config it");
                return;
            }


            if (StringUtil.isEmpty(pushReceiverAppId))
            {
                Log.w(TAG, "push_receive_app_id is  null , please config it");
                return;
            }


            if (StringUtil.isEmpty(pushMasterAppid))
            {
                Log.w(TAG, "push_master_app_id is  null , please config it");
                return;
            }


            PushConfig.setPushEnv(pushEnv);
            PushConfig.setPushServerOuterNetUrl(pushServerOuterNetUrl);
            PushConfig.setPushServerInnerNetUrl(pushServerInnerNetUrl);
            PushConfig.setPushReceiveAppId(pushReceiverAppId);
            PushConfig.setPushMasterAppId(pushMasterAppid);

            Log.d(TAG, "config finish...");
        }
        catch (Exception e)
        {
            Log.w(TAG, "config error", e);
        }
    }


    /**
     * 设置连接类型
     *
     * @param isShortConn 是否短连接
     */
    public void configConnectionType(boolean isShortConn)
    {
        PushConfig.configConnectionType(isShortConn);
    }


    /**
     * 配置为内网
     */
    public void configToInnerNet()
    {
        // Sets the flag by which getPushServerUrl chooses between the inner and outer URLs; the
        // configured URLs themselves are unchanged.
        PushConfig.setInnerNet(true);
    }


    /**
     * 配置为外网
     */
    public void configToOuterNet()
    {
        PushConfig.setInnerNet(false);
    }

    public Context getContext()
    {

        return mContext;
    }

    public String getPushEnv()
    {

        return PushConfig.getPushEnv();
    }


    public String getPushMasterAppId()
    {
        return PushConfig.getPushMasterAppId();
    }


    public String getPushReceiveAppId()
    {
        return PushConfig.getPushReceiveAppId();
    }

    public int getPushServerConfXmlId()
    {
        return pushServerConfXmlId;
    }

    /**
     * @return 获取内网部署的PUSHSERVER 的URL
     */
    public String getPushServerInnerNetUrl()
    {
        return PushConfig.getPushServerInnerNetUrl();
    }

    /**
     * @return 获取外网部署的PUSHSERVER 的URL
     */
    public String getPushServerOuterNetUrl()
    {
        return PushConfig.getPushServerOuterNetUrl();
    }

    /**
     * @return 根据是否内外网得到对应的PUSHSERVER URL
     */
    public String getPushServerUrl()
    {
        return PushConfig.getPushServerUrl();
    }


    public String getRegConfigFileName()
    {
        StringBuilder sb = new StringBuilder();
        // Example: master app ID m1 and environment test give m1_test_push.cfg, so each master app
        // and environment has its own registry file; changing either after registering makes reads
        // and writes use a different file.
        sb.append(getPushMasterAppId()).append("_").append(getPushEnv()).append("_").append(CONFIG_DATA_FILE_NAME_SUFFIX);
        return sb.toString();
    }


    public ResourceUtil getResourceUtil()
    {
        return resourceUtil;
    }


    /**
     * 检查应用是否在索引表中</p>
     *
     * @return 如果应用在索引表中 true，否则false
     */

    public synchronized boolean hasRegister(String userId, String appId, String packageName)
    {
        // Reads the encrypted file on every call instead of the cache, so the answer reflects the
        // latest save.
        List<PushAppReg> lstReg = readAppRegData();
        return hasRegister(userId, appId, packageName, lstReg);
    }

    /**
     * 检查应用是否在索引表中</p>
     *
     * @param userId      用户ID
     * @param appId       应用ID
     * @param packageName 包名
     *
     * @return 如果应用在索引表中 true，否则false
     */

    public synchronized boolean hasRegister(String userId, String appId, String packageName, List<PushAppReg> lstReg)
    {
        // Returns false for an empty list or any empty argument; a match needs user ID, app ID and
        // package name all to be equal.
        boolean found = false;

        if (StringUtil.isEmptyObj(lstReg))
        {
            return found;
        }

        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(appId) || StringUtil.isEmpty(packageName))
        {
            Log.d(TAG, "hasRegister app null error : userId = " + userId + " appId" + appId + " packageName = " + packageName);
            return found;
        }


        PushAppReg objReg;
        Iterator<PushAppReg> iteReg = lstReg.iterator();
        while (iteReg.hasNext())
        {
            objReg = iteReg.next();// 取得存储的数据
            if (userId.equals(objReg.getUserId()) && appId.equals(objReg.getAppId()) && packageName.equals(objReg.getPackageName()))
            {
                found = true;
                break;
            }
        }

        return found;
    }


    /**
     * 加载本地已安装的非系统应用
     *
     * @return
     */
    protected List<PackageInfo> loadAllLocalInstalledApps()
    {
        // An app counts as a system app when flags & FLAG_SYSTEM is non-zero, and is left out;
        // flag 0 asks for basic package info only.
        PackageManager objPackManager = mContext.getApplicationContext().getPackageManager();
        List<PackageInfo> lstInstallApp = objPackManager.getInstalledPackages(0);

        List<PackageInfo> lstRet = new ArrayList<PackageInfo>();
        if (lstInstallApp != null)
        {
            ApplicationInfo objAppInfo = null;
            for (PackageInfo pi : lstInstallApp)
            {
                objAppInfo = pi.applicationInfo;
                if ((objAppInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) // 不是系统应用
                {
                    lstRet.add(pi);
                }
            }
        }
        return lstRet;
    }

    /**
     * Runs in the background and acts only on a successful message: it parses the data's MCT field
     * as JSON into RegAppFeedbackContent and passes its CLIST to updateRegAppsStatus. Null data or
     * a parse that yields null ends the task without changes, and exceptions are only logged.
     */
    public void onRegAppFromServerFeedback(final PushMessage objMessage)
    {
        AsyncTaskManager.execute(
                new BaseAsyncTask<Object, Object, Object>(mContext, false)
                {
                    @Override
                    protected BaseAsyncTaskResult<Object> doInBackgroundInner(Object... params)
                    {
                        Log.d(PushManager.TAG, "clearUninstalledRegApps start");
                        BaseAsyncTaskResult<Object> result = new BaseAsyncTaskResult<Object>();

                        try
                        {
                            if (objMessage.isSuccess())
                            {
                                if (objMessage.getData() == null)
                                {
                                    Log.d(PushManager.TAG, "onRegAppFromServerFeedback objMessage.getData() is null, skip");
                                    return result;
                                }

                                RegAppFeedbackContent objFeedback = JsonUtil.fromJson(objMessage.getData().getMCT(),
                                        RegAppFeedbackContent.class);
                                if (objFeedback == null)
                                {
                                    Log.d(PushManager.TAG, "onRegAppFromServerFeedback objFeedback is null, skip");
                                    return result;
                                }
                                updateRegAppsStatus(objFeedback.getCLIST());
                            }
                        }
                        catch (Exception e)
                        {
                            Log.e(PushManager.TAG, "onRegAppFromServerFeedback error", e);
                        }

                        return result;
                    }


                    @Override
                    protected void onPostExecuteSuccess(BaseAsyncTaskResult<Object> result)
                    {
                        Log.d(PushManager.TAG, "clearUninstalledRegApps finish");
                    }
                }
        );

    }


    /**
     * 从本地安全文件中读取所有注册成功的APP列表，注意，该列表中的用户ID是表示注册成功的用户ID，而非当前登录的用户ID.
     *
     * @return
     */
    public ArrayList<PushAppReg> readAppRegData()
    {

        // Returns null when the file cannot be read or decrypted and also when its content is
        // empty, so callers check with isEmptyObj and treat both like an empty registry.
        String configData;
        try
        {
            String strFileName = getRegConfigFileName();
            FileStorageManager fileEngineMgr = new FileStorageManager(mContext);
            configData = fileEngineMgr.decryptStringFromFile(CONFIG_DATA_FILE_DIR, strFileName);
        }
        catch (Exception e)
        {
            Log.e(TAG, "readAppRegData  error", e);
            return null;
        }


        ArrayList<PushAppReg> lstLocalData = null;
        if (!StringUtil.isEmpty(configData))
        {
            // The TypeToken keeps the generic element type, so Gson builds PushAppReg objects for
            // the list.
            lstLocalData = JsonUtil.fromJson(configData, new TypeToken<ArrayList<PushAppReg>>()
            {
            });
        }

        return lstLocalData;
    }

    /**
     * 找到那些还没有收到服务器返回确认信息的APP
     *
     * @return
     */
    public ArrayList<PushAppReg> readUnSyncAppRegData()
    {
        // Returns null when the registry is missing or empty, but an empty list when entries exist
        // and all are synced, so callers must handle both.
        ArrayList<PushAppReg> lstData = readAppRegData();

        if (!StringUtil.isEmptyObj(lstData))
        {
            ArrayList<PushAppReg> lstUnSyncData = new ArrayList<PushAppReg>();
            for (PushAppReg reg : lstData)
            {
                // An entry becomes synced through updateRegAppsStatus, once server feedback names
                // its app ID and user ID.
                if (!reg.hasSyncWithServer())
                {
                    lstUnSyncData.add(reg);
                }
            }

            return lstUnSyncData;
        }
        else
        {
            return null;
        }
    }

    /**
     * 刷新缓存中的注册列表
     */
    public void refreshCacheRegList()
    {
        // Replaces the static cache with the file's content, which is null if the read fails or
        // the file is empty.
        Log.d(TAG, "refreshCacheRegList start...");
        pushAppRegList = readAppRegData();
        Log.d(TAG, "refreshCacheRegList: " + JsonUtil.toJson(pushAppRegList));
    }


    /**
     * 直接注册当前的应用的对应的用户ID
     *这里注册的PushReceiveAppId 与context 必须保持一致
     *
     * @param userId 用户ID
     *
     * @return 注册成功返回true
     */
    public synchronized boolean register(Context context,String userId)
    {
        // The app ID comes from the push_receive_app_id config value and the package name from the
        // given context, so both must belong to the same app.
        return register(userId, getPushReceiveAppId(), context.getPackageName());
    }

    /**
     * 直接注册当前的应用的对应的用户ID
     * <p/>
     * 注册成功后重启PUSH 服务
     *
     * @param userId 用户ID
     *
     * @return 注册成功返回true
     */
    public synchronized boolean register(String userId)
    {
        // The push service is restarted on any true result, including when the registration
        // already existed, so a repeated call also restarts it.
        boolean isRegisterSucc = register(mContext, userId);

        if (isRegisterSucc)
        {
            Log.i(TAG, "new app isRegisterSucc...");


            Date dNow = new Date();//获取当前时间

            StringBuilder showMessage = new StringBuilder();
            showMessage.append(
                    DateUtil.formatDate(dNow, "yyyy-MM-dd HH:mm:ss")).append("register userId = ").append(userId);
            FileStorageManager.writeFileToDisk(showMessage.toString());


            restartPushService();
        }

        return isRegisterSucc;
    }


    /**
     * 注册一个应用的用户
     *
     * @param userId      用户ID
     * @param appId       应用ID
     * @param packageName 包名
     *
     * @return 注册成功和失败
     */
    public synchronized boolean register(String userId, String appId, String packageName)
    {
        // Rejects any empty argument, then loads the file; an unreadable or empty file becomes a
        // new list. If the exact triple is already stored it returns true without writing.
        // Otherwise it removes every entry with the same package name, adds the new one, saves and
        // refreshes the cache. So through this method a package keeps a single entry: registering
        // u2 for com.x replaces an earlier u1 entry for com.x.
        boolean result = true;

        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(appId) || StringUtil.isEmpty(packageName))
        {
            Log.d(TAG, "register app null error : userId = " + userId + " appId = " + appId + " packageName = " + packageName);
            return false;
        }


        // 从本地文件中读取已注册的应用ID和用户ID，查看本地文件中是否保存了应用的注册信息
        List<PushAppReg> lstReg = readAppRegData();
        if (StringUtil.isEmptyObj(lstReg))
        {
            lstReg = new ArrayList<PushAppReg>();
        }

        boolean hasRegister = hasRegister(userId, appId, packageName, lstReg);
        Log.d(TAG, "appId = " + appId + "userId = " + userId + "packageName = " + packageName + "hasRegister = " + hasRegister);
        if (hasRegister)
        {
            // 已经注册过了，不需要重复注册
            Log.d(TAG, "register hasRegister app appId = " + appId + " packageName = " + packageName + " result = true");
            return true;
        }

        // hasRegister is already false here and lstReg is non-null, so in effect this only checks
        // that the list is not empty.
        if (!hasRegister && lstReg != null && !lstReg.isEmpty())
        {
            // 删除同一包名下原有的注册信息
            for (Iterator<PushAppReg> iteReg = lstReg.iterator(); iteReg.hasNext();)
            {
                PushAppReg objReg = iteReg.next();
                if (packageName.equals(objReg.getPackageName()))
                {
                    iteReg.remove();
                }
            }
        }

        // 创建新数据后，保存到文件
        PushAppReg objReg = new PushAppReg();
        objReg.setAppId(appId);
        objReg.setPackageName(packageName);
        objReg.setUserId(userId);
        lstReg.add(objReg);

        // The return value reflects only the save; the cache is refreshed even if saving failed,
        // from whatever is on disk.
        result = saveAppRegData(lstReg);
        Log.d(TAG, "register app appId = " + appId + " packageName = " + packageName + " result = " + result);
        refreshCacheRegList();
        return result;
    }


    /**
     * 重启PUSH 服务
     */
    public void restartPushService()
    {
        // Stop comes before start so the service starts again; both build the same intent from
        // this app's package and the push environment.
        Log.d(TAG, "restartPushService");
        stopPushService();
        startPushService();

        Date dNow = new Date();//获取当前时间

        StringBuilder showMessage = new StringBuilder();
        showMessage.append(
                DateUtil.formatDate(dNow, "yyyy-MM-dd HH:mm:ss")).append(" ").append("restartPushService");
        FileStorageManager.writeFileToDisk(showMessage.toString());
    }

    /**
     * 保存注册的APP 信息到本地加密文件
     *
     * @param lstReg 要保存的注册信息
     *
     * @return
     */
    public synchronized boolean saveAppRegData(List<PushAppReg> lstReg)
    {
        // Serializes the whole list to JSON and writes it encrypted into the registry file.
        // Returns false if the write reports failure or throws, and the exception is only logged.
        // It does not refresh the cache; callers do that themselves.
        boolean result = false;

        try
        {
            Log.d(TAG, "saveAppRegData start");

            String strFileName = getRegConfigFileName();
            String strContent = JsonUtil.toJson(lstReg);

            FileStorageManager objFileEngineMgr = new FileStorageManager(mContext);
            result = objFileEngineMgr.encryptStringToFile(CONFIG_DATA_FILE_DIR, strFileName, strContent);

            Log.d(TAG, "saveAppRegData finish");
        }
        catch (Exception e)
        {
            Log.e(TAG, "saveAppRegData error", e);
        }

        return result;
    }

    /**
     * Takes an activity, so after this call the singleton holds that activity, and later file and
     * service calls use it.
     */
    public void setContext(Activity context)
    {

        mContext = context;
    }


    public void setPushServerConfXmlId(int pushServerConfXmlId)
    {
        // Only stores the ID; call config for new settings to take effect.
        this.pushServerConfXmlId = pushServerConfXmlId;
    }

    public void setResourceUtil(ResourceUtil resourceUtil)
    {

        this.resourceUtil = resourceUtil;
    }

    /**
     * 启动PUSH 服务
     */
    public void startPushService()
    {
        // setPackage limits the intent to this app's own package. The push environment is added as
        // a category when it is set, so the service's intent filter must declare that category to
        // match.
        Log.d(TAG, "startPushService");

        Intent intent = new Intent("cn.com.talletia.emm.push.service.action.PUSH_SERVICE");
        intent.setPackage(mContext.getPackageName());

        String strCategory = getPushEnv();
        if (StringUtil.isNotEmpty(strCategory))
        {
            intent.addCategory(strCategory);
        }


        Date dNow = new Date();//获取当前时间

        StringBuilder showMessage = new StringBuilder();
        showMessage.append(
                DateUtil.formatDate(dNow, "yyyy-MM-dd HH:mm:ss")).append(" ").append("startPushService");
        FileStorageManager.writeFileToDisk(showMessage.toString());

        mContext.startService(intent);
    }

    /**
     * 停止PUSH 服务
     */
    public void stopPushService()
    {
        // Builds the same intent as startPushService so that it resolves to the same service.
        Log.d(TAG, "stopPushService");

        Intent intent = new Intent("cn.com.talletia.emm.push.service.action.PUSH_SERVICE");
        intent.setPackage(mContext.getPackageName());
        String strCategory = getPushEnv();
        if (StringUtil.isNotEmpty(strCategory))
        {
            intent.addCategory(strCategory);
        }


        Date dNow = new Date();//获取当前时间

        StringBuilder showMessage = new StringBuilder();
        showMessage.append(
                DateUtil.formatDate(dNow, "yyyy-MM-dd HH:mm:ss")).append(" ").append("stopPushService");
        FileStorageManager.writeFileToDisk(showMessage.toString());

        mContext.stopService(intent);
    }

    /**
     * 注销当前应用的用户，使用配置的接收应用ID 和 context 的包名
     *
     * @param userId 用户ID
     *
     * @return true : 注销成功 ； false: 注销失败
     */
    public synchronized boolean unregister(Context context, String userId)
    {
        // Uses the same pairing as register(Context, String): the configured receive app ID and
        // the context's package name.
        return unregister(userId, getPushReceiveAppId(), context.getPackageName());
    }

    /**
     * 注销当前应用的用户
     *
     * @param userId 用户ID
     *
     * @return true : 注销成功 ； false: 注销失败
     */
    public synchronized boolean unregister(String userId)
    {
        // Goes through the stored context, so it unregisters the app that owns mContext.
        return unregister(mContext, userId);

    }

    /**
     * 根据包名注销一个应用的注册信息
     *
     * @param userId      用户ID
     * @param packageName 包名
     *
     * @return true : 注销成功 ； false: 注销失败
     */
    public synchronized boolean unregister(String userId, String packageName)
    {
        // 从本地删除注册信息
        boolean result = true;

        // The user ID is only checked for being non-empty; removal matches on the package name
        // alone, so entries of every user for that package are removed.
        if (StringUtil.isEmpty(packageName) || StringUtil.isEmpty(userId))
        {
            Log.d(TAG, "unregister app null error : packageName = " + packageName + " userId = " + userId);
            return false;
        }


        // 从本地文件中读取已注册的应用列表
        ArrayList<PushAppReg> lstReg = readAppRegData();
        if (StringUtil.isEmptyObj(lstReg))
        {
            // 不需要删除
            Log.d(TAG, "unregister app lstReg null,  packageName = " + packageName + " result = true");
            return result;
        }

        // 找到对应的应用
        for (Iterator<PushAppReg> iteReg = lstReg.iterator(); iteReg.hasNext();)
        {
            PushAppReg reg = iteReg.next();
            if (packageName.equals(reg.getPackageName()))
            {
                iteReg.remove();
            }
        }

        // 更新已注册表
        result = saveAppRegData(lstReg);

        Log.d(TAG, "unregister app appId = " + packageName + " result = " + result);
        refreshCacheRegList();
        return result;
    }

    /**
     * 注销一个应用的用户
     * <p/>
     * 如果该用户的应用已注册，则从注册列表中删除该应用的注册信息
     *
     * @param userId      用户ID
     * @param appId       应用ID
     * @param packageName 包名
     *
     * @return true : 注销成功 ； false: 注销失败
     */
    public synchronized boolean unregister(String userId, String appId, String packageName)
    {
        // 从本地删除注册信息
        boolean result = true;

        // The exact triple must be registered, but then every entry with the same app ID and
        // package name is removed, whatever its user ID. If the triple is absent, it returns true
        // without writing.
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(appId) || StringUtil.isEmpty(packageName))
        {
            Log.d(TAG, "unregister app null error : userId = " + userId + " appId = " + appId + " packageName = " + packageName);
            return false;
        }

        // 从本地文件中读取已注册的应用列表
        ArrayList<PushAppReg> lstReg = readAppRegData();
        if (StringUtil.isEmptyObj(lstReg))
        {
            // 不需要删除
            Log.d(TAG, "unregister app lstReg null,  appId = " + appId + " packageName = " + packageName + " result = true");
            return result;
        }

        if (hasRegister(userId, appId, packageName, lstReg))
        {
            // 找到对应的应用
            PushAppReg objReg;
            for (Iterator<PushAppReg> iteReg = lstReg.iterator(); iteReg.hasNext();)
            {
                objReg = iteReg.next();

                // 取得存储的数据
                if (appId.equals(objReg.getAppId()) && packageName.equals(objReg.getPackageName()))
                {
                    iteReg.remove(); // 删除对应的APP 注册数据
                }
            }

            // 更新已注册表
            result = saveAppRegData(lstReg);

            Log.d(TAG, "unregister app appId = " + appId + " packageName = " + packageName + " result = " + result);
            refreshCacheRegList();
            return result;
        }
        else
        {
            Log.d(TAG, "hasRegister = false, skip unregister .  app appId = " + appId + " packageName = " + packageName);
            return result;
        }
    }

    /**
     * 根据包名注销一个应用的注册信息
     *
     * @param packageName 包名
     *
     * @return true : 注销成功 ； false: 注销失败
     */
    public synchronized boolean unregisterByPackageName(String packageName)
    {
        // 从本地删除注册信息
        boolean result = true;

        // Removes every entry with this package and returns true without writing when the registry
        // is empty or unreadable; clearUninstalledRegApps calls it once for each package that has
        // gone away.
        if (StringUtil.isEmpty(packageName))
        {
            Log.d(TAG, "unregisterByPackageName app null error : packageName = " + packageName);
            return false;
        }

        // 从本地文件中读取已注册的应用列表
        ArrayList<PushAppReg> lstReg = readAppRegData();
        if (StringUtil.isEmptyObj(lstReg))
        {
            // 不需要删除
            Log.d(TAG, "unregisterByPackageName app lstReg null  packageName = " + packageName + " result = true");
            return result;
        }

        // 找到对应的应用
        for (Iterator<PushAppReg> iteReg = lstReg.iterator(); iteReg.hasNext();)
        {
            PushAppReg reg = iteReg.next();
            if (packageName.equals(reg.getPackageName()))
            {
                iteReg.remove();
            }
        }

        // 更新已注册表
        result = saveAppRegData(lstReg);

        Log.d(TAG, "unregisterByPackageName app  packageName = " + packageName + " result = " + result);
        refreshCacheRegList();
        return result;
    }

    /**
     * 根据服务器返回的列表，将已注册应用标记为已与服务器同步
     *
     * @param lstItem 服务器返回的需要更新注册信息的APP 列表
     */
    public synchronized void updateRegAppsStatus(List<RegAppFeedbackContent.RegAppItem> lstItem)
    {
        // Marks each stored entry whose app ID and user ID match any item from the server; the
        // package name is not compared. The file is saved and the cache refreshed even when
        // nothing matched, and the save result is not returned.
        if (StringUtil.isEmptyObj(lstItem))
        {
            Log.d(TAG, "updateRegAppsStatus lstItem is null, skip");
            return;
        }

        // 从本地文件中读取已注册的应用列表
        List<PushAppReg> lstReg = readAppRegData();
        if (StringUtil.isEmptyObj(lstReg))
        {
            // 没有需要更新的注册信息
            return;
        }

        // 找到对应的应用
        for (PushAppReg reg : lstReg)
        {
            for (RegAppFeedbackContent.RegAppItem item : lstItem)
            {
                // The inner loop stops at the first matching item, so each stored entry is marked
                // at most once.
                if (reg.getAppId().equals(item.getAPPID()) && reg.getUserId().equals(item.getUID()))
                {
                    reg.setHasSyncWithServer();
                    break;
                }
            }
        }


        Log.d(TAG, "updateRegAppsStatus new lst Reg Items : " + lstReg);

        // 更新已注册表
        saveAppRegData(lstReg);
        refreshCacheRegList();
    }


}
