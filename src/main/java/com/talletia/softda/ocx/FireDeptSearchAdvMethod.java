/*
 * Advanced department search criteria: each text filter starts empty, and the company URI is read
 * from the EnterpBean singleton each time an instance is created.
 */
package com.talletia.softda.ocx;

import com.talletia.softda.moa.bean.EnterpBean;

public class FireDeptSearchAdvMethod
{
	/*部门名称*/
	public String cDepartmentName = "";
	/*用户名称*/
	public String cName = "";
	/*员工编号*/
	public String cEmployeeNum = "";
	/*电子邮箱*/
	public String cEmail = "";
	/*移动号码*/
	public String cMobile = "";
	/*统一号码*/
	public String cUniPhone = "";
	/*公司URI*/
	public String cCompanyURI = EnterpBean.getInstance().getCompanyUri();
}
