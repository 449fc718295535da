/*
 * Keeps the update server settings in static fields (HTTPS flag, IP and port, inner or outer
 * network, extra config map) and resolves the host and port a request should use. Every setter
 * writes these shared fields, so the last call anywhere in the process wins. The constructor
 * builds an SSOAuthManager from a Context and stores it in a static field, so getIp and getPort
 * work only once an instance exists, and each new instance replaces the manager for all others.
 * When AppUpdateManager.IS_TEST_ENVIRONMENT is set, getIp and getPort read the configured IPPort
 * and pick the inner or outer address by isInnerNet. Otherwise they ask the SSO manager and fall
 * back to a fixed host or to port 80. In the test environment configIpPort must run before getIp
 * or getPort.
 */
package cn.com.talletia.android.appupdate.config;

import android.content.Context;

import cn.com.talletia.android.appupdate.AppUpdateManager;
import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;

import java.util.Map;

/**
 * 	@description 服务器的配置信息管理类。  
 */
public class UpdateServerConfig {
	private static final String TAG = UpdateServerConfig.class.getSimpleName();
	
	/**
	 *  用于获取服务器url和端口的ssoAuthManager
	 */
	private static SSOAuthManager ssoAuthManager;
	
	/**
	 * 服务器配置Https标志
	 */
	private static boolean serverHttpsFlag = false;
	
	/**
	 * 服务器ip和Port
	 */
	protected static IPPort serverIPPort;
	
	/**
	 * 当前连接方式，true：内网，false：外网
	 */
	protected static boolean isInnerNet = false;
	
	/**
	 * 服务器其他配置信息
	 */
	protected static Map<String, String> configMap = null;
	
	public UpdateServerConfig(Context context){
		ssoAuthManager = new SSOAuthManager(context);
	}
	
	/**
	 * 配置ip和端口
	 * @param serverHttpsFlag 配置的Http或Https标志
	 * @param serverIPPort 配置的IP和Port信息
	 */
	public static void configIpPort(boolean serverHttpsFlag, IPPort serverIPPort){
		setServerHttpsFlag(serverHttpsFlag);
		setServerIPPort(serverIPPort);
	}
	
	/**
	 * 配置当前的连接方式
	 * @param isInnerNet 配置的连接方式，true：内网，false：外网
	 */
	public static void configConnectionType(boolean isInnerNet){
		setInnerNet(isInnerNet);
	}
	
	/**
	 * 配置连接内网
	 */
	public static void configToInnerNet(){
		setInnerNet(true);
	}
	
	/**
	 * 配置连接外网
	 */
	public static void configToOuterNet(){
		setInnerNet(false);
	}
	
	/**
	 * 获取服务器配置信息
	 * @param key 对应配置信息的键
	 * @return 对应如果键存在，返回配置的值，如果如果为空或不存在，返回null，
	 */
	public static String getConfig(String key) {
		// Returns null for an unset map before calling get; for a set map, a missing key also
		// yields null through Map.get.
		if(StringUtil.isEmptyObj(configMap)){
			return null;
		}else{
			return configMap.get(key);
		}
	}

	/**
	 * 获取服务器的所有配置信息
	 * @return  配置的信息
	 */
	public static Map<String, String> getConfigMap() {
		return configMap;
	}
	
	/**
	 * 获取配置的Https标志
	 * @return 配置的Https标志
	 */
	public static boolean getServerHttpsFlag() {
		return serverHttpsFlag;
	}

	/**
	 * 获取ip和端口的配置信息
	 * @return ip和端口的配置信息
	 */
	public static IPPort getServerIPPort(){
		// A null here means configIpPort has not been called yet; the warning only logs it, and
		// callers receive the null.
		if(serverIPPort == null){
			Log.w(TAG, "please configIpPort");
			return null;
		}else{
			return serverIPPort;
		}
	}

	/**
	 * 判断是否配置的是内网方式
	 * @return 当前配置的连接方式，true：内网，false：外网
	 */
	public static boolean isInnerNet() {
		return isInnerNet;
	}
	
	/**
	 * 配置服务器其他配置信息
	 * @param configMap 配置信息
	 */
	public static void setConfigMap(Map<String, String> configMap) {
		UpdateServerConfig.configMap = configMap;
	}

	/**
	 * 配置当前的网络连接方式，真：内网，假：外网
	 * @param isInnerNet 配置的连接方式，真：内网，假：外网
	 */
	public static void setInnerNet(boolean isInnerNet) {
		UpdateServerConfig.isInnerNet = isInnerNet;
	}

	/**
	 * 配置服务器http或https标志
	 * @param serverHttpsFlag 配置服务器http或https标志
	 */
	public static void setServerHttpsFlag(boolean serverHttpsFlag) {
		UpdateServerConfig.serverHttpsFlag = serverHttpsFlag;
	}
	
	/**
	 * 配置ip和port信息
	 * @param serverIPPort 配置的ip和port信息
	 */
	public static void setServerIPPort(IPPort serverIPPort) {
		UpdateServerConfig.serverIPPort = serverIPPort;
	}
	
	public String getIp() {
		String ip = "";
		// The test flag decides the source: the statically configured IPPort, filtered by the
		// inner or outer network flag, or the SSO manager's current URL.
		if(AppUpdateManager.IS_TEST_ENVIRONMENT){
			ip = getServerIPPort().getIp(isInnerNet);
		}
		else{
			try{
				ip = ssoAuthManager.getCurrentUrl();
				// An empty result falls back to the default host. A null result throws
				// NullPointerException on equals, which the catch below turns into the same
				// fallback.
				if(ip.equals("")){
					ip = "mdm.vendor.example";
				}
			}catch(Exception e){
				Log.i(TAG, "app update get url from ssoAuthManager error");
				e.printStackTrace();
				ip = "mdm.vendor.example";
			}
			Log.i(TAG, "app update url = " + ip);	
		}
		return ip;
	}
	
	public String getPort() {
		// Port 80 is the default whenever the SSO manager returns an empty string, returns null
		// (the equals call then throws), or fails.
		String port = "80";
		
		if(AppUpdateManager.IS_TEST_ENVIRONMENT){
			port = getServerIPPort().getPort(isInnerNet);
		}else{
			try{
				port = ssoAuthManager.getCurrentPort();
				if(port.equals("")){
					port = "80";
				}
			}catch(Exception e){
				Log.i(TAG, "app update get port from ssoAuthManager error");
				e.printStackTrace();
				port = "80";
			}
			Log.i(TAG, "app update port = " + port);
		}
		return port;
	}

}
