package cn.com.talletia.app.ztesso;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.app.ztesso";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "icenter";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String MAIN_APP = "true";
  // SSO server: the stand-in on this machine (stubs/account-server)
  public static final String HOST_PROD = "http://127.0.0.1:18380/";
  public static final String EMM_SSO_BASE_REQUEST_ROOT = "emp/sso/";
  public static final String EMM_SSO_SERVER_LIST_ROOT = "emp/config/deploy/list";
  public static final String HOST_TEST = "https://mdm-test.example/";
}
