/*
 * Groups one company record with arrays of its departments and employees.
 */
package com.talletia.softda.ocx;

public class FireDepartAddPara
{
	public FireCompanyInfoPara fireCompanyInfoPara;
	public FireDepartmentPara[] fireDepartmentParas;
	public FireEmployeInfoPara[] fireEmployeInfoPara;
}
