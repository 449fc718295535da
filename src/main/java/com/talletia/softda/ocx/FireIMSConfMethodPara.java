/*
 * Wraps exactly one conference request payload, picked by which constructor is called. Each
 * constructor sets a single field and leaves the other payloads null, and cConfURI stays an empty
 * string unless the String constructor sets it.
 */
package com.talletia.softda.ocx;

public class FireIMSConfMethodPara {

	/**
	 * Starts empty rather than null, so it only becomes null if the String constructor is given
	 * null.
	 */
	public String cConfURI = "";
	public FireQueryConfStruct fireQueryConfStruct;
	public FireDoOrderConfNotifyStruct fireDoOrderConfNotifyStruct;
	public FireConfControlPara fireConfControlPara;
	public FireConfAssistantCtr fireConfAssistantCtr;

	/**
	 * 指令初始化值
	 */
	public FireIMSConfMethodPara(FireQueryConfStruct event) {
		// The other three payload fields stay null after this constructor runs.
		fireQueryConfStruct = event;
	}

	/**
	 * 指令初始化值
	 */
	public FireIMSConfMethodPara(FireDoOrderConfNotifyStruct event) {
		fireDoOrderConfNotifyStruct = event;
	}

	/**
	 * 指令初始化值
	 */
	public FireIMSConfMethodPara(FireConfControlPara event) {
		fireConfControlPara = event;
	}

	/**
	 * 指令初始化值
	 */
	public FireIMSConfMethodPara(FireConfAssistantCtr event) {
		fireConfAssistantCtr = event;
	}

	/**
	 * 指令初始化值
	 */
	public FireIMSConfMethodPara(String strURI) {
		// Stores the URI only. All four payload fields stay null.
		cConfURI = strURI;
	}
}
