package com.talletia.softda;

/**
 * The app's build constants, as the Android Gradle plugin writes them for the app module (the
 * icenter flavour, release build; version as in the manifest).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talletia.softda";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "icenter";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
