/*
 * Builds the "GetAppVersion" request sent to path "emm/appExchange" with method "service.jssm".
 * The HTTPS flag, host and port passed to BaseHttpRequest come from AppCheckedServerConfig. An
 * instance initializer fills the locale and device fields before any constructor body runs. The
 * constructors then set the token, app id and, in one case, the current version. The two shorter
 * constructors each create a new AppCheckedServerConfig, which replaces that class's shared
 * SSOAuthManager before the host and port are read.
 */
package cn.com.talletia.android.appcheck.http;

import android.content.Context;
import android.os.Build;

import cn.com.talletia.android.appcheck.config.AppCheckedServerConfig;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.LocaleUtil;
import cn.com.talletia.android.http.model.BaseHttpRequest;

public class AppCheckedLatestVersionHttpRequest extends BaseHttpRequest {

	private static final long serialVersionUID = -7529110635029886082L;

	/**
	 * 应用ID
	 */
	protected String AppId;

	/**
	 * 命令名称
	 */
	protected String CommandName;

	/**
	 * 当前版本
	 */
	protected String CurVer;

	/**
	 * 用户ID
	 */
	protected String UId;

	/**
	 * TOKEN编码
	 */
	protected String Token;

	/**
	 * 当前应用环境的语言ID
	 */
	protected String LangId;

	/**
	 * 终端名称
	 */
	protected String DN;
	/**
	 * 设备类别：2 – Android
	 */
	protected String DT;
	/**
	 * 设备型号
	 */
	protected String DM;
	/**
	 * 操作系统版本
	 */
	protected String OSVer;

	/**
	 * 待更新的应用包
	 */
	protected String packageName;

	/**
	 * 接口请求配置服务
	 */
	public AppCheckedLatestVersionHttpRequest(String appId, String token,
			Context context, AppCheckedServerConfig serverConfig) {
		// getIp and getPort are evaluated here and again for the log line, so in production
		// SSOAuthManager is queried twice and its lookups log twice.
		super(AppCheckedServerConfig.getServerHttpsFlag(), serverConfig.getIp(), serverConfig.getPort());
		Log.i("LatestVersionHttpRequest", "AppId = " + appId 
				+ " AppUpdateIp = " + serverConfig.getIp() + " Port = "+ serverConfig.getPort());
		Token = token;
		AppId = appId;
		// webServicePath and webServiceMethod are inherited from BaseHttpRequest and are assigned
		// here rather than passed to super.
		webServicePath = "emm/appExchange";
		webServiceMethod = "service.jssm";
		CommandName = "GetAppVersion";
	}

	public AppCheckedLatestVersionHttpRequest(String appId,
			Context context) {
		// Leaves Token null and CurVer unset.
		this(appId,null,context,new AppCheckedServerConfig(context));

	}

	/**
	 * 检查新版本接口请求
	 * 
	 * @param appId
	 *            当前应用ID
	 * @param token
	 *            Token值
	 * @param curVer
	 *            当前应用程序版本号
	 * @param ctx
	 *            上下文
	 */
	public AppCheckedLatestVersionHttpRequest(String appId, String token,
			String curVer, Context ctx) {

		// Java requires the delegating call first, so CurVer is assigned afterwards. The other
		// constructors leave CurVer null unless setCurVer is called.
		this(appId, token, ctx,new AppCheckedServerConfig(ctx));

		CurVer = curVer;
	}



	public String getAppId() {
		return AppId;
	}

	public String getCommandName() {
		return CommandName;
	}

	public String getCurVer() {
		return CurVer;
	}

	public String getDM() {
		return DM;
	}

	public String getDN() {
		return DN;
	}

	public String getDT() {
		return DT;
	}

	public String getLangId() {
		return LangId;
	}

	public String getOSVer() {
		return OSVer;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getToken() {
		return Token;
	}

	public String getUId() {
		return UId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setCurVer(String curVer) {
		CurVer = curVer;
	}

	public void setDM(String dM) {
		DM = dM;
	}

	public void setDN(String dN) {
		DN = dN;
	}

	public void setDT(String dT) {
		DT = dT;
	}

	public void setLangId(String langId) {
		LangId = langId;
	}

	public void setOSVer(String oSVer) {
		OSVer = oSVer;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setToken(String token) {
		Token = token;
	}

	public void setUId(String uId) {
		UId = uId;
	}

	/**
	 * 当前应用语言及设备信息
	 */
	{
		// Instance initializers run right after super() and before each constructor body, so these
		// fields are filled whichever constructor is used; the setters can still override them. DN
		// and DM both take Build.MODEL, and DT "2" marks Android as its field doc states.
		this.LangId = LocaleUtil.getLocaleID();
		this.DN = Build.MODEL;
		this.DT = "2";
		this.DM = Build.MODEL;
		this.OSVer = Build.VERSION.RELEASE;
	}


}
