/*
 * Hosts a plugin that runs inside a support Fragment as if it were an application. init takes the
 * fragment, which must also implement AppPluginInterface, plus the ViewGroup that shows pages,
 * then onCreate builds the resource, base info, database, HTTP, cache, file, SSO, log and page
 * managers in a fixed order. Lightweight mock activities are shown by swapping their root view
 * into the plugin ViewGroup, with the shown page kept in a field and the page stack held by the
 * BaseMockActivityManager singleton. The fragment, view group and plugin interface are held
 * through weak references that onDestroy nulls, so view and navigation calls belong between init
 * and onDestroy.
 */
package cn.com.talletia.android.appplugin.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import androidx.core.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.appplugin.activity.BaseMockActivityManager;
import cn.com.talletia.android.appplugin.interfaces.AppPluginInterface;
import cn.com.talletia.android.cache.CacheManager;
import cn.com.talletia.android.common.android.AndroidVersion;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.eventbus.ZteEventBus;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.MySSLSocketFactory;

import cn.com.talletia.android.logmgr.LogContentInterface;
import cn.com.talletia.android.logmgr.LogManager;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.helper.DBHelper;
import cn.com.talletia.android.resource.BaseResource;
import cn.com.talletia.android.resource.ResourceManager;
import cn.com.talletia.android.resource.SkinResource;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;

/**
 * 插件Fragment的Mock Application
 * 
 */
public class FragmentBaseMockApplication implements LogContentInterface {

	/** TAG */
	private static final String TAG = FragmentBaseMockApplication.class.getSimpleName();

	/** 加密密钥:SECRET_KEY */
	protected static String SECRET_KEY = "YOUR_SECRET_KEY";

    /** SSO客户端的认证文件管理类 */
	protected SSOAuthDataFileManager ssoAuthDataFileManager;

	/** 全局Context */
	protected Application appContext;

	/** 数据库管理类 */
	protected DBManager dbManager;

	/** 资源管理类 */
	protected ResourceManager resourceManager;

	/** 缓存管理类 */
	protected CacheManager cacheManager;

	/** 文件管理类 */
	protected FileStorageManager fileStorageManager;

	/** 日志管理类 */
	protected LogManager logManager;

	/** Activity管理类 */
	protected BaseMockActivityManager mockActivityManager = null;

	/** 应用插件接口 */
	protected WeakReference<AppPluginInterface> appPluginInterfaceRef;

	/** 插件Fragment */
	protected WeakReference<Fragment> pluginActivityRef = null;

	/** 插件ViewGroup */
	protected WeakReference<ViewGroup> pluginViewGroupRef = null;

	/** 当前MOCK的Activity */
	protected BaseMockActivity currentMockActivity = null;

	/** 应用名称 */
	private String appName;

	/** 包名 */
	private String appPackage;

	/** 版本号 */
	private Integer appVersionCode;

	/** 版本名 */
	private String appVersionName;

	/** 外部存储目录 */
	private File extStorage;

	/** 应用存储目录 */
	private File appStorage;

	/** android默认设置 */
	private Properties buildProps;

	/** 区域 */
	private Locale defaultLocale;

	/** 设备缩放 */
	private float density;

	/** 分辨率宽度 */
	private int widthPixels;

	/** 分辨率高度 */
	private int heightPixels;

	/**
	 * 获得应用的存储路径
	 * 
	 * @param appPackage
	 * @return
	 */
	private File getAppStorage(String appPackage) {
		// Picks the storage root. With external storage, a hidden directory named "." plus the
		// package is used, e.g. package com.example.app gives <ext>/.com.example.app. If it can't
		// be created, the external root itself is used. Without external storage, the internal
		// files directory is used.
		File appStorage = null;
		if (extStorage != null) {
			File ext = new File(extStorage, "." + appPackage);
			// isDirectory is tested first so an existing directory is reused; mkdir creates only
			// this last level.
			if (ext.isDirectory() || ext.mkdir()) {
				appStorage = ext;
			} else {
				appStorage = extStorage;
			}
		} else {
			appStorage = appContext.getFilesDir();
		}
		// mkdirs does nothing when the directory exists; its result is ignored, so a failure shows
		// up only when files are later written there.
		appStorage.mkdirs();
		// The absolute form is returned so the logged path and later users don't depend on the
		// working directory.
		return appStorage.getAbsoluteFile();
	}

	

	/**
	 * @return the sECRET_KEY
	 */
	public static String getSECRET_KEY() {
		// SECRET_KEY is static and shared by every instance; initFileStorageManager reads it once
		// when it builds the file storage manager.
		return SECRET_KEY;
	}

	/**
	 * 初始化SSO客户端的认证文件管理类
	 */
	private void initSSOAuthDataFileManager() {
	    // Created only once; a manager that already exists is kept.
	    if (ssoAuthDataFileManager == null) {
          ssoAuthDataFileManager = new SSOAuthDataFileManager(appContext);
      }
	}

	/**
	 * @param sECRETKEY the sECRET_KEY to set
	 */
	public static void setSECRET_KEY(String sECRETKEY) {
		// To reach the FileStorageManager, the key must be set before onCreate runs through init,
		// because a manager already built keeps the key it was given.
		SECRET_KEY = sECRETKEY;
	}

	/**
	 * 清除所有共享数据
	 */
	public void clearAllSharedDBData() {
		// initDBManager is empty here, so dbManager exists only if a subclass or setDBManager
		// supplied it; otherwise this throws NullPointerException.
		dbManager.clearAllSharedDBData();
	}

	/**
	 * 清除所有账户数据
	 */
	public void clearAllUserDBData() {
	    // Same requirement on dbManager as clearAllSharedDBData.
	    dbManager.clearAllUserDBData();
	}

	/**
	 * 解码文件
	 * 
	 * @param src
	 *            加密文件
	 * @param dest
	 *            解密文件
	 * @return
	 */
	public boolean decryptFile(File src, File dest) {
		// Delegates to the file storage manager built with SECRET_KEY; that manager is null until
		// onCreate has run.
		return getFileStorageManager().decryptFile(src, dest);
	}

	/**
	 * 加密文件
	 * 
	 * @param src
	 *            解密文件
	 * @param dest
	 *            加密文件
	 * @return
	 */
	public boolean encryptFile(File src, File dest) {
		// Counterpart of decryptFile, using the same manager and key.
		return getFileStorageManager().encryptFile(src, dest);
	}

	/***
	 * 退出应用程序
	 */
	public void exit() {
		// Clears the in-memory bitmap cache first, then starts the disk cache cleanup
		// asynchronously for the application context.
		BitmapAjaxCallback.clearCache();
		AQUtility.cleanCacheAsync(appContext); // manually free up the disk
												// cache

		dbManager.closeDBHelper();
	}

	/**
	 * 结束所有MockActivity
	 */
	public void finishAllMockActivity() {
		// Null check because initActivityManager runs last in onCreate; before that there is
		// nothing to finish.
		if(mockActivityManager != null)
			mockActivityManager.finishAllActivity();
	}

	/**
	 * 结束MockActivity
	 * 
	 * @param mockActivity
	 */
	public void finishMockActivity(BaseMockActivity mockActivity) {
		if (mockActivity != null) {
			// The page is finished before the manager is asked for its current page, so the page
			// shown next is whatever the manager reports once finish has run.
			mockActivity.finish();
			
			BaseMockActivity newMockActivity = getMockActivityManager().currentActivity();
			if(newMockActivity != null){
				// The plugin view group holds one page at a time: all children are removed, the
				// previous page is resumed, and its root view is added.
				getPluginViewGroup().removeAllViews();
				newMockActivity.onResume();
				View view = newMockActivity.getRootView();
				getPluginViewGroup().addView(view);
			}
			// Assigned even when null, so an empty stack leaves no stale current page; onResume
			// and onBackPressed then skip it.
			setCurrentMockActivity(newMockActivity);
		}
	}

	/**
	 * @return the appContext
	 */
	public Application getAppContext() {
		return appContext;
	}

	/**
	 * @return the appName
	 */
	@Override
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the appPackage
	 */
	@Override
	public String getAppPackage() {
		return appPackage;
	}

	/**
	 * @return the appPluginInterface
	 */
	public AppPluginInterface getAppPluginInterface() {
		// Returns null if the interface was garbage collected, and throws NullPointerException
		// after onDestroy because the reference itself is nulled.
		return appPluginInterfaceRef.get();
	}

	/**
	 * @return the appStorage
	 */
	@Override
	public File getAppStorage() {
		// Set by initBase; stays null if initBase failed before reaching getAppStorage.
		return appStorage;
	}

	/**
	 * @return the appVersionCode
	 */
	public Integer getAppVersionCode() {
		// Boxed Integer, so null until initBase reads the package info.
		return appVersionCode;
	}

	/**
	 * @return the appVersionName
	 */
	@Override
	public String getAppVersionName() {
		return appVersionName;
	}

	/**
	 * @return the buildProps
	 */
	@Override
	public Properties getBuildProps() {
		return buildProps;
	}

	/**
	 * @return the cacheManager
	 */
	public CacheManager getCacheManager() {
		return cacheManager;
	}

	/**
	 * @return the currentMockActivity
	 */
	public BaseMockActivity getCurrentMockActivity() {
		return currentMockActivity;
	}

	/**
	 * @return the dbManager
	 */
	public DBManager getDBManager() {
		// Returns the same manager as getDbManager.
		return dbManager;
	}

	/**
	 * @return the dbManager
	 */
	public DBManager getDbManager() {
		return dbManager;
	}

	/**
	 * @return the defaultLocale
	 */
	public Locale getDefaultLocale() {
		return defaultLocale;
	}

	/**
	 * @return the density
	 */
	public float getDensity() {
		return density;
	}

	/**
	 * @return the extStorage
	 */
	public File getExtStorage() {
		return extStorage;
	}

	/**
	 * @return the fileStorageManager
	 */
	public FileStorageManager getFileStorageManager() {
		return fileStorageManager;
	}

	/**
	 * @return the heightPixels
	 */
	public int getHeightPixels() {
		return heightPixels;
	}

	/**
	 * @return the logManager
	 */
	public LogManager getLogManager() {
		return logManager;
	}

	/**
	 * @return the mockActivityManager
	 */
	public BaseMockActivityManager getMockActivityManager() {
		return mockActivityManager;
	}

	/**
	 * @return the pluginActivity
	 */
	public Activity getPluginActivity() {
		// The weak reference is dereferenced directly, so this throws if the fragment was
		// collected or onDestroy nulled the reference; getActivity itself returns null while the
		// fragment is detached.
		return pluginActivityRef.get().getActivity();
	}

	/**
	 * @return the pluginViewGroup
	 */
	public ViewGroup getPluginViewGroup() {
		// Returns null once the view group is collected; throws after onDestroy.
		return pluginViewGroupRef.get();
	}

	/**
	 * 获取color类型的资源
	 * 
	 * @param resID
	 *            资源ID
	 * @return
	 */
	public int getResourceColor(int resID) {
		// Every getResource* helper goes through the resource manager's resource util, which
		// initResourceManager creates first in onCreate.
		return getResourceManager().getResourceUtil().getResourceColor(resID);
	}

	/**
	 * 获取drawable类型的资源
	 * 
	 * @param resID
	 *            资源ID
	 * @return
	 */
	public Drawable getResourceDrawable(int resID) {
		return getResourceManager().getResourceUtil().getResourceDrawable(resID);
	}

	/**
	 * 获取HashMap类型的资源
	 * 
	 * @param resID
	 *            资源ID
	 * @return
	 */
	public Map<String, String> getResourceHashMap(int resID) {
		return getResourceManager().getResourceUtil().getResourceHashMap(resID);
	}

	/**
	 * 获取IntegerArray类型的资源
	 * 
	 * @param resID
	 *            资源ID
	 * @return
	 */
	public int[] getResourceIntArray(int resID) {
		return getResourceManager().getResourceUtil().getResourceIntArray(resID);
	}

	/**
	 * 获取int类型的资源
	 * 
	 * @param resID
	 *            资源ID
	 * @return
	 */
	public int getResourceInteger(int resID) {
		return getResourceManager().getResourceUtil().getResourceInteger(resID);
	}

	/**
	 * 获取HashMap(Integer, String)类型的资源
	 * 
	 * @param resID
	 *            资源ID
	 * @return
	 */
	public Map<Integer, String> getResourceIntegerHashMap(int resID) {
		return getResourceManager().getResourceUtil().getResourceIntegerHashMap(resID);
	}

	/**
	 * @return the resourceManager
	 */
	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	/**
	 * 获取string类型的资源
	 * 
	 * @param resID
	 *            资源ID
	 * @return
	 */
	public String getResourceString(int resID) {
		return getResourceManager().getResourceUtil().getResourceString(resID);
	}

	/**
	 * 获取String数组类型的资源
	 * 
	 * @param resID
	 *            资源ID
	 * @return
	 */
	public String[] getResourceStringArray(int resID) {
		return getResourceManager().getResourceUtil().getResourceStringArray(resID);
	}

	/**
	 * @return the baseResource
	 */
	public BaseResource getResources() {
		// initBase reads display metrics through this, which is why the resource manager must
		// exist before initBase runs.
		return resourceManager.getBaseResource();
	}

	/**
	 * @return the sharedDBHelper
	 */
	public DBHelper getSharedDBHelper() {
		return dbManager.getSharedDBHelper();
	}

	/**
	 * @return the skinResource
	 */
	public SkinResource getSkinResource() {
		return resourceManager.getSkinResource();
	}
	/**
     * @return the ssoAuthDataFileManager
     */
    public SSOAuthDataFileManager getSsoAuthDataFileManager() {
        return ssoAuthDataFileManager;
    }

    /**
	 * @return the userScopeDBHelper
	 */
	public DBHelper getUserScopeDBHelper() {
		return dbManager.getUserScopeDBHelper();
	}

	/**
	 * @return the widthPixels
	 */
	public int getWidthPixels() {
		return widthPixels;
	}

	/**
	 * 隐藏底部菜单bar
	 */
	public void hideFooterMenuBar() {
		// The null check covers a collected plugin interface; it does not cover the reference
		// being nulled by onDestroy.
		if (getAppPluginInterface() != null) {
			getAppPluginInterface().hideFooterMenuBar();
		}
	}

	/**
	 * 隐藏头部菜单bar
	 */
	public void hideHeaderMenuBar() {
		if (getAppPluginInterface() != null) {
			getAppPluginInterface().hideHeaderMenuBar();
		}
	}
	
	/**
	 * 初始化
	 * 
	 * @param appPluginInterface
	 * @param pluginViewGroup
	 */
	public void init(AppPluginInterface appPluginInterface, ViewGroup pluginViewGroup) {
		// Only fragments are accepted, because the Application is taken from the fragment's
		// hosting activity; the fragment must be attached when init is called.
		if(appPluginInterface instanceof Fragment){
			Fragment fragment = (Fragment)appPluginInterface;
			appContext = fragment.getActivity().getApplication();
			// Weak references keep this object from holding the fragment and its view tree alive.
			pluginActivityRef = new WeakReference<Fragment>(fragment);
			pluginViewGroupRef = new WeakReference<ViewGroup>(pluginViewGroup);
			appPluginInterfaceRef = new WeakReference<AppPluginInterface>(appPluginInterface);
			
			// onCreate runs only after appContext and the references are set, because every
			// manager it builds needs appContext.
			onCreate();

		}else{
			Log.i(TAG, "plese implements AppPluginInterface on Activity");
			// The exception is thrown after logging, so the caller gets a failure rather than an
			// object with no context.
			throw new RuntimeException("plese implements AppPluginInterface on Activity");
		}
	}

	/**
	 * 初始化Activity管理器
	 */
	protected void initActivityManager() {
		// The singleton is used, so every instance shares one page stack.
		mockActivityManager = BaseMockActivityManager.getInstance();
	}

	/**
	 * 初始化Application内容
	 */
	protected void initBase() {
		FileInputStream in = null;
		try{
			Configuration config = appContext.getResources().getConfiguration();
			// getResources() is the resource manager's BaseResource. If it fails, the catch below
			// only logs the error and every field after this point stays unset.
			density = getResources().getDisplayMetrics().density;
			widthPixels = getResources().getDisplayMetrics().widthPixels;
			heightPixels = getResources().getDisplayMetrics().heightPixels;
			defaultLocale = config.locale;
			buildProps = new Properties();
			in = new FileInputStream("/system/build.prop");
			// The system build properties are used only for the CPU ABI and manufacturer log
			// lines. A read failure aborts the rest of the block, leaving the name, version,
			// package and storage fields null.
			buildProps.load(in);
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			this.appName = appContext.getString(packageInfo.applicationInfo.labelRes);
			this.appVersionCode = packageInfo.versionCode;
			// Falls back to "1.0" when the version name is missing or empty.
			this.appVersionName = StringUtil.isNotEmpty(packageInfo.versionName) ? packageInfo.versionName : "1.0";
			this.appPackage = packageInfo.packageName;
			// extStorage must be assigned before getAppStorage, which reads it to pick the root.
			this.extStorage = Environment.getExternalStorageDirectory();
			this.appStorage = getAppStorage(appPackage);
			// The rest of the block only logs device and app details under the app name as tag.
			Log.i(this.appName, appName + " (" + appPackage + ")" + " " + appVersionName + "(" + appVersionCode + ")");
			Log.i(this.appName, "Root             dir: " + Environment.getRootDirectory());
			Log.i(this.appName, "Data             dir: " + Environment.getDataDirectory());
			Log.i(this.appName, "External storage dir: " + extStorage);
			Log.i(this.appName, "App      storage dir: " + this.appStorage);
			Log.i(this.appName, "Files            dir: " + (appContext.getFilesDir() == null ? "" : appContext.getFilesDir().getAbsoluteFile()));
			Log.i(this.appName, "Cache            dir: " + (appContext.getCacheDir() == null ? "" : appContext.getCacheDir().getAbsoluteFile()));
			Log.i(this.appName, "System locale       : " + this.defaultLocale);
			Log.i(this.appName, "VERSION             : " + AndroidVersion.VERSION);
			Log.i(this.appName, "BOARD               : " + Build.BOARD);
			Log.i(this.appName, "BRAND               : " + Build.BRAND);
			Log.i(this.appName, "CPU_ABI             : " + buildProps.getProperty("ro.product.cpu.abi"));
			Log.i(this.appName, "CPU_ABI2            : " + buildProps.getProperty("ro.product.cpu.abi2"));
			Log.i(this.appName, "DEVICE              : " + Build.DEVICE);
			Log.i(this.appName, "DISPLAY             : " + Build.DISPLAY);
			Log.i(this.appName, "FINGERPRINT         : " + Build.FINGERPRINT);
			Log.i(this.appName, "ID                  : " + Build.ID);
			Log.i(this.appName, "MANUFACTURER        : " + buildProps.getProperty("ro.product.manufacturer"));
			Log.i(this.appName, "MODEL               : " + Build.MODEL);
			Log.i(this.appName, "PRODUCT             : " + Build.PRODUCT);
			Log.i(this.appName, "DENSITY             : " + density);
			Log.i(this.appName, "WIDTHPIXELS         : " + widthPixels);
			Log.i(this.appName, "HEIGHTPIXELS        : " + heightPixels);
		} catch (Exception e) {
			// Any exception from the block ends up here whatever its type; fields assigned before
			// the failure keep their values.
			Log.w(TAG, "init NameNotFoundException", e);
		} finally {
			// The stream is closed in finally whether or not loading succeeded; a close error is
			// only logged.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Log.w(TAG, "fileInputStream close error", e);
				}
			}
		}
	}
	/**
	 * 初始化 文件缓存
	 */
	public void initCacheManager() {
		// Created only once, but the image loader's SSL factory is reset on every call.
		if (cacheManager == null) {
			cacheManager = new CacheManager(appContext);
		}
		
		initImageLoaderSSLSocketFactory();
	}

	/**
	 * 初始化数据管理类
	 */
	protected void initDBManager() {
	}

	/**
	 * 初始化文件管理类
	 */
	protected void initFileStorageManager() {
		if (fileStorageManager == null) {
			// Takes SECRET_KEY as it stands at this moment; later changes to the key don't reach
			// this manager.
			fileStorageManager = new FileStorageManager(appContext, SECRET_KEY);
		}
	}

    /**
     * 初始化Http代理管理类
     */
    protected void initHttpManager() {
        // Proxy setup comes first, then the default SSL socket factory; any failure is logged and
        // startup goes on.
        try {

            // ** 初始化Apache Http Client类
            HttpManager.initProxy(appContext);
            // 初始化SSLSocketFactory
            HttpManager.setDefaultSSLSocketFactory();

        } catch (Exception e) {

            Log.e(TAG, "initHttpManager error", e);

        }

    }
    /**
     * 初始化图片加载使用的SSLSocketFactory
     */
    protected void initImageLoaderSSLSocketFactory() {
        try {
            // A key store of the default type must be loaded before use; load(null, null)
            // initialises it empty.
            final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            // The factory is set statically on AjaxCallback, so it applies to all of that
            // library's requests.
            AjaxCallback.setSSF(new MySSLSocketFactory(trustStore));
        } catch (Exception e) {

            Log.e(TAG, "initImageLoaderSSLSocketFactory error", e);

        }

    }
   
    /**
     * 初始化日志管理
     */
    protected void initLogManager() {
        // 初始化日志管理类
        if (logManager == null) {
            // Passes this object as the LogContentInterface, so the log manager reads the name,
            // package, version, storage and build properties set by initBase.
            logManager = new LogManager(appContext,this);
        }
    }
	
	/**
	 * 初始化资源导入
	 */
	protected void initResourceManager() {
		// Created only once; onCreate calls this first because initBase depends on it.
		if(resourceManager == null){
			resourceManager = new ResourceManager(appContext);
		}
	}

	/**
	 * 初始化SharedDBHelper
	 */
	protected void initSharedDBHelper() {
		// Does nothing unless a subclass's initDBManager or setDBManager supplied a manager.
		if(dbManager != null)
			dbManager.initSharedDBHelper();
	}

	/**
	 * 初始化UserScopeDBHelper
	 * 
	 * @param userId
	 */
	public void initUserScopeDBHelper(String userId) {
		// Same null guard; the user-scoped database is keyed by the given user id.
		if(dbManager != null)
			dbManager.initUserScopeDBHelper(userId);
	}

	/**
	 * 初始化Webservice代理管理类
	 */
	protected void initWebServiceManager() {
	}

	/**
	 * 安装APK
	 * 
	 * @param apkFile
	 */
	public void installApk(File apkFile) {
		// Uses the fragment's hosting activity, so the preconditions of getPluginActivity apply.
		installApk(apkFile, getPluginActivity());
	}

	/**
	 * 安装APK
	 * 
	 * @param apkFile
	 * @param context
	 */
	public void installApk(File apkFile, Activity context) {

		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK runs the installer in its own task, and the read grant lets it open the content
		// URI.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// From API 24 (N) on, a file URI in an intent is rejected, so a FileProvider content URI
		// is built. Its authority is the package name plus ".WorkFileProvider", e.g.
		// com.example.app.WorkFileProvider, and that provider must cover apkFile's path. Older
		// versions get the file URI directly.
		installIntent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".WorkFileProvider", apkFile)
				: Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(installIntent);

	}

	/**
	 * 判断是否是首页
	 * 
	 * @return
	 */
	public boolean isMainMockActivity(BaseMockActivity mockActivity) {
		// The base version reports false for every page; subclasses decide which page is the home
		// page.
		return false;
	}

	/**
	 * 按下返回键
	 * 
	 * @return
	 */
	public boolean onBackPressed() {
		boolean result = false;
		// This is the same singleton stack that finishAllMockActivity works through.
		Stack<BaseMockActivity> stack = BaseMockActivityManager.getInstance().getActivityStack();

		// Returns true when at most one page remains, e.g. size 1 gives true and size 2 gives
		// false; a null stack gives false. The size is checked before the page handles the press.
		if (stack != null && stack.size() <= 1) {
			result = true;
		}

		BaseMockActivity currentActivity = getCurrentMockActivity();
		if(currentActivity != null){
			// The current page handles the back press whatever the result.
			currentActivity.onBackPressed();
		}
		return result;
	}

	/**
	 * MockApplication onCreate
	 */
	public void onCreate() {

	    // The order matters: resources before initBase, which reads metrics through them; the
	    // database manager before its shared helper; the log manager after initBase has filled in
	    // the values it reads.
	    initResourceManager();
		initBase();

		// Empty in this class, so initSharedDBHelper does nothing unless a subclass creates
		// dbManager here.
		initDBManager();
		initSharedDBHelper();

		initHttpManager();
		initWebServiceManager();

		// Creating the cache manager also installs the image loader's SSL factory.
		initCacheManager();
		initFileStorageManager();
		initSSOAuthDataFileManager();
		
		initLogManager();
		// The page manager comes last; finishAllMockActivity guards against it being null before
		// this.
		initActivityManager();
	}

	/**
	 * MockApplication onDestroy
	 */
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Pages are finished while the references are still set.
		finishAllMockActivity();
		// After this, getPluginActivity, getPluginViewGroup and getAppPluginInterface throw, and
		// restartMainMockActivity does nothing.
		pluginActivityRef = null;
		pluginViewGroupRef = null;
		appPluginInterfaceRef = null;
	}

	/**
	 * MockApp onResume
	 */
	public void onResume() {
		// Only the current page is resumed; pages under it are not.
		BaseMockActivity currentActivity = getCurrentMockActivity();
		if(currentActivity != null){
			currentActivity.onResume();
		}
	}

	/**
	 * 发送Event
	 * 
	 * @param object
	 */
	public void postEvent(Object object) {
		// Forwards the object to the static event bus.
		ZteEventBus.postEvent(object);
	}

	/**
	 * 注册EventBus
	 * 
	 * @param object
	 */
	public void registerEventBus(Object object) {
		// Null is ignored, and an object that is already registered is skipped, so calling this
		// twice is harmless.
		if (object != null && !ZteEventBus.isRegistered(object)) {
			Log.i(TAG, object.getClass().getSimpleName() + " register EventBus...");
			ZteEventBus.register(object);
		}
	}

	/**
	 * 重启MainMockActivity
	 */
	public void restartMainMockActivity() {
		// Skipped before init and after onDestroy; startMain is empty here, so subclasses supply
		// the home page.
		if (pluginActivityRef != null) {
			finishAllMockActivity();
			startMain();
		}
	}

	/**
	 * @param appContext
	 *            the appContext to set
	 */
	public void setAppContext(Application appContext) {
		this.appContext = appContext;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @param appPackage
	 *            the appPackage to set
	 */
	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	/**
	 * @param appPluginInterface
	 *            the appPluginInterface to set
	 */
	public void setAppPluginInterface(AppPluginInterface appPluginInterface) {
		// Replaces the weak reference only; init and onCreate are not run again.
		this.appPluginInterfaceRef = new WeakReference<AppPluginInterface>(appPluginInterface);
	}

	/**
	 * @param appStorage
	 *            the appStorage to set
	 */
	public void setAppStorage(File appStorage) {
		this.appStorage = appStorage;
	}

	/**
	 * @param appVersionCode
	 *            the appVersionCode to set
	 */
	public void setAppVersionCode(Integer appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	/**
	 * @param appVersionName
	 *            the appVersionName to set
	 */
	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	/**
	 * @param buildProps
	 *            the buildProps to set
	 */
	public void setBuildProps(Properties buildProps) {
		this.buildProps = buildProps;
	}

	/**
	 * @param currentMockActivity
	 *            the currentMockActivity to set
	 */
	public void setCurrentMockActivity(BaseMockActivity currentMockActivity) {
		this.currentMockActivity = currentMockActivity;
	}

	/**
	 * @param dbManager
	 *            the dbManager to set
	 */
	public void setDBManager(DBManager dbManager) {
		// The only way in this class to supply dbManager; it must be called before onCreate for
		// initSharedDBHelper to act.
		this.dbManager = dbManager;
	}

	/**
	 * @param defaultLocale
	 *            the defaultLocale to set
	 */
	public void setDefaultLocale(Locale defaultLocale) {
		this.defaultLocale = defaultLocale;
	}

	/**
	 * 设置外部存储路径
	 * 
	 * @param extStorage
	 *            the extStorage to set
	 */
	public void setExtStorage(File extStorage) {
		this.extStorage = extStorage;
	}

	/**
	 * @param pluginActivity
	 *            the pluginActivity to set
	 */
	public void setPluginActivity(Fragment pluginActivity) {
		// Takes the Fragment; getPluginActivity returns that fragment's hosting activity.
		this.pluginActivityRef = new WeakReference<Fragment>(pluginActivity);
	}

	/**
	 * @param pluginViewGroup the pluginViewGroup to set
	 */
	public void setPluginViewGroup(ViewGroup pluginViewGroup) {
		this.pluginViewGroupRef = new WeakReference<ViewGroup>(pluginViewGroup);
	}

	/**
	 * 显示底部菜单bar
	 */
	public void showFooterMenuBar() {
		if (getAppPluginInterface() != null) {
			getAppPluginInterface().showFooterMenuBar();
		}
	}

	/**
	 * 显示头部菜单bar
	 */
	public void showHeaderMenuBar() {
		if (getAppPluginInterface() != null) {
			getAppPluginInterface().showHeaderMenuBar();
		}
	}

	/**
	 * 启动首页（每个应用自行实现）
	 */
	public void startMain() {

	}

	/**
	 * 启动MockActivity
	 * 
	 * @param mockActivity
	 */
	public void startMockActivity(BaseMockActivity mockActivity) {
		if (mockActivity != null) {
			// The page is created and resumed before its root view is read, then attached.
			mockActivity.onCreate();
			mockActivity.onResume();
			
			// Removing all children first keeps one page visible at a time in the plugin view
			// group.
			getPluginViewGroup().removeAllViews();
			View view = mockActivity.getRootView();
			getPluginViewGroup().addView(view);
			
			// Becomes the page that onResume, onBackPressed and finishMockActivity act on.
			setCurrentMockActivity(mockActivity);
		}
	}

	/**
	 * 请求系统卸载APK
	 * 
	 * @param packageName
	 *            apk包名
	 */
	public void uninstallAPK(String packageName) {
		// ACTION_DELETE expects a package URI, e.g. package:com.example.app.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

		// Started from the fragment's hosting activity, so the preconditions of getPluginActivity
		// apply.
		getPluginActivity().startActivity(uninstallIntent);
	}

	/**
	 * 请求系统卸载APK
	 * 
	 * @param packageName
	 *            apk包名
	 * @param context
	 *            发起卸载请求的上下文对象
	 */
	public void uninstallAPK(String packageName, Context context) {
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

		// Uses the caller's context instead of the plugin fragment, so it also works after
		// onDestroy.
		context.startActivity(uninstallIntent);
	}

	/**
	 * 取消注册EventBus
	 * 
	 * @param object
	 */
	public void unregisterEventBus(Object object) {
		// Null is ignored, and only registered objects are passed on, so unregistering twice is
		// harmless.
		if (object != null && ZteEventBus.isRegistered(object)) {
			Log.i(TAG, object.getClass().getSimpleName() + " unregister EventBus...");
			ZteEventBus.unregister(object);
		}
	}


}
