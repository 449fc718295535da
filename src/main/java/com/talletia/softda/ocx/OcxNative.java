package com.talletia.softda.ocx;

import com.talletia.softda.ocx.confbridge.ConfBridgeControlParams;
import com.talletia.softda.ocx.conference.ConfMethodPara;
import com.talletia.softda.ocx.conference.ConfMrsMethodPara;

import java.util.ArrayList;

/**
 * Every method is static native and this class loads no library itself, so the library must be
 * loaded with System.loadLibrary before the first call or it throws UnsatisfiedLinkError. Native
 * functions are found by method name, through the Java_ symbol or RegisterNatives, so renaming a
 * method, this class or its package breaks the binding. In the symbol an underscore is written as
 * _1, e.g. jni_nativeInit becomes Java_com_talletia_softda_ocx_OcxNative_jni_1nativeInit. An overloaded
 * native name must be implemented under the long, signature-mangled symbol, so adding an overload
 * needs a new native function. Because the methods are static, each native function receives a
 * jclass, not an object. None is synchronized, so calls from several threads reach the library at
 * the same time.
 */
public class OcxNative {
    /**
     * #Method Name:jni_nativeInit
     * #Function: 初始化ocx的环境变量
     * #参数：无
     * #返回值：无
     * #其他说明：拉起renderThread
     */
    public static native void jni_nativeInit();

    /**
     * #Method Name:jni_nativeRender
     * #Function: 视频渲染
     * #参数：无
     * #返回值：无
     * #其他说明：无
     */
    public static native void jni_nativeRender();

    /**
     * #Method Name:jni_nativeResize
     * #Function: 处理设备旋转
     * #参数：width:
     *        height:
     * #返回值：无
     * #其他说明：无
     */
    public static native void jni_nativeResize(int width, int height);

    /**
     * #Method Name:CALL_BACK_VideoEnc_Send
     * #Function: 发送数据给视频窗口
     * #参数：data:视频数据
     * #返回值：无
     * #其他说明：无
     */
    public static native void CALL_BACK_VideoEnc_Send(byte[] data);

    /**
     * #Method Name:jni_SensorAngle
     * #Function: 传入角度信息
     * #参数：iOrientationInDegrees:角度
     * #返回值：无
     * #其他说明：无
     */
    public static native void jni_SensorAngle(int iOrientationInDegrees);

    /**
     * #Method Name:jni_SetVideoProps
     * #Function: 把json字符串传给jni
     * #参数：props :json字符串
     *      captureinterval：抓屏时间间隔
     * #返回值：无
     * #其他说明：无
     */
    public static native void jni_SetVideoProps(String props,long captureinterval);

    /**
     * #Method Name:CALL_BACK_ConnectDevice
     * #Function: 处理耳机插拔事件
     * #参数：bConnectDevice:是否已连接
     * #返回值：无
     * #其他说明：无
     */
    public static native void CALL_BACK_ConnectDevice(boolean bConnectDevice);

    /**
     * #Method Name:CALL_BACK_MicMute
     * #Function: 设备静音状态
     * #参数：bMute:是否静音
     * #返回值：无
     * #其他说明：无
     */
    public static native void CALL_BACK_MicMute(boolean bMute);
    /**
     * Despite their prefix, the CALL_BACK_ methods above are native like these, so calling them
     * goes from Java into the library.
     */
    public static native int setRcsOCXEnv(int value);
    public static native void jni_bSetOcxLogLevel(int iLevel);
    public static native boolean jni_launcherThreads(String log_path);
    public static native String jni_GetVideoProps();
    public static native void jni_bSetJGPLibLogpath(String szLogPath);
    /**
     * #Method Name:jni_bSetXCAPAccount
     * #Function: 设置XCAP账号信息
     * #参数：	szAccount：		账号
     * 			szPassword:		密码			
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bSetXCAPAccount(String szAccount,String szPassword );
    /**
     * #Method Name:jni_bSendSoapMessageByXcap
     * #Function: 发送soap请求
     * #参数：	type：		请求类型
     * 			url:		地址
     * 			uri:		用户
     *          message:	消息
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bSendSoapMessageByXcap(int type,String url,String uri,String message);
    /**
     *@Function 录音
     *
     *@Parameters  szFileName :   文件的全路径
     *
     *@Return    true：成功，false：失败
     */
    public static native boolean jni_bStartRecord(String szFileName);
    /**
     *@Function  停止录音
     *
     *@Parameters
     *
     *@Return  true:成功，false:失败
     */
    public static native boolean jni_bStopRecord();

    public static native void jni_setFileSocktPath(String path);
    public static native String jni_GetAudioProps();
    /**
     *#Method Name: jni_SetAudioProps
     *#Function: 把json字符串传给jni
     *#参数：props :json字符串
     *      captureinterval：视频抓屏时间间隔
     *#返回值：无
     *#其他说明：无
     */
    public static native void jni_SetAudioProps(String props,long captureinterval);

    public static native boolean jni_bHasCreateSurfacet();

    public static native int jni_bCheckHttpServer(String szServer, int iPort, int iTimeout);

    public static native int jni_bCheckSipServer(String szServer, int iPort, int iTimeout);

    /**
     * #Method Name:jni_bAcceptCall
     * #Function: 接听电话
     * #参数：无
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bAcceptCall(String cCallID);

    /**
     * #Method Name:jni_bRejectCall
     * #Function: 拒绝来电
     * #参数：cCallID:呼叫ID
     * iReason:拒绝原因  0=Decline  17=PersonalBusy
     *                 1=Timeout    18=PersonalTemporarilyUnavailable
     *                 2=Cancel     19=OffHook
     *                 3=Reject     20=DoNotDisturb
     *                 4=Forward    21=UnConditionalForward
     *                 5=CreateCall 22=PersonalOfflineUnavailable
     *                 6=FilterCall
     *                 7=Query Busy
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bRejectCall(String cCallID, int iReason);

    /**
     * #Method Name:jni_bLeaveCall
     * #Function:挂断电话
     * #参数：无
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bLeaveCall();

    /**
     * #Method Name:jni_bSelectTalker
     * #Function: 选择对话人
     * #参数：个人号码或群URI
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bSelectTalker(String cPeerNumber);

    /**
     * #Method Name:jni_bReleaseTalker
     * #Function:释放对话人资源
     * #参数：个人号码或群URI
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bReleaseTalker(String cTalkerNum);

    /**
     * #Method Name:jni_bCreateMultiCall
     * #Function:创建视频一对一或者语音多人会议呼叫
     * #参数：szCallerUri:呼叫ID
     * szCalleeUri:呼叫方号码
     * iConfType:会话类型
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bCreateMultiCall(String szCallerUri, String szCalleeUri, long iConfType);

    /**
     * #Method Name:jni_bCreateConfCall
     * #Function:创建视频多人会话(类型B)
     * #参数：szGroupUri:群ID
     * iConfType:会话类型
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bCreateConfCall(long szGroupUri,long iConfType);

    /**
     * #Method Name:jni_bInviteToMultiCall
     * #Function:邀请加入呼叫
     * #参数：szCallID:呼叫ID
     * szPeerURI:对方号码
     * iConfType:会话类型
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bInviteToMultiCall(String szCallID, String szPeerURI, long iConfType);

    /**
     * #Method Name:jni_bCallHold
     * #Function: 呼叫保持等操作
     * #参数：cCall:  呼叫ID
     *        iHold: 设置呼叫状态   0=Cancelheld  1=held
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bCallHold(String cCallID, long iHold);

    /**
     * #Method Name:jni_bRequestLastLogInfo
     * #Function:收到接收上次登录信息
     * #参数：FireLastLogInfo
     * #返回值：成功true,失败false
     * #其他说明：无
     */
    public static native boolean jni_bRequestLastLogInfo(FireLastLogInfo objLastLogInfo);


    /**
     * Native code can reach a parameter object's fields only by JNI lookup of name and type
     * signature, so renaming or retyping a field in UCSNormalCallMethodPara or the other parameter
     * classes must be matched on the native side. lEvent is a 64-bit jlong there, and the C
     * parameter type must match because a mismatch is not reported when the method is bound.
     */
    public static native boolean jni_bIMSCallMethod(long lEvent, UCSNormalCallMethodPara pUcsPara);

    public static native boolean jni_bIMSConfMethod(long lEvent, FireIMSConfMethodPara pConfPara);

    /**
     * These two take an int command code, a 32-bit jint, while the IMS call and conference methods
     * above take a long event; the native signatures differ accordingly.
     */
    public static native boolean jni_bDataConfMethod(int nCmdCode, ConfMethodPara pConfPara);

    public static native boolean jni_bConfBridgeControl(int nCmdCode, ConfBridgeControlParams pControlParams);

    public static native boolean jni_bDoNewCallWhenBusy2(long iConfType,String cCallID);

    /**
     * #Method Name:jni_bGetUserStatus
     * #Function:获取当前登录状态
     * #参数：无
     * #返回值：登录状态结果码
     * #其他说明：无
     */
    public static native int  jni_bGetUserStatus();

    /**
     * 【函数名, 描述】
     * 个人会议用户管理OCX内部结构体。(CTD模式)
     * pCtdPara:个人会议界面参数设置。
     *
     * 【list属性】
     * [dllexport]
     */
    public static native boolean jni_bCtdCallMethod(int nCmdCode, CTDInfoPara pCtdPara);



    /**
     * #Method Name:jni_bClientLoginNotify
     * #Function:LOGON前发送,通知客户端正在登陆
     * #参数：无
     * #返回值：true 成功
     * #其他说明：无
     */
    public static native boolean jni_bClientLoginNotify();

    /**
     * #Method Name:jni_bCheckURIIsMOA
     * #Function:检测用户是不是MOA
     * #参数：szURI:用户URI
     * #返回值：false 不是,true：是
     * #其他说明：无
     */
    public static native boolean jni_bCheckURIIsMOA(String szURI) ;

    /**
     * #Method Name:jni_bCheckConnection
     * #Function:检查服务端是否有联通
     * #参数：无
     * #返回值：true：连通 false：未连通
     * #其他说明：无
     */
    public static native boolean jni_bCheckConnection();

    public static native boolean jni_bUpdateMsgIndication(FireMsgIndicationPara fireMsgIndicationPara);

    public static native boolean jni_bForceLogonServer();

    public static native boolean jni_bGoOnLogonServer();

    public static native int jni_bMakeGroupThumbnailJpg(String OrgImagePath, String ThumbnailImagePath, String szSuffix, String cComponentName, String cForamtName);
    public static native int jni_bImageZoom(int iImageType, String cImageFile, int iXSize, int iYSize, int iOption, String cOutPath);

    /**
     * FireSerachDepartPara's constructor fills both nested search objects, so neither arrives null
     * unless a caller replaces it.
     */
    public static native boolean jni_bIMSSearchAddrList(long szRootDeptUri, FireSerachDepartPara pSearchDept, long iMaxCacheCount);
    public static native boolean jni_bIMSGetDeptAddrList(long deptId ,String szUri);

    /**
     * Generics are erased at runtime, so native code sees a raw ArrayList with no element-type
     * check; uListLen is passed apart from the list's size, and the two can disagree.
     */
    public static native boolean jni_bIMSLoadAddrList(int eListKind, ArrayList<PersonListInfoList> pListInfo, int uListLen,int iMaxCacheCount);

    /**
     * !IMSWATCHER使用
     * 个人详情function
     */
    public static native boolean jni_bIMSGetPersonSubInfo(int nCmdCode,FireIMSGetPersonSubInfoPara pInfo);

    public static native boolean jni_bIMSAddOneAddressList(String szMailBox,String szDessc,String szListVisibility);

    public static native boolean jni_bIMSDeleteOneAddressList(String szListUri);

    public static native boolean jni_bIMSModifyOneListDpName(String szListUri,String szNewDpName);

    public static native boolean jni_bIMSAddRLSMember(String szListUri,String szAddress,String szDessc,String szURIList);

    public static native boolean jni_bIMSDeleteRLSMember(String szListUri, String szUri);

    public static native boolean jni_bIMSSubscribeOneList(long nType, String szUri,long uFlag);

    public static native boolean jni_bIMSSubscribeOneRLS(String szListUri);

    public static native boolean jni_bIMSRuleSetMethod(int nCmdCode, RuleSetPara pRuleSetPara);

    /**
     * 【函数名, 描述】
     * 表情&截屏消息通知
     * <p>
     * 【list属性】
     * [dllexport]
     */
    public static native boolean jni_bIMSSendFileRequest(byte[] pszUri, String pszFileName, String pszFileSize,int nOpType);

    public static native boolean jni_bIMSSendFileResponse(String pszUri, String pszFileName, String pszFileSize,String szFileUri, String pszTransID, int iRescode);

    public static native boolean jni_bIMSSendMessage(int nSessionType,int nMessageID,String szURI,String szText,String pRightName,String szRightUri,String szOwner,int nTimes);

    /**
     * #Method Name:jni_bSyncGetMyGroupList
     * #Function:同步获取群组列表
     * #参数：mobile：手机号码
     * #返回值：GroupList  群信息列表
     * #其他说明：无
     */
    public static native FireAllGroupPara[] jni_bSyncGetMyGroupList(String mobile);

    /**
     * #Method Name:jni_bSyncGetGroupMembers
     * #Function:同步获取群内成员列表
     * #参数：szGroupUri：群URI
     * #返回值：群内成员列表
     * #其他说明：无
     */
    public static native FireGroupMemberList jni_bSyncGetGroupMembers(String szGroupUri);

    /**
     * !IMSCopyListToPrivateGroup使用
     * 拷贝地址簿/通讯录(数组)到私有群组
     * It allows to copy a list (or several lists) of individuals in the Individual addresslist or Individual enterprise to a Private group in the PIM address list.
     */
    public static native boolean jni_bIMSCopyListToPrivateGroup(String szID,String szListUri,long siType,String szGroupId,long iOverWriteflag);

    /**
     * !IMSDeleteListFromPrivateGroup使用
     * 从私有群组删除地址簿/通讯录数组
     * Delete list from an existing private group in the address list
     */
    public static native  boolean jni_bIMSDeleteListFromPrivateGroup(String szListUri,String szGroupId);

    /**
     * !IMSDeleteOnePrivateGroup使用
     * 删除私有群组
     * Delete the private groups from the address list
     */
    public static native boolean jni_bIMSDeleteOnePrivateGroup(String szGroupId);

    public static native boolean jni_bIMSCreateOnePrivateGroup(String  szGroupName);

    public static native boolean jni_bIMSModifyPrivateGroupName(String szGroupId,String szNewName);

    public static native boolean jni_bIMSPsMethod(int nCmdCode,UCSIMSPsMethodPara pMethodInfo);

    /**
     * #Method Name:jni_bGetIMPrivateGroupMember
     * #Function:根据私有群组标识获取成员
     * #参数： cGroupIdentifier 私有群组标识
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bGetIMPrivateGroupMember(String cGroupIdentifier);

    /**
     * #Method Name:jni_bIMSGetPrivateGroupMember
     * #Function:获取私有群组成员
     * #参数：cGroupIdentifier    私有群组标识
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSGetPrivateGroupMember(String cGroupIdentifier);

    /**
     * #Method Name:jni_bUserRegistReq
     * #Function:注册接口
     * #参数：（协议封装后，更改请求接口参数）
     *        nType：预留参数
     *        szCompanyCode：公司号码
     *        szValidCode：注册验证码
     *        cPhone：注册号码
     *        szPassword 密码
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bUserRegistReq(int nType,String szCompanyCode,String  szValidCode,String cPhone,String szPassword,String  szMac);

    /**
     * #Method Name:jni_bUserModifyPasswdReq
     * #Function:用户修改密码
     * #参数：nType 预留参数
     *        cPhone:手机号码
     *        szValidCode:验证码
     *        szNewPwd:新密码
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bUserModifyPasswdReq(int nType,String cPhone,String szValidCode,String szNewPwd);

    /**
     * #Method Name:jni_bGetCheckCode
     * #Function:获取验证码
     * #参数：  cExtraData  目标手机号码
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bGetCheckCode(String cExtraData);

    /**
     * #Method Name:jni_bLoginInfoReport
     * #Function:上报登录信息
     * #参数：info 登录信息
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bLoginInfoReport(String info);

    /**
     * #Method Name:jni_bGetGrayVersion
     * #Function:获取分公司或者灰度用户版本标识信息
     * #参数：nbrAccNumb 账号
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bGetGrayVersion(String nbrAccNumb);


    /**
     * IMSDispUICmdMethodPara's constructor fills only DeptFavMethodPara, so the other two members
     * arrive null unless set.
     */
    public static native boolean jni_bIMSDispUICmdMethod(int ppara,IMSDispUICmdMethodPara dispUICmdMethodPara);

    /**
     * The _11 suffix is written as _111 in the JNI symbol, e.g.
     * Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSDispUICmdMethod_111, so it does not clash with
     * the method above.
     */
    public static native boolean jni_bIMSDispUICmdMethod_11(int nCmdCode, String szParam1, String szParam2, int iParam);


    /**
     * #Method Name:jni_bIMSDoWatcherSubSeq
     * #Function:按超序订阅个人地址簿
     * #参数：szSubSequence:订阅地址簿序号
     * #返回值：true:成功false:失败
     * #其他说明：无
     */
    public static native  boolean jni_bIMSDoWatcherSubSeq(String szSubSequence,long flag);


    /**
     * #Method Name:jni_bIMSSubWatcher
     * #Function:订阅个人地址簿
     * #参数：无
     * #返回值：true:成功false:失败
     * #其他说明：无
     */
    public static native  boolean jni_bIMSSubWatcher();


    /**
     * #Method Name:jni_bIMSSearchUserByPhone
     * #Function:根据手机号码查询用户信息
     * #参数：Szphone：号码；
     * #返回值：true:成功false:失败
     * #其他说明：无
     */
    public static native  boolean jni_bIMSSearchUserByPhone(String Szphone,long flag);


    public static native  boolean jni_bIMSGetPublicGroup(String szGroupUri,int searchId);

    public static native  boolean jni_bIMSGetPresenceRules();

    public static native  boolean jni_bIMSSetUserInfo(FireIMSGotUserInfoPara imsGotUserInfoPara);


    /**
     * bitmapLength is a separate value from bitmapByte.length, so the two can disagree unless the
     * caller passes the array's length.
     */
    public static native  boolean jni_bIMSSetMyPhoto(String photoUri,byte[] bitmapByte,long bitmapLength);

    /**
     * #Method Name:jni_bLogon
     * #Function:登录
     * #参数：iMediaLen:      可用编码格式的数量
     *       ucsLogonPara:  登录参数
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bLogon(int iMediaLen,UCSLogonPara  ucsLogonPara);

    public static native boolean jni_bLogonSS(String szPara1, String szPara2, String szPara3, String szPara4, String szPara5);

    /**
     * #Method Name:jni_bLogoutServer
     * #Function:下线接口
     * #参数：无
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bLogoutServer();

    /**
     * #Method Name:jni_bIMSControlChatRoomMember
     * #Function:邀请别人加入自己创建的群，邀请成功后，群主可以删除此成员
     * #参数：bAdd 成员enum（true添加，false删除）
     *       szGroupUri  群uri
     *       szUserUri  邀请成员uri（联系人）
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSControlChatRoomMember(String szGroupUri,String szUserUri, long bAdd);

    /**
     * #Method Name:jni_bIMSInviteSomeoneToMyPublicGroup
     * #Function:邀请别人加入自己创建的群，邀请成功后，群主可以删除此成员
     * #参数：cGroupURI  群uri
     *       cMemberURIDeletedList  成员移除enum（delete list）
     *       cByte  通知字节
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSInviteSomeoneToMyPublicGroup(String cGroupURI,String cMemberURIDeletedList, String cByte);

    /**
     * #Method Name:jni_bIMSDeleteOneFromMyPublicGroup
     * #Function:把别人从自己创建的群中删除，必须是群主才能删除别人
     * #参数：cGroupURI  群uri
     *       cUserURI  联系人uri
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSDeleteOneFromMyPublicGroup(String cGroupURI, String cUserURI);

    /**
     * #Method Name:jni_bIMSCreateOnePublicGroup
     * #Function:
     * #参数：pInputPara
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSCreateOnePublicGroup(PublicGroupInputParaTemp pInputPara );

    /**
     * #Method Name:jni_bIMSDeleteOnePublicGroup
     * #Function:根据URI删除某一节点
     * #参数：pszUri
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSDeleteOnePublicGroup(String pszUri );

    /**
     * #Method Name:jni_bIMSReqJoinPublicGroup
     * #Function:申请加入群，该接口只能用户在公开群中主动加入
     * #参数：pszURI群URI，pszLabel联系人之间具有唯一性的标识
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSReqJoinPublicGroup(String pszUri,String pszExtraUri, String cRlabel, String cReason, String cMessageID);

    /**
     * #Method Name:jni_bIMSLeavePublicGroup
     * #Function:离开群，群主不能退群，必须调用“解散群”才可以
     * #参数：pszUri群URI，pszExtraUri联系人之间具有唯一性的标识
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSLeavePublicGroup(String pszUri,String pszExtraUri);

    /**
     * #Method Name:jni_bIMSDoPublicGroupJoinReq
     * #Function:群主处理入群申请
     * #参数：pszURI群URI
     *      pszExtraUri联系人之间具有唯一性的标识联系人，
     *      eForwardType转发类型
     *      xReason同意入群的注释
     *      yMessageID消息ID
     *      resource 0:同意 1:拒绝
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSDoPublicGroupJoinReq(String pszUri,String pszMessageSourceValue,long resource, String cRlabel, String cMessageID);

    /**
     * #Method Name:jni_bIMSDoPublicGroupInvite
     * #Function:群主处理入群申请
     * #参数：pszURI群URI
     *      pszExtraUri联系人之间具有唯一性的标识联系人，
     *      eForwardType转发类型
     *      xReason同意入群的注释
     *      yMessageID消息ID
     *      resource 0:同意 1:拒绝
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSDoPublicGroupInvite(String pszUri,String pszMessageSourceValue,String cByte,long resource,String cRlabel,String cUserLabelValue);

    /**
     * #Method Name:jni_bIMSSendAttachMessage
     * #Function:上传文件并发送消息
     * #参数：nSessionType消息类型
     *      nMessageID消息ID
     *      szURI用户URI
     *      pszFileName文件名字（含后缀）
     *      pszFileType文件类型
     *      pszFilePath文件upload路径
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSSendAttachMessage(long nSessionType, String nMessageID, String szURI, String pszFileName, String pszFileType, String pszFilePath);

    /**
     * #Method Name:jni_bIMSSetAttachMessageID
     * #Function:设置消息ID
     * #参数：szMessageID消息ID
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bIMSSetAttachMessageID(String szMessageID);

    /**
     * #Method Name:jni_bMOAImmediatelyReReg
     * #Function:MOA-重新发送一次register
     * #参数：
     * #返回值：true or false
     * #其他说明：无
     */
    public static native boolean jni_bMOAImmediatelyReReg();


    public static native boolean jni_bIMSSearchRLS();

    public static native boolean jni_bWhetherEncrypt(long magicnum);

    public static native boolean jni_bDispUICmdForEcp2Method(int iPpara, UserLogonInfoPara pECPLogonInfo);

    public static native boolean jni_bGetAllIMPrivateGroupList();

    /**
     * Returns void, so a native failure cannot be reported through the result.
     */
    public static native void jni_bCheckOsTimer();

    /**
     * *--------------------------------------call related-----------------------------------------*
     */
    public static native boolean jni_bSend2MrsMethod(int nPara,ConfMrsMethodPara pPara);

    public static native boolean jni_bIMSSearchUserByEmail(String mail, long flag);

    public static native boolean jni_bIMSSearchUserByURI(String szUri, long flag);

    public static native boolean jni_bSyncUserCodeMoaInfo(int nType,String jsonArrayStrIn, String userCode,String jsonArrayStrOut);

    public static native boolean jni_bDataConfFileUpload(long byConstOrRef, String szServcieUri, String filesSize, String fileName, long uFileSize, long uOffset, long uSize);

    public static native boolean jni_bDataConfFileDownload(long byConstOrRef, String szServcieUri, String fileName, String savePath);

    public static native String jni_bVarEncryptPassword(String var);
    public static native String jni_bVarDecryptPassword(String var);


    public static native boolean jni_bIMSCancelSendingFile(String cSessionID);

    public static native boolean jni_bIMSCancelRecvingFile(String cSessionID);

    public static native String jni_cIMSSendFile(String szUri, String szFileName, String szFileType);


    public static native boolean jni_bIMSSearchOneListInfo(String pListUri);
    public static native boolean jni_bIMSSearchUserByDName(String cDisplayName,long bBegin);

    public static native boolean jni_bIMSDoFileTransReq( long lEvent,  String pReceiverUri, String  pFileName, String pFullPath);

    public static native boolean jni_bIMSCreateChatRoom(String szDisplayName, String szTopic  ,String szUri);

    public static native boolean jni_bIMSDoChatRoomInvite( long lEvent,  String cCallId,String  pURI);

    //! 取消个人群订阅的群类相关信息
    public static native boolean jni_bIMSLeaveChatRoom(String cUri,long enable);

    public static native void jni_SecondDialNum(String cNumInfo);

    /**
     * jni_SecondDialNum and jni_AVTest also return void and give the caller no success flag.
     */
    public static native void jni_AVTest(AVTest_MethodPara pAvTestMethodPara);

    public static native boolean jni_bIMSSearchUserOnline(long lResult);

    public static native boolean jni_bGet2DCodeInfo(int coderSize, String outputPath, int imageWidth, int imageHeight,int FrontcolorRGB,String szPath);
    public static native boolean jni_bCloseServerLink();
    public static native boolean jni_bServerLinkRecover();

    public static native boolean jni_bSearchPubAccount(int sortType, String key, int firstIndex, int size);
    public static native boolean jni_bSendPubAccountReq(int nType, String pubAccId);
    public static native boolean jni_bGetPubAccountMenu(String pubAccId, String MenuId);
    public static native boolean jni_bGetHistoryPubMsg(int nSessionType, String pubAccId, int count,String msgId);
    public static native boolean jni_bSendPubAccMsg(String pubAccId, String menuId, int msgtype,String content,String replyContent,String param);
    public static native String[] jni_bSyncGetSensWordList();

}
