/*
 * Reports the outcome of booking or changing a conference, with its URI, type code, subject, chair
 * password and call ID.
 */
package com.talletia.softda.ocx;

public class FireOrderConfNotifyStructEvent {
	/* 会议的URI */
	public String cConfURI;

	/* 10048:预约成功 10047:预约失败 10041:修改成功 10040:修改失败 */
	public int iType;

	/**
	 * Undocumented, and null until assigned.
	 */
	public String cConfSubject;

	/** 会控密码 */
	public String cChairPSW;

	/** 会议GW服务器生成的会议标识 */
	public int iCallID;

	/**
	 * These three length limits are declared here, but nothing in this class checks any field
	 * against them.
	 */
	public static final int MAX_IMS_MUL_CONF_SUBJECT_LEN =64;
	public static final int MAX_IMS_MUL_CONf_URI_LEN = 256;
	public static final int MAX_IMS_MUL_CONF_PWD_LEN = 64;
	
}
