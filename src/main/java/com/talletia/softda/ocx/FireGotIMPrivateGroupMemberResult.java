/*
 * Carries one group's member list together with a result code, the group identifier and a member
 * count. It is Serializable with no declared serialVersionUID, so Java derives one from the class
 * shape.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;
import java.util.Arrays;

public class FireGotIMPrivateGroupMemberResult implements Serializable {

	/**
	 * Defined here but not used by any code in this class.
	 */
	static final int MAX_IMS_GROUP_NUM = 200;
	public int iResult;//0成功接收数据-1未授权或数据包括非惯导的标识-2第一次同步还没有完成-3第一次同步失败
	public String cGroupIdentifier;
	public int iNum;//群成员在MAX_IMS_GROUP_NUM 之内
	public IMPrivateGroupMember[] MemberInfoArray;

	/**
	 * Shows cGroupIdentifier in single quotes, and prints a missing MemberInfoArray as null.
	 */
	@Override
	public String toString() {
		return "FireGotIMPrivateGroupMemberResult{" +
				"iResult=" + iResult +
				", cGroupIdentifier='" + cGroupIdentifier + '\'' +
				", iNum=" + iNum +
				", MemberInfoArray=" + (MemberInfoArray == null ? "null" : Arrays.toString(MemberInfoArray)) +
				'}';
	}
}
