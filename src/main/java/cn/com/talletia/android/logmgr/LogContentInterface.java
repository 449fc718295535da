package cn.com.talletia.android.logmgr;

import java.io.File;
import java.util.Properties;

/**
 * What a log file's header tells about the app that writes it.
 */
public interface LogContentInterface {

    String getAppName();

    String getAppPackage();

    String getAppVersionName();

    File getAppStorage();

    Properties getBuildProps();
}
