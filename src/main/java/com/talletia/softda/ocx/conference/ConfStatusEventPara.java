package com.talletia.softda.ocx.conference;

public class ConfStatusEventPara {

	public int iType;	/*操作类型(0->创建会话成功, 1->创建会话失败, 2->睡眠会话, 3-> 唤醒会话, 4->邀请成员成功, 5->邀请成员失败, 6->重复SUBSCRIBE不带用户信息, 8->访问模式切换|开启, 9->访问模式切换|关闭, 
10->录音|开始, 11->录音|结束, 12->多画面|开启, 13->多画面|关闭) 
14->订阅与会方时通知会议室相应信息, 15->禁言与会方, 取消禁言与会方)*/
	public String cConfURI;
	public String cSubject;
	/**
	 * This field is not copied by ConfEventPara.toFireConfEvent.
	 */
	public String cConfServerPath;	/*会议服务器路径*/
	public int iMax;  			/*最大与会人数*/
	public int iCurrentNum;		/*当前与会人数*/
	/**
	 * The b-prefixed flags are ints where 0 means off. ConfEventPara turns any nonzero value into
	 * true.
	 */
	public int bActive;			/*会议是否激活*/
	public int bLocked;			/*会议是否锁定*/
	public String cCtrlMode;	/*会议访问模式*/
	public int bMute;  			/*是否开启禁言*/
	public int bRecord;  		/*是否开启录音*/
	public int bFile;  			/*是否开启放音*/
	public int bLayout;  		/*是否开启多画面显示*/
	public String cVideoSync;   /*是否开启视频同步*/
	public int bRevolve;  		/*是否开启轮询*/
	public int iMaxVideoNum;  	/*最大视频并发个数*/
	public int iVideoNum;  		/*当前并发视频个数*/
	public int iVideoLayout;  	/*会议多画面布局类型 1:对称布局;2:非对称布局*/
	public int bVideoMode;		/*是否开启视频广播*/
	public int iCycleStatus;	/*倒计时开启状态:0/1-停止/开始倒计时*/
	public int iCyclePolicy;	/*倒计时策略:0-无延时,1~5-5分钟，4-解除延时*/
	public int iRemainTime;		/*倒计时剩余时间（分钟）*/
	public int iExtendTime;		/*加多少分钟*/
	public int iPeriod;			/*周期*/
	public int iBKMusicIndex;	/*背景音乐*/
	public int iReleaseMode;	/*释放类型*/
	public String cUserURI;		/*用户账号*/
	public String cRoles;		/*角色(主讲人:0, 普通与会人员:1)*/
	public int bSpeak;			/*发言状态*/
	/**
	 * bListen and cNickName are not copied by ConfEventPara.toFireConfEvent.
	 */
	public int bListen;			/*是否静听*/
	public String cEndpointURI;	/*endPointUri*/
	public String cStatus;		/*状态*/
	public String cShow;		/*在线状态*/
	public int iOnline;			/*在线状态*/
	public String cRealMedias;  /*real_medias(是否发送音视频共享)　0,不发送音视频 1，发送音视频*/
	public int iSubContrlRight;  /*是否有订阅控制权*/
	public int iUserID;
	public String cNickName;

	/**
	 * Every string starts as "" and every int as 0, so a fresh instance has no null field.
	 */
	public ConfStatusEventPara() {
		super();
		iType = 0;
		cConfURI = "";
		cSubject = "";
		cConfServerPath = "";
		iMax = 0;  
		iCurrentNum = 0;
		bActive = 0;
		bLocked = 0;
		cCtrlMode = "";
		bMute = 0;  			/*是否开启禁言*/
		bRecord = 0;  		/*是否开启录音*/
		bFile = 0;  			/*是否开启放音*/
		bLayout = 0;  		/*是否开启多画面显示*/
		cVideoSync = "";  /*是否开启视频同步*/
		bRevolve = 0;  		/*是否开启轮询*/
		iMaxVideoNum = 0;  	/*最大视频并发个数*/
		iVideoNum = 0;  		/*当前并发视频个数*/
		iVideoLayout = 0;  	/*会议多画面布局类型 1:对称布局;2:非对称布局*/
		bVideoMode = 0;		/*是否开启视频广播*/
		iCycleStatus = 0;	/*倒计时开启状态:0/1-停止/开始倒计时*/
		iCyclePolicy = 0;	/*倒计时策略:0-无延时,1~5-5分钟，4-解除延时*/
		iRemainTime = 0;		/*倒计时剩余时间（分钟）*/
		iExtendTime = 0;		/*加多少分钟*/
		iPeriod = 0;		/*周期*/
		iBKMusicIndex = 0;	/*背景音乐*/
		iReleaseMode = 0;	/*释放类型*/
		cUserURI = "";		/*用户账号*/
		cRoles = "";		/*角色(主讲人:0;普通与会人员:1)*/
		bSpeak = 0;			/*发言状态*/
		bListen = 0;			/*是否静听*/
		cEndpointURI = "";	/*endPointUri*/
		cStatus = "";		/*状态*/
		cShow = "";			/*在线状态*/
		iOnline = 0;			/*在线状态*/
		cRealMedias = "";  /*real_medias(是否发送音视频共享)　0,不发送音视频 1，发送音视频*/
		iSubContrlRight = 0;  /*是否有订阅控制权*/
		iUserID = 0;
		cNickName = "";
	}
}
