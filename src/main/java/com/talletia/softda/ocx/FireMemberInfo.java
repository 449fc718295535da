package com.talletia.softda.ocx;

/**
 * nMemProperty defaults to 0, which is none of the three levels 1–3, so an unset member matches no
 * role.
 */
public class FireMemberInfo {

	/**
	 * 成员号码,为SIP URI
	 */
	public String cMemberBusiness;
	/**
	 * 成员级别属性 1为创建者 2为管理员 3为普通成员
	 */
	public int nMemProperty;
}
