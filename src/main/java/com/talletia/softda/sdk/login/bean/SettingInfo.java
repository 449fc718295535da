/*
 * Holds login setting values as public mutable fields with no constructor logic, so the ints
 * default to 0 and the strings to null until set; toString renders all nine fields for logging.
 */
package com.talletia.softda.sdk.login.bean;

public class SettingInfo {	
	
	public int osType;
	
	public int terminalType;
	
	public int appType;
		
	public String versionCode;
	
	public String contactSuffix;
	
	public String groupSuffix;
	
	public int burnLimit;
	//初始化能力集的品牌信息
	public int supportCapacity;
	
	public int callTerminalType;

	@Override
	public String toString() {
		return "SettingInfo{" +
				"osType=" + osType +
				", terminalType=" + terminalType +
				", appType=" + appType +
				", versionCode='" + versionCode + '\'' +
				", contactSuffix='" + contactSuffix + '\'' +
				", groupSuffix='" + groupSuffix + '\'' +
				", burnLimit=" + burnLimit +
				", supportCapacity=" + supportCapacity +
				", callTerminalType=" + callTerminalType +
				'}';
	}
	
	
}
