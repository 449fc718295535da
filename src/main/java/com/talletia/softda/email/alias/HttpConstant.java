/*
 * Process-wide HTTP state shared by every alias request: the base URL, the session cookie and the
 * header map that Request copies onto each connection.
 */
package com.talletia.softda.email.alias;

import java.util.HashMap;
import java.util.Map;

public class HttpConstant
{
	// main url
	public static String mainUrl = "http://203.0.113.10:8080/mail";
	
	/**
	 * session id
	 */
	protected static String currentSessionId;
	/**
	 * Sent as the Cookie header until a login stores a real session id.
	 */
	protected static String DEFAULT_COOKIE = "JSESSIONID=SESSION_ID_PLACEHOLDER";
	
	/**
	 * Cookie
	 */
	protected static String currentCookie;
	
	/**
	 * http请求包header
	 */
	protected static Map<String, String> httpHeaderMap = new HashMap<String, String>();
	
	protected static boolean isLogin = false;

	/**
	 * Fills the header map once, at class load; login later replaces only the Cookie entry.
	 */
	static
	{
		httpHeaderMap.put("Content-Type", "application/x-www-form-urlencoded");
		httpHeaderMap.put("Accept", "*/*");
		httpHeaderMap.put("Accept-Language", "zh-cn");
		httpHeaderMap.put("Accept-Encoding", "identity");
		httpHeaderMap.put("Connection", "Keep-Alive");
		httpHeaderMap.put("Cache-Control", "no-cache");
		httpHeaderMap.put("Cookie", DEFAULT_COOKIE);
	}
	
}
