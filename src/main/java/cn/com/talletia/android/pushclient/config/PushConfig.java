/*
 * Keeps the push client settings in static fields shared by the whole process, so every caller
 * sees the last value any setter stored. Two server URLs are held side by side. getPushServerUrl
 * picks one of them by the inner/outer network flag, which configConnectionType, configToInnerNet,
 * configToOuterNet and setInnerNet all write. No setter checks its argument, and each string field
 * stays null until it is set.
 */
package cn.com.talletia.android.pushclient.config;

import cn.com.talletia.android.common.util.StringUtil;

import java.util.Map;

/**
 * Push配置。 <br>
 * <b>功能描述：</b><br>
 */
public class PushConfig
{
    private static final String TAG = PushConfig.class.getSimpleName();
    
    /** Push信息接收appId */
    private static String       pushReceiveAppId = null;
    
    /** Push SDK自己的appId */
    private static String       pushMasterAppId = null;
    
    /** 推送服务器内网地址 */
    private static String       pushServerInnerNetUrl = null;
    
    /** 推送服务器外网地址 */
    private static String       pushServerOuterNetUrl = null;
    
    /** 当前网络是否内网 */
    protected static boolean    isInnerNet = false;
    
    /** 其他属性 */
    protected static Map<String, String> configMap = null;
    
    /** Push Env，用于标识Push环境 */
    private static String pushEnv = null;
    
    
    /**
     * Has the same effect as setInnerNet: true makes getPushServerUrl return the inner URL, and
     * false makes it return the outer one.
     */
    public static void configConnectionType(boolean isInnerNet)
    {
        setInnerNet(isInnerNet);
    }
    
    /**
     * 配置为内网。
     */
    public static void configToInnerNet()
    {
        setInnerNet(true);
    }
    
    
    /**
     * 配置为外网。
     */
    public static void configToOuterNet()
    {
        setInnerNet(false);
    }
    
    
    /**
     * Returns null without a lookup when StringUtil.isEmptyObj reports the map as empty. Callers
     * therefore get null both in that case and for an absent key, and the map stays null until
     * setConfigMap runs.
     */
    public static String getConfig(String key)
    {
        
        if(StringUtil.isEmptyObj(configMap))
        {
            return null;
        }
        return configMap.get(key);
    }
    
    
    public static Map<String, String> getConfigMap()
    {
        return configMap;
    }
    
    
    public static String getPushEnv() {
        return pushEnv;
    }

    public static String getPushMasterAppId() 
    {
        return pushMasterAppId;
    }
    
    
    public static String getPushReceiveAppId()
    {
        return pushReceiveAppId;
    }
    
    
    public static String getPushServerInnerNetUrl()
    {
        return pushServerInnerNetUrl;
    }
    
    
    public static String getPushServerOuterNetUrl()
    {
        return pushServerOuterNetUrl;
    }
    
    
    /**
     * The flag starts false, so before any configToInnerNet or setInnerNet(true) call this returns
     * the outer URL. For example, after configToInnerNet() it returns pushServerInnerNetUrl, which
     * is null if it was never set.
     */
    public static String getPushServerUrl()
    {
        return isInnerNet ? pushServerInnerNetUrl : pushServerOuterNetUrl;
    }
    
    
    public static boolean isInnerNet()
    {
        return isInnerNet;
    }
    
    
    /**
     * Stores the caller's map itself, not a copy, so later changes made through either reference
     * show up in getConfig.
     */
    public static void setConfigMap(Map<String, String> configMap)
    {
        PushConfig.configMap = configMap;
    }
    
    
    public static void setInnerNet(boolean isInnerNet)
    {
        PushConfig.isInnerNet = isInnerNet;
    }
    
    
    public static void setPushEnv(String pushEnv) {
        PushConfig.pushEnv = pushEnv;
    }
    
    
    public static void setPushMasterAppId(String pushMasterAppId) 
    {
        PushConfig.pushMasterAppId = pushMasterAppId;
    }
    

    public static void setPushReceiveAppId(String pushReceiveAppId)
    {
        PushConfig.pushReceiveAppId = pushReceiveAppId;
    }
    
    
    public static void setPushServerInnerNetUrl(String pushServerInnerNetUrl)
    {
        PushConfig.pushServerInnerNetUrl = pushServerInnerNetUrl;
    }
    
    public static void setPushServerOuterNetUrl(String pushServerOuterNetUrl)
    {
        PushConfig.pushServerOuterNetUrl = pushServerOuterNetUrl;
    }
}
