package com.talletia.softda.ocx;

/**
 * cConfURI defaults to "", so it is not null before being set.
 */
public class  FireDoOrderConfNotifyStruct
{
	/*云会议操作类型 0 提交预约会议申请 1 获取我预约的会议信息 2 开始预约的会议 3 关闭预约的会议 4 删除预约信息 */
	public int iDoType;
	/* 提交会议或获取信息或获取全部会议时有效，取值范围：每个资源地址最长256个字符*/
	public String cConfURI = "";
	/* 获取会议是标识*/
	public int iCallID;
}
