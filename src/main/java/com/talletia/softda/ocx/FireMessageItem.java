/*
 * Holds one chat message. clear resets it to an empty state, and isEmpty tests whether both the
 * chat room and sender URIs are present. After clear runs, the two URIs are empty strings, so
 * isEmpty then returns true.
 */
package com.talletia.softda.ocx;

import com.talletia.softda.util.SystemUtil;

public class FireMessageItem {
	public int iType; // 消息类型，0：单聊；1：群聊
	public String pChatRoomURI; // 聊天对方的URI，如果消息类型是群聊，则该URI为群的URI
	public String pSenderURI; // 发送该消息的联系人URI
	public String pMessage; // 聊天内容
	public String pTime; // 消息发生的时间
	public String pMessageID; // 消息ID

	/**
	 * Resets the strings to empty text rather than null, and iType to 0, which the field comment
	 * lists as one-to-one chat.
	 */
	public void clear() {
		iType = 0;
		pChatRoomURI = "";
		pSenderURI = "";
		pMessage = "";
		pTime = "";
		pMessageID = "";
	}

	/**
	 * Returns true when either URI counts as empty under SystemUtil.isEmpty. A message with a
	 * sender but no chat room URI therefore counts as empty.
	 */
	public boolean isEmpty() {
		return SystemUtil.isEmpty(pChatRoomURI) || SystemUtil.isEmpty(pSenderURI);
	}

	/**
	 * Prints the ID under the label pMessageId, with a lowercase d, while the field is pMessageID.
	 */
	@Override
	public String toString() {
		return "FireMessageItem{" +
				"iType=" + iType +
				", pChatRoomURI='" + pChatRoomURI + '\'' +
				", pSenderURI='" + pSenderURI + '\'' +
				", pMessage='" + pMessage + '\'' +
				", pTime='" + pTime + '\'' +
				", pMessageId='" + pMessageID + '\'' +
				'}';
	}
}
