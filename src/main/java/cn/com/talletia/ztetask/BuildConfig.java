package cn.com.talletia.ztetask;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.ztetask";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "icenter";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String API_SUFFIX_V1 = "";
  public static final String API_SUFFIX_V1_TEST = "";
  public static final String BaseUrl = "https://api.example/";
  public static final String BaseUrl_TEST = "http://systest.example:8888/";
  public static final String TaskBaseUrl = "https://task.example/task-api/";
  public static final String TaskBaseUrl_TEST = "http://staging.example:8088/api/task-api/";
  public static final String TaskDocument = "https://task.example/basics-api/attachments/";
  public static final String TaskDocument_TEST = "http://staging.example:8088/api/basics-api/attachments/";
  public static final String TaskShare = "https://task.example/web/";
  public static final String TaskShare_TEST = "http://testsys.example/web/";
}
