package cn.com.talletia.android.appcheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import cn.com.talletia.android.appcheck.config.AppCheckedServerConfig;
import cn.com.talletia.android.appcheck.http.AppCheckedLatestVersionHttpRequest;
import cn.com.talletia.android.appcheck.http.AppCheckedLatestVersionHttpResponseHandler;
import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.emm.config.EMMConfigManager;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponse;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponseHandler;
import cn.com.talletia.android.emm.config.vo.EMMConfigData;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
import cn.com.talletia.android.securityauth.model.UserInfo;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.Map;

public class AppCheckedManager
{
    /**
     * Log tag shared by every message in this class.
     */
    static final String                          TAG                       = AppCheckedManager.class.getSimpleName();

    private ResourceUtil resourceUtil;
    
    /**
     * Activity behind the package manager, preferences, HTTP and install calls; setContext can
     * replace it, but the helpers built in the constructor keep the activity they were created
     * with.
     */
    Activity                                     context;

    /**
     * EMMConfig数据文件管理类
     */
    private EMMConfigManager                     emmConfigManager;                                                 // 清单处理器

    /**
     * 更新服务器配置管理类
     */
    private AppCheckedServerConfig               updateServerConfig;                                               // 服务器配置管理器

    /**
     * 是否是测试环境
     */
    public static boolean                      IS_TEST_ENVIRONMENT       = false;

    /**
     * Static, so one value is shared by all instances; written only by
     * isExternalUsersAppUpdateEnvironment.
     */
    private static boolean                       IS_EXTERNAL_USER      = false;

    /**
     * When non-empty, takes priority over the package name from the SSO config XML in
     * getMoaPackageName.
     */
    private String moaPackageName;

    /**
     * All three helpers are built from the same activity at construction and are not rebuilt by
     * setContext.
     */
    public AppCheckedManager(Activity act)
    {
        this.context = act;
        // 资源处理器
        resourceUtil = new ResourceUtil(act);
        // 清单处理器
        emmConfigManager = new EMMConfigManager(act);
        // 服务器配置管理器
        updateServerConfig = new AppCheckedServerConfig(act);
    }

    /**
     * 检查EMM服务器上的清单文件
     * 
     * @param httpRequest 检查更新http请求
     * @param responseHandler emmconfig回调方法
     */
    private void checkEMMConfigData(AppCheckedLatestVersionHttpRequest httpRequest,EMMConfigHttpResponseHandler responseHandler)
    {
        // Token and HTTPS flag come from the request, so the config download uses the same
        // credentials and scheme as the version check that follows it.
        String token = httpRequest.getToken();
        boolean isHttps = httpRequest.isServerHttpsFlag();
        // IP and port are read at call time, so they follow whatever inner or outer net is
        // currently selected in AppCheckedServerConfig.
        emmConfigManager.downloadConfig(token,isHttps,updateServerConfig.getIp(), updateServerConfig.getPort(),responseHandler);
        Log.i(TAG, "AppUpdate checkEMMConfigData CurrentUrl = "+updateServerConfig.getIp()+" CurrentPort = "+updateServerConfig.getPort());
    }

    /**
     * 检查某个包名的应用是否已安装
     * 
     * @param pkgName
     * @return
     */
    public boolean appIsInstalled(String pkgName)
    {
        // Starts as true; only NameNotFoundException turns it false, and any other exception from
        // the package manager propagates to the caller.
        boolean installed = true;
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            installed = false;
        }
        return installed;
    }

    /**
     * 检查服务器上的最新版本
     *
     * @param httpRequest 检查更新http请求
     * @param responseHandler 检查多端Html5Craw更新http响应回调方法
     */
    public void checkNewVersion(final AppCheckedLatestVersionHttpRequest httpRequest, final AppCheckedLatestVersionHttpResponseHandler responseHandler)
    {
        // A null request or handler returns with no request sent and no callback invoked.
        if ((httpRequest == null) || (responseHandler == null))
        {
            return;
        }
        // The handler holds this same request object, so the defaults filled in below are visible
        // to it when the response arrives.
        responseHandler.setAppCheckedLatestVersionHttpRequest(httpRequest);//将http请求传入响应handler中
        if (StringUtil.isEmpty(httpRequest.getPackageName()))
        {
            // An empty package name defaults to the XWalk core package.
            httpRequest.setPackageName("org.xwalk.core");
        }

        if (StringUtil.isEmpty(httpRequest.getCurVer()))
        {
            // The fallback version is always the XWalk version, even when the caller supplied a
            // different package name without a version.
            httpRequest.setCurVer(getHtml5XWalkCurrentVersion());
        }
        // A manager the caller already set on the handler is kept; only a missing one is replaced
        // with this instance.
        if (responseHandler.getAppCheckedAppUpdateManager() == null)
        {
            responseHandler.setAppCheckedAppUpdateManager(this);
        }
        if (StringUtil.isEmpty(httpRequest.getToken()))
        {
            String token = getSSOToken(httpRequest.getAppId());
            // getSSOToken returns null on failure, and a literal "null" string is treated the same
            // way; both become an empty token rather than being sent as text.
            httpRequest.setToken((token == null || token.equals("null")) ? "" : token);

        }
        if (StringUtil.isEmpty(httpRequest.getUId()))
        {
            // May leave the UID null when SSO has no user info or throws.
            httpRequest.setUId(getSSOUserID(httpRequest.getAppId()));
        }

        // Handler for the EMM config download; its callbacks only log, except onFinish, which
        // starts the version check.
        EMMConfigHttpResponseHandler<EMMConfigHttpResponse> responseHandlerworking = new EMMConfigHttpResponseHandler<EMMConfigHttpResponse>(false){
            @Override
            public void onFailureTrans(EMMConfigHttpResponse httpResponse)
            {
                super.onFailureTrans(httpResponse);
                Log.w(TAG, "downloadConfig Failure");
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                Log.w(TAG, "downloadConfig onFinish");
                // The post is made from onFinish rather than onSuccessTrans, so the version check
                // does not depend on the config download succeeding.
                HttpManager.post(context, httpRequest, responseHandler);
            }

            @Override
            public void onSuccessTrans(EMMConfigHttpResponse httpResponse)
            {
                super.onSuccessTrans(httpResponse);
                Log.i(TAG, "downloadConfig Success");
            }
        };
        // The token is masked as "***" whenever it is present, so it never reaches the log.
        Log.i(TAG, "App Update appid = "+httpRequest.getAppId()+" ver = "+httpRequest.getCurVer()+" token = "+(StringUtil.isEmpty(httpRequest.getToken()) ? "" : "***")+"CommadName = "+httpRequest.getCommandName()+" DT = "+httpRequest.getDT()+" LandId = "+httpRequest.getLangId());
        // checkNewVersion posts nothing itself; the version-check post happens later, in the
        // handler's onFinish.
        checkEMMConfigData(httpRequest, responseHandlerworking);
    }

    /**
     * 配置服务器IP等信息
     * 
     * @param resId XML文件的资源ID
     */
    public void config(int resId)
    {
        try
        {
            // Reads the XML resource into key/value pairs; an empty result logs a warning and
            // returns, leaving the previous server settings in place.
            Map<String, String> configMap = resourceUtil.getResourceHashMap(resId);
            if (StringUtil.isEmptyObj(configMap))
            {
                Log.w(TAG, "config Map is  null");
                return;
            }
            // The map is stored before any validation, so even an incomplete map replaces the
            // stored one.
            AppCheckedServerConfig.setConfigMap(configMap);
            String serverHttpsFlag = configMap.get("appchecked_server_server_https_flag");
            String serverIpInner = configMap.get("appchecked_server_server_ip_inner");
            String serverIpOuter = configMap.get("appchecked_server_server_ip_outer");
            String serverPortInner = configMap.get("appchecked_server_server_port_inner");
            String serverPortOuter = configMap.get("appchecked_server_server_port_outer");
            // Keys are checked in this order and only the first missing one is logged; IP and port
            // are configured only when all five values are present.
            if (StringUtil.isEmpty(serverHttpsFlag)){
                Log.w(TAG, "appchecked_server_server_https_flag is  null  , please config it");
            }else if (StringUtil.isEmpty(serverIpOuter))
            {
                Log.w(TAG, "appchecked_server_server_ip_outer is  null  , please config it");
            }
            else if (StringUtil.isEmpty(serverIpInner))
            {
                Log.w(TAG, "appchecked_server_server_ip_inner is  null  , please config it");
            }
            else if (StringUtil.isEmpty(serverPortOuter))
            {
                Log.w(TAG, "appchecked_server_server_port_outer is  null  , please config it");
            }
            else if (StringUtil.isEmpty(serverPortInner))
            {
                Log.w(TAG, "appchecked_server_server_port_inner is  null  , please config it");
            }
            else
            {
                IPPort ipport = new IPPort(serverIpOuter, serverIpInner, serverPortOuter, serverPortInner);
                // Boolean.valueOf yields true only for "true" in any letter case; any other flag
                // text, such as "1", selects HTTP.
                AppCheckedServerConfig.configIpPort(Boolean.valueOf(serverHttpsFlag), ipport);
            }
        }
        catch (Exception e)
        {
            // Any failure while reading or applying the config is logged and swallowed, so callers
            // get no error signal.
            Log.w(TAG, "config error", e);
        }
    }
    
    /**
     * 配置连接类型 HTTPS连接或HTTP连接
     * true 为HTTPS连接，false 为HTTP连接
     */
    public void configConnectionType(boolean serverHttpsFlag){
        AppCheckedServerConfig.configConnectionType(serverHttpsFlag);
    }

    /**
     * 手工切换到企网
     */
    public void configToInnerNet()
    {
        // The setting is static, so it affects every instance and the package path chosen in
        // getFullApkDownloadUrl.
        AppCheckedServerConfig.setInnerNet(true);
    }

    /**
     * 手工切换到外网
     */
    public void configToOuterNet()
    {
        AppCheckedServerConfig.setInnerNet(false);
    }

    /**
     * 获得App的包名
     * 
     * @return
     */
    public String getAppPackageName()
    {
        return context.getPackageName();
    }

    /**
     * 获取当前应用的存储地址
     * 
     * @return 应用的存储地址
     */
    public File getAppStorage()
    {
        // Prefers a hidden folder named "." plus the package name under external storage; for
        // package a.b that is ".a.b".
        File fileExter = Environment.getExternalStorageDirectory();
        if (fileExter != null)
        {
            File fileApp = new File(fileExter, "." + context.getPackageName());
            // If that folder neither exists nor can be created, the external storage root itself
            // is returned.
            if (fileApp.isDirectory() || fileApp.mkdir())
            {
                fileExter = fileApp;
            }
        }
        else
        {
            // Without external storage, the app's internal files directory is used instead.
            fileExter = context.getFilesDir();
        }
        // Creates the chosen directory and any missing parents; this does nothing when it already
        // exists.
        fileExter.mkdirs();
        return fileExter.getAbsoluteFile();
    }

    public Activity getContext()
    {
        return context;
    }

    /**
     * 拼接APK下载地址
     * 
     * @param apkUrl
     * @return fullApkUrl
     */
    public String getFullApkDownloadUrl(String apkUrl)
    {
        // Reads the EMM config saved for the current IP and port, which is what checkEMMConfigData
        // downloads, so the result depends on a prior download for the same server.
        EMMConfigData data = emmConfigManager.readEMMConfigDataFromFile(updateServerConfig.getIp(),
            updateServerConfig.getPort());
        Log.i(TAG, "AppUpdate getFullApkDownloadUrl CurrentUrl = "+updateServerConfig.getIp()+"CurrentPort = "+updateServerConfig.getPort());
        StringBuffer fullApkUrl = new StringBuffer();
        if (data != null)
        {
        	// JSON serialization is only for logging; any Throwable falls back to the object's
        	// toString so that logging cannot break the URL build.
        	try {
        		Log.i(TAG, "EMMConfigData:" + JSON.toJSONString(data));
        	} catch (Throwable e) {
        		Log.i(TAG, "EMMConfigData:" + data);
        	}
            String downloadUrl = data.getPackagePath(AppCheckedServerConfig.isInnerNet());
            fullApkUrl.append(downloadUrl);
            if (!apkUrl.startsWith("/") && !downloadUrl.endsWith("/"))
            {
                fullApkUrl.append("/");
            }
            fullApkUrl.append(apkUrl);
        }
        else
        {
            Log.i(TAG, "EMMConfigData is null");

            if(AppCheckedServerConfig.getServerHttpsFlag()){
                fullApkUrl.append("https://");
            }else{
                fullApkUrl.append("http://");
            }
            fullApkUrl.append(updateServerConfig.getIp());
            fullApkUrl.append(":");
            fullApkUrl.append(updateServerConfig.getPort());
            Log.i(TAG, "AppUpdate getFullApkDownloadUrl CurrentUrl = "+updateServerConfig.getIp()+"CurrentPort = "+updateServerConfig.getPort());
            if (!apkUrl.startsWith("/"))
            {
                fullApkUrl.append("/");
            }
            fullApkUrl.append(apkUrl);
        }
        return fullApkUrl.toString();
    }

    /**
     * 获取XWalk当前版本号
     * 
     * @return XWalk版本号
     */
    public String getHtml5XWalkCurrentVersion()
    {
        // When the package is missing, "0.1.0" is returned without reading preferences; otherwise
        // the value stored by saveAppVerToSP is used, and "0.1.0" is the default on absence or
        // error.
        if (!appIsInstalled("org.xwalk.core"))
        {
            return "0.1.0";
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        String xwalkVer = "0.1.0";
        try
        {
            xwalkVer = sp.getString("appVersion", "appCurrentVer", "0.1.0");
        } catch (Exception e)
        {
            Log.w(TAG, "get xwalk ver from sp error...");
        }
        return xwalkVer;
    }

    /**
     * Resolution order is the explicitly set field, then the SSO config XML, then a fixed package
     * name, so the result is never empty.
     */
    public String getMoaPackageName()
    {
        String packageName;
        if (StringUtil.isNotEmpty(moaPackageName)) {
            packageName = moaPackageName;
        } else {
            packageName = SSOAuthManager.getMoaPackageNameFromSSOConfigXml(context);
            if (!StringUtil.isNotEmpty(packageName)) {
                packageName = "com.talletia.softda";
            }
        }
        return packageName;
    }

    /**
     * 获取APK的版本号
     * 
     * @return
     */
    public String getPkgAppVersion(String pkgName)
    {
        String currentVersion = null;
        try
        {
            // Returns null when the package is not installed or the lookup fails for any other
            // reason.
            currentVersion = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        }
        catch (Exception e)
        {
            Log.e(TAG, "getAppCurrentVersion error");
        }
        return currentVersion;
    }

    /**
     * 根据资源ID从资源文件中读取字符串
     * 
     * @param resId 资源ID
     * @return 字符串内容
     */
    public String getResourceString(int resId)
    {
        return resourceUtil.getResourceString(resId);
    }

    public ResourceUtil getResourceUtil() {
        return resourceUtil;
    }

    /**
     * 根据appId获取SSO认证所需要的对象
     * 
     * @param appId 应用ID
     * @return SSO认证所需要的对象
     */
    public SSOAuthManager getSSOAuthManager(String appId)
    {
        // A new SSO manager is created on every call; the MOA package name is set statically, so
        // it also applies to other SSOAuthManager instances.
        SSOAuthManager ssoAuthManager = new SSOAuthManager(getContext(), appId, false);
        String moaPackageName = getMoaPackageName();
        if(StringUtil.isNotEmpty(moaPackageName)){
            SSOAuthManager.setMoaPackageName(moaPackageName);
        }
        return ssoAuthManager;
    }

    /**
     * 从SSO中获取Token
     * 
     * @param appId 应用ID
     * @return Token
     */
    public String getSSOToken(String appId)
    {
        String token = null;
        try
        {
            // Any exception yields null, which checkNewVersion turns into an empty token.
            token = getSSOAuthManager(appId).getToken();
        }
        catch (Exception e)
        {
            Log.w(TAG, "getSSOToken error", e);
        }
        return token;
    }

    /**
     * 从SSO中获取用户的UID
     * 
     * @param appId 应用ID
     * @return Uid
     */
    public String getSSOUserID(String appId)
    {
        String uid = null;
        try
        {
            // Null is returned both when no user info exists and when the lookup throws.
            UserInfo userInfo = getSSOUserInfo(appId);
            if (userInfo != null)
            {
                uid = userInfo.getUID();
            }
        }
        catch (Exception e)
        {
            Log.w(TAG, "getSSOUserID error", e);
        }
        return uid;
    }

    /**
     * 从SSO中获取用户的信息
     * 
     * @param appId 应用ID
     * @return 用户信息
     */
    public UserInfo getSSOUserInfo(String appId)
    {
        UserInfo userInfo = null;
        try
        {
            userInfo = getSSOAuthManager(appId).getUserInfo();
        }
        catch (Exception e)
        {
            Log.w(TAG, "getSSOUserInfo error", e);
        }
        return userInfo;
    }

    /**
     * 安装apk
     * 
     * @param file apk的安装文件
     */
    public void installApk(File file)
    {
        // Uses the current activity field, which may have been replaced by setContext.
        installApk(file, context);
    }

    /**
     * 安装apk
     * 
     * @param file apk的安装文件
     */
    public void installApk(File file, Context context)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android N onward, a content URI from FileProvider is used with the authority formed
        // from the package name plus ".WorkFileProvider", which must match a declared provider;
        // older versions get a plain file URI.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".WorkFileProvider", file)
                : Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public void isExternalUsersAppUpdateEnvironment(boolean isExternalUser){
         // Static, so the value applies to all instances.
         IS_EXTERNAL_USER = isExternalUser;
    }

    /**
     * APP当前版本号存入SP
     */
    public void saveAppVerToSP(String ver)
    {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        // Writes the key that getHtml5XWalkCurrentVersion reads, so it sets the version reported
        // in later checks.
        sp.addOrModify("appVersion","appCurrentVer", ver);
    }
    
    /**
     * 
     * 启用测试环境
     * 
     * @param ifusetest true 启用测试环境，false启用正式环境
     */
    public void setAppCheckedTestEnvironment(boolean ifusetest){
         // Public static flag, so the value applies process-wide, not just to this instance.
         IS_TEST_ENVIRONMENT = ifusetest;
        return;
    }

    public void setContext(Activity ctx)
    {
        // Only this field changes; the resource, EMM config and server-config helpers keep the
        // activity given to the constructor.
        this.context = ctx;
    }

    /**
     * 设置SSO使用的MOA包名
     * 使用此方法设置MOA包名后，资源文件中对MOA包名的配置将失效
     * @param moaPackageName SSO使用的MOA包名
     */
    public void setMoaPackageName(String moaPackageName)
    {
        // Once set to a non-empty value, this name takes priority over the value in the SSO config
        // XML for later SSO calls.
        this.moaPackageName = moaPackageName;
    }

    public void setResourceUtil(ResourceUtil resourceUtil)
    {
        this.resourceUtil = resourceUtil;
    }
}
