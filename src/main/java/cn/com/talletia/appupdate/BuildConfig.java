package cn.com.talletia.appupdate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.appupdate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "icenter";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String HOST_PROD = "https://mdm.example/emp/appmc/";
  public static final String HOST_TEST = "http://mdm-test.example:8888/emp/appmc/";
}
