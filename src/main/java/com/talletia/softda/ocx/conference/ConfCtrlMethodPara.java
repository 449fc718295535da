package com.talletia.softda.ocx.conference;

public class ConfCtrlMethodPara {

	public int iType;
	public String cConfURI;
	public String cSubject;
	public int iConfType;
	/**
	 * iInitMemberNum is kept apart from cInitMemberList. A fresh instance pairs a count of 0 with
	 * a null list.
	 */
	public int iInitMemberNum;
	public String[] cInitMemberList;
	public String cMemberURI;//目标URI
	/**
	 * The numbering starts again at 1 in the second list, so one value names two different
	 * operations. iDoType alone does not identify the action.
	 */
	public int iDoType; /*1. 增加(视频会议会控有效)
                            2. 删除(视频会议会控有效)
                            3. 锁定(视频会议会控有效)
                            4. 解锁(视频会议会控有效)
                            5. 禁言(视频会议会控有效)
                            6. 取消禁言(视频会议会控有效)
                            7. 录音(视频会议会控有效)
                            8. 停止录音(视频会议会控有效)
                            9. 轮询(视频会议会控有效)
                            10. 停止轮询(视频会议会控有效)
                            11. 开始画面合成(视频会议会控有效)或数据会议自动布局
                            12. 停止画面合成(视频会议会控有效)或数据会议手动布局
                            13. 设置主画面(视频会议会控有效)
                            14. 开启视频广播(视频会议会控有效)
                            15. 停止视频广播(视频会议会控有效)
                            16. 拨号请求(视频会议会控有效)
                            17. 邀请呼叫请求（数据会议会控有效）
                            18. 邀请数据(共享)会议(视频会议会控有效)
                            19. 加入数据(共享)会议(视频会议会控有效)
                            20. 退出数据(共享)会议(视频会议会控有效)
                            21. 结束数据(共享)会议(视频会议会控有效)
                            22. 申请主讲(视频会议会控有效)
                            23. 放弃主讲(视频会议会控有效)
                            24. 获取会议状态
                            25. 邀请呼叫请求（数据会议会控有效）
                            26. 聊天公告
                            27. 加入音频会议
                            1. 取消主讲(普通会议)
                            2. 取消主持人(普通会议，会议释放)
                            3. 创建音视频会议临时群组
                            4. 申请加入多媒体会议
                            5. 释放多媒体会议
                            6. 与会方激活
                            7. 锁定会议
                            8. 解锁会议
                            9. 申请成为主讲人
                            10. 解除主讲人
                            11. 与会方静音
                            12. 解除与会方静音
                            13. 会议录音的开启
                            14. 会议录音的停止
                            15. 会议文件的创建
                            16. 会议文件的删除
                            17. ?
                            18. 轮询
                            19. 停止轮询
                            20. 调整会议延迟时间
                            21. 调整会议延迟时间为XX分钟
                            22. 取消延迟时间
                            23. 提前结束倒计时
                            24. 会议开始
                            25. 会议结束
                            26. 摇一摇开会
                            27. 重新主持会议
                            28. 邀请其他与会方*/

	public String cConfPassword;
	/**
	 * Each list has its own count field. The constructor pairs counts of 0 with null arrays, so
	 * check the count and null before indexing cSMSList, nSMSMasterList, cEmailList or
	 * nEmailMasterList.
	 */
	public int iSMSNum;
	public String[] cSMSList;
	public int[] nSMSMasterList;
	public int iEmailNum;
	public String[] cEmailList;
	public int[] nEmailMasterList;
	public int iMaxNum;		 /*与会方最大数*/
	public String cStartTime;/*开始时间*/
	public int iPeriod;
	public int iLimiteTime;  /*会议超时时长，如果是视频会议，则作为视频会议超时长*/
	public int iVideoNum;	/*视频会议最大数,iVideoNum=0代表为音频会议*/
	public int iLayout; 	/*会议布局  1：对称
							2：非对称 */
	public String cMasterURI; /*主程人userUri*/

	/*加入多媒体会议适用*/
	public String cMasterPass;	/*主办人密码*/
	public String cMemberPass;	/*与会方密码*/
	public String cVisitorPass; /*旁听密码*/	
	public int iOrigType;
	public int iDestType;		/*目标与会人员类别 0：只给指定会控发昵称，多终端时独占 2: 给布控账号发昵称，多终端独占 4: 给与会方发昵称*/
	public int iUserID;
	public String cDigest;
	public int iReleaseMode;
	
	/*提供会议服务器路径*/
	public String cConfServerPath;
	
	/**
	 * Every string starts as "", every int as 0, and every array as null.
	 */
	public ConfCtrlMethodPara() {
		super();
		iType = 0;
		
		cConfURI = "";
		cSubject = "";
		iConfType = 0;
		iInitMemberNum = 0;
		cInitMemberList = null;
		cMemberURI = "";//目标URI
		iDoType = 0;
		cConfPassword = "";
		iSMSNum = 0;
		cSMSList = null;
		nSMSMasterList =null;
		iEmailNum = 0;
		cEmailList = null;
		nEmailMasterList = null;
		iMaxNum = 0;
		cStartTime = "";
		iPeriod = 0;
		iLimiteTime=0;
		iVideoNum = 0;
		// 0 is neither of the listed layouts (1 or 2), so it has to be set whenever a layout is
		// needed.
		iLayout = 0;
		cMasterURI = "";	/*主程人userUri*/
		cMasterPass = ""; /*主办人密码*/
		cMemberPass = "";  /*与会方密码*/
		cVisitorPass = ""; /*旁听密码*/		
		iOrigType = 0;
		iDestType=0;
		iUserID=0;
		cDigest="";
		iReleaseMode = 0;
		cConfServerPath = "";
	}
	
	
}
