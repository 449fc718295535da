/*
 * Asks the native layer about gray-release status for this app. checkGrayVersion stamps startTime,
 * passes the version name joined to "@android", and logs when the call begins and the boolean it
 * returns. GatedLaunchLog$1 runs this after a three-second delay.
 */
package com.talletia.softda.moa.analysis;

import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.update.GatedLaunchManager;
import com.talletia.softda.util.UcsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 灰度投放上报
 */
public class GatedLaunchLog {

	private static final String TAG = GatedLaunchLog.class.getSimpleName();

	/**
	 * Set to the current epoch milliseconds each time checkGrayVersion begins.
	 */
	private static long startTime = 0;

	public static Map<String, String> cache = new HashMap<String, String>();

	public static void checkGrayVersion() {
		UcsLog.info(TAG, "[getGrayVersion] begin " + GatedLaunchManager.getInstance().getVersionName());
		startTime = System.currentTimeMillis();
		// The argument has the form versionName@android. For example, a version name V gives
		// "V@android".
		boolean flag =
				OcxNative.jni_bGetGrayVersion(GatedLaunchManager.getInstance().getVersionName() + "@" + "android");
		UcsLog.info(TAG, "[getGrayVersion] end, result=" + flag);
	}

}
