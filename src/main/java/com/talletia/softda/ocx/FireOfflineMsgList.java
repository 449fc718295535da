/*
 * Wraps an array of offline messages returned together.
 */
package com.talletia.softda.ocx;

import java.util.Arrays;

public class FireOfflineMsgList {
	public FireOfflineMsgItem[] msglist; // 届时展现给上层应用的显示内容由上层自行定义

	@Override
	public String toString() {
		// Arrays.toString prints null when msglist is unset.
		return "FireOfflineMsgList{" +
				"'msglist=" + Arrays.toString(msglist)  +
				'}';
	}
}
