/*
 * Sets up and runs an app-center plugin on top of a mock-application base: init binds it to a host
 * Activity or androidx Fragment and creates the app service, config manager, server config and
 * resource helper that the other methods use. startMain downloads EMM config data with the stored
 * SSO token and then pushes the home mock activity, and each startApp overload runs startMain
 * before handing the launch to the app service. Download URLs are built from the cached EMM config
 * data, with the api server's ip and port used when none is found. downloadAndInstallApk streams
 * an APK into the app storage with a progress dialog and installs it on success. init must run
 * before startMain, startApp, the URL builders or setAppCenterLoadDataAddress, since they read the
 * fields it assigns.
 */
package cn.com.talletia.emm.appcenter.pluginlib.base.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.emm.config.EMMConfigManager;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponse;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponseHandler;
import cn.com.talletia.android.emm.config.vo.EMMConfigData;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.config.DBConfig;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice.AppCenterAppService;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces.AppCenterInterface;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.activity.HomeAppsMockActivity;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.ApiServerConfig;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.AppCenterConfig;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.FileServerConfig;
import cn.com.talletia.emm.appcenter.pluginlib.common.util.AppCenterUtils;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * appcenter BaseMockApplication
 */
public class AppcenterApplication extends BaseMockApplication {

    public static final String ACTION_LOCATION = "cn.com.talletia.emm.navi.service.action.Location";

    static final String TAG = AppcenterApplication.class.getSimpleName();

    /**
     * Shared across all instances; init resets it to false on every call, and nothing else in this
     * class sets it.
     */
    public static boolean currentActivityIsAppCenterSubActFlag = false;

    /**
     * 测试环境标志，--true为测试环境
     */
    public static boolean IS_TEST_ENVIRONMENT = false;

    /**
     * 自定义地址加载数据
     */
    public static boolean USE_EXTERNAL_ADDRESS_LOAD_DATA = false;

    /**
     * Language type read from ResourceUtil at the end of init; it is overwritten on each init and
     * stays null until init first runs.
     */
    public static String LANG_ID;

    /**
     * True when init received an Activity and false for a Fragment; init uses it only to choose
     * how to reach the application context.
     */
    private boolean isActivityFlag = true;

    /**
     * Delegates to the public overload with the base class's application context.
     */
    @Override
    protected void initDBManager() {
        initDBManager(getAppContext());
    }

    public void initDBManager(Context context) {
        // Builds the manager only once; later calls with an existing dbManager do nothing, and
        // initSharedDBHelper does not run again.
        if (dbManager == null) {
            // Two databases are configured, a shared one and a user-scoped one, each from resource
            // ids for its name suffix, schema version and table list.
            DBConfig sharedAdbConfig = new DBConfig(R.string.database_shared_db_name_suffix,
                    R.integer.database_shared_db_version, R.array.database_shared_tables);
            DBConfig userAdbConfig = new DBConfig(R.string.database_user_scope_db_name_suffix,
                    R.integer.database_user_scope_db_version, R.array.database_user_scope_tables);
            dbManager = new DBManager(context, sharedAdbConfig, userAdbConfig);
            // 初始化SharedDBHelper
            initSharedDBHelper();
        }
    }

    /**
     * 是否加载所有的应用到本地
     */
    protected static final String HAS_LOAD_ALL_LOCAL_APPS_KEY = "appcenter_Has_load_all_local_apps";
    /**
     * needReloadAllApps compares against this value only; any other stored value, or a missing
     * key, counts as no.
     */
    protected static final String HAS_LOAD_ALL_LOCAL_APPS_VALUE_YES = "1";
    protected static final String HAS_LOAD_ALL_LOCAL_APPS_VALUE_NO = "0";

    protected EMMConfigManager emmConfigManager;
    protected ApiServerConfig apiServerConfig;

    protected AppCenterAppService appCenterAppService;
    protected AppCenterInterface appCenterInterface;
    protected ResourceUtil resourceUtil;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 启动APP
     */
    public void startApp(AppInfoVO appInfoVo, PushMessage vivoPushMessage) {
        // The push message rides on the VO itself, so the VO overload below needs no extra
        // argument to pass it on.
        appInfoVo.setPushMessage(vivoPushMessage);
        startApp(appInfoVo);
    }

    /**
     * 启动APP
     */
    public void startApp(String appPKID, PushMessage vivoPushMessage) {
        // Each startApp overload clears the mock-activity stack and calls startMain before
        // delegating; the home screen is pushed later, from the config download's onFinish
        // callback, not during startMain itself.
        finishAllMockActivity();
        startMain();
        appCenterAppService.startApp(appPKID, vivoPushMessage);
    }

    /**
     * 启动APP
     */
    public void startApp(String appPKID) {
        finishAllMockActivity();
        startMain();
        appCenterAppService.startApp(appPKID);
    }

    /**
     * startApp
     */
    public void startApp(AppInfoVO appInfoVo) {
        finishAllMockActivity();
        startMain();
        appCenterAppService.startApp(appInfoVo);
    }

    /**
     * 是否重新加载本地应用包
     */
    public boolean needReloadAllApps() {
        // The key defaults to "0" when absent, so this returns false after
        // setNeedloadAllLocalApps(context, false), which deletes the key, and true after init,
        // which stores "1".
        return HAS_LOAD_ALL_LOCAL_APPS_VALUE_YES.equals(SharedPreferencesUtil.getInstance(appContext)
                .getString(HAS_LOAD_ALL_LOCAL_APPS_KEY, HAS_LOAD_ALL_LOCAL_APPS_VALUE_NO));
    }

    public static void setNeedloadAllLocalApps(Context context, boolean needReload) {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        // false removes the key instead of writing "0"; needReloadAllApps reads a missing key as
        // "0", so both give the same result.
        if (needReload) {
            sharedPreferencesUtil.addOrModify(HAS_LOAD_ALL_LOCAL_APPS_KEY, HAS_LOAD_ALL_LOCAL_APPS_VALUE_YES);
        } else {
            sharedPreferencesUtil.deleteItem(HAS_LOAD_ALL_LOCAL_APPS_KEY);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Needs ssoAuthDataFileManager, apiServerConfig and emmConfigManager to be non-null, so it can
     * only run after init; the handler receives the download's outcome.
     */
    private void checkEMMConfigData(EMMConfigHttpResponseHandler emmConfigHttpResponseHandler) {
        String token = ssoAuthDataFileManager.getToken();
        boolean useHttps = apiServerConfig.getServerHttpsFlag();
        String ip = apiServerConfig.getIp();
        String port = apiServerConfig.getPort();
        Log.i(TAG, "checkEMMConfigData AppCenterIp = " + ip + " AppCenterPort = " + port);
        emmConfigManager.downloadConfig(token, useHttps, ip, port, emmConfigHttpResponseHandler);
    }

    public String getFullApkDownloadUrl(String strAppDL) {
        // An empty or null path returns null without touching the config, so callers must handle a
        // null URL.
        if (StringUtil.isEmpty(strAppDL)) {
            Log.i(TAG, "strAppDL is null");
            return null;
        }
        String apiServerIp = apiServerConfig.getIp();
        String apiServerPort = apiServerConfig.getPort();
        // Cached EMM config data is looked up by the current api server's ip and port; when it is
        // null the URL falls back to the api server address below.
        EMMConfigData emmConfigData = emmConfigManager.readEMMConfigDataFromFile(apiServerIp, apiServerPort);
        StringBuffer sb = new StringBuffer();
        if (emmConfigData != null) {
            String packagePath = emmConfigData.getPackagePath(FileServerConfig.isInnerNet());
            sb.append(packagePath);
            if (!strAppDL.startsWith("/") && !packagePath.endsWith("/")) {
                sb.append("/");
            }
            sb.append(strAppDL);
        } else {
            if (apiServerConfig.getServerHttpsFlag()) {
                sb.append("https://");
            } else {
                sb.append("http://");
            }
            sb.append(apiServerIp);
            sb.append(":");
            sb.append(apiServerPort);
            if (strAppDL != null && !strAppDL.startsWith("/")) {
                sb.append("/");
            }
            if (strAppDL != null) {
                sb.append(strAppDL);
            }
        }
        return sb.toString();
    }

    public String getFullIconDownloadUrl(String strIconDL) {
        // Same construction as getFullApkDownloadUrl, except the cached config's icon path is used
        // in place of the package path.
        if (StringUtil.isEmpty(strIconDL)) {
            Log.i(TAG, "strIconDL is null");
            return null;
        }
        String apiServerIp = apiServerConfig.getIp();
        String apiServerPort = apiServerConfig.getPort();
        EMMConfigData emmConfigData = emmConfigManager.readEMMConfigDataFromFile(apiServerIp, apiServerPort);
        StringBuffer sb = new StringBuffer();
        if (emmConfigData != null) {
            // The inner- or outer-net icon path is chosen by FileServerConfig.isInnerNet, which
            // configToInnerNet and configToOuterNet do not set directly.
            String packagePath = emmConfigData.getIconPath(FileServerConfig.isInnerNet());
            sb.append(packagePath);
            if (!strIconDL.startsWith("/") && !packagePath.endsWith("/")) {
                sb.append("/");
            }
            sb.append(strIconDL);
        } else {
            if (apiServerConfig.getServerHttpsFlag()) {
                sb.append("https://");
            } else {
                sb.append("http://");
            }
            sb.append(apiServerIp);
            sb.append(":");
            sb.append(apiServerPort);
            if (strIconDL != null && !strIconDL.startsWith("/")) {
                sb.append("/");
            }
            if (strIconDL != null) {
                sb.append(strIconDL);
            }
        }
        return sb.toString();
    }

    /**
     * 下载应用并安装
     */
    public void downloadAndInstallApk(final AppInfoVO appInfoVo) {
        // APKs go into an "update_apps" folder under the app storage, created with parent folders
        // when it is missing.
        final File appStorage = getAppStorage();
        File downApkDir = new File(appStorage, "update_apps");
        if (!downApkDir.exists()) {
            downApkDir.mkdirs();
        }
        // The file name is package name, underscore, version name and ".apk", e.g. "com.a.b" and
        // "1.2" give "com.a.b_1.2.apk".
        final File apkFile = new File(downApkDir, appInfoVo.getPKNM() + "_" + appInfoVo.getVersionName() + ".apk");
        // A package or version name containing ".." or separators could resolve outside
        // update_apps; such a path is refused with an error dialog before any file is deleted or
        // written.
        if (!isFileInsideDir(downApkDir, apkFile)) {
            Log.w(TAG, "apk file path is outside of download dir: " + apkFile.getPath());
            showAlertDialog(this.getPluginActivity(), this.getResourceString(
                    R.string.install_app_download_apk_fail));
            return;
        }
        // Any earlier copy with the same name is removed so the download writes a fresh file.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // The handler writes to apkFile's absolute path; the overrides below drive the progress
        // dialog, the error dialog and installation.
        final BaseFileHttpResponseHandler fileHttpResponseHandler = new BaseFileHttpResponseHandler(
                apkFile.getAbsolutePath()) {
            @Override
            public void onPopUpErrorDialog(String caption, String strCode, String strMsg) {
                Log.i(AppcenterApplication.TAG, "onPopUpErrorDialog: strCode: " + strCode + ": strMsg" + strMsg);
                if ("1".equals(strCode)) {

                }
                apkFile.delete();
                showAlertDialog(AppcenterApplication.this.getPluginActivity(), strMsg);
            }

            @Override
            public void progressStart() {
                Log.i(AppcenterApplication.TAG, "fileHttpResponseHandler...progressStart()");
                // Hands off to the inherited three-argument form with the two flags shown; the
                // override of the three-argument form below builds the dialog.
                progressStart(true, false);
            }

            @Override
            public void loadProgressDialogIcon(ProgressDialog progressDialog) {
                // Falls back to the handler's default icon when the app has no icon drawable
                // loaded.
                if (appInfoVo.getAppIconDrawable() == null) {
                    progressDialog.setIcon(super.getProgressDialogIcon());
                } else {
                    progressDialog.setIcon(appInfoVo.getAppIconDrawable());
                }
            }

            @Override
            public void progressStart(String strTitle, String strMsg, boolean canCancel) {
                // Closes any dialog still open so a repeat start does not stack two progress
                // dialogs.
                progressStop();
                Log.i(AppcenterApplication.TAG, "fileHttpResponseHandler...progressStart()");
                try {
                    // Built on the context held by mContextRef; if that reference is cleared or
                    // building fails, the exception is logged and no dialog is shown.
                    progressDialog = new ProgressDialog(mContextRef.get());
                    //设置进度条风格，风格为长形，有刻度的
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    //设置ProgressDialog标题
                    progressDialog.setTitle(strTitle);
                    //设置ProgressDialog提示信息
                    progressDialog.setMessage(strMsg);
                    //设置ProgressDialog标题图标
                    this.loadProgressDialogIcon(progressDialog);
                    //设置ProgressDialog进度条进度
                    progressDialog.setIndeterminate(false);
                    // Starts at zero, so onSuccessProgress's greater-than test passes for the
                    // first positive progress value.
                    progressDialog.setProgress(0);
                    //设置ProgressDialog是否可以取消
                    progressDialog.setCancelable(false);
                    // Back-press cancelling is disabled, so this button is the only way out; it
                    // cancels the request and removes the partial APK.
                    progressDialog.setButton(AppcenterApplication.this.getResourceString(
                            R.string.common_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            cancelRequest();
                            apkFile.delete();
                        }
                    });
                    //让ProgressDialog显示
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(AppcenterApplication.TAG, ("AsyncHttpResponseHandler progressStart error"));
                }
            }

            @Override
            protected void onSuccessProgress(int progress) {
                Log.i(AppcenterApplication.TAG, "..onSuccessProgress");
                try {
                    // The message is rebuilt only when progress moves past the dialog's current
                    // value, so repeated or lower values skip the string work.
                    if (progress > progressDialog.getProgress()) {
                        // Downloaded size is total size times percent over 100, e.g. PKSize "12.5"
                        // at progress 40 gives "5.00"; a non-numeric PKSize throws here and is
                        // caught below.
                        String pkSize = String.format("%.2f", Float.valueOf(appInfoVo.getPKSize()) * progress / 100);
                        String progressInfo = super.getProgressInfo() + "\n" + AppcenterApplication.this
                                .getResourceString(R.string.app_downloading_file_size_text_lable)
                                + appInfoVo.getPKSize() + " M \n" +
                                AppcenterApplication.this.getResourceString(
                                        R.string.app_downloading_downloaded_file_size_text_lable) +
                                pkSize +
                                " M";
                        progressDialog.setMessage(progressInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(AppcenterApplication.TAG, ("onSuccessProgress setMessage error"), e);
                }
                // Runs even when the message update failed, so the inherited progress handling
                // always gets the value.
                super.onSuccessProgress(progress);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                Log.i(AppcenterApplication.TAG, "AsyncHttpResponseHandler onSuccess");
                // An existing file of zero length is treated as a failed download; otherwise the
                // app is recorded through statisticsApp and then installed.
                if (file != null && file.length() <= 0) {
                    showAlertDialog(this.getNativeContext(), AppcenterApplication.this.getResourceString(
                            R.string.install_app_download_apk_fail));
                } else {
                    appCenterAppService.statisticsApp(appInfoVo);
                    installApk(file);
                }
            }

            @Override
            public String getProgressInfo() {
                // Stays empty when PKSize is not a valid float, so the result is then just the
                // base progress info.
                String extInfo = "";
                try {
                    float pksize = Float.valueOf(appInfoVo.getPKSize());
                    // Total size is formatted to two decimals, e.g. "3" becomes "3.00M".
                    extInfo += ("\n" + AppcenterApplication.this.getResourceString(
                            R.string.app_downloading_file_size_text_lable)) + String.format("%.2f", pksize) + "M";
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(AppcenterApplication.TAG, "getProgressInfo  extInfo error", e);
                }
                return super.getProgressInfo() + extInfo;
            }
        };

        String apkDownloadurl = appInfoVo.getFullApkDownloadUrl(this);
        try {
            // URI.create throws for a null or malformed URL, so the catch below turns a bad
            // address into the error dialog, which also deletes apkFile, instead of starting the
            // request.
            URI.create(apkDownloadurl);
            Log.e(TAG, "download apk file url:" + apkDownloadurl);
            // The request is tied to the plugin activity; no extra parameters are sent, and all
            // results come back through fileHttpResponseHandler.
            HttpManager.getFile(this.getPluginActivity(), apkDownloadurl, null, fileHttpResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "getFile error", e);
            fileHttpResponseHandler.onPopUpErrorDialog(null, null, "Error");
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * check.
     */
    private static boolean isFileInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "update_apps2" from passing as inside
            // "update_apps".
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            Log.w(TAG, "resolve apk file path error", e);
            return false;
        }
    }

    /**
     * 弹出错误提示对话框
     */
    public void showAlertDialog(Context context, String msg) {
        // show() runs first so the dialog window exists; setContentView after it replaces the
        // whole window layout with the custom one.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        //关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
        dialog.getWindow().setContentView(R.layout.appcenter_down_dialog_layout);
        // These lookups must come after setContentView, because the ids are in the custom layout
        // and not in the default dialog layout.
        TextView dialog_content = (TextView) dialog.getWindow().findViewById(R.id.dialog_content);
        dialog_content.setText(msg);

        // The custom layout replaces the builder's buttons, so this back button is the only way
        // this method gives to close the dialog.
        dialog.getWindow().findViewById(R.id.button_back_mydialog).setOnClickListener(new View.OnClickListener() {
            //关闭dialog
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public String getUserId() {
        // Stays null when no auth file manager is set or no auth data could be read.
        String userid = null;
        if (ssoAuthDataFileManager != null) {
            SSOAuthResultData ssoAuthResultData = ssoAuthDataFileManager.readAuthDataFromFile();
            if (ssoAuthResultData != null) {
                userid = ssoAuthResultData.getUserId();
            }
        }
        return userid;
    }

    public String getToken() {
        // Returns null before the base class has set the auth file manager.
        if (ssoAuthDataFileManager != null) {
            return ssoAuthDataFileManager.getToken();
        }
        return null;
    }

    public EMMConfigManager getEmmConfigManager() {
        return emmConfigManager;
    }

    public void setEmmConfigManager(EMMConfigManager emmConfigManager) {
        this.emmConfigManager = emmConfigManager;
    }

    public void init(AppCenterInterface pluginRootActivity, ViewGroup vgMainViewContainer) {
        Log.d(TAG, "appcenter init...");
        // Only an Activity or an androidx Fragment is accepted; any other implementation throws a
        // RuntimeException before any state is changed.
        if (pluginRootActivity instanceof Activity) {
            isActivityFlag = true;
        } else if (pluginRootActivity instanceof androidx.fragment.app.Fragment) {
            isActivityFlag = false;
        } else {
            Log.i(TAG, "plese implements AppPluginInterface on Activity");
            throw new RuntimeException("plese implements AppPluginInterface on Activity");
        }

        currentActivityIsAppCenterSubActFlag = false;
        Context context = null;
        if (isActivityFlag) {
            Activity actApplication = (Activity) pluginRootActivity;
            context = actApplication.getApplicationContext();
            appContext = (Application) context.getApplicationContext();
        } else {
            // Requires the fragment to be attached, since getActivity() is dereferenced directly.
            context = ((androidx.fragment.app.Fragment) pluginRootActivity).getActivity()
                    .getApplicationContext();
            appContext = (Application) context.getApplicationContext();
        }
        // Both the interface and appContext are assigned before super.init, so both are already
        // set when the base class initialises.
        appCenterInterface = pluginRootActivity;
        super.init(appCenterInterface, vgMainViewContainer);
        // The service gets this instance and the application context; startApp and
        // downloadAndInstallApk use it.
        appCenterAppService = new AppCenterAppService(this, context);
        emmConfigManager = new EMMConfigManager(context);
        // Marks local apps for a full reload on every init, so needReloadAllApps returns true
        // afterwards.
        setNeedloadAllLocalApps(context, true);
        // Must be created before startMain or the URL builders run, since they read ip, port and
        // https flag from it.
        apiServerConfig = new ApiServerConfig(context);
        // 准备初始化ResourceUtil
        resourceUtil = new ResourceUtil(appContext);
        // 初始化语言版本
        LANG_ID = resourceUtil.getLocalLanguageType();
    }

    /**
     * 设置是否为测试环境模式
     */
    public void setAppCenterTestEnvironment(boolean flag) {
        Log.d(TAG, "appcenter setAppCenterTestEnvironment...");
        // Only stores the flag; nothing in this class reads it again.
        IS_TEST_ENVIRONMENT = flag;
    }

    /**
     * 自定义地址加载数据
     */
    public void setAppCenterLoadDataAddress(String ip, String port, boolean isHttpsProtocol, boolean flag) {
        USE_EXTERNAL_ADDRESS_LOAD_DATA = flag;
        // Uses appContext, which is set in init, so this must be called after init.
        SharedPreferencesUtil sp = new AppCenterUtils(appContext).initSharedPreference();
        // Ip, port and protocol go into the "appCenterLoadDataAddressSP" store as strings, the
        // protocol as "true" or "false".
        sp.addOrModify("appCenterLoadDataAddressSP",
                "appCenterLoadDataIp", ip);
        sp.addOrModify("appCenterLoadDataAddressSP",
                "appCenterLoadDataPort", port);
        sp.addOrModify("appCenterLoadDataAddressSP",
                "appCenterLoadDataIsHttpsProtocol", String.valueOf
                (isHttpsProtocol));
    }

    /**
     * 配置环境类型
     */
    public void configConnectionType(boolean outReach) {
        // Passes straight through to AppCenterConfig; configToInnerNet and configToOuterNet below
        // set the inner-net flag directly.
        AppCenterConfig.configConnectionType(outReach);
    }

    /**
     * 配置到内网
     */
    public void configToInnerNet() {
        AppCenterConfig.setInnerNet(true);
    }

    public void configToOuterNet() {
        AppCenterConfig.setInnerNet(false);
    }

    /**
     * 初始化服务配置信息
     */
    public void config(int resId) {
        try {
            // Reads a key/value map from the given resource id; an empty or null map logs a
            // warning and leaves every setting unchanged.
            Map<String, String> configMap = this.getResourceHashMap(resId);
            if (StringUtil.isEmptyObj(configMap)) {
                Log.w(TAG, "config Map is  null");
                return;
            }

            // The map is stored before validation, so it is kept even when a later check returns
            // early without configuring any ip or port.
            AppCenterConfig.setConfigMap(configMap);
            //程序接口服务器
            String serverHttpsFlag = configMap.get("appcenter_api_server_https_flag");
            String ipOuter = configMap.get("appcenter_api_server_ip_outer");
            String ipInner = configMap.get("appcenter_api_server_ip_inner");
            String portOuter = configMap.get("appcenter_api_server_port_outer");
            String portInner = configMap.get("appcenter_api_server_port_inner");

            //文件服务器
            String fileServerHttpsFlag = configMap.get("appcenter_api_server_https_flag");
            String fileServerIpOuter = configMap.get("appcenter_api_server_ip_outer");
            String fileServerIpInner = configMap.get("appcenter_api_server_ip_inner");
            String fileServerPortOuter = configMap.get("appcenter_api_server_port_outer");
            String fileServerPortInner = configMap.get("appcenter_api_server_port_inner");
            // Keys are checked in the order listed and the first empty one is logged and ends the
            // method, so both servers are configured only when every value is present.
            if (StringUtil.isEmpty(serverHttpsFlag)) {
                Log.w(TAG, "appcenter_api_server_https_flag is  null  , please config it");
                return;
            } else if (StringUtil.isEmpty(ipOuter)) {
                Log.w(TAG, "appcenter_api_server_ip_outer is  null  , please config it");
                return;
            } else if (StringUtil.isEmpty(ipInner)) {
                Log.w(TAG, "appcenter_api_server_ip_inner is  null  , please config it");
                return;
            } else if (StringUtil.isEmpty(portOuter)) {
                Log.w(TAG, "appcenter_api_server_port_outer is  null  , please config it");
                return;
            } else if (StringUtil.isEmpty(portInner)) {
                Log.w(TAG, "appcenter_api_server_port_inner is  null  , please config it");
                return;
            } else if (StringUtil.isEmpty(fileServerHttpsFlag)) {
                Log.w(TAG, "appcenter_api_server_https_flag is  null  , please config it");
                return;
            } else if (StringUtil.isEmpty(fileServerIpOuter)) {
                Log.w(TAG, "appcenter_api_server_ip_outer is  null  , please config it");
                return;
            } else if (StringUtil.isEmpty(fileServerIpInner)) {
                Log.w(TAG, "appcenter_api_server_ip_inner is  null  , please config it");
                return;
            } else if (StringUtil.isEmpty(fileServerPortOuter)) {
                Log.w(TAG, "appcenter_api_server_port_outer is  null  , please config it");
                return;
            } else if (StringUtil.isEmpty(fileServerPortInner)) {
                Log.w(TAG, "appcenter_api_server_port_inner is  null  , please config it");
                return;
            }

            IPPort apiServerIpPort = new IPPort(ipOuter, ipInner, portOuter, portInner);
            // Boolean.valueOf gives true only for "true" in any case; any other text, such as "1"
            // or "yes", selects plain http.
            ApiServerConfig.configIpPort(Boolean.valueOf(serverHttpsFlag), apiServerIpPort);

            IPPort fileServerIpPort = new IPPort(fileServerIpOuter, fileServerIpInner, fileServerPortOuter,
                    fileServerPortInner);
            FileServerConfig.configIpPort(Boolean.valueOf(fileServerHttpsFlag), fileServerIpPort);

        } catch (Exception e) {
            // Any exception from reading or applying the map is logged, not rethrown.
            Log.w(TAG, "config error", e);
        }
    }

    /**
     * changeAppCenterLanguateType
     */
    public void changeAppCenterLanguateType(Context activity, String laguageType) {

        // Changes the language through a new ResourceUtil built on the given context, then closes
        // every mock activity; the home screen is not reopened here.
        ResourceUtil resourceUtil = new ResourceUtil(activity);
        resourceUtil.changeApplicationLanguage(laguageType);
        this.finishAllMockActivity();

    }

    /**
     * 显式启动service，防止隐式intent调用service
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        // Looks up services matching the implicit intent with no flags.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Returns null unless exactly one service matches, e.g. zero or two matches both give
        // null.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Copies the implicit intent's contents and sets the found service as its explicit
        // component.
        final Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    public AppCenterAppService getAppCenterAppService() {
        return appCenterAppService;
    }

    public void setAppCenterAppService(AppCenterAppService appCenterAppService) {
        this.appCenterAppService = appCenterAppService;
    }

    public AppCenterInterface getAppCenterInterface() {
        return appCenterInterface;
    }

    public void setAppCenterInterface(AppCenterInterface appCenterInterface) {
        this.appCenterInterface = appCenterInterface;
    }

    @Override
    public void startMain() {
        Log.d(TAG, "appcenter startMain...");
        // Closes all mock activities before the download, so the home activity pushed in onFinish
        // is not stacked on old screens.
        finishAllMockActivity();
        // The false passed to the handler is its only constructor argument; its meaning lies in
        // the handler class.
        this.checkEMMConfigData(new EMMConfigHttpResponseHandler<EMMConfigHttpResponse>(false) {
            @Override
            public void onFailureTrans(EMMConfigHttpResponse response) {
                super.onFailureTrans(response);
                Log.w(AppcenterApplication.TAG, "downloadConfig Failure");
            }

            // The home mock activity is built in onFinish rather than onSuccessTrans; the success
            // and failure callbacks only log.
            @Override
            public void onFinish() {
                super.onFinish();
                Log.i(AppcenterApplication.TAG, "downloadConfig onFinish");
                HomeAppsMockActivity mockActivity = new HomeAppsMockActivity(AppcenterApplication.this,
                        AppcenterApplication.this.getPluginActivity());
                AppcenterApplication.this.startMockActivity(mockActivity);
            }

            @Override
            public void onSuccessTrans(EMMConfigHttpResponse response) {
                super.onSuccessTrans(response);
                Log.i(AppcenterApplication.TAG, "downloadConfig Success");
            }
        });
    }

    @Override
    public boolean isMainMockActivity(BaseMockActivity mockActvity) {
        // Only the home apps activity counts as the main mock activity; every other type returns
        // false.
        if (mockActvity instanceof HomeAppsMockActivity) {
            return true;
        } else {
            return false;
        }
    }

    private String getMOAAppID() {
        String appID = "";
        try {
            Properties properties = new Properties();
            // Reads "softda.properties" from assets; a missing or unreadable file is logged and
            // the method returns the empty string.
            properties.load(getAppContext().getAssets().open("softda.properties"));
            // Returns the given default text when the file has no "appID" entry.
            appID = properties.getProperty("appID", "YOUR_APP_ID");
            Log.d(TAG, "get moa_appid succes... appID = " + appID);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "get moa_appid failure...");
        }
        return appID;
    }
}
