package cn.com.talletia.app.work;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.app.work";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "icenter";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String ICENTER_APP_ID = "YOUR_ICENTER_APP_ID";
  public static final boolean DISABLE_APP_SUBSCRIPT = false;
  public static final boolean DISABLE_APP_CONFIG = false;
  public static final String HOST_TEST = "http://systest.workbench.example:8888/";
  public static final String HOST_PROD = "https://api.workbench.example/";

  public static final String API_MY_APPS = "portal-workbench/workbench/getMyApps";
  public static final String API_ALL_APPS = "portal-bff/portal-serviceplatform/platform/getVersionAppList";
  public static final String API_EDIT_MY_APPS = "portal-workbench/workbench/mobile/updateServInfos";
  public static final String API_SAVE_MY_APPS_VER = "portal-bff/portal-workbench/workbench/mergeVersion/mobile/saveMyAppsInfo";
  public static final String API_MY_APPS_VER = "portal-bff/portal-workbench/workbench/mergeVersion/getMyApps";
}
