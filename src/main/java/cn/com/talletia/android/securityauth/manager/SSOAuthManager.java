package cn.com.talletia.android.securityauth.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.model.UserInfo;

/**
 * The app's view of the sign-in: the signed-in user's token and details, and the server
 * (domain and port) the user's services are reached at.
 */
public class SSOAuthManager {

    static final String DOMAIN_SP = "currentDomainSPSI";

    protected Context context;

    protected String appId;

    protected boolean isShowDialogFlag = true;

    protected ResourceUtil resourceUtil;

    public SSOAuthManager(Context context) {
        this(context, SSOAuthConfig.getAppId(), true);
    }

    public SSOAuthManager(Context context, String appId) {
        this(context, appId, true);
    }

    public SSOAuthManager(Context context, String appId, boolean isShowDialogFlag) {
        this.context = context;
        this.appId = appId;
        this.isShowDialogFlag = isShowDialogFlag;
        this.resourceUtil = new ResourceUtil(context);
        SSOAuthConfig.config(context, resourceUtil);
    }

    /** The package of the app that holds the sign-in, as the SSO settings name it. */
    public static String getMoaPackageNameFromSSOConfigXml(Context context) {
        SSOAuthConfig.config(context, new ResourceUtil(context));
        return SSOAuthConfig.getMoaPackageName();
    }

    public static void setMoaPackageName(String moaPackageName) {
        SSOAuthConfig.setMoaPackageName(moaPackageName);
    }

    public boolean hasMOAInstalled() {
        String pkg = SSOAuthConfig.getMoaPackageName();
        if (StringUtil.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getToken() {
        SSOAuthResultData data = new SSOAuthDataFileManager(context).readAuthDataFromFile();
        return data == null ? null : data.getToken();
    }

    public UserInfo getUserInfo() {
        SSOAuthResultData data = new SSOAuthDataFileManager(context).readAuthDataFromFile();
        if (data == null) {
            return null;
        }
        UserInfo info = data.getUserInfo() != null ? data.getUserInfo() : new UserInfo();
        if (info.getUID() == null) {
            info.setUID(data.getUserId());
        }
        return info;
    }

    /** The domain chosen at sign-in, else the SSO server of the settings, else "". */
    public String getCurrentUrl() {
        String ip = SharedPreferencesUtil.getInstance(context).getString(DOMAIN_SP, "currentDomainSI", "");
        if (StringUtil.isEmpty(ip)) {
            IPPort ipPort = SSOAuthConfig.getAuthServerIPPort();
            ip = ipPort == null ? "" : ipPort.getIp(SSOAuthConfig.isInnerNet());
        }
        return ip == null ? "" : ip;
    }

    /** The port chosen at sign-in, else the SSO server's of the settings, else "". */
    public String getCurrentPort() {
        String port = SharedPreferencesUtil.getInstance(context).getString(DOMAIN_SP, "currentDomainPort", "");
        if (StringUtil.isEmpty(port)) {
            IPPort ipPort = SSOAuthConfig.getAuthServerIPPort();
            port = ipPort == null ? "" : ipPort.getPort(SSOAuthConfig.isInnerNet());
        }
        return port == null ? "" : port;
    }

    /** The app centre's domain: the one chosen at sign-in (the EMM domain serves both). */
    public String getAppCenterCurrentDomainUrl() {
        return getCurrentUrl();
    }

    public String getAppCenterCurrentDomainPort() {
        return getCurrentPort();
    }
}
