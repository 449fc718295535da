package cn.com.talletia.facerecognize;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "cn.com.talletia.facerecognize";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "cn.com.talletia.facerecognize";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "silence";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
