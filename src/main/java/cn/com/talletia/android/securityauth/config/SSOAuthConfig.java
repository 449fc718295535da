/*
 * Holds the sign-in server settings in static fields that the whole process shares, filled by
 * config from the map_sso_server_config XML map. The four-argument config stores the app id and
 * language before it reads the XML. The two-argument config, which SSOAuthManager calls on
 * construction, only merges the XML values over what is already set.
 */
package cn.com.talletia.android.securityauth.config;

import android.content.Context;

import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.resource.util.ResourceUtil;

import java.util.Map;

/**
 * The sign-in server's settings, read from res/xml/map_sso_server_config.xml.
 */
public class SSOAuthConfig {

    public static final String CONFIG_XML_NAME = "map_sso_server_config";

    private static String moaPackageName;

    private static boolean authServerHttpsFlag;

    private static IPPort authServerIPPort;

    private static boolean innerNet;

    private static String appId;

    private static int language;

    public static String getMoaPackageName() {
        return moaPackageName;
    }

    public static void setMoaPackageName(String packageName) {
        moaPackageName = packageName;
    }

    public static boolean getAuthServerHttpsFlag() {
        return authServerHttpsFlag;
    }

    public static IPPort getAuthServerIPPort() {
        return authServerIPPort;
    }

    public static boolean isInnerNet() {
        return innerNet;
    }

    public static String getAppId() {
        return appId;
    }

    public static int getLanguage() {
        return language;
    }

    public static void config(Context context, String ssoAppId, int languageType, ResourceUtil resourceUtil) {
        appId = ssoAppId;
        language = languageType;
        config(context, resourceUtil);
    }

    /** Reads the server settings; keys left out keep what was set before. */
    public static void config(Context context, ResourceUtil resourceUtil) {
        Map<String, String> map = resourceUtil.getResourceHashMap(
                resourceUtil.getResourceIdResNameAndResType(CONFIG_XML_NAME, "xml"));
        // Returning here leaves every setting, including a server read earlier, as it was.
        if (StringUtil.isEmptyObj(map)) {
            return;
        }
        // The XML package name applies only while none is set, so a name given earlier through
        // setMoaPackageName wins over the XML.
        if (StringUtil.isNotEmpty(map.get("sso_moa_package_name")) && StringUtil.isEmpty(moaPackageName)) {
            moaPackageName = map.get("sso_moa_package_name");
        }
        if (map.containsKey("sso_server_https_flag")) {
            // Boolean.valueOf gives true only for "true" in any letter case. Any other value that
            // is present, including an empty one, turns https off.
            authServerHttpsFlag = Boolean.valueOf(map.get("sso_server_https_flag"));
        }
        if (StringUtil.isNotEmpty(map.get("sso_server_ip_outer"))) {
            // The server is replaced only when an outer IP is given. The inner IP and the ports
            // are passed as found, possibly null.
            authServerIPPort = new IPPort(map.get("sso_server_ip_outer"), map.get("sso_server_ip_inner"),
                    map.get("sso_server_port_outer"), map.get("sso_server_port_inner"));
        }
    }
}
