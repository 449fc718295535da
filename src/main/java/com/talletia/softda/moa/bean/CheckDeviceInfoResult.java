/*
 * Serializable holder for a device-check response: a result code, messages in two languages, an
 * apply URL, user names and a login flag. Only ResultCode, ResultInfo and ApplyUrl can be read
 * back through getters. The other fields appear only in toString.
 */
package com.talletia.softda.moa.bean;

import java.io.Serializable;

/**
 * 校验设备信息bean
 */
public class CheckDeviceInfoResult implements Serializable {
	/**
	 * 返回码
	 */
	private String ResultCode;
	/**
	 * 错误信息
	 */
	private String ResultInfo;
	/**
	 * 英文错误信息
	 */
	private String ResultInfoEn;
	/**
	 * 申请地址
	 */
	private String ApplyUrl;
	/**
	 * 用户姓名
	 */
	private String UserName;
	/**
	 * 英文名
	 */
	private String UserEnName;
	/**
	 * 登录标志
	 */
	private String LoginFlag;

	public String getResultCode() {
		return ResultCode;
	}

	public void setResultCode(String resultCode) {
		ResultCode = resultCode;
	}

	public String getResultInfo() {
		return ResultInfo;
	}

	public void setResultInfo(String resultInfo) {
		ResultInfo = resultInfo;
	}

	public String getApplyUrl() {
		return ApplyUrl;
	}

	public void setResultInfoEn(String resultInfoEn) {
		ResultInfoEn = resultInfoEn;
	}

	public void setApplyUrl(String applyUrl) {
		ApplyUrl = applyUrl;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setUserEnName(String userEnName) {
		UserEnName = userEnName;
	}

	public void setLoginFlag(String loginFlag) {
		LoginFlag = loginFlag;
	}

	@Override
	public String toString() {
		// Prints all seven fields, names included, in quoted form. Null fields print as null.
		return "CheckDeviceInfoResult{" + "ResultCode='" + ResultCode + '\'' +
				", ResultInfo='" + ResultInfo + '\'' + ", ResultInfoEn='" + ResultInfoEn +
				'\'' + ", ApplyUrl='" + ApplyUrl + '\'' + ", UserName='" + UserName + '\'' +
				", UserEnName='" + UserEnName + '\'' + ", LoginFlag='" + LoginFlag + '\'' +
				'}';
	}
}
