/*
 * Holds the program's shared string settings: server and web service addresses, server domains
 * with display names, ports, page paths and JavaScript call templates of the conference web views,
 * HTTP action names of the conference server, and JSON field names exchanged with it. There are
 * only static fields and no behaviour. The non-final ones can be replaced at runtime and later
 * readers see the new value, while the final ones are compile-time constants copied into each
 * class that uses them.
 */
package com.talletia.softda.conference.util;

public class AppWebSiteInfo
{
    
    /**
     * MOA地址
     */
    
    public static String DownloadMOAUrl = "http://appserver.example:8080/mc/download/MOA.apk";
    
    /**
     * Non-final like the other addresses, so a configured server can overwrite it; it carries host
     * and port, so it is used as it is, not joined to a base.
     */
    public static String UpdateUrl = "http://appserver.example:8080/mc/android/version/update.xml";
    
    /**
     * Log upload target; a full address, also replaceable at runtime.
     */
    public static String UploadLogUrl = "http://appserver.example:8080/ftpserver/upload";
    
    /**
     * RCE服务器地址
     */
    
    public static String ApDomainList = "appserver.example|hk.appserver.example|de.appserver.example";
    
    /**
     * The domain list above holds three server domains joined by a vertical bar, and this list and
     * the English one hold one display name per domain in the same order, so entry i of each list
     * describes the same server. Adding or removing a domain needs the same change in all three
     * lists, or names shift onto the wrong server. Splitting with String.split needs the bar
     * escaped, since split takes a regular expression and a bare bar matches the empty string.
     */
    public static String ApDomainCnNameList = "深圳服务器|香港服务器|德国服务器";
    
    /**
     * English names in the same three-slot order as the Chinese list.
     */
    public static String ApDomainEnNameList = "Shenzhen Server|Hongkong Server|Germany Server";
    
    /**
     * IM监听信号端口
     */
    public static String IMSSSPort = "5065";
    
    /**
     * 音视频信号Http端口
     */
    public static String HttpPort = "8088";
    
    /**
     * 获取自己部门邮箱
     */
    public static final String MOASearchCompanyEmployee = "https://webservice.example/WebService/AddressBook/AddressBookService.asmx";;
    
    /**
     * 发送警告信息三态消息
     */
    public static final String MOASendWarmMsg = "http://webservice.example/WebService/WapMail/SendWarmMsg.asmx";
    
    /**
     * 发送短信接口
     */
    
    public static final String MOAInviteOthersSendSMS = "http://webservice.example/WebService/WapMail/WapMail.asmx";
    
    /**
     * 根据数字证书
     */
    public static String MOACheckDeviceInfo = "https://webservice.example/WebService/BusinessApply/MoaApply.asmx";

    
    /**
     * Kept as text, so code that tests it must compare strings, for example equals("1"), not
     * numbers; being non-final, its default can be replaced at runtime.
     */
    public static String LogonSCSQ = "1";
    
    /************************** 视频会议 *********** */
    public final static String MyConfWebLoadFinished = "javascript:webLoadFinished(\"%s\")";
    
    /**
     * Unlike the neighbouring templates it has no javascript: prefix, so it is a plain name, not a
     * script.
     */
    public final static String WEB_JS_INTERFACE = "ConferenceClientJSInterface";
    
    /**
     * A complete call with no placeholder, used as it is; the two templates after it, like the
     * load-finished template above, take one %s that sits between double quotes, so the page
     * function gets one string argument, for example abc gives javascript:javaRefreshPage("abc").
     */
    public final static String WEB_JS_javaJoinConfBridgeAck = "javascript:javaJoinConfBridgeAck()";
    
    public final static String WEB_JS_javaConfirmCallBack = "javascript:javaConfirmCallBack(\"%s\")";
    
    public final static String WEB_JS_javaRefreshPage = "javascript:javaRefreshPage(\"%s\")";
    
    /**
     * Relative page paths with no host and no leading slash, so they form a full address only once
     * joined to a server base.
     */
    public final static String ConfBridgeWebUrl = "myconf/ConfBridge.jsp";
    
    public final static String MyConfUrl = "myconf/myconf.jsp";
    
    /**
     * Points into the assets bundled with the app, so this page loads from the device, not from
     * the server.
     */
    public static final String WebLoadTimeoutUrl = "file:///android_asset/WebLoadTimeout.html";
    
    /**
     * Each Http constant is an action name relative to the conference server, not a full address;
     * it becomes a request only after host, port and path are joined in front.
     */
    public static final String HttpConfPicNum = "HttpIn_confPicNum.action"; // 显示图片数量
    
    public static final String HttpConfPicTer = "HttpIn_confPicTer.action"; // 请求端视频显示
    
    public static final String HttpLogin = "HttpIn_login.action"; // 信任域前端登陆
    
    public static final String HttpJoinConf = "HttpIn_joinConf.action"; // 主持人加入会议
    
    public static final String HttpConfMute = "HttpIn_confMute.action"; // 会议静音
    
    public static final String HttpConfEnd = "HttpIn_confEnd.action"; // 结束会议
    
    public static final String HttpQueryConfInfo = "HttpIn_queryConfInfo.action"; // 查询会议列表
    
    public static final String HttpCheckUpdateInfo = "HttpIn_chkUpdateInfo.action"; // 检测更新
    
    public static final String HttpUpdateConfBook = "HttpIn_updateBookConf.action"; // 修改预约会议
    
    public static final String HttpDeleteConfBook = "HttpIn_delBookConf.action"; // 删除会议
    
    public static final String HttpCreateNowCof = "HttpIn_createNowConf.action"; // 即时/快速会议
    
    public static final String HttpCreateBookConf = "HttpIn_createBookConf.action"; // 预约会议
    
    public static final String HttpjoinConfMember = "HttpIn_joinConfMember.action"; // 加入会议的人数
    
    public static final String HttpQueryConfBook = "HttpIn_queryBookConf.action"; // 查询预约会议
    
    public static final String HttpQueryConfHistory = "HttpIn_queryHistoryConf.action"; // 查询历史会议
    
    public static final String HttpQueryConfPeriod = "HttpIn_queryPeriodConf.action"; // 查询半固定会议
    
    public static final String HttpUpdateConfPeriod = "HttpIn_updatePeriodConf.action"; // 修改半固定会议
    
    public static final String HttpDeleteConfPeriod = "HttpIn_delPeriodConf.action"; // 删除半固定会议
    
    public static final String HttpAddMember = "HttpIn_memberAdd.action"; // 添加与会者
    
    public static final String HttpDeleteMember = "HttpIn_memberDel.action"; // 删除与会者
    
    public static final String HttpMemberSpeak = "HttpIn_memberSpeak.action"; // 设置与会者讲话
    
    public static final String HttpMemberVideoSet = "HttpIn_memberVideoSet.action"; // 设置与会者视频
    
    /**
     * Each Json constant is a field name in messages exchanged with the conference server; JSON
     * keys are case-sensitive, so each must match the server's spelling exactly.
     */
    public static final String JsonSubject = "Subject";
    
    public static final String JsonStarttime = "Starttime";
    
    public static final String JsonPeriodicType = "PeriodicType";
    
    public static final String JsonDataConfUri = "DataConfUri";
    
    public static final String JsonConfUri = "ConfUri";
    
    public static final String JsonMaxVideoNum = "MaxVideoNum";
    
    public static final String JsonUserLogin = "UserLogin";
    
    public static final String JsonMemberList = "MemberList";
    
    public static final String JsonEmailList = "EmailList";
    
    public static final String JsonSmsList = "SmsList";
    
    public static final String JsonPhone = "Phone";
    
    public static final String JsonServer = "Server";
    
    public static final String JsonHttpUserID = "HttpUserId";
    
    public static final String JsonDConf_Server = "DConf_Server";
    
    public static final String JsonRegisterResult = "RegisterResult";
    
    public static final String JsonIpaddr = "Ipaddr";
    
    /**
     * Same text as JsonIpaddr, so both constants read and write one field; changing one without
     * the other would split them.
     */
    public static final String JsonIPAddress = "Ipaddr";
    
    public static final String JsonPort = "Port";
    
    public static final String JsonDType = "DType";
    
    public static final String JsonReturnCode = "ReturnCode";
    
    public static final String JsonType = "Type";
    
    public static final String JsonTotalterSize = "TotalterSize";
    
    public static final String JsonRealterSize = "RealterSize";
    
    public static final String JsonPicCount = "PicCount";
    
    public static final String JsonPicInfoList = "PicInfoList";
    
    public static final String JsonLegId = "LegId";
    
    public static final String JsonPicNo = "PicNo";
    
    public static final String JsonVideoCapacity = "VideoCapacity";
    
    /**
     * Differs from JsonLegId only in the case of the final letter, and since JSON keys are
     * case-sensitive the two name different fields.
     */
    public static final String JsonLegID = "LegID";
    
    public static final String JsonMemberUri = "MemberUri";
    
    public static final String JsonMemberName = "MemberName";
    
    public static final String JsonMediaTypes = "MediaTypes";
    
    public static final String JsonJoinTime = "JoinTime";
    
    public static final String JsonMuteStatus = "MuteStatus";
    
    public static final String JsonLockStatus = "LockStatus";
    
    public static final String JsonPhonepwd = "Phonepwd";
    
    public static final String JsonDownloadPwd = "Downloadpwd";
    
    public static final String JsonConfNumber = "ConfNumber";
    
    public static final String JsonConfSize = "ConfSize";
    
    public static final String JsonConfStatus = "ConfStatus";
    
    public static final String JsonStatus = "Status";
    
    public static final String JsonConfID = "ConfID";
    
    public static final String JsonConfSubject = "ConfSubject";
    
    public static final String JsonConfStartTime = "ConfStartTime";
    
    public static final String JsonConfEndTime = "ConfEndTime";
    
    public static final String JsonConfType = "ConfType";
    
    public static final String JsonConfCreator = "ConfCreator";
    
    public static final String JsonVideoMode = "VideoMode";
    
    public static final String JsonBookConfInfo = "BookConfInfo";
    
    public static final String JsonConfDuration = "ConfDuration";
    
    public static final String JsonPhoneNumberList = "PhoneNumberList";
    
    public static final String JsonPhoneNumber = "PhoneNumber";
    
    /**
     * Its text is JoinConfInfo, not ConfInfo, so match server messages by the value, not by the
     * constant's name.
     */
    public static final String JsonConfInfo = "JoinConfInfo";
    
    public static final String JsonLeftTime = "LeftTime";
    
    public static final String JsonSpeak = "Speak";
    
    public static final String JsonListen = "Listen";
    
    public static final String JsonChairman = "Chairman";
    
    public static final String JsonMemberFlag = "MemberFlag";
    
    public static final String JsonJoinType = "JoinType";
    
    public static final String JsonMemberID = "MemberID";
    
    public static final String JsonMemberPin = "Memberpin";
    
    public static final String JsonPassword = "Password";
    
    public static final String JsonJoinTone = "Jointone";
    
    public static final String JsonLeaveTone = "Leavetone";
    
    public static final String JsonSoftPhoneInfo = "SoftphoneInfo";
    
    /**
     * Same value as JsonPhonepwd, so either constant reaches the same field.
     */
    public static final String JsonPhonePwd = "Phonepwd";
    
    public static final String JsonOperType = "OperType";
    
    public static final String JsonSpecialconfType = "SpecialconfType";
    
    public static final String JsonPicID = "PicID";
    
    // 视频的带宽和视频格式
    public static final String JsonVideoCap = "VideoCap";
    
    public static final String JsonDualFlow = "DualFlow";
    
    public static final String JsonDualCapacity = "DualCapacity";
    
    public static final String JsonDualFlowFlag = "DualFlowFlag";
    
    public static final String JsonChairmanFlag = "ChairmanFlag";
    
    public static final String JsonTimeParameter1 = "TimeParameter1";
    
    public static final String JsonTimeParameter2 = "TimeParameter2";
    
    // 查询软终端结果
    public static final String JsonQuerySoftPhoneResult = "querySoftPhoneResult";
    
    // 软终端信息
    public static final String JsonSoftPhone = "Softphone";
    
    // UI请求失败原因
    public static final String JsonFailReason = "FailReason";
    
    public static final String JsonFromWhere = "FromWhere";
    
    // 固话
    public static final String JsonBusinessPhone = "BusinessPhone";
    
    // 卡类型
    public static final String JsonCardType = "CardType";
    
    public static final String JsonReleaseMode = "ReleaseMode";
    
    public static final String JsonUserName = "UserName";
    
    public static final String JsonUserID = "UserID";
    
    // 个人信息中显示的是号码还是邮箱，1-邮箱；0-号码
    public static final String JsonCreator = "Creator";
    
    /**
     * Written final static instead of static final; modifier order changes nothing, so it is a
     * constant like the rest.
     */
    public final static String JsonPictures = "Pictures";
    
}
