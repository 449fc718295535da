/*
 * Carries a system-time string and an operation code; nothing here checks cSysTime against the 64
 * constant.
 */
package com.talletia.softda.ocx;

public class  FireConfAssistantCtrEvent
{
	public static final int MAX_IMS_MUL_CONF_SYS_TIME_LEN = 64;
	public String cSysTime;
	public int iOperateType;
}
