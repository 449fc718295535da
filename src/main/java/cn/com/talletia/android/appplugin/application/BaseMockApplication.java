/*
 * Hosts a stack of in-process pseudo activities inside one real Activity or Fragment, showing each
 * one by swapping its root view into a host ViewGroup. init() records the host through weak
 * references and then runs onCreate(), which builds the resource, device and package info,
 * database, HTTP, cache, file storage, SSO, log and activity managers in a fixed order.
 * startMockActivity and finishMockActivity drive the pseudo activities' lifecycle callbacks,
 * replace the host's child views and track the visible one in currentMockActivity. onBackPressed
 * hands the back key to the top of the shared activity stack. Most other methods forward to these
 * managers or to the host's AppPluginInterface.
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
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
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
import cn.com.talletia.android.http.WebServiceManager;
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

public class BaseMockApplication implements LogContentInterface {
	private final static String TAG = FragmentBaseMockApplication.class.getSimpleName();
	/**
	 * Static, so every instance shares it. It is read only when initFileStorageManager first
	 * builds the FileStorageManager, so setSECRET_KEY must run before onCreate; a later change
	 * does not reach a manager that already exists.
	 */
	protected static String SECRET_KEY = "YOUR_SECRET_KEY";

	protected Application appContext;
	/**
	 * Assigned from the shared singleton by initActivityManager, the last onCreate step. Until
	 * then it is null, and finishAllMockActivity does nothing.
	 */
	protected BaseMockActivityManager mockActivityManager = null;// 单activity管理器
	protected DBManager dbManager;
	protected CacheManager cacheManager;
	protected FileStorageManager fileStorageManager;
	protected LogManager logManager;
	/**
	 * Holds the Fragment host, while pluginRealActivityRef holds the Activity host; isActivityFlag
	 * decides which one is read. Both are weak so the host can still be collected, and onDestroy
	 * drops them.
	 */
	protected WeakReference<Fragment> pluginActivityRef = null;
	protected WeakReference<ViewGroup> pluginViewGroupRef = null;
	protected BaseMockActivity currentMockActivity = null;
	protected WeakReference<Activity> pluginRealActivityRef = null;
	protected WeakReference<AppPluginInterface> appPluginInterfaceRef;
	protected Activity currentActivity;
	/**
	 * Set by init: true for an Activity host, false for a Fragment host. getPluginActivity and
	 * restartMainMockActivity branch on it.
	 */
	private boolean isActivityFlag = true;

	private String appPackage;
	private String appName;
	private String appVersionName;
	private Integer appVersionCode;
	private File appStorage;
	private File extStorage;

	private Locale defaultLocale;
	private Properties buildProps;
	private float density;
	private int widthPixels;
	private int heightPixels;

	protected ResourceManager resourceManager;
	protected SSOAuthDataFileManager ssoAuthDataFileManager;

	/**
	 * Prefers a hidden folder named "." plus the package under external storage, so package "a.b"
	 * gives <ext>/.a.b. If that folder cannot be made, external storage itself is used. With no
	 * external storage, the app's internal files dir is used. The final mkdirs makes sure
	 * whichever folder was chosen exists.
	 */
	private File getAppStorage(String appPackage) {
		File appStorage = null;
		if (extStorage != null) {
			appStorage = new File(extStorage, "." + appPackage);
			// isDirectory is checked first so an existing folder is reused. mkdir creates only the
			// last level, and a false result sends the code to the fallback.
			if (!appStorage.isDirectory() && !appStorage.mkdir()) {
				appStorage = extStorage;
			}
		} else {
			appStorage = appContext.getFilesDir();
		}
		appStorage.mkdirs();
		return appStorage.getAbsoluteFile();
	}

	public static String getSECRET_KEY() {
		return SECRET_KEY;
	}

	/**
	 * Created once; a repeated onCreate keeps the existing instance.
	 */
	private void initSSOAuthDataFileManager() {
		if (ssoAuthDataFileManager == null) {
			ssoAuthDataFileManager = new SSOAuthDataFileManager(appContext);
		}
	}

	public static void setSECRET_KEY(String secretKey) {
		SECRET_KEY = secretKey;
	}

	/**
	 * 清除所有公共数据库数据
	 * 
	 */
	public void clearAllSharedDBData() {
		dbManager.clearAllSharedDBData();
	}

	/**
	 * 清除所有用户相关信息
	 * 
	 */
	public void clearAllUserDBData() {
		dbManager.clearAllUserDBData();
	}

	/**
	 * Delegates to the FileStorageManager that was built with SECRET_KEY. Before
	 * initFileStorageManager runs, that getter returns null and this call throws
	 * NullPointerException.
	 */
	public boolean decryptFile(File srcFile, File destFile) {
		return getFileStorageManager().decryptFile(srcFile, destFile);
	}

	public boolean encryptFile(File srcFile, File descFile) {
		return getFileStorageManager().encryptFile(srcFile, descFile);
	}

	/**
	 * Clears the image loader's in-memory bitmap cache, starts an async clean of its disk cache,
	 * then closes the database helpers. dbManager is assigned only through setDBManager or a
	 * subclass's initDBManager.
	 */
	public void exit() {
		BitmapAjaxCallback.clearCache();
		AQUtility.cleanCacheAsync(appContext);

		dbManager.closeDBHelper();
	}

	public void finishAllMockActivity() {
		if (mockActivityManager != null) {
			mockActivityManager.finishAllActivity();
		}
	}

	/**
	 * Calls finish on the given pseudo activity, then reveals whatever the activity manager now
	 * reports as current. That activity gets onResume, and its root view replaces the host's
	 * children. If the lookup throws or returns null, no view is added and currentMockActivity
	 * becomes null. A null argument is ignored.
	 */
	public void finishMockActivity(BaseMockActivity mockActivity) {
		if (mockActivity != null) {
			mockActivity.finish();
			BaseMockActivity previous = null;
			try {
				// The try also catches the NullPointerException raised when the manager does not
				// exist yet, before initActivityManager has run.
				previous = getMockActivityManager().currentActivity();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (previous != null) {
				// Clearing first leaves only the revealed activity's view in the host.
				getPluginViewGroup().removeAllViews();
				previous.onResume();

				View view = previous.getRootView();
				getPluginViewGroup().addView(view);
			}
			setCurrentMockActivity(previous);
		}
	}

	public Application getAppContext() {
		return appContext;
	}

	@Override
	public String getAppName() {
		return appName;
	}

	@Override
	public String getAppPackage() {
		return appPackage;
	}

	public AppPluginInterface getAppPluginInterface() {
		// Returns null once the host has been collected. Before init and after onDestroy, the
		// reference field itself is null and this call throws NullPointerException.
		return appPluginInterfaceRef.get();
	}

	@Override
	public File getAppStorage() {
		return appStorage;
	}

	public Integer getAppVersionCode() {
		return appVersionCode;
	}

	@Override
	public String getAppVersionName() {
		return appVersionName;
	}

	@Override
	public Properties getBuildProps() {
		return buildProps;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public BaseMockActivity getCurrentMockActivity() {
		return currentMockActivity;
	}

	public DBManager getDBManager() {
		return dbManager;
	}

	public DBManager getDbManager() {
		return dbManager;
	}

	public Locale getDefaultLocale() {
		return defaultLocale;
	}

	public float getDensity() {
		return density;
	}

	public File getExtStorage() {
		return extStorage;
	}

	public FileStorageManager getFileStorageManager() {
		return fileStorageManager;
	}

	public int getHeightPixels() {
		return heightPixels;
	}

	public LogManager getLogManager() {
		return logManager;
	}

	public BaseMockActivityManager getMockActivityManager() {
		return mockActivityManager;
	}

	public Activity getPluginActivity() {
		// For a Fragment host it returns the fragment's current Activity, which is null while the
		// fragment is detached.
		return isActivityFlag ? pluginRealActivityRef.get() : pluginActivityRef.get().getActivity();
	}

	public ViewGroup getPluginViewGroup() {
		return pluginViewGroupRef.get();
	}

	public int getResourceColor(int id) {
		// Every resource getter goes through the resource manager's util. initResourceManager is
		// the first onCreate step, so these work from then on.
		return getResourceManager().getResourceUtil().getResourceColor(id);
	}

	public Drawable getResourceDrawable(int id) {
		return getResourceManager().getResourceUtil().getResourceDrawable(id);
	}

	public Map<String, String> getResourceHashMap(int id) {
		return getResourceManager().getResourceUtil().getResourceHashMap(id);
	}

	public int[] getResourceIntArray(int id) {
		return getResourceManager().getResourceUtil().getResourceIntArray(id);
	}

	public int getResourceInteger(int id) {
		return getResourceManager().getResourceUtil().getResourceInteger(id);
	}

	public Map<Integer, String> getResourceIntegerHashMap(int id) {
		return getResourceManager().getResourceUtil().getResourceIntegerHashMap(id);
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public String getResourceString(int id) {
		return getResourceManager().getResourceUtil().getResourceString(id);
	}

	public String[] getResourceStringArray(int id) {
		return getResourceManager().getResourceUtil().getResourceStringArray(id);
	}

	/**
	 * Returns the resource manager's BaseResource, not Android's Resources. initBase reads display
	 * metrics through this method, which is why the resource manager is built before initBase.
	 */
	public BaseResource getResources() {
		return resourceManager.getBaseResource();
	}

	public DBHelper getSharedDBHelper() {
		return dbManager.getSharedDBHelper();
	}

	public SkinResource getSkinResource() {
		return resourceManager.getSkinResource();
	}

	public SSOAuthDataFileManager getSsoAuthDataFileManager() {
		return ssoAuthDataFileManager;
	}

	public DBHelper getUserScopeDBHelper() {
		return dbManager.getUserScopeDBHelper();
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	public void hideFooterMenuBar() {
		if (getAppPluginInterface() != null) {
			getAppPluginInterface().hideFooterMenuBar();
		}
	}

	public void hideHeaderMenuBar() {
		if (getAppPluginInterface() != null) {
			getAppPluginInterface().hideHeaderMenuBar();
		}
	}

	@SuppressWarnings("deprecation")
	public void init(AppPluginInterface appPluginInterface, ViewGroup viewGroup) {
		// Only an Activity or a Fragment host is accepted. Any other type logs and throws before
		// any field is changed.
		if (appPluginInterface instanceof Activity) {
			isActivityFlag = true;
		} else if (appPluginInterface instanceof Fragment) {
			isActivityFlag = false;
		} else {
			Log.i(TAG, "plese implements AppPluginInterface on Activity");
			throw new RuntimeException("plese implements AppPluginInterface on Activity");
		}

		if (isActivityFlag) {
			Activity activity = (Activity) appPluginInterface;
			this.appContext = activity.getApplication();
			this.currentActivity = activity;
			this.pluginRealActivityRef = new WeakReference<Activity>(activity);
		} else {
			Fragment fragment = (Fragment) appPluginInterface;
			// The fragment must already be attached; otherwise getActivity() is null and this line
			// throws.
			this.appContext = fragment.getActivity().getApplication();
			this.currentActivity = fragment.getActivity();
			this.pluginActivityRef = new WeakReference<Fragment>(fragment);
		}

		this.pluginViewGroupRef = new WeakReference<ViewGroup>(viewGroup);
		this.appPluginInterfaceRef = new WeakReference<AppPluginInterface>(appPluginInterface);
		// Runs only after appContext and the references are set, because the init steps use
		// appContext.
		onCreate();
	}

	protected void initActivityManager() {
		mockActivityManager = BaseMockActivityManager.getInstance();
	}

	@SuppressWarnings("deprecation")
	protected void initBase() {
		// Declared outside the try so the finally block can close it even if a later step throws.
		FileInputStream fileInputStream = null;
		try {
			Configuration config = appContext.getResources().getConfiguration();
			// Density and pixel sizes come from this class's getResources, while the locale comes
			// from the application's Configuration.
			density = getResources().getDisplayMetrics().density;
			widthPixels = getResources().getDisplayMetrics().widthPixels;
			heightPixels = getResources().getDisplayMetrics().heightPixels;

			defaultLocale = config.locale;
			buildProps = new Properties();
			try {
				// A read or parse failure is only logged. buildProps then stays empty, and the CPU
				// and manufacturer lines below log null.
				fileInputStream = new FileInputStream("/system/build.prop");
				buildProps.load(fileInputStream);
			} catch (Exception e) {
				Log.w(TAG, "load build.prop error", e);
			}

			// getPackageInfo can throw. The outer catch then logs, and appName, the version
			// fields, appPackage, extStorage and appStorage stay unset.
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			appName = packageInfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
			appVersionCode = packageInfo.versionCode;
			// A null or empty versionName falls back to "1.0".
			appVersionName = StringUtil.isNotEmpty(packageInfo.versionName) ? packageInfo.versionName : "1.0";
			appPackage = packageInfo.packageName;
			// Must be set before getAppStorage, which reads extStorage to choose the folder.
			extStorage = Environment.getExternalStorageDirectory();
			appStorage = getAppStorage(appPackage);

			Log.i(appName, appName + " (" + appPackage + ")" + " " + appVersionName + "(" + appVersionCode + ")");
			Log.i(appName, "Root             dir: " + Environment.getRootDirectory());
			Log.i(appName, "Data             dir: " + Environment.getDataDirectory());
			Log.i(appName, "External storage dir: " + extStorage);
			Log.i(appName, "App      storage dir: " + appStorage);
			Log.i(appName, "Files            dir: " + (appContext.getFilesDir() == null ? "" : appContext.getFilesDir().getAbsoluteFile()));
			Log.i(appName, "Cache            dir: " + (appContext.getCacheDir() == null ? "" : appContext.getCacheDir().getAbsoluteFile()));
			Log.i(appName, "System locale       : " + defaultLocale);
			Log.i(appName, "VERSION             : " + AndroidVersion.VERSION);
			Log.i(appName, "BOARD               : " + Build.BOARD);
			Log.i(appName, "BRAND               : " + Build.BRAND);
			Log.i(appName, "CPU_ABI             : " + buildProps.getProperty("ro.product.cpu.abi"));
			Log.i(appName, "CPU_ABI2            : " + buildProps.getProperty("ro.product.cpu.abi2"));
			Log.i(appName, "DEVICE              : " + Build.DEVICE);
			Log.i(appName, "DISPLAY             : " + Build.DISPLAY);
			Log.i(appName, "FINGERPRINT         : " + Build.FINGERPRINT);
			Log.i(appName, "ID                  : " + Build.ID);
			Log.i(appName, "MANUFACTURER        : " + buildProps.getProperty("ro.product.manufacturer"));
			Log.i(appName, "MODEL               : " + Build.MODEL);
			Log.i(appName, "PRODUCT             : " + Build.PRODUCT);
			Log.i(appName, "DENSITY             : " + density);
			Log.i(appName, "WIDTHPIXELS         : " + widthPixels);
			Log.i(appName, "HEIGHTPIXELS        : " + heightPixels);
		} catch (Exception e) {
			Log.w(TAG, "init NameNotFoundException", e);
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (Exception e) {
					Log.w(TAG, "fileInputStream close error", e);
				}
			}
		}
	}

	/**
	 * The manager is created once, but the image loader's socket factory is reinstalled on every
	 * call.
	 */
	public void initCacheManager() {
		if (cacheManager == null) {
			cacheManager = new CacheManager(appContext);
		}

		initImageLoaderSSLSocketFactory();
	}

	protected void initDBManager() {
	}

	protected void initFileStorageManager() {
		if (fileStorageManager == null) {
			fileStorageManager = new FileStorageManager(appContext, SECRET_KEY);
		}
	}

	/**
	 * Failures are logged and not rethrown, so onCreate goes on with the remaining steps.
	 */
	protected void initHttpManager() {
		try {
			HttpManager.initProxy(appContext);
			HttpManager.setDefaultSSLSocketFactory();
		} catch (Exception e) {
			Log.e(TAG, "initHttpManager error", e);
		}
	}

	protected void initImageLoaderSSLSocketFactory() {
		try {
			// load(null, null) initialises an empty key store. It is wrapped in MySSLSocketFactory
			// and installed as the image loader's socket factory.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			AjaxCallback.setSSF(new MySSLSocketFactory(trustStore));
		} catch (Exception e) {
			Log.e(TAG, "initImageLoaderSSLSocketFactory error", e);
		}
	}

	protected void initLogManager() {
		if (logManager == null) {
			logManager = new LogManager(appContext, this);
		}
	}

	/**
	 * 初始化资源管理器
	 */
	protected void initResourceManager() {
		if (resourceManager == null) {
			resourceManager = new ResourceManager(appContext);
		}
	}

	/**
	 * Skipped when dbManager is null. initDBManager in this class assigns nothing, so dbManager
	 * has to come from setDBManager or an override.
	 */
	protected void initSharedDBHelper() {
		if (dbManager != null) {
			dbManager.initSharedDBHelper();
		}
	}

	/**
	 * 初始化用户相关数据库帮助类
	 * 
	 * @param userIdOrName
	 */
	public void initUserScopeDBHelper(String userIdOrName) {
		// Silently does nothing without a dbManager.
		if (dbManager != null) {
			dbManager.initUserScopeDBHelper(userIdOrName);
		}
	}

	protected void initWebServiceManager() {
		try {
			WebServiceManager.allowAllSSL();
		} catch (Exception e) {
			Log.e(TAG, "initHttpManager error", e);
		}
	}

	/**
	 * 安装APK文件
	 * 
	 * @param file
	 *            APK文件
	 */
	public void installApk(File file) {
		// Uses the host activity, which for a detached Fragment host is null, and then installApk
		// throws.
		installApk(file, getPluginActivity());
	}

	public void installApk(File file, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The read grant lets the installer open the FileProvider content URI used on API 24 and
		// above.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// On Android N and above, the URI comes from FileProvider with authority
		// "<package>.WorkFileProvider", which must match a provider the app declares. Older
		// versions use a plain file URI.
		intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(activity, activity.getPackageName() + ".WorkFileProvider", file)
				: Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * Always false in this class; subclasses can override it.
	 */
	public boolean isMainMockActivity(BaseMockActivity mockActivity) {
		return false;
	}

	/**
	 * Returns true when the shared stack is null or holds at most one entry, leaving back handling
	 * to the host. Otherwise the last entry gets onBackPressed and the method returns false; with
	 * three entries, index 2 is called. It reads the singleton directly, so it works even before
	 * initActivityManager.
	 */
	public boolean onBackPressed() {
		Stack<BaseMockActivity> baseMockActivityStack = BaseMockActivityManager.getInstance().getActivityStack();
		if (baseMockActivityStack == null || baseMockActivityStack.size() <= 1) {
			return true;
		} else if (baseMockActivityStack.size() > 1) {
			BaseMockActivity top = baseMockActivityStack.get(baseMockActivityStack.size() - 1);
			top.onBackPressed();
			return false;
		}
		return false;
	}

	/**
	 * The order matters: resources before initBase, which reads metrics through them;
	 * initDBManager before initSharedDBHelper; the activity manager last. Each manager step is
	 * guarded by a null check, so calling onCreate again keeps existing instances.
	 */
	public void onCreate() {
		initResourceManager();// 资源加载器
		initBase();
		initDBManager();
		initSharedDBHelper(); // 初始化公共库DBHelper
		initHttpManager();
		initWebServiceManager();
		initCacheManager();
		initFileStorageManager();
		initSSOAuthDataFileManager();
		initLogManager();
		initActivityManager();
	}

	/**
	 * Finishes all pseudo activities while the manager and references still exist, then drops the
	 * host references. After this, getPluginViewGroup and getAppPluginInterface throw
	 * NullPointerException. Database and cache cleanup happen only in exit.
	 */
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		finishAllMockActivity();

		pluginRealActivityRef = null;
		pluginActivityRef = null;
		pluginViewGroupRef = null;
		appPluginInterfaceRef = null;
	}

	/**
	 * Forwards a host resume to the visible pseudo activity only.
	 */
	public void onResume() {
		BaseMockActivity currentMockActivity = getCurrentMockActivity();
		if (currentMockActivity != null) {
			currentMockActivity.onResume();
		}
	}

	public void postEvent(Object object) {
		ZteEventBus.postEvent(object);
	}

	/**
	 * Null is ignored, and an object that is already registered is not registered again.
	 */
	public void registerEventBus(Object object) {
		if (object != null) {
			if (!ZteEventBus.isRegistered(object)) {
				Log.i(TAG, object.getClass().getSimpleName() + " register EventBus...");
				ZteEventBus.register(object);
			}
		}
	}

	public void restartMainMockActivity() {
		// Runs only if the reference matching the host kind is set. startMain is empty in this
		// class, so here it only finishes all pseudo activities.
		if (isActivityFlag ? pluginRealActivityRef != null : pluginActivityRef != null) {
			finishAllMockActivity();
			startMain();
		}
	}

	public void setAppContext(Application appContext) {
		this.appContext = appContext;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setAppPluginInterface(AppPluginInterface appPluginInterface) {
		this.appPluginInterfaceRef = new WeakReference<AppPluginInterface>(appPluginInterface);
	}

	public void setAppStorage(File appStorage) {
		this.appStorage = appStorage;
	}

	public void setAppVersionCode(Integer appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public void setBuildProps(Properties buildProps) {
		this.buildProps = buildProps;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public void setCurrentMockActivity(BaseMockActivity currentMockActivity) {
		this.currentMockActivity = currentMockActivity;
	}

	public void setDBManager(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	public void setDefaultLocale(Locale defaultLocale) {
		this.defaultLocale = defaultLocale;
	}

	public void setExtStorage(File extStorage) {
		this.extStorage = extStorage;
	}

	public void setPluginActivity(Fragment pluginActivity) {
		this.pluginActivityRef = new WeakReference<Fragment>(pluginActivity);
	}

	public void setPluginRealActivityRef(Activity pluginRealActivityRef) {
		this.pluginRealActivityRef = new WeakReference<Activity>(pluginRealActivityRef);
	}

	public void setPluginRealActivityRef(WeakReference<Activity> pluginRealActivityRef) {
		this.pluginRealActivityRef = pluginRealActivityRef;
	}

	public void setPluginViewGroup(ViewGroup pluginViewGroup) {
		this.pluginViewGroupRef = new WeakReference<ViewGroup>(pluginViewGroup);
	}

	public void showFooterMenuBar() {
		if (getAppPluginInterface() != null) {
			getAppPluginInterface().showFooterMenuBar();
		}
	}

	public void showHeaderMenuBar() {
		if (getAppPluginInterface() != null) {
			getAppPluginInterface().showHeaderMenuBar();
		}
	}

	/**
	 * Hook called by restartMainMockActivity; empty in this class.
	 */
	public void startMain() {
	}

	/**
	 * onCreate and onResume run before the root view is read, so the view is expected to exist by
	 * then. A null argument is ignored.
	 */
	public void startMockActivity(BaseMockActivity mockActivity) {
		if (mockActivity != null) {
			mockActivity.onCreate();
			mockActivity.onResume();

			getPluginViewGroup().removeAllViews();

			View view = mockActivity.getRootView();
			getPluginViewGroup().addView(view);
			setCurrentMockActivity(mockActivity);
		}
	}

	/**
	 * 根据包名卸载APK
	 * 
	 * @param packageName
	 *            待卸载APK包名
	 */
	public void uninstallAPK(String packageName) {
		// A "package:" URI with ACTION_DELETE asks the system to show its uninstall prompt,
		// started from the host activity.
		Uri uri = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		getPluginActivity().startActivity(intent);
	}

	/**
	 * 根据包名卸载APK
	 * 
	 * @param packageName
	 *            待卸载APK包名
	 * @param context
	 *            上下文
	 */
	public void uninstallAPK(String packageName, Context context) {
		// Same as the one-argument form, but started from the given context instead of the host
		// activity.
		Uri uri = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		context.startActivity(intent);
	}

	public void unregisterEventBus(Object object) {
		if (object != null) {
			// Mirrors registerEventBus: null and unregistered objects are skipped.
			if (ZteEventBus.isRegistered(object)) {
				Log.i(TAG, object.getClass().getSimpleName() + " unregister EventBus...");
				ZteEventBus.unregister(object);
			}
		}
	}
}
