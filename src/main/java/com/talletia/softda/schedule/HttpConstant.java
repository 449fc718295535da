/*
 * Holds HTTP state shared by every schedule call: the base URL that each action path is appended
 * to, and the header map copied onto each connection.
 */
package com.talletia.softda.schedule;

import java.util.HashMap;
import java.util.Map;

public class HttpConstant
{
	protected static String currentCookie;
	protected static String currentSessionId;
	
	protected static boolean isLogin = false;
	
	protected static String mainUrl = "http://203.0.113.10:8080/schedule";
	protected static String DEFAULT_COOKIE = "JSESSIONID=SESSION_ID_PLACEHOLDER";
	
	protected static Map<String, String> httpHeaderMap = new HashMap<String, String>();

	static 
	{
		httpHeaderMap.put("Content-Type", "application/x-www-form-urlencoded");
		httpHeaderMap.put("Accept", "*/*");
		httpHeaderMap.put("Accept-Language", "zh-cn");
		httpHeaderMap.put("Accept-Encoding", "gzip, deflate");
		httpHeaderMap.put("Connection", "Keep-Alive");
		httpHeaderMap.put("Cache-Control", "no-cache");
		// The default cookie is sent until a successful login replaces this entry with the
		// server's session id.
		httpHeaderMap.put("Cookie",  DEFAULT_COOKIE);
	}
}
