/*
 * Holds a result code, a count and an array of private groups received in one batch, and prints
 * them through toString.
 */
package com.talletia.softda.ocx;

import java.util.Arrays;

public class FireGotIMAllPrivateGroupList {
	/**
	 * Declared with a limit of 200, but nothing in this class checks iNum or the array length
	 * against it.
	 */
	static final int MAX_IMS_GROUP_NUM = 200;    //最多200个群


	public int iResult;			// 0成功接收数据
								// -1未授权或数据包括非惯导的标识 -2第一次同步还没有完成 -3第一次同步失败
	public int iNum;			// 群在MAX_IMS_GROUP_NUM 之内

	public IMPrivateGroup[] GroupInfoArray;
	/**
	 * Prints the whole array whatever its length, so a larger array than iNum shows extra entries,
	 * and a missing array shows null.
	 */
	@Override
	public String toString() {
		return "FireGotIMAllPrivateGroupList{" +
				"iResult=" + iResult +
				", iNum=" + iNum +
				", GroupInfoArray=" + (GroupInfoArray == null ? "null" : Arrays.toString(GroupInfoArray)) +
				'}';
	}
}
