/*
 * Serializable record of one contact's phone, mail, address, group and position strings plus a few
 * int flags; only toString has behavior, and it prints a subset of the fields.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;

public class PersonListInfoList implements Serializable {

	/**
	 * Java serialization compares this value, so changing it makes instances written earlier fail
	 * to read back.
	 */
	private static final long serialVersionUID = 1L;
	/** 更新标识
	1：    该信息不完整
	 */
	int bNeedSynchronize;
	/** 公务电话号码*/
	public String cOfficeTel;
	/** 手机号码*/
	public String cMobileTel;
	/** 家庭电话号码*/
	public String cHomeTel;
	/** 电子邮件地址*/
	public String cEmailAddress;
	/** 公务通信地址*/
	String cOfficeAddress;
	/** 归属*/
	public String cAffiliation;
	String cEtag;
	/** 职位*/
	public String cPosition;

	public String cURI;
	String cURI2;
	/** 姓名*/
	public String cName;
	/** 性别*/
	String cSex;
	/** 传真号码*/
	public String cFaxNum;
	/** 其他通信地址*/
	String cOtherAddress;
	/** 工号*/
	String cEmployeeNum;
	String cFectionNum;
	/** 手机号码2*/
	String cSecondMobileTel;
	/** 公务电话号码2*/
	String cSecondOfficeTel;
	/** Extag */
	String cEtag0;
	/** group的名称*/
	public String cGroupName;
	int iOld;
	int iCategory;

	public String cPersonalDescription;
	public String cWorkAffiliation;
	String cAutoTel;
	/** 头像的URL地址*/
	String cPhotoURL;
	
	
	@Override
	public String toString() {
		// Package-private fields such as cEtag, cURI2 and cPhotoURL are left out; null fields
		// print as "null", and cURI is labeled "cUri".
		return "PersonListInfoList[cName:" + cName + " cUri:" + cURI+" cOfficeTel:" + cOfficeTel+" cMobileTel:" + cMobileTel +
			" cHomeTel:" + cHomeTel +" cEmailAddress:" + cEmailAddress + " cOfficeAddress:" + cOfficeAddress +
			" cAffiliation:" + cAffiliation + " cPosition:" + cPosition + " cEmployeeNum:" + cEmployeeNum +
			" cGroupName:"+cGroupName + " iCategory:" + iCategory +" cWorkAffiliation:"+cWorkAffiliation
			+" cPersonalDescription:"+cPersonalDescription + "]";
	}

}
