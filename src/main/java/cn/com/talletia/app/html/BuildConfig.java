package cn.com.talletia.app.html;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.com.talletia.app.html";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "icenter";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_TEST_URL = "http://test-api.example:8888/console/";
  public static final String BASE_URL = "https://api.example/console/";
}
