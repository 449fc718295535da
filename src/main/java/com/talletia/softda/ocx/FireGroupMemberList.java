/*
 * Groups a list owner, a creator and an array of member entries.
 */
package com.talletia.softda.ocx;

public class FireGroupMemberList {

	public String cOwner; /* 列表所拥有者URI */
	public String cCreator; /* 创建者 */
	public EntryTypeArray[] memberList; /* 列表 */

	
}
