/*
 * Static bindings for SDK lifecycle and version queries. init sets up TR069InfoUtil with the
 * Android Context before calling initNative.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import android.content.Context;

import com.talletia.ucsp.vtcoresdk.jni.conference.TR069InfoUtil;

public class VTCoreSDKAgentNative {

	public static native void stop();

	public static native String getVersion();

	public static native String getVersionVTCoreFramework();

	public static native void initNative(String appId);

	public static void init(String appId, Context context) {
		TR069InfoUtil.init(context);
		initNative(appId);
	}

	public static native void start(String filePath);

	public static native void unInitNative();

}
