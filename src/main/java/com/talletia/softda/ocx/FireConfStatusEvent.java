/*
 * One notification object serves several kinds of conference status, chosen by iType from 0 to 7;
 * only the fields for that kind are filled, and the rest keep Java defaults (0, false, null).
 * Conference-wide state uses booleans for active, locked, mute, record, file transfer and layout,
 * while member data such as roles, operation names and speaking permission are strings.
 * supportMedia is package-private and its count is kept separately in iSupportMediaNum. cMemberURI
 * holds member URIs as a plain array.
 */
package com.talletia.softda.ocx;

import java.util.Arrays;

/**
 * Per the field notes, fields group by kind: 1 for conference state and timing, 2 for member add,
 * change or removal, 3 for video and media support, 5 for real media; read only the group that
 * matches the kind received.
 */
public class FireConfStatusEvent
{
	/*iType值：\r\n\0-登陆状态通知；1-会议状态通知；2-成员状态通知；3-用户媒体状态通知；4-消息通知；\r\n\5-找人呼叫通知；6-讨论组设置通知；7-成员参会结果通知*/
	public int iType;
	/*iDataType=[1, 2, 3, 5, 6, 7]时有效, 会议ID*/
	public String cConfURI;

	/*iDataType=[1, 2, 3, 5, 6, 7]时有效, 当iDataType==1时，会议主题*/
	public String cSubject;
	/*iDataType=1时有效, 会议最大人数*/
	/* 会议最大数*/
	public int iMax;
	/*iDataType=[1, 2]时有效, 当iDataType==2时，会议用户总数*/
	public int iCurrentNum;
	/* 会议激活状态*/
	public boolean bActive;
	/*iDataType=[1, 2]时有效, 当iDataType==2时，会议锁属性*/
	public boolean bLocked;
	/*iDataType=[1]时有效,会议控制模式*/
	public String cCtrlMode;
	/* 主持人静音所有与会者请求*/
	public boolean bMute;
	/* 会议的录音状态*/
	public boolean bRecord;
	/* 是否正在进行文件传送*/
	public boolean bFile;
	/* 会议布局状态*/
	public boolean bLayout;

	/*iDataType=[1]时有效，当iDataType==2时，在线/离线状态*/
	public String cVideoSync;

	/*iDataType=3时有效，轮询状态*/
	public boolean bRevolve;
	/*iDataType=3时有效，最大视频路数*/
	public int iVideoMaxNum;
	/*iDataType=3时有效，视频路数*/
	public int iVideoNum;
	/*iDataType=3时有效，布局方式，1-4画面，2-6画面，3-9画面，4-12画面，5-13画面，6-自适应画面*/
	public int iVideoLayout;
	/*iDataType=3时有效，是否支持这个媒体*/
	public boolean bVideoMode;
	/*=1时有效，周期状态*/
	public int iCycleStatus;
	/*=1时有效, 周期策略*/
	public int iCyclePolicy;
	/*"iDataType=[1]时有效，剩余时间"*/
	public int iRemainTime;
	/*延长时间*/
	public int iExtendTime;
	/*=[1]时有效,会议超时时间*/
	public int iPeriod;
	
	/*[1]时有效*/
	public int iBKMusicIndex;
	/*音视频会议释放方式,0-自动释放会议*/
	public int iReleaseMode;

	/*iDataType=2时有效,代表被删除或被增加的成员URI*/
	public String cUserURI;

	/*iDataType=2时有效，被修改的成员URI*/
	public String cUserURI2;
	/*iDataType=2时有效，邀请这的角色，会议所有者-9*/
	public String cRoles;
	/*iDataType=2时有效,取值：Active-参与会议 Pending-未参与会议 Terminate-断开呼叫成功 Add-添加会议 Duplicate-添加成员错误*/
	public String cDataOperat;
	/* 权限 0没权限 1可以*/
	public String bSpeak;

	/*iDataType=2时有效，终端资源地*/
	public String cEndpointURI;
	/*iDataType=2时有效,在线的状态,在线online,不在线"Unkown"*/
	public String cStatus;
	/*iDataType=2时有效*/
	public String cShow;
	/*在线接口*/
	public int iOnline;

	/*iDataType=5时有效，真实媒体*/
	public String cRealMedias;

	/*iDataType=3时有效，支持媒体数量*/
	public int iSupportMediaNum;
	/*iDataType=3时有效，支持媒体数组*/
	FireConfSupportMeida[] supportMedia;

	/*iDataType=2,当cDataOperator==Add时有效,下一级权限*/
	public int iSubContrlRight;
	/*iDataType=2时有效,暂不使用*/
	public int iUserID;
	/*是否加入群 1是 0否*/
	public String cGroupURI;
	/*会议用户总数*/
	public int iUserTotalNum;
	/*iDataType=2时有效*/
	public String[] cMemberURI;

	@Override
	public String toString()
	{
		// Lists every field in declaration order with strings quoted; both arrays go through
		// Arrays.toString, so a null supportMedia prints as null, and each element uses Object's
		// default toString because FireConfSupportMeida defines none.
		return "FireConfStatusEvent{" + "iType=" + iType + ", cConfURI='"
				+ cConfURI + '\'' + ", cSubject='" + cSubject + '\'' + ", iMax="
				+ iMax + ", iCurrentNum=" + iCurrentNum + ", bActive=" + bActive
				+ ", bLocked=" + bLocked + ", cCtrlMode='" + cCtrlMode + '\''
				+ ", bMute=" + bMute + ", bRecord=" + bRecord + ", bFile="
				+ bFile + ", bLayout=" + bLayout + ", cVideoSync='" + cVideoSync
				+ '\'' + ", bRevolve=" + bRevolve + ", iVideoMaxNum="
				+ iVideoMaxNum + ", iVideoNum=" + iVideoNum + ", iVideoLayout="
				+ iVideoLayout + ", bVideoMode=" + bVideoMode
				+ ", iCycleStatus=" + iCycleStatus + ", iCyclePolicy="
				+ iCyclePolicy + ", iRemainTime=" + iRemainTime
				+ ", iExtendTime=" + iExtendTime
				+ ", iPeriod=" + iPeriod
				+ ", iBKMusicIndex=" + iBKMusicIndex
				+ ", iReleaseMode="
				+ iReleaseMode + ", cUserURI='" + cUserURI + '\'' + ", cUserURI2='"
				+ cUserURI2 + '\'' + ", cRoles='" + cRoles + '\''
				+ ", cDataOperat='" + cDataOperat + '\'' + ", bSpeak='" + bSpeak
				+ '\'' + ", cEndpointURI='" + cEndpointURI + '\'' + ", cStatus='"
				+ cStatus + '\'' + ", cShow='" + cShow + '\'' + ", iOnline="
				+ iOnline + ", cRealMedias='" + cRealMedias + '\''
				+ ", iSupportMediaNum=" + iSupportMediaNum + ", supportMedia="
				+ Arrays.toString(supportMedia) + ", iSubContrlRight="
				+ iSubContrlRight + ", iUserID=" + iUserID + ", cGroupURI='"
				+ cGroupURI + '\'' + ", iUserTotalNum=" + iUserTotalNum
				+ ", cMemberURI=" + Arrays.toString(cMemberURI) + '}';
	}

}
