/*
 * Carries one employee's directory details as string fields, plus two int fields, and turns them
 * into a single line of text through toString. Nothing here fills, checks or trims the values, so
 * each field keeps whatever its setter wrote, including null.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;

/**
 * Employee record passed as a serializable value. Public fields can be set from anywhere; fields
 * without a modifier are visible only inside com.talletia.softda.ocx.
 */
public class FireEmployeInfoPara implements Serializable{
	/**
	 * The fixed serialVersionUID lets Java serialization match a stream to this class after
	 * recompiling, as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户名
	 */
	public String cName;
	/**
	 * 用户URI
	 */
	public String cURI;
	/**
	 * 电话标识
	 */
	public String cTelUri;
	/**
	 * 性别
	 */
	String cSex;
	/**
	 * 公司URI
	 */
	public String cCompanyUri;
	/**
	 * 部门名称
	 */
	public String cDepartmentName;
	/**
	 * 员工编码
	 */
	public String cEmployeeNum;
	/**
	 * 部门URI
	 */
	public String cDepartmentURI;
	/**
	 * 办公地址
	 */
	String cWorkAddress;
	/**
	 * 传真号码
	 */
	String cFaxBusiness;
	/**
	 * 全拼
	 */
	public String cFullSpelling;
	/**
	 * 全拼1
	 */
	String cFullSpelling1;
	/**
	 * 个人主页
	 */
	String cHomePageURI;
	/**
	 * 简拼
	 */
	String cShortSpelling;
	/**
	 * 简拼1
	 */
	String cShortSpelling1;
	/**
	 * 对外方式1
	 */
	public String cHomeTel;
	/**
	 * 对外方式2
	 */
	public String cHomeTel2;
	/**
	 * 电话方式1
	 */
	public String cOfficeTel;
	/**
	 * 电话方式2
	 */
	public String cOfficeTel2;
	/**
	 * 短信方式1
	 */
	public String cMobileTel;
	/**
	 * 短信方式2
	 */
	public String cMobileTel2;
	/**
	 * 企业邮箱地址
	 */
	public String cEmailAddress;

	/**
	 * 个人邮箱地址
	 */
	public String cPersonEmailAddress;

	/**
	 * 公司名称
	 */
	public String cCompanyName;

	public String cPosition;   //头衔，就是职务
	/**
	 * Public and unset by default, like every string field here, so it reads as null until
	 * assigned.
	 */
	public String cWorkAffiliation;
	/**
	 * 用户容量
	 */
	public String cUserCapacity;
	/**
	 * These package-private fields can be written only by code in com.talletia.softda.ocx, yet
	 * toString still prints them.
	 */
	String cPhotoURL;
	String cOtherTel;
	String cBirthday;
	String cJob;
	String cMood;

	public String cSmsBusiness;
	String cAffiliationDefaultNum;
	String chSerialNo;
	String cNote;
	String cStatus;
	String cEtag;
	/**
	 * Int fields default to 0 when never assigned, so toString shows 0 rather than null for them.
	 */
	int iClientUseType;
	int iEnableCreateGroupNum;

	/**
	 * Fields are printed in roughly alphabetical order rather than in declaration order. A null
	 * field is printed as the text null, so cName left unset gives cName=null.
	 */
	@Override
	public String toString() {
		return "FireEmployeInfoPara [cAffiliationDefaultNum="
				+ cAffiliationDefaultNum + ", cBirthday=" + cBirthday
				+ ", cCompanyName=" + cCompanyName + ", cCompanyUri="
				+ cCompanyUri + ", cDepartmentName=" + cDepartmentName
				+ ", cDepartmentURI=" + cDepartmentURI + ", cEmailAddress="
				+ cEmailAddress + ", cEmployeeNum=" + cEmployeeNum + ", cEtag="
				+ cEtag + ", cFaxBusiness=" + cFaxBusiness + ", cFullSpelling="
				+ cFullSpelling + ", cFullSpelling1=" + cFullSpelling1
				+ ", cHomePageURI=" + cHomePageURI + ", cHomeTel=" + cHomeTel
				+ ", cHomeTel2=" + cHomeTel2 + ", cJob=" + cJob
				+ ", cMobileTel=" + cMobileTel + ", cMobileTel2=" + cMobileTel2
				+ ", cMood=" + cMood + ", cName=" + cName + ", cNote=" + cNote
				+ ", cOfficeTel=" + cOfficeTel + ", cOfficeTel2=" + cOfficeTel2
				+ ", cOtherTel=" + cOtherTel + ", cPersonEmailAddress="
				+ cPersonEmailAddress + ", cPhotoURL=" + cPhotoURL
				+ ", cPosition=" + cPosition + ", cSex=" + cSex
				+ ", cShortSpelling=" + cShortSpelling + ", cShortSpelling1="
				+ cShortSpelling1 + ", cSmsBusiness=" + cSmsBusiness
				+ ", cStatus=" + cStatus + ", cTelUri=" + cTelUri + ", cURI="
				+ cURI + ", cUserCapacity=" + cUserCapacity + ", cWorkAddress="
				+ cWorkAddress + ", cWorkAffiliation=" + cWorkAffiliation
				+ ", chSerialNo=" + chSerialNo + ", iClientUseType="
				+ iClientUseType + ", iEnableCreateGroupNum="
				+ iEnableCreateGroupNum + "]";
	}

}
