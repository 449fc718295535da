/*
 * Groups several display-command result structures in public fields, each null until assigned.
 */
package com.talletia.softda.ocx;

public class FireIMSDispUICmdResultPara {
	
	/**
	 * 会议无法呼叫原因
	 */
	public IM_PREFERENCE_STRUCT ImpreStruct;
	
	/*
	 * 点击组织图标显示的信息
	 */
	
	public GROUP_CLASS GroupClassInfo;
	//在点击加载时候，返回客户端的处理情况。主要是没有数据的处理情况
	
	public DEPT_FAVORITE_EVENT_PARAM  DeptFavEventInfo;
	
	/**
	 * Undocumented, unlike the other three fields, and null unless set.
	 */
	public HTTP_HANGUP_CONF_EVENT_PARAM HttpHangUpConfInfo;
	
}
