package com.talletia.softda.ocx;

/**
 * cReason carries the speaking state only when iType is 4.
 */
public class FireConfAudioEvent
{
	/*会议事件0—通用响应\r\n\1—入会结果\r\n\2—静音结果\r\n\3—结束会议结果\r\n\4—讲话状态*/

	public int iType;
 	/*操作是否成功，0—成功 非0—失败；范例：0*/
	public int iResult;
	/*语音会议标识*/
	public String cConfURI;
	/*邀请电话号码，为空表示是主持人*/
	public String cUserURI;
	/*复用为lpParam参数*/
	public int iUserID;
	/*通知讲话状态0-开始说话\r\n\1-结束说话*/
	public String cReason;
	/*外呼失败原因*/
	public int iRejectCode;
	/*会议状态*/
	public int iStatus;
}
