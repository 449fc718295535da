/*
 * Holds process-wide app center settings in static fields: the inner/outer network flag, which
 * ApiServerConfig and FileServerConfig also read and write, and a string map of configuration
 * items looked up by key. There is no instance state, so any setter affects every caller at once.
 */
package cn.com.talletia.emm.appcenter.pluginlib.common.config;

import cn.com.talletia.android.common.util.StringUtil;

import java.util.Map;

/**
 *  配置类
 * 
 */
public class AppCenterConfig
{
    private final static String TAG = AppCenterConfig.class.getSimpleName();
    
    /**
     * 是否内网
     */
    protected static boolean isInnerNet = false;
    
    /**
     * 配置项map
     */
    protected static Map<String, String> configMap = null;

    /**
     * 配置网络类型
     * 
     * @param bInner
     *            是否内网
     */
    public static void configConnectionType(boolean bInner) {
        setInnerNet(bInner);
    }
    
    /**
     * 设置为内网
     */
    public static void configToInnerNet()
    {
        setInnerNet(true);
    }

    /**
     * 设置为外网
     */
    public static void configToOuterNet()
    {
        setInnerNet(false);
    }
    
    /**
     * 获取配置项
     * 
     * @param key
     */
    public static String getConfig(String key) {

        // Returns null both when the map is unset or judged empty by StringUtil.isEmptyObj and
        // when the key is absent, so a null result cannot tell these apart.
        if (StringUtil.isEmptyObj(configMap))
        {
            return null;
        }
        
        return configMap.get(key);
    }
    
    /**
     * 返回配置map
     */
    public static Map<String, String> getConfigMap() {
        // Hands out the stored map itself, and setConfigMap stores the caller's reference, so
        // changes made through either are seen by getConfig.
        return configMap;
    }

    /**
     * 是否内网
     */
    public static boolean isInnerNet()
    {
        return isInnerNet;
    }

    /**
     * 设置map
     * 
     * @param configMap
     */
    public static void setConfigMap(Map<String, String> configMap) {
        AppCenterConfig.configMap = configMap;
    }
    
    /**
     * 设置是否内网
     * 
     * @param bIsInnerNet
     */
    public static void setInnerNet(boolean bIsInnerNet) {
        AppCenterConfig.isInnerNet = bIsInnerNet;
    }

}
