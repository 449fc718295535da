/*
 * Resolves host, port and HTTPS flag for the file server using the same three-way choice as
 * ApiServerConfig. It uses its own static IPPort, HTTPS flag and SSOAuthManager, which hide the
 * parent's fields of the same names. The static methods hide rather than override the parent's, so
 * this class's configIpPort fills a separate slot, while the inner/outer flag stays the single
 * field in AppCenterConfig. getIp, getPort and getServerHttpsFlag are real overrides, so an
 * instance held as ApiServerConfig still reads the file server values.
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
 * 文件服务器
 */
public class FileServerConfig extends ApiServerConfig
{
    private static final String TAG = FileServerConfig.class.getSimpleName();
    
    /**
     * Hides the parent's manager; constructing a FileServerConfig rebuilds both, because
     * super(context) assigns the parent's one first.
     */
    private static SSOAuthManager ssoAuthManager = null;
    
    /**
     * Independent of ApiServerConfig's flag; only this class's configIpPort or setServerHttpsFlag
     * change it.
     */
    private static boolean serverHttpsFlag = false;

    /**
     * Separate from the API server's IPPort and null until configured through this class.
     */
    private static IPPort serverIPPort = null;

    public FileServerConfig(Context context){
        super(context);
        ssoAuthManager = new SSOAuthManager(context);
    }

    /**
     * 配置网络连接
     * 
     * @param bInner
     */
    public static void configConnectionType(boolean bInner) {
        setInnerNet(bInner);
    }

    public static void configIpPort(boolean serverHttpsFlag, IPPort serverIPPort)
    {
        setServerHttpsFlag(serverHttpsFlag);
        // These resolve to this class's setters, so the API server's address is left unchanged.
        setServerIPPort(serverIPPort);
    }

    public static void configToInnerNet()
    {
        setInnerNet(true);
    }

    public static void configToOuterNet()
    {
        setInnerNet(false);
    }

    public static IPPort getServerIPPort()
    {
        // Same null-return contract as the parent's method, but checked against this class's slot.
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
    public static boolean isInnerNet()
    {
        return isInnerNet;
    }

    public static void setInnerNet(boolean isInnerNet)
    {
        // The name resolves to the inherited AppCenterConfig field, so this also changes the flag
        // the API server uses.
        FileServerConfig.isInnerNet = isInnerNet;
    }

    public static void setServerHttpsFlag(boolean serverHttpsFlag)
    {
        FileServerConfig.serverHttpsFlag = serverHttpsFlag;
    }
    
    public static void setServerIPPort(IPPort serverIPPort)
    {
        FileServerConfig.serverIPPort = serverIPPort;
    }
    
    /**
     * 获取ip
     */
    @Override
    public String getIp() {
        String ip;
        // The preference keys and the SSO call match ApiServerConfig.getIp, so only the
        // test-environment branch can produce a host different from the API server's.
        if (AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
            SharedPreferencesUtil util = new AppCenterUtils(context).initSharedPreference();
            ip = util.getString("appCenterLoadDataAddressSP", "appCenterLoadDataIp", "");
        }
        else if (AppcenterApplication.IS_TEST_ENVIRONMENT && !AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA) {
            // The unqualified call resolves to this class's static getServerIPPort and reads the
            // file server IPPort, which must already be configured.
            ip = getServerIPPort().getIp(isInnerNet);
        }
        else {
            try {
                ip = ssoAuthManager.getAppCenterCurrentDomainUrl();
                // A null or empty domain falls back the same way as in the parent, a null one
                // through the catch below.
                if (ip.equals("")) {
                    ip = "mdm.example";
                }
            }
            catch (Exception e) {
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
    @Override
    public String getPort() {
        String port;
        if (AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
            SharedPreferencesUtil util = new AppCenterUtils(context).initSharedPreference();
            port = util.getString("appCenterLoadDataAddressSP", "appCenterLoadDataPort", "80");
        }
        else if (AppcenterApplication.IS_TEST_ENVIRONMENT && !AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA) {
            // Reads the port from the file server IPPort, chosen by the shared inner/outer flag.
            port = getServerIPPort().getPort(isInnerNet);
        }
        else {
            try {
                port = ssoAuthManager.getAppCenterCurrentDomainPort();
                if (port.equals("")) {
                    // Empty, null or failed lookups all end as "80".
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
    @Override
    public boolean getServerHttpsFlag() {
        // Starts from this class's own flag; external-address mode replaces it with the same
        // preference the API server reads, so both then agree.
        boolean mflag = serverHttpsFlag;
        if (AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
            SharedPreferencesUtil util = new AppCenterUtils(context).initSharedPreference();
            String httpOption = util.getString("appCenterLoadDataAddressSP",
                "appCenterLoadDataIsHttpsProtocol", "false");
             mflag = Boolean.parseBoolean(httpOption);
        }
        return mflag;
    }
}
