/*
 * Builds the request that asks the server for an app's latest version. All constructors end in the
 * four-argument one. It passes the static HTTPS flag, and the host and port resolved by the given
 * UpdateServerConfig, to BaseHttpRequest, then fixes the service path, method and command name.
 * Locale, device model, OS release and the device type are filled by field initializers. Token,
 * AppId and CurVer come from constructors, and the rest from setters.
 */
package cn.com.talletia.android.appupdate.http;

import android.content.Context;
import android.os.Build;

import cn.com.talletia.android.appupdate.config.UpdateServerConfig;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.LocaleUtil;
import cn.com.talletia.android.http.model.BaseHttpRequest;

/**
 *  @description 查询最新版本的HttpRequest。
 */
public class LatestVersionHttpRequest extends BaseHttpRequest {
	private static final long serialVersionUID = -7529110635029886082L;

	public LatestVersionHttpRequest(final String strAppId, final Context context) { 
		// Sends no token. It also creates a new UpdateServerConfig, which replaces the SSO manager
		// shared by all configs.
		this(strAppId, null, context, new UpdateServerConfig(context));
	}

	public LatestVersionHttpRequest(final String strAppId,
			final String strToken, final Context context, final UpdateServerConfig updateServerConfig) {
		// getIp and getPort are called here and again for the log line below, so outside the test
		// environment each SSO lookup runs twice per request.
		super(UpdateServerConfig.getServerHttpsFlag(), updateServerConfig.getIp(), updateServerConfig.getPort());

		Log.i("LatestVersionHttpRequest", "AppId = " + strAppId 
		+ " AppUpdateIp = " + updateServerConfig.getIp() 
		+ " Port = " + updateServerConfig.getPort());
		
		this.Token = strToken;
		this.AppId = strAppId;
		this.webServicePath = "emm/appExchange";
		this.webServiceMethod = "service.jssm";
		this.CommandName = "GetAppVersion";
	}
	

	public LatestVersionHttpRequest(final String strAppId,
			final String strToken, final String strCurVer, Context context) { 
		this(strAppId, strToken, context, new UpdateServerConfig(context));
		// Set after delegation, so only this constructor fills the current version; the other two
		// leave CurVer null unless setCurVer is used.
		this.CurVer = strCurVer;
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

	public void setDM(String dm) {
		DM = dm;
	}

	public void setDN(String dn) {
		DN = dn;
	}

	public void setDT(String dt) {
		DT = dt;
	}

	public void setLangId(String langId) {
		LangId = langId;
	}

	public void setOSVer(String osVer) {
		OSVer = osVer;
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
	 * These initializers run after BaseHttpRequest's constructor returns and before the
	 * constructor body. Locale and device values are therefore captured once, when each request
	 * object is created.
	 */
	protected String LangId = LocaleUtil.getLocaleID();
	
	protected String DN = Build.MODEL;
	
	protected String DT = "2";
	
	protected String DM = Build.MODEL;
	
	protected String OSVer = Build.VERSION.RELEASE;
	
	protected String Token;
	protected String AppId;
	protected String CommandName;
	protected String CurVer;
	
	protected String UId;
	protected String packageName;
}
