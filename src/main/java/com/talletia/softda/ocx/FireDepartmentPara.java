/*
 * Serializable department record in which URI, affiliation URI and name, parent-department type,
 * depth path and name are public, while the contact and address fields are package-private.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;

public class FireDepartmentPara implements Serializable
{
	/**
	 * A fixed version id keeps serialized instances readable across compatible field changes;
	 * changing it makes previously stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/*部门URI*/
	public String cURI;
	/*归属关系URI*/
	public String cAffiliationURI;
	/*部门详细地址*/
	String cDepartmentDetailAddr;
	/*上级部门URI*/
	public int iFatherDepartmentURIType;
	/*部门电话号码*/
	String cDepartmentTel;
	/*深度路径*/
	public String cDepthPath;
	/*部门传真号码1*/
	String cFaxNum1;
	/*部门传真号码2*/
	String cFaxNum2;
	/*部门名称*/
	public String cName;
	/*排序序列号*/
	String chSerialNo;
	/*部门邮箱信息*/
	String cDepartmentMailAddr;
	/*归属关系名称*/
	public String cAffiliationName;
	/*部门电话号码1*/
	String cDepartmentTel1;
	/*部门邮件地址*/
	String cDepartmentEmailAddr;
	/*部门编号*/
	String cDepartmentNum;
	/*部门邮政编码*/
	String cDepartmentPostCodeAddr;

	@Override
	public String toString()
	{
		// Fields print alphabetically by name and unquoted, with iFatherDepartmentURIType last.
		return "FireDepartmentPara [cAffiliationName=" + cAffiliationName
				+ ", cAffiliationURI=" + cAffiliationURI
				+ ", cDepartmentDetailAddr=" + cDepartmentDetailAddr
				+ ", cDepartmentEmailAddr=" + cDepartmentEmailAddr
				+ ", cDepartmentMailAddr=" + cDepartmentMailAddr
				+ ", cDepartmentNum=" + cDepartmentNum
				+ ", cDepartmentPostCodeAddr=" + cDepartmentPostCodeAddr
				+ ", cDepartmentTel=" + cDepartmentTel + ", cDepartmentTel1="
				+ cDepartmentTel1 + ", cDepthPath=" + cDepthPath
				+ ", cFaxNum1=" + cFaxNum1 + ", cFaxNum2=" + cFaxNum2
				+ ", cName=" + cName + ", cURI=" + cURI + ", chSerialNo="
				+ chSerialNo + ", iFatherDepartmentURIType="
				+ iFatherDepartmentURIType + "]";
	}
}
