/*
 * Chat-room member record in which status, role and disconnect method are numeric codes held as
 * strings, so they compare as text rather than as ints.
 */
package com.talletia.softda.ocx;

public class FireChatRoomUserInfoPara
{
	/**
	 * 用户URI
	 */
	public String cUserURI;
	/**
	 * 用户状态，1-已加入，3-已断开
	 */
	public String cUserStatus;
	/**
	 * 用户角色,0-访客，1-所有者，2-主持人，3-普通成员
	 */
	public String cUserRole;
	/**
	 * 加入时间
	 */
	public String cWhenJoin;
	/**
	 * 断开时间
	 */
	public String cWhenDisc;
	/**
	 * 邀请者，若发起者为会议主持人，此值为空
	 */
	public String cInviterURI;
	/**
	 * 断开方式，0-正常断开，1-被踢
	 */
	public String cDiscMethod;
	/**
	 * 群短号
	 */
	public String cConfURI;

	@Override
	public String toString()
	{
		// Fields print in alphabetical order by name, starting with cConfURI, not in declaration
		// order, and none are quoted.
		return "FireChatRoomUserInfoPara [cConfURI=" + cConfURI
				+ ", cDiscMethod=" + cDiscMethod + ", cInviterURI="
				+ cInviterURI + ", cUserRole=" + cUserRole + ", cUserStatus="
				+ cUserStatus + ", cUserURI=" + cUserURI + ", cWhenDisc="
				+ cWhenDisc + ", cWhenJoin=" + cWhenJoin + "]";
	}
}
