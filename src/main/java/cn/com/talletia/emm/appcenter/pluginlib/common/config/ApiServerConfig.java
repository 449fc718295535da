/*
 * Resolves the host, port and HTTPS flag for reaching the app center API server. Two
 * AppcenterApplication flags choose one of three sources: values saved in shared preferences, an
 * IPPort set through the static configure methods, or the domain reported by SSOAuthManager.
 * Configuration lives in static fields and is shared by every instance, while the lookups are
 * instance methods that need the Context given to the constructor. The inner/outer network flag is
 * the field declared in AppCenterConfig, so setting it here also changes what AppCenterConfig and
 * FileServerConfig read.
 */
package cn.com.talletia.emm.appcenter.pluginlib.common.config;

import android.content.Context;

import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.common.util.AppCenterUtils;

/**
 * 接口服务器配置
 */
public class ApiServerConfig extends AppCenterConfig
{
    private final static String TAG = ApiServerConfig.class.getSimpleName();
    
    /**
     * Static but reassigned by every constructor call, so all instances use the manager built from
     * the most recently supplied Context.
     */
    private static SSOAuthManager ssoAuthManager = null;
    
    /**
     * Read only by getServerIPPort's sibling getServerHttpsFlag, and there it is replaced by the
     * stored preference in external-address mode.
     */
    private static boolean serverHttpsFlag = false;
    
    /**
     * Stays null until configIpPort or setServerIPPort runs; getIp and getPort rely on it only in
     * test-environment mode.
     */
    private static IPPort serverIPPort = null;

    /**
     * Needed to open the shared-preferences store in external-address mode.
     */
    protected Context context;

    public ApiServerConfig(Context context) {
        ssoAuthManager = new SSOAuthManager(context);
        this.context = context;
    }

    /**
     * 配置网络类型
     * 
     * @param isinner
     *            是否内网
     */
    public static void configConnectionType(boolean isinner) {
        setInnerNet(isinner);
    }
    
    /**
     * 配置ip与port
     * 
     * @param serverHttpsFlag
     * @param serverIPPort
     */
    public static void configIpPort(boolean serverHttpsFlag, IPPort serverIPPort)
    {
        setServerHttpsFlag(serverHttpsFlag);
        setServerIPPort(serverIPPort);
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
     * 获取IPPort
     */
    public static IPPort getServerIPPort()
    {
        // Returns null with a warning when nothing is configured; the test-environment branches of
        // getIp and getPort dereference the result directly, so configIpPort must be called first
        // in that mode.
        if (serverIPPort == null)
        {
            Log.w(TAG, "please configIpPort");
            return null;
        }
        
        return serverIPPort;
    }

    /**
     * 是否内网
     */
    public static boolean isInnerNet() {
        return isInnerNet;
    }

    public static void setInnerNet(boolean isInnerNet) {
        // Assigned through AppCenterConfig because isInnerNet is declared there, so there is one
        // copy for all three config classes.
        AppCenterConfig.isInnerNet = isInnerNet;
    }

    /**
     * 设置https
     * 
     * @param serverHttpsFlag
     */
    public static void setServerHttpsFlag(boolean serverHttpsFlag)
    {
        ApiServerConfig.serverHttpsFlag = serverHttpsFlag;
    }

    /**
     * 设置IPPort接口
     * 
     * @param serverIPPort
     *            IP接口
     */
    public static void setServerIPPort(IPPort serverIPPort)
    {
        ApiServerConfig.serverIPPort = serverIPPort;
    }

    /**
     * 获取IP地址
     */
    public String getIp() {
        String ip;
        // Only external-address mode without the test environment reads preferences, and only the
        // test environment without external address uses the configured IPPort. Both flags true or
        // both false fall to the SSO branch; for example, external true and test true takes the
        // last branch.
        if (AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
            SharedPreferencesUtil util = new AppCenterUtils(context).initSharedPreference();
            // Defaults to an empty string when no IP was saved; unlike the SSO branch, no fallback
            // host is substituted.
            ip = util.getString("appCenterLoadDataAddressSP", "appCenterLoadDataIp", "");
        }
        else if (AppcenterApplication.IS_TEST_ENVIRONMENT && !AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA) {
            // isInnerNet picks which of the IPPort's addresses is returned.
            ip = getServerIPPort().getIp(isInnerNet);
        }
        else {
            try {
                ip = ssoAuthManager.getAppCenterCurrentDomainUrl();
                // A null domain also ends in the fallback host, because ip.equals then throws
                // NullPointerException, which the catch below handles.
                if (ip.equals("")) {
                    ip = "mdm.example";
                }
            }
            catch (Exception e) {
                // Every exception from the lookup is logged and swallowed, so this branch always
                // yields a host.
                Log.i(TAG, "app center get url from ssoAuthManager error");
                e.printStackTrace();
                ip = "mdm.example";
            }
            Log.i(TAG, "app center url = " + ip);
        }
        return ip;
    }
    
    /**
     * 获取端口号
     */
    public String getPort() {
        String port;
        if (AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
            SharedPreferencesUtil util = new AppCenterUtils(context).initSharedPreference();
            // Unlike getIp, a missing saved value defaults to "80" rather than an empty string.
            port = util.getString("appCenterLoadDataAddressSP", "appCenterLoadDataPort", "80");
        }
        else if (AppcenterApplication.IS_TEST_ENVIRONMENT && !AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA) {
            port = getServerIPPort().getPort(isInnerNet);
        }
        else {
            try {
                port = ssoAuthManager.getAppCenterCurrentDomainPort();
                // Mirrors getIp: an empty, null or failed lookup yields "80".
                if (port.equals("")) {
                    port = "80";
                }
            }
            catch (Exception e) {
                Log.i(TAG, "app center get port from ssoAuthManager error");
                e.printStackTrace();
                port = "80";
            }
            Log.i(TAG, "app center port = " + port);
        }
        return port;
    }

    /**
     * 是否使用https
     */
    public boolean getServerHttpsFlag()
    {
        // Starts from the statically configured flag; only external-address mode without the test
        // environment replaces it.
        boolean mflag = serverHttpsFlag;
        if (AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
            SharedPreferencesUtil util = new AppCenterUtils(context).initSharedPreference();
            String httpOption = util.getString("appCenterLoadDataAddressSP",
                "appCenterLoadDataIsHttpsProtocol", "false");
             // Boolean.parseBoolean gives true only for "true" in any letter case; any other
             // stored text, such as "yes", yields false.
             mflag = Boolean.parseBoolean(httpOption);
        }
        return mflag;
    }
}
