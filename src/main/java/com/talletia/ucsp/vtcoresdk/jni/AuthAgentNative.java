/*
 * Static Java front for the native sign-in and session functions: several login flavours, logout,
 * cancel, SIP keep-alive, display name, user signature and server choice. The Java overloads fill
 * in default arguments and forward to the native methods of the same name. loginMS90 always adds
 * type 5 and an empty extra, and loginSSO adds an empty extra. Both loginEMS variants collect
 * device fields from TR069InfoUtil and then call the private native loginEMS. The class keeps no
 * fields of its own.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.conference.TR069InfoUtil;
import com.talletia.ucsp.vtcoresdk.jni.customClass.EmsAddress;
import com.talletia.ucsp.vtcoresdk.jni.customClass.TR069DeviceInfo;
import com.talletia.ucsp.vtcoresdk.jni.setting.PsvnUserInfo;
import com.talletia.ucsp.vtcoresdk.jni.setting.SipServerCheckResult;
import com.talletia.ucsp.vtcoresdk.jni.setting.SipServerInfo;

import java.util.ArrayList;

public class AuthAgentNative {



	/**
	 * A two-argument call binds to this Java overload rather than the four-argument native one, so
	 * callers of this form always get type 5 and an empty extra string.
	 */
	public static void loginMS90(String userName, String password) {
        AuthAgentNative.loginMS90(userName, password, 5, "");
    }

	/**
	 * Like loginMS90, this forwards unchanged arguments and supplies only the trailing empty extra
	 * string.
	 */
	public static void loginSSO(String userName, String token,boolean enable, int type) {
        AuthAgentNative.loginSSO(userName, token, enable, type, "");
    }

	/**
	 * Sets appVersion on the device info before reading it back, so the native side gets the
	 * caller's version instead of what TR069InfoUtil filled in. The EMS address is whatever
	 * ServerInfoNative holds at the time of the call.
	 */
	public static void loginEMS(String userName, String appVersion) {
        TR069DeviceInfo deviceInfo = TR069InfoUtil.getDeviceInfo();
        deviceInfo.setAppVersion(appVersion);
        AuthAgentNative.loginEMS(deviceInfo.getModel(), deviceInfo.getBrand(), deviceInfo.getOperatingSystem(), deviceInfo.getOperatingVersion(), deviceInfo.getAppVersion(), userName, ServerInfoNative.getEmsAddress());
        }

	/**
	 * Unlike the other overload, the caller supplies the address and the user name comes from the
	 * native getUsername, not from a parameter.
	 */
	public static void loginEMS(String appVersion, EmsAddress address) {
        TR069DeviceInfo deviceInfo = TR069InfoUtil.getDeviceInfo();
        deviceInfo.setAppVersion(appVersion);
        AuthAgentNative.loginEMS(deviceInfo.getModel(), deviceInfo.getBrand(), deviceInfo.getOperatingSystem(), deviceInfo.getOperatingVersion(), deviceInfo.getAppVersion(), getUsername(), address);
        }

	/**
	 * Private, so callers must go through the overloads that gather the device fields.
	 */
	private static native void loginEMS(String model, String brand, String operatingSystem, String operatingVersion, String appVersion, String userName, EmsAddress address);

	public static native void login(String userName, String password);

	public static native void loginMS90(String userName, String password, int type, String extra);

	public static native void loginSSO(String userName, String token,boolean enable, int type, String extra);

	public static native void loginPSVN(String userName, String password, String server);

	public static native void logout();

	public static native void cancelLogin();

	public static native int SipRegKeepAlive();

	public static native String getUsername();

	public static native void setSipDisplayName(String displayName);

	public static native String createUserSig(PsvnUserInfo userInfo);

	public static native int setAuthInfo(String userName, String password);

	/**
	 * serverList is a raw ArrayList, so no element type is checked on the Java side before the
	 * native call.
	 */
	public static native SipServerCheckResult getBestServer(ArrayList serverList, SipServerInfo serverInfo);
}
