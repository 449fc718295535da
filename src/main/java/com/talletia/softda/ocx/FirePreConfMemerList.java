/*
 * Holds a conference's preset member list with a count and a result code.
 */
package com.talletia.softda.ocx;

public class FirePreConfMemerList {
	/**
	 * Nothing in this class checks iMemberNum or the array length against these limits.
	 */
	public static final int MAX_IMS_LIST_NUM = 200;
	public static final int MAX_IMS_URI_LEN = 256;
	/**
	 * 会议URI
	 */
	public String cConfURI;
	/**
	 * 预置成员数目
	 */
	public int iMemberNum;
	/**
	 * 处理结果
	 */
	public int iResultCode;
	/**
	 * 预置人员列表中的成员信息
	 */
	public FireMemberInfo[] firememerInfo;
	/**
	 * Of the same type as this class, so one list can point to another. It is null unless
	 * assigned.
	 */
	public FirePreConfMemerList memerList;

}
