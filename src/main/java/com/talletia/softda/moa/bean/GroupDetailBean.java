package com.talletia.softda.moa.bean;

import com.talletia.softda.ocx.EntryTypeArray;

/**
 * @Description: 群组详情
 */
public class GroupDetailBean {
	/**
	 * count is set apart from entries and is never derived from entries.length, so callers must
	 * keep the two consistent.
	 */
	private GroupInfo groupInfo;

	/** 成员列表 **/
	private EntryTypeArray[] entries;
	/** 成员数量 **/
	private int count;

	/**
	 * @return the groupInfo
	 */
	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param groupInfo the groupInfo to set
	 */
	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

	/**
	 * @param entries the entries to set
	 */
	public void setEntries(EntryTypeArray[] entries) {
		this.entries = entries;
	}

	public EntryTypeArray[] getEntries() {
		return entries;
	}

	public int getCount() {
		return count;
	}
}
