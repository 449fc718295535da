package com.talletia.softda.ocx;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the JVM derives one from the class shape. Adding or
 * removing a field changes it, and older serialized forms then fail to deserialize.
 */
public class FireIMSPsEventPara implements Serializable {
	/**
	 * 被订阅人的URI
	 */
	public String cURI;
	/**
	 * UC_ATTR_MOOD, 心情
	 */
	public String cMood;
	/**
	 * UC_ATTR_NOTE, 心情签名
	 */
	public String cNote;
	/**
	 * UC_ATTR_TIMESTAMP, 时间戳
	 */
	public int iTimestamp;
	/**
	 * UC_ATTR_SPHONE，移动电话，录用为SSP的号码
	 */
	String cPhone;
	/**
	 * UC_ATTR_SJOB,
	 */
	String cJob;
	/**
	 * UC_ATTR_SLOCATION,
	 */
	String cLocation;
	/**
	 * UC_ATTR_SCAMERA,
	 */
	String cCamera;
	/**
	 * UC_ATTR_PHONE_STATUS,UC_STATUS_DND，UC_STATUS_BUSY, UC_STATUS_ONLINE,
	 * UC_STATUS_AWAY
	 */
	String cPhoneStatus;
	/**
	 * UC_ATTR_TERMINALTYPE, 统一表示登陆终端类型
	 */
	public String CTerminalType;
	/**
	 * UC_ATTR_OSTYPE, 统一表示登陆设备操作系统类型
	 */
	public String COsType;
	/**
	 * A separate value from cURI; nothing here relates the two.
	 */
	public String cSipFromURI;

}
