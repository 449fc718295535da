package com.talletia.softda.ocx;

/**
 * Nothing here ties iUserNum to the length of ChatRoomUserInfoArray.
 */
public class FireConferenceInfoPara
{
	/*最大人数*/
	public int iMaxUser;
	/* 用户数量*/
	public int iUserNum;
	/* 会议锁定*/
	public int iLocked;
	/*设置会议激活状态*/
	public int iActive;
	/*本人是否在群中*/
	public int iThisUserNum;
	/* 会议URI*/
	public String cConfURI;
	/*会议主题；范例：测试会议主题*/
	public String cSubject;
	/*成员详细信息*/
	public FireChatRoomUserInfoPara[] ChatRoomUserInfoArray;

}
