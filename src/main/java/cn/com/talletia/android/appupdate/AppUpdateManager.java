/*
 * Checks a server for a newer build of the running app and installs a downloaded APK.
 * checkNewVersion fills any empty request fields, such as package name, version, SSO token and
 * user id. It then downloads the EMM configuration for the configured update server and, once that
 * download finishes, posts the version request through HttpManager to the caller's handler. Server
 * address, HTTPS flag and the inner or outer network choice live in static UpdateServerConfig
 * state set by config and the configure methods, so every instance shares them.
 * getFullApkDownloadUrl prefers the package path in the stored EMM config and otherwise builds the
 * URL from that IP and port.
 */
package cn.com.talletia.android.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import cn.com.talletia.android.appupdate.config.UpdateServerConfig;
import cn.com.talletia.android.appupdate.http.LatestVersionHttpRequest;
import cn.com.talletia.android.appupdate.http.LatestVersionHttpResponseHandler;
import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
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

/**
 * 
 * 
 * 应用更新管理器
 * 
 * 
 */
public class AppUpdateManager {
	/**
	 * 是否是测试环境
	 */
	public static boolean IS_TEST_ENVIRONMENT = false;
	/**
	 * Used for package queries, SSO lookups, HTTP posting and starting the installer; setContext
	 * can replace it after construction.
	 */
	Activity context;
	static final String TAG = AppUpdateManager.class.getSimpleName();

	private EMMConfigManager emmConfigManager;
	/**
	 * 应用更新配置类
	 */
	private UpdateServerConfig updateServerConfig;

	/**
	 * 国际化录入管理类
	 */
	private ResourceUtil resourceUtil;
	// 和安管家默认包名
	private String moaPackageName;

	/**
	 * The helpers are built from this activity; a later setContext does not rebuild them.
	 */
	public AppUpdateManager(Activity context) {
		super();
		this.context = context;
		this.resourceUtil = new ResourceUtil(context);
		this.emmConfigManager = new EMMConfigManager(context);
		this.updateServerConfig = new UpdateServerConfig(context);
	}

	/**
	 * Combines the request's token and HTTPS flag with the update server's current IP and port,
	 * which is why checkNewVersion fills the token before calling this.
	 */
	private void checkEMMConfigData(
			final LatestVersionHttpRequest latestVersionHttpRequest,
			EMMConfigHttpResponseHandler latestVersionHttpResponseHandler) {
		String token = latestVersionHttpRequest.getToken();
		boolean serverHttpsFlag = latestVersionHttpRequest.isServerHttpsFlag();
		emmConfigManager.downloadConfig(token, serverHttpsFlag,
				updateServerConfig.getIp(), updateServerConfig.getPort(),
				latestVersionHttpResponseHandler);
		Log.i(TAG, "AppUpdate checkEMMConfigData CurrentUrl = "
				+ updateServerConfig.getIp() + " CurrentPort = "
				+ updateServerConfig.getPort());
	}

	/**
	 * 检测新版本，并进行自动更新
	 */
	public void checkNewVersion(
			final LatestVersionHttpRequest latestVersionHttpRequest,
			final LatestVersionHttpResponseHandler latestVersionHttpResponseHandler) {
		// If either argument is null, nothing is sent and no callback fires.
		if (latestVersionHttpRequest != null
				&& latestVersionHttpResponseHandler != null) {
			latestVersionHttpResponseHandler
					.setLatestVersionHttpRequest(latestVersionHttpRequest);
			// Each field is filled only when empty, so values set by the caller win; the SSO
			// lookups below can still leave the token or user id null.
			if (StringUtil.isEmpty(latestVersionHttpRequest.getPackageName())) {
				//设置包名
				latestVersionHttpRequest.setPackageName(getAppPackageName());
			}
			if (StringUtil.isEmpty(latestVersionHttpRequest.getCurVer())) {
				//设置当前版本号
				latestVersionHttpRequest
						.setCurVer(getAppCurrentVersion());
			}
			//绑定本身
			if (latestVersionHttpResponseHandler.getAppUpdateManager() == null) {
				latestVersionHttpResponseHandler.setAppUpdateManager(this);
			}

			if (StringUtil.isEmpty(latestVersionHttpRequest.getToken())) {
				//设置token
				latestVersionHttpRequest.setToken( getSSOToken(latestVersionHttpRequest
                        .getAppId()));
			}

			if (StringUtil.isEmpty(latestVersionHttpRequest.getUId())) {
				//设置用户账号
				latestVersionHttpRequest.setUId( getSSOUserID(latestVersionHttpRequest
                        .getAppId()));
			}
			// the EMM config handler posts the version check once the config download finishes
			EMMConfigHttpResponseHandler<EMMConfigHttpResponse> appDownloadNewVersionRspHandler = new EMMConfigHttpResponseHandler<EMMConfigHttpResponse>(
					false) {

				@Override
				public void onFailureTrans(EMMConfigHttpResponse eMMConfigHttpResponse) {
				 super.onFailureTrans(eMMConfigHttpResponse);
				 Log.w(TAG, "downloadConfig Failure");
				}

				// Because the version request is sent here and not in onSuccessTrans, a failed
				// config download does not stop the version check.
				@Override
				public void onFinish() {
					super.onFinish();
					Log.w(TAG, "downloadConfig onFinish");
					HttpManager.post(context, latestVersionHttpRequest,
							latestVersionHttpResponseHandler);
				}

				@Override
				public void onSuccessTrans(EMMConfigHttpResponse eMMConfigHttpResponse) {
					super.onSuccessTrans(eMMConfigHttpResponse);
					Log.i(TAG, "downloadConfig Success");
				}
			};
			Log.i(TAG, "App Update appid = "
							+ latestVersionHttpRequest.getAppId() + " ver = "
							+ latestVersionHttpRequest.getCurVer()
							+ "CommadName = " + latestVersionHttpRequest.getCommandName()
							+ " DT = "
							+ latestVersionHttpRequest.getDT()
							+ " LandId = " + latestVersionHttpRequest.getLangId());
			checkEMMConfigData(latestVersionHttpRequest,
					appDownloadNewVersionRspHandler);
		}

	}

	/**
	 * 根据资源资源id，获取配置的更新服务器
	 * 
	 * @param resourceId
	 */
	public void config(int resourceId) {
		// Any exception while reading or applying the map is logged and swallowed, so config never
		// throws.
		try {
			Map<String, String> configMap = resourceUtil
					.getResourceHashMap(resourceId);
			if (StringUtil.isEmptyObj(configMap)) {
				Log.w(TAG, "config Map is  null");
			} else {
				// The whole map is stored even when the checks below reject it.
				UpdateServerConfig.setConfigMap(configMap);
				String updateServerHttpsFalg = configMap
						.get("update_server_server_https_flag");
				String updateIpOuter = configMap
						.get("update_server_server_ip_outer");
				String updateIpInner = configMap
						.get("update_server_server_ip_inner");
				String updatePortOuter = configMap
						.get("update_server_server_port_outer");
				String updatePortInner = configMap
						.get("update_server_server_port_inner");
				// Only the first empty key is reported, and any empty key skips configIpPort,
				// leaving the IP and port as they were.
				if (StringUtil.isEmpty(updateServerHttpsFalg)) {
					Log.w(TAG, "update_server_server_https_flag is  null  , please config it");
				}else if (StringUtil.isEmpty(updateIpOuter)) {
					Log.w(TAG, "update_server_server_ip_outer is  null  , please config it");
				}else if (StringUtil.isEmpty(updateIpInner)) {
					Log.w(TAG, "update_server_server_ip_inner is  null  , please config it");
				}else if (StringUtil.isEmpty(updatePortOuter)) {
					Log.w(TAG, "update_server_server_port_outer is  null  , please config it");
				}else if (StringUtil.isEmpty(updatePortInner)) {
					Log.w(TAG, "update_server_server_port_inner is  null  , please config it");
				}else {
					// Boolean.valueOf treats only "true", in any letter case, as true, so values
					// such as "yes" or "1" select HTTP.
					boolean httpsFlag = Boolean.valueOf( updateServerHttpsFalg);
					IPPort ipPort = new IPPort(updateIpOuter, updateIpInner,
							updatePortOuter, updatePortInner);
					UpdateServerConfig.configIpPort(httpsFlag, ipPort);
				}

			}
		} catch (Exception e) {
			Log.w(TAG, "config error", e);
		}

	}

	/**
	 * 设置连接方式使用HTTPS
	 * 
	 * @param isHttps
	 */
	public void configConnectionType(boolean isHttps) {
		UpdateServerConfig.configConnectionType(isHttps);
	}
	
	/**
	 * Static, so this switches the network for every instance, including the package path chosen
	 * in getFullApkDownloadUrl.
	 */
	public void configToInnerNet() {
		UpdateServerConfig.setInnerNet(true);
	}
	
	public void configToOuterNet() {
		UpdateServerConfig.setInnerNet(false);
	}

	/**
	 * 获取当前应用程序版本号
	 * 
	 * @return
	 */
	public String getAppCurrentVersion() {
		// Returns null if the package lookup throws; the error is logged without the exception.
		String version = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {

			Log.e(TAG, "getAppCurrentVersion error");
		}
		return version;
	}

	public String getAppPackageName() {
		return context.getPackageName();
	}

	public File getAppStorage() {
		// Prefers a hidden directory under external storage named by a dot plus the package name,
		// for example .com.example.app. If that directory can neither be found nor created, the
		// external root itself is used. When external storage is null, the app's internal files
		// directory is used instead.
		File externalFilesDir = Environment.getExternalStorageDirectory();
		if (null != externalFilesDir) {
			File appStorage = new File(externalFilesDir, "." + context.getPackageName());
			if (appStorage.isDirectory() || appStorage.mkdir()) {
				externalFilesDir = appStorage;
			}
		} else {
			externalFilesDir = context.getFilesDir();
		}
		// mkdirs returns false without effect when the chosen directory already exists.
		externalFilesDir.mkdirs();
		return externalFilesDir.getAbsoluteFile();
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * 构造完整的下载地址
	 * 
	 * @param relativeApkLocation
	 * @return
	 */
	public String getFullApkDownloadUrl(String relativeApkLocation) {
		 // Reads the config already stored for the current IP and port; nothing is downloaded
		 // here.
		 EMMConfigData config = emmConfigManager
				.readEMMConfigDataFromFile(updateServerConfig.getIp(),
						updateServerConfig.getPort());
		 Log.i(TAG, "AppUpdate getFullApkDownloadUrl CurrentUrl = "
					+ updateServerConfig.getIp() + "CurrentPort = "
					+ updateServerConfig.getPort());
		StringBuffer stringBuffer = new StringBuffer();
		 if(config !=null){
			 // JSON serialization is used only for logging, so any Throwable falls back to the
			 // object's toString.
			 try {
				 Log.i(TAG, "EMMConfigData:" + JSON.toJSONString(config));
			 } catch (Throwable throwable) {
				 Log.i(TAG, "EMMConfigData:" + config);
			 }
			 String packagePath = config.getPackagePath(UpdateServerConfig.isInnerNet());
				stringBuffer.append(packagePath);
//				保证URL正确
				if (!relativeApkLocation.startsWith("/") && !packagePath.endsWith("/")) {
					stringBuffer.append("/");
				}
				stringBuffer.append(relativeApkLocation);
		 }else{
			 	Log.i(TAG, "EMMConfigData is null");
				if (UpdateServerConfig.getServerHttpsFlag()) {
					stringBuffer.append("https://");
				} else {
					stringBuffer.append("http://");
				}
				stringBuffer.append(updateServerConfig.getIp());
				stringBuffer.append(":");
				stringBuffer.append(updateServerConfig.getPort());
				Log.i(TAG, "AppUpdate getFullApkDownloadUrl CurrentUrl = "
						+ updateServerConfig.getIp() + "CurrentPort = "
						+ updateServerConfig.getPort());
				if (!relativeApkLocation.startsWith("/")) {
					stringBuffer.append("/");
				}
				stringBuffer.append(relativeApkLocation);
		 }
		 return stringBuffer.toString();
	}
	
	public String getMoaPackageName() {
		// The lookup order is the value from setMoaPackageName, then the SSO config XML, then a
		// fixed default, so the result is never empty.
		if (StringUtil.isNotEmpty(moaPackageName)) {
			return moaPackageName;
		}else {
			String packageName = SSOAuthManager.getMoaPackageNameFromSSOConfigXml(context);
			if (StringUtil.isNotEmpty(packageName)) {
				return packageName;
			}else {
				return "com.talletia.softda";
			}
		}
	}

	public String getResourceString(int resourceId) {
		return resourceUtil.getResourceString(resourceId);
	}
	
	

	public ResourceUtil getResourceUtil() {
		return resourceUtil;
	}
	/**
	 * 获取SSOAuthManager
	 * @param appid
	 * @return
	 */
	public SSOAuthManager getSSOAuthManager(String appid) {
		// A new manager is built on every call, and the package name is set statically on
		// SSOAuthManager, which affects all of its users.
		SSOAuthManager ssoAuthManager = new SSOAuthManager(getContext(), appid, false);
		String moaPackageName = getMoaPackageName();
		if (StringUtil.isNotEmpty(moaPackageName)) {
			SSOAuthManager.setMoaPackageName(moaPackageName);
		}
		return ssoAuthManager;
	}

	/**
	 * 使用当前的SSO登录信息，获取当前的token
	 * 
	 * @param appid
	 * @return
	 */
	public String getSSOToken(String appid) {
		String userId = null;
		try {
			SSOAuthManager ssoAuthManager = getSSOAuthManager(appid);
			// Any exception yields null, and checkNewVersion then stores that null as the token.
			userId = ssoAuthManager.getToken();
		} catch (Exception e) {
			Log.w(TAG, "getSSOToken error", e);
		}
		return userId;
	}

	/**
	 * 使用当前的SSO登录信息，获取当前的用户证号
	 * 
	 * @param appid
	 * @return
	 */
	public String getSSOUserID(String appid) {
		String userId = null;
		try {
			UserInfo ssoUserInfo = getSSOUserInfo(appid);
			// A null user info and an exception both leave the result null.
			if (ssoUserInfo != null) {
				userId = ssoUserInfo.getUID();
			}
		} catch (Exception e) {
			Log.w(TAG, "getSSOUserID error", e);
		}
		return userId;
	}

	/**
	 * 使用当前的SSO登录信息，获取当前的用户信息
	 * 
	 * @param appid
	 * @return
	 */
	public UserInfo getSSOUserInfo(String appid) {
		UserInfo userInfo = null;
		try {
			SSOAuthManager ssoAuthManager = getSSOAuthManager(appid);
			userInfo = ssoAuthManager.getUserInfo();
		} catch (Exception e) {
			Log.w(TAG, "getSSOUserInfo error", e);
		}
		return userInfo;
	}

	public void installApk(File apkFile) {
		installApk(apkFile, context);

	}

	public void installApk(File apkFile, Activity context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".WorkFileProvider", apkFile)
				: Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/***
	 * 设置内测环境
	 * 
	 * @param isTestEnvironment
	 */
	public void setAppUpdateTestEnvironment(boolean isTestEnvironment) {
		// Writes a public static field, so every instance shares the flag.
		IS_TEST_ENVIRONMENT = isTestEnvironment;
		
	}

	public void  setContext(Activity context) {
		this.context = context;
	}
	public void setMoaPackageName(String moaPackageName) {
		this.moaPackageName = moaPackageName;
	}
	
	public void setResourceUtil(ResourceUtil resourceUtil) {
		this.resourceUtil = resourceUtil;
	}
	
}
