/*
 * Keeps a static key-to-Handler registry for email UI receivers; registering an existing key
 * replaces its handler, and unregistering removes it.
 */
package com.talletia.softda.uiimpl;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class EmailUiCallbackInterfaceImpl {
	private static Map<String, Handler> emailHandlerList = new HashMap<String, Handler>();

	public static void registerHandler(String key, Handler handle) {
		emailHandlerList.put(key, handle);
	}

	public static void unregisterHandler(String key) {
		emailHandlerList.remove(key);
	}

	private static Handler myHandler;
}
