package cn.com.talletia.android.appcheck.http;

import cn.com.talletia.android.http.constants.ResultCodeConstants;
import cn.com.talletia.android.http.model.BaseHttpResponse;

public class AppCheckedLatestVersionHttpResponse extends BaseHttpResponse {

	private static final long serialVersionUID = -1815385575372540558L;

	/**
	 * APP ID
	 */
	private String AppId;

	/**
	 * APP名称
	 */
	private String AppNM;
	/**
	 * 最新版本反馈结果（2 - 需要强制更新）
	 */
	private String RC = ResultCodeConstants.CODE_COMMON_SUCCESS;

	/**
	 * 反馈信息
	 */
	private String RM;

	/**
	 * 反馈的最新版本
	 */
	private String LateVer;

	/**
	 * 应用包大小
	 */
	private String PKSize;

	/**
	 * 终端下载URL
	 */
	private String AppDL;

	/**
	 * 访问的URL
	 */
	private String AppAccUrl;

	/**
	 * 最新版本的描述信息
	 */
	private String LateVerDesc;

	/**
	 * 应用包名
	 */
	private String PKNM;

	/**
	 * 应用类型
	 */
	private String AppTP;
	
	public String getLatestVersion() {
		return LateVer;
	}

	public String getPackageSize() {
		return PKSize;
	}

	/**
	 * 是否必换
	 * @return
	 */
	public boolean checkIfMustUpdate(){
		return "2".equals(RC);
	}
	
	/***************************默认的成功状态码*****************************/
	@Override
	public String getDefaultSucessCode() {
		return ResultCodeConstants.CODE_COMMON_SUCCESS;
	}

	/**
	 * @return AppId return the property AppId.
	 */
	public String getAppId() {
		return AppId;
	}

	/**
	 * @return AppNM return the property AppNM.
	 */
	public String getAppNM() {
		return AppNM;
	}

	/**
	 * @return RC return the property RC.
	 */
	public String getRC() {
		return RC;
	}

	/**
	 * @return RM return the property RM.
	 */
	public String getRM() {
		return RM;
	}

	/**
	 * @return LateVer return the property LateVer.
	 */
	public String getLateVer() {
		return LateVer;
	}

	/**
	 * @return PKSize return the property PKSize.
	 */
	public String getPKSize() {
		return PKSize;
	}

	/**
	 * @return AppDL return the property AppDL.
	 */
	public String getAppDL() {
		return AppDL;
	}

	/**
	 * @return AppAccUrl return the property AppAccUrl.
	 */
	public String getAppAccUrl() {
		return AppAccUrl;
	}

	/**
	 * @return LateVerDesc return the property LateVerDesc.
	 */
	public String getLateVerDesc() {
		return LateVerDesc;
	}

	/**
	 * @return PKNM return the property PKNM.
	 */
	public String getPKNM() {
		return PKNM;
	}

	/**
	 * @return AppTP return the property AppTP.
	 */
	public String getAppTP() {
		return AppTP;
	}

	/**
	 * @param appId
	 *            the AppId to set
	 */
	public void setAppId(String appId) {
		AppId = appId;
	}

	/**
	 * @param appNM
	 *            the AppNM to set
	 */
	public void setAppNM(String appNM) {
		AppNM = appNM;
	}

	/**
	 * @param rC
	 *            the RC to set
	 */
	public void setRC(String rC) {
		RC = rC;
	}

	/**
	 * @param rM
	 *            the RM to set
	 */
	public void setRM(String rM) {
		RM = rM;
	}

	/**
	 * @param lateVer
	 *            the LateVer to set
	 */
	public void setLateVer(String lateVer) {
		LateVer = lateVer;
	}

	/**
	 * @param pKSize
	 *            the PKSize to set
	 */
	public void setPKSize(String pKSize) {
		PKSize = pKSize;
	}

	/**
	 * @param appDL
	 *            the AppDL to set
	 */
	public void setAppDL(String appDL) {
		AppDL = appDL;
	}

	/**
	 * @param appAccUrl
	 *            the AppAccUrl to set
	 */
	public void setAppAccUrl(String appAccUrl) {
		AppAccUrl = appAccUrl;
	}

	/**
	 * @param lateVerDesc
	 *            the LateVerDesc to set
	 */
	public void setLateVerDesc(String lateVerDesc) {
		LateVerDesc = lateVerDesc;
	}

	/**
	 * @param pKNM
	 *            the PKNM to set
	 */
	public void setPKNM(String pKNM) {
		PKNM = pKNM;
	}

	/**
	 * @param appTP
	 *            the AppTP to set
	 */
	public void setAppTP(String appTP) {
		AppTP = appTP;
	}

	/**
	 * @return result code
	 */
	@Override
	public String getResultCode() {
		return RC;
	}

	/**
	 * @return result msg
	 */
	@Override
	public String getResultDesc() {
		return RM;
	}
}
