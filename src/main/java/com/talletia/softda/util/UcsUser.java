/*
 * Mutable holder of a user's account fields and settings, with defaults such as status "Online"
 * and appLogout "0". Only supportAbility also has a getter and setter.
 */
package com.talletia.softda.util;

public class UcsUser {


	public int userId = 0;

	/**
	 * 账号
	 */
	public String account = "";
	/**
	 * 密码
	 */
	public String password = "";
	/**
	 * 是否记住密码
	 */
	public int rememberPwd = 0;
	/**
	 * 是否自动登陆
	 */
	public int autoLogin = 0;
	/**
	 * 是否上次登陆
	 */
	public int lastLogin = 0;
	/**
	 * 状态
	 */
	public String status = "Online";
	/** 用户名称 */
	public String username = "";

	/** 个性签名 */
	public String signature = "";

	/** 是否后台注销 */
	public String appLogout = "0";


    /** 设备Id */
	public String deviceId = "";

	/** 手势密码 */
	public String gesturePwd = "";

	/** 手势密码是否开启  */
	public int isUserGesturePwd = 0;
	
    /** UCS支持的能力 */
    public int supportAbility;
    
    /** 支持的最大群组数  */
    public int supportMaxGroupNum = 0;

	public int getSupportAbility() {
		return supportAbility;
	}

	public void setSupportAbility(int supportAbility) {
		this.supportAbility = supportAbility;
	}

	@Override
	public String toString() {
		// The string omits password but includes gesturePwd, and it prints userId under the label
		// id. Quoted fields show literal quotes around their values.
		return "UcsUser{" +
				"id=" + userId +
				", account='" + account + '\'' +
				", rememberpwd=" + rememberPwd +
				", autologin=" + autoLogin +
				", lastlogin=" + lastLogin +
				", status='" + status + '\'' +
				", username='" + username + '\'' +
				", signature='" + signature + '\'' +
				", applogout='" + appLogout + '\'' +
				", deviceId='" + deviceId + '\'' +
				", gesturePwd='" + gesturePwd + '\'' +
				", isUserGesturePwd='" + isUserGesturePwd + '\'' +
				", supportAbility='" + supportAbility + '\'' +
				", supportMaxGroupNum='" + supportMaxGroupNum + '\'' +
				'}';
	}
}
