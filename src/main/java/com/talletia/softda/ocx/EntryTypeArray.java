/*
 * Serializable contact-list entry holding display name, full spelling, account, phone and extra
 * info, an int online status (0 or 1), and member-type and modify-permission codes kept as strings
 * rather than ints.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;

public class EntryTypeArray implements Serializable
{
	/*显示名称*/
	public String cDisplayName;
	/*全拼*/
	public String cFullSpelling;
	/*扩展信息*/
	public String cInfo;
	/*用户帐号*/
	public String cURI;
	/*电话号码信息*/
	public String cPhone;
	/*成员状态:0：不在线，1：在线*/
	public int iMemberStatus;
	/*成员类型：1：普通成员，2：订阅成员*/
	public String cMemberType;
	/*是否允许修改：0：不允许，1：允许*/
	public String cAllowModifyMyCaps;

	@Override
	public String toString()
	{
		// String fields are wrapped in single quotes, so a null prints as 'null'; iMemberStatus
		// prints as a bare number.
		return "EntryTypeArray{" + "cDisplayName='" + cDisplayName + '\''
				+ "cFullSpelling='" + cFullSpelling + '\'' + ", cInfo='" + cInfo
				+ '\'' + ", cURI='" + cURI + '\'' + ", cPhone='" + cPhone
				+ '\'' + ", iMemberStatus=" + iMemberStatus + ", cMemberType='"
				+ cMemberType + '\'' + ", cAllowModifyMyCaps='"
				+ cAllowModifyMyCaps + '\'' + '}';
	}
}
