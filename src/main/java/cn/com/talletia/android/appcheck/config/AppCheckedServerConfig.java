/*
 * Holds static connection settings for the app-check backend: an HTTPS flag, a configured IPPort,
 * an inner/outer network flag and an optional string map. Creating an instance replaces the
 * SSOAuthManager that all instances share. getIp and getPort then take the host and port from the
 * configured IPPort when AppCheckedManager.IS_TEST_ENVIRONMENT is set, and otherwise from that
 * SSOAuthManager, with fallback values. Because every field is static, all callers see the last
 * values set. In test mode, configIpPort must run before getIp or getPort.
 */
package cn.com.talletia.android.appcheck.config;

import android.content.Context;

import cn.com.talletia.android.appcheck.AppCheckedManager;
import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;

import java.util.Map;

/**
 * 应用检查的后台服务配置
 *
 */
public class AppCheckedServerConfig {

	private static final String TAG = AppCheckedServerConfig.class
			.getSimpleName();

	/**
	 * Static, yet assigned by every constructor call, so the most recently created instance's
	 * Context decides what getIp and getPort read in production.
	 */
	private static SSOAuthManager ssoAuthManager;
	private static boolean serverHttpsFlag = false;
	/**
	 * Precondition for test mode: getIp and getPort call getIp/getPort on getServerIPPort() with
	 * no null check, so this must be set first.
	 */
	protected static IPPort serverIPPort;

	/**
	 * 应用升级服务器是否使用内部通讯地址
	 * <p>
	 * true 使用内部通讯地址；false 不使用内部通讯地址连接服务器。<br>
	 * 默认为false;
	 */
	protected static boolean isInnerNet = false;

	/**
	 * 默认为null;
	 */
	protected static Map<String, String> configMap = null;

	/**
	 * 生成后台服务对象。
	 * @param context
	 */
	public AppCheckedServerConfig(Context context) {
		// Overwrites the shared static manager for all existing instances too.
		ssoAuthManager = new SSOAuthManager(context);
	}

	/**
	 * 配置与后台通讯时的网络链接类型
	 * 
	 * @param isInnerNet
	 *            true 使用内部网络，false 使用外部网络
	 */
	public static void configConnectionType(boolean isInnerNet) {
		setInnerNet(isInnerNet);
	}

	/**
	 * 配置ip和端口（开发测试的时候使用）
	 * 
	 * @param isHttpsFlag
	 *            获取服务 器端是否使用https链接
	 * @param serverIPPort
	 *            包含内部和外部网络的地址和端口
	 */
	public static void configIpPort(boolean isHttpsFlag, IPPort serverIPPort) {
		setServerHttpsFlag(isHttpsFlag);
		setServerIPPort(serverIPPort);
	}

	/**
	 * 配置服务器地址为内部网地址
	 */
	public static void configToInnerNet() {
		setInnerNet(true);
	}

	/**
	 * 配置服务器地址为外部网地址
	 */
	public static void configToOuterNet() {
		setInnerNet(false);
	}

	/**
	 * 获取某个配置key对应的值
	 * 
	 * @param key
	 *            配置
	 * @return key对应的值,没有配置返回null
	 */
	public static String getConfig(String key) {
		// Returns null when StringUtil.isEmptyObj judges the map empty, and also when the key is
		// simply absent.
		return StringUtil.isEmptyObj(configMap) ? null : configMap.get(key);
	}

	/**
	 * 获得全部的配置map
	 * 
	 * @return Map<String, String>
	 */
	public static Map<String, String> getConfigMap() {
		// Hands out the stored reference itself, so caller edits show up in later getConfig
		// lookups.
		return configMap;
	}

	public static boolean getServerHttpsFlag() {
		return serverHttpsFlag;
	}

	public static IPPort getServerIPPort() {
		IPPort currentServerIPPort = null;
		// When nothing is configured, logs a warning and returns null rather than throwing.
		if (null == serverIPPort) {
			Log.w(TAG, "please configIpPort");
		} else {
			currentServerIPPort = serverIPPort;
		}
		return currentServerIPPort;
	}

	/**
	 * 当前是否使用内部网络地址连接服务器
	 * 
	 * @return true 使用内部网络，false 使用外部网络
	 */
	public static boolean isInnerNet() {
		return isInnerNet;
	}

	/**
	 * 配置map
	 * 
	 * @param configMap
	 */
	public static void setConfigMap(Map<String, String> configMap) {
		AppCheckedServerConfig.configMap = configMap;
	}

	/**
	 * 设置内部网络的标识
	 * 
	 * @param isInnerNet
	 *            true 使用内部网络，false 使用外部网络
	 */
	public static void setInnerNet(boolean isInnerNet) {
		AppCheckedServerConfig.isInnerNet = isInnerNet;
	}

	public static void setServerHttpsFlag(boolean isHttpsFlag) {
		AppCheckedServerConfig.serverHttpsFlag = isHttpsFlag;
	}

	public static void setServerIPPort(IPPort serverIPPort) {
		AppCheckedServerConfig.serverIPPort = serverIPPort;
	}

	public String getIp() {
		String ip = null;
		/**
		 * 在测试环境下从配置的IPPort取值，在生产环境下从SSOAuthManager中取值
		 */
		if (AppCheckedManager.IS_TEST_ENVIRONMENT) {
			// Test mode: the configured IPPort supplies the address, and isInnerNet picks the
			// inner or outer side.
			ip = getServerIPPort().getIp(isInnerNet);
		} else {
			try {
				ip = ssoAuthManager.getCurrentUrl();
				// An empty result falls back to the default host. A null result makes equals
				// throw, and the catch below applies the same fallback.
				if (ip.equals("")) {
					ip = "mdm.example";
				}
			} catch (Exception e) {
				Log.i(TAG, "app checked get url from ssoAuthManager error");
				e.printStackTrace();
				ip = "mdm.example";
			}
			Log.i(TAG, "app checked url = " + ip);
		}
		return ip;
	}

	public String getPort() {
		String port = null;
		if (AppCheckedManager.IS_TEST_ENVIRONMENT) {
			// Same selection as getIp: the configured IPPort in test mode, otherwise
			// SSOAuthManager with "80" as the fallback for an empty result or any exception.
			port = getServerIPPort().getPort(isInnerNet);
		} else {
			try {
				port = ssoAuthManager.getCurrentPort();
				if (port.equals("")) {
					port = "80";
				}
			} catch (Exception e) {
				Log.i(TAG, "app checked get port from ssoAuthManager error");
				e.printStackTrace();
				port = "80";
			}
			Log.i(TAG, "app checked port = " + port);
		}
		return port;
	}

}
