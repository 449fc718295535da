/*
 * Holds the push server connection settings in static fields that the whole process shares: an
 * inner-network URL, an outer-network URL, a flag that picks between them, and a map of extra
 * string settings. Setters fill these values, and getPushServerUrl reads the flag each time it is
 * called, so the URLs and the flag must be set before a caller asks for the address.
 */
package cn.com.talletia.android.pushclient.config;

import cn.com.talletia.android.common.util.StringUtil;

import java.util.Map;

public class PushServerConfig
{
    private static final String TAG = PushServerConfig.class.getSimpleName();

    /**
     * 推送服务器内网地址，例如：ws://${ip}:${port}/serverName/ws/pushService
     */
    private static String pushServerInnerNetUrl;

    /**
     * 推送服务器外网地址，例如：ws://${domain}:${port}/serverName/ws/pushService
     */
    private static String pushServerOuterNetUrl;

    /**
     * 是否使用内网地址，如果为true使用内网地址，否则使用外网地址
     */
    protected static boolean isInnerNet = false;

    /**
     * 其它配置
     */
    protected static Map<String, String> configMap = null;

    /**
     * 方法描述：获取推送服务器地址
     * 
     * @return isInnerNet = true使用内网地址，否则使用外网地址
     */
    public static String getPushServerUrl()
    {
        // The flag starts as false, so the outer-network URL is returned until setInnerNet or one
        // of the configTo methods switches it; either URL is still null if its setter was never
        // called.
        if (isInnerNet)
        {
            return pushServerInnerNetUrl;
        }
        else
        {
            return pushServerOuterNetUrl;
        }
    }

    /**
     * 方法描述:获取其它配置属性（为新增配置扩展使用）
     * 
     * @param configKey
     * @return
     */
    public static String getConfig(String configKey)
    {
        // When StringUtil.isEmptyObj judges the map empty, null comes back without a lookup;
        // otherwise Map.get also gives null for an absent key, so callers cannot tell an unset map
        // from a missing key.
        if (StringUtil.isEmptyObj(configMap))
        {
            return null;
        }
        return configMap.get(configKey);
    }

    /**
     * configConnectionType, configToInnerNet and configToOuterNet all write the same flag through
     * setInnerNet, so the last call wins for every later getPushServerUrl call.
     */
    public static void configConnectionType(boolean isInnerNet)
    {
        PushServerConfig.setInnerNet(isInnerNet);
    }

    public static void configToInnerNet()
    {
        PushServerConfig.setInnerNet(true);
    }

    public static void configToOuterNet()
    {
        PushServerConfig.setInnerNet(false);
    }

    /**
     * 方法描述：
     * 
     * @return the pushServerInnerNetUrl
     */
    public static String getPushServerInnerNetUrl()
    {
        return pushServerInnerNetUrl;
    }

    /**
     * 方法描述：
     * 
     * @param pushServerInnerNetUrl
     *            the pushServerInnerNetUrl to set
     */
    public static void setPushServerInnerNetUrl(String pushServerInnerNetUrl)
    {
        PushServerConfig.pushServerInnerNetUrl = pushServerInnerNetUrl;
    }

    /**
     * 方法描述：
     * 
     * @return the pushServerOuterNetUrl
     */
    public static String getPushServerOuterNetUrl()
    {
        return pushServerOuterNetUrl;
    }

    /**
     * 方法描述：
     * 
     * @param pushServerOuterNetUrl
     *            the pushServerOuterNetUrl to set
     */
    public static void setPushServerOuterNetUrl(String pushServerOuterNetUrl)
    {
        PushServerConfig.pushServerOuterNetUrl = pushServerOuterNetUrl;
    }

    /**
     * 方法描述：
     * 
     * @return the isInnerNet
     */
    public static boolean isInnerNet()
    {
        return isInnerNet;
    }

    /**
     * 方法描述：
     * 
     * @param isInnerNet
     *            the isInnerNet to set
     */
    public static void setInnerNet(boolean isInnerNet)
    {
        PushServerConfig.isInnerNet = isInnerNet;
    }

    /**
     * 方法描述：
     * 
     * @return the configMap
     */
    public static Map<String, String> getConfigMap()
    {
        return configMap;
    }

    /**
     * 方法描述：
     * 
     * @param configMap
     *            the configMap to set
     */
    public static void setConfigMap(Map<String, String> configMap)
    {
        // Only the reference is stored, so later changes the caller makes to this map show up in
        // getConfig.
        PushServerConfig.configMap = configMap;
    }
}
