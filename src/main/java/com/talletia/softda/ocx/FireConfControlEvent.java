/*
 * Conference control notification carrying event type and result, conference identity and type (0
 * to 5), member and host URIs, schedule data, dial-in id and password, and child-conference ids
 * with a type array counted by iSubConfNum. cHttpServerPath starts as an empty string, so unlike
 * the other String fields it is non-null until it is overwritten.
 */
package com.talletia.softda.ocx;

import java.util.Arrays;

public class FireConfControlEvent
{
	/*会议事件*/
	public int iType;
	/*会议结果*/
	public int iResult;
	/*会议URI*/
	public String cConfURI;

	/*会议主题*/
	public String cSubject;
	/*会议类型，0由会议主持人控制可以入会操作；1立即开始会议，2录播会议，3预约会议，4无主持人会议，5A&P会议*/
	public int iConfType;


	/*用户URI*/
	public String cMemberURI;
	/*成员会议状态*/
	public int iStatus;

	/*主持人URI*/
	public String cMasterURI;
	/*会议最大人数*/
	public int iMaxNum;
	/*会议周期*/
	public int iPeriod;
	/*会议开始时间*/
	public String cStartTime;
	/*调度会议ID*/
	public String cDConfID;
	/*调度会议密码*/
	public String cDConfPassword;
	/*会议目的地类型*/
	public int iDestType;

	/*child conf id*/
	public String cSubXconID;
	/*183消息中的原因字串*/
	public String c183Reason;
	/*子会议类型*/
	public int[] iSubConfType;
	/*子会议个数*/
	public int iSubConfNum;
	/**
	 * Child-conference ids; they stay null unless assigned.
	 */
	public String cSubConfWBID;
	public String cSubConfAppShareID;
	//accessServerIP
	public String cServer;
	/*iMS网络下http服务器应用路径*/
	public String cHttpServerPath = "";

	@Override
	public String toString()
	{
		// iSubConfType goes through Arrays.toString, so a null array prints as null and {1, 2}
		// prints as "iSubConfType=[1, 2]".
		return "FireConfControlEvent{" + "iType=" + iType + ", iResult="
				+ iResult + ", cConfURI='" + cConfURI + '\'' + ", cSubject='"
				+ cSubject + '\'' + ", iConfType=" + iConfType + ", cMemberURI='"
				+ cMemberURI + '\'' + ", iStatus=" + iStatus + ", cMasterURI='"
				+ cMasterURI + '\'' + ", iMaxNum=" + iMaxNum + ", iPeriod="
				+ iPeriod + ", cStartTime='" + cStartTime + '\'' + ", cDConfID='"
				+ cDConfID + '\'' + ", cDConfPassword='" + cDConfPassword + '\''
				+ ", iDestType=" + iDestType + ", cSubXconID='" + cSubXconID
				+ '\'' + ", c183Reason='" + c183Reason + '\'' + ", iSubConfType="
				+ Arrays.toString(iSubConfType) + ", iSubConfNum=" + iSubConfNum
				+ ", cSubConfWBID='" + cSubConfWBID + '\'' + ", cSubConfAppShareID='" + cSubConfAppShareID + '\'' + ", cServer='" + cServer + '\'' + ", cHttpServerPath='" + cHttpServerPath + '\'' + '}';
	}
}
