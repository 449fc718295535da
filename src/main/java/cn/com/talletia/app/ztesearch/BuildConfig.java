package cn.com.talletia.app.ztesearch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.app.ztesearch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "icenter";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String MAIN_APP = "true";
  public static final String BASE_URL = "https://api.example/search/";
  public static final String BASE_ADDRESS_SEARCH = "https://api.example/address-search/";
  public static final String BIGZEE_SEARCH_URL = "http://api.example/recommend/";
  public static final boolean ENABLE_LOCAL = true;
  public static final String BASE_TEST_URL = "http://test.example:8888/search/";
  public static final String BASE_TEST_ADDRESS_SEARCH = "http://test.example:8888/address-search/";
  public static final String BIGZEE_TEST_SEARCH_URL = "https://test.example:8888/recommend/";
}
