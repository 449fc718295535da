/*
 * Holds the server's answer to a latest-version query as plain string fields with getters and
 * setters. It gives BaseHttpResponse its result code and message through getResultCode and
 * getResultDesc, and names the common success code as the default. A result code of "2" marks the
 * update as mandatory. getLatestVersion aliases getLateVer, and getPackageSize aliases getPKSize;
 * each pair reads the same field.
 */
package cn.com.talletia.android.appupdate.http;

import cn.com.talletia.android.http.constants.ResultCodeConstants;
import cn.com.talletia.android.http.model.BaseHttpResponse;

/**
 *  @description 查询最新版本相应类.
 */
public class LatestVersionHttpResponse extends BaseHttpResponse {

	private static final long serialVersionUID = -1815385575372540558L;
	
	public LatestVersionHttpResponse() {
		// RC starts as the success code, so a response whose RC is never set reads as success.
		this.RC = ResultCodeConstants.CODE_COMMON_SUCCESS;
	}

	/**
	 * 检查应用版本是否必须升级
	 * @return 结果码为"2"时返回true
	 */
	public boolean checkIfMustUpdate() {
		// Only the exact string "2" counts; a null RC gives false because equals is called on the
		// literal.
		if ("2".equals(RC)){
			return true;
		}else{
			return false;
		}
		
	}

	public String getAppAccUrl() {
		return AppAccUrl;
	}

	public String getAppDL() {
		return AppDL;
	}

	public String getAppId() {
		return AppId;
	}

	public String getAppNM() {
		return AppNM;
	}

	public String getAppTP() {
		return AppTP;
	}
	
	/**
     * 默认的成功码。
     * @return 默认的成功码
     */
    @Override
    public String getDefaultSucessCode(){
    	return ResultCodeConstants.CODE_COMMON_SUCCESS;
    }


	public String getLateVer() {
		return LateVer;
	}

	public String getLateVerDesc() {
		return LateVerDesc;
	}
	
	public String getLatestVersion() {
		return LateVer;
	}

	public String getPKNM() {
		return PKNM;
	}
	
	/**
	 * Kept as text; the handler parses it with Float.valueOf and shows it in megabytes, so a
	 * non-numeric value only drops the size from the progress text.
	 */
	public String getPKSize() {
		return PKSize;
	}
	
	public String getPackageSize() {
		return PKSize;
	}

	public String getRC() {
		return RC;
	}

	public String getRM() {
		return RM;
	}
	
	@Override
	public String getResultCode() {
		return RC;
	}
	
	@Override
	public String getResultDesc() {
		return RM;
	}

	public void setAppAccUrl(String appAccUrl) {
		AppAccUrl = appAccUrl;
	}

	public void setAppDL(String appDL) {
		AppDL = appDL;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setAppNM(String appNM) {
		AppNM = appNM;
	}

	public void setAppTP(String appTP) {
		AppTP = appTP;
	}

	public void setLateVer(String lateVer) {
		LateVer = lateVer;
	}

	public void setLateVerDesc(String lateVerDesc) {
		LateVerDesc = lateVerDesc;
	}

	public void setPKNM(String pKNM) {
		PKNM = pKNM;
	}

	public void setPKSize(String pKSize) {
		PKSize = pKSize;
	}
	
	public void setRC(String rC) {
		RC = rC;
	}

	public void setRM(String rM) {
		RM = rM;
	}
	
	private  String AppNM;
	private  String RC;
	private  String RM;
	private  String AppTP;
	private  String AppDL;
	private  String AppId;
	private  String LateVer;
	private  String LateVerDesc;
	private  String PKNM;
	private  String PKSize;
	private  String AppAccUrl;
}
