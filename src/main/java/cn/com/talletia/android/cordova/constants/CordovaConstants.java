/*
 * Message codes for the web view activity's handler and broadcast actions that must match the
 * strings its top bar sends, plus SSO identifiers.
 */
package cn.com.talletia.android.cordova.constants;

import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

public class CordovaConstants {
	
	/**
	 * 设置topbar的标题代码
	 */
	public static final int TOPBAR_TITLE_CODE = 1;
	/**
	 * 设置topbar菜单
	 */
	public static final int TOPBAR_MENU_CODE = 2;
	
	/**
	 * 设置topbar回调的action。
	 */
	public static final String TOPBAR_MENU_ITEM_ACTION = "cn.com.talletia.android.cordova.topbar.action";
	/**
	 * topbar设置返回广播
	 */
	public static final String TOPBAR_BACKBUTTON_ACTION = "cn.com.talletia.android.cordova.topbar.backbutton.action";
	
	public static final String SSO_APP_ID = "YOUR_SSO_APP_ID";
	/**
	 * Read from SSOAuthConfig once, when this class is initialized.
	 */
	public static final String SSO_PACKAGE_NAME = SSOAuthConfig.getMoaPackageName();
	
	
}
