/*
 * Logon parameters whose constructor reads one port from PropertiesUtil for both port fields and
 * resets the static SCENE from ConfigXmlManager.
 */
package com.talletia.softda.ocx;

import com.talletia.softda.MainService;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.PropertiesUtil;

public class UCSLogonPara {

	public static int SCENE;
	public String chSoftPhone;
	public String chPassword;
	public String chSSIP;
	public long lSSPort;
	public String chSipServerIP;
	public long lSipServerPort;
	public String chVersion;
	public UCSLogonPara() {
		super();
		// Throws NumberFormatException unless the port text parses as a long.
		long aa = Long.valueOf(PropertiesUtil.getServerPort());
		ConfigXmlManager instance = ConfigXmlManager.getInstance(MainService.appContext);
		// SCENE is static, so every construction overwrites it for all instances; Integer.valueOf
		// throws if the returned text is not an integer.
		SCENE = Integer.valueOf(instance.getValue("SCENE", "6"));
		chSoftPhone = "";
		chPassword = "";
		chSSIP = "";
		lSSPort = aa;
		chSipServerIP = "1.0.0.0";
		lSipServerPort = aa;
		chVersion = "";
	}

	@Override
	public String toString() {
		// chPassword is left out.
		return "UCSLogonPara{" +
				"chSoftPhone='" + chSoftPhone + '\'' +
				", chSSIP='" + chSSIP + '\'' +
				", lSSPort=" + lSSPort +
				", chSipServerIP='" + chSipServerIP + '\'' +
				", lSipServerPort=" + lSipServerPort +
				", chVersion='" + chVersion + '\'' +
				'}';
	}
}
