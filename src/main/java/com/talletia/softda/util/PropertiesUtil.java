/*
 * Loads key-value settings once from a file in the app's assets, on first use through the shared
 * application context. Each setting comes out as trimmed text with a built-in fallback. init and
 * getProperty both lock the class, so a lookup racing with a reload sees either the old set or the
 * new one. Hosts and URLs fall back to a local address and port.
 */
package com.talletia.softda.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The softda settings shipped with the app in assets/softda.properties. Values not in the file
 * take the defaults below; the server addresses point at this machine.
 */
public class PropertiesUtil
{
    public static final String FILE_NAME = "softda.properties";

    private static final String LOCAL_SERVER = "http://127.0.0.1:8089";

    /**
     * Null until init runs. Each init replaces the whole set rather than merging into it.
     */
    private static Properties properties;

    /** Loads the settings file; a missing file leaves every value at its default. */
    public static synchronized void init(Context context)
    {
        // The settings are read into a fresh object and stored only at the end. If reading fails
        // partway, the keys read before the failure are kept and the rest fall back to their
        // defaults.
        Properties loaded = new Properties();
        // With a null context nothing is read, so every getter returns its default.
        if (context != null)
        {
            InputStream in = null;
            try
            {
                in = context.getAssets().open(FILE_NAME);
                loaded.load(in);
            }
            catch (IOException e)
            {
                // A missing or unreadable file is only logged. init does not throw.
                UcsLog.w("PropertiesUtil", "no " + FILE_NAME + ": " + e.getMessage());
            }
            finally
            {
                // in is still null when open failed, and closeQuietly accepts that.
                StreamUtil.closeQuietly(in);
            }
        }
        properties = loaded;
    }

    public static synchronized String getProperty(String key, String defValue)
    {
        if (properties == null)
        {
            // If the app context is still null, init stores an empty set rather than null. Later
            // calls then return defaults without retrying until init is called again.
            init(MoaGlobalVarManager.getAppContext());
        }
        String value = properties.getProperty(key);
        // Blank or whitespace-only values count as absent. For example, "ServerPort= " gives
        // "5060", and " 5061 " gives "5061".
        return value == null || value.trim().length() == 0 ? defValue : value.trim();
    }

    public static String getAddressBookMode()
    {
        return getProperty("AddressBookMode", "1");
    }

    public static String getAppCenterEnvType()
    {
        return getProperty("AppCenterEnvType", "0");
    }

    public static String getAppCenterHost()
    {
        return getProperty("AppCenterHost", "127.0.0.1");
    }

    public static String getAppCenterPort()
    {
        return getProperty("AppCenterPort", "8089");
    }

    public static String getAppCenterResourceHost()
    {
        return getProperty("AppCenterResourceHost", "127.0.0.1");
    }

    public static String getAppCenterResourcePort()
    {
        return getProperty("AppCenterResourcePort", "8089");
    }

    public static String getAppId()
    {
        return getProperty("appID", "");
    }

    public static String getAppKey()
    {
        return getProperty("AppKey", "");
    }

    public static String getLicenseParam()
    {
        return getProperty("LicenseParam", "");
    }

    public static String getProductCode()
    {
        return getProperty("ProductCode", "");
    }

    public static String getBrandType()
    {
        return getProperty("BrandType", "1");
    }

    public static String getClientType()
    {
        return getProperty("ClientType", "0");
    }

    public static String getContactType()
    {
        return getProperty("ContactType", "0");
    }

    public static String getProductType()
    {
        return getProperty("ProductType", "1");
    }

    public static String getPropertyValue()
    {
        return getProperty("PropertyValue", "0");
    }

    public static String getServerType()
    {
        return getProperty("ServerType", "1");
    }

    public static String getThemeType()
    {
        return getProperty("ThemeType", "1");
    }

    public static String getLogonSCSQ()
    {
        return getProperty("LogonSCSQ", "0");
    }

    public static String getVersionNo()
    {
        // The default is the installed version name, read again on each call, and "" when it
        // cannot be read.
        return getProperty("VersionNo", MoaGlobalVarManager.getCurrMoaVersion());
    }

    /** The port of the sign-in server, used as the SS and SIP port of a logon. */
    public static String getServerPort()
    {
        return getProperty("ServerPort", "5060");
    }

    public static String getCheckDeviceUrl()
    {
        return getProperty("CheckDeviceUrl", LOCAL_SERVER + "/moa/checkDevice");
    }

    public static String getDownloadUrl()
    {
        return getProperty("DownloadUrl", LOCAL_SERVER + "/moa/download");
    }

    public static String getSecurityBookServiceUrl()
    {
        return getProperty("SecurityBookServiceUrl", LOCAL_SERVER + "/moa/securityBook");
    }

    public static String getSubmitApplyUrl()
    {
        return getProperty("SubmitApplyUrl", LOCAL_SERVER + "/moa/submitApply");
    }

    public static String getUpdateUrl()
    {
        return getProperty("UpdateUrl", LOCAL_SERVER + "/moa/softda.ini");
    }

    public static String getUploadLogUrl()
    {
        return getProperty("UploadLogUrl", LOCAL_SERVER + "/moa/uploadLog");
    }

    public static String getUploadUrl()
    {
        return getProperty("UploadUrl", LOCAL_SERVER + "/moa/upload");
    }

    public static boolean isCheckDeviceEnabled()
    {
        // Only an exact "1", after trimming, turns this on. Values such as "true" or "yes" read as
        // off.
        return "1".equals(getProperty("CheckDeviceEnabled", "0"));
    }

    public static boolean isGestureSupported()
    {
        // This is on without the key, because the default is "1". Any stored value other than "1"
        // turns it off.
        return "1".equals(getProperty("GestureSupported", "1"));
    }
}
