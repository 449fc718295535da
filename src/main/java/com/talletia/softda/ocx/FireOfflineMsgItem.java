/*
 * Holds one offline message's ID, sender, time, type and body.
 */
package com.talletia.softda.ocx;

public class FireOfflineMsgItem {
	public String cID; // 消息ID
	public String cSender; // 发送该消息的联系人URI
	public String cTime; // 消息创建时间
	public int iType; // 消息类型
	public String pMessage; // 消息内容

	/**
	 * Wraps the int iType in quotes like the string fields, so type 1 prints as iType='1'.
	 */
	@Override
	public String toString() {
		return "FireOfflineMsgItem{" +
				"cID='" + cID + '\'' +
				", cSender='" + cSender + '\'' +
				", cTime='" + cTime + '\'' +
				", iType='" + iType + '\'' +
				", pMessage='" + pMessage + '\'' +
				'}';
	}
}
