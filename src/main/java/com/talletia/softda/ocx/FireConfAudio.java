/*
 * Voice-conference request with conference and participant URIs (an empty participant means the
 * host), iDoType choosing the action from 0 to 5, a mute flag, a reason, and a payload code for
 * outbound calls.
 */
package com.talletia.softda.ocx;

public class FireConfAudio
{
	/*语音会议用户标识；范例：2*/
	public int iUserID;
	/*语音会议URI*/
	public String cConfURI;
	/*参会者URI，为空表示是主持人*/
	public String cUserURI;
	/*0－参会者电话呼叫主持人电话\r\n\1－主持人\r\n\2－参会者操作自己的静音，是用于自己控制某未参会成员的静音需求\r\n\3－主持人静音除自己外其他成员
	取消静音，是用于某未参会成员控制所有人后，再自己恢复静音需求\r\n\4－主持人结束某个成员的呼叫，是指主持人在不结束会议的情况下某成员被踢\r\n\5－参会者语音发言权查询，
	在线多方通话用，针对针对终端之间没有一个统一AM查询DB */
	public int iDoType;
	/*是否静音；范例：0*/
	public int iType;
	/*0-邀请参会者\r\n\1-加结束本次电话会议*/
	public String cReason;
	/*外呼呼叫会议时使用的paylaod （9：重呼，8：代表语音方式）*/
	public int iRejectCode;
}
