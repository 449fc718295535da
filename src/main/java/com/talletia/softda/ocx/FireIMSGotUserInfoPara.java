/*
 * Gathers a user's profile in one object, split across the basic, extension and vendor sections
 * named above. Most string fields start as empty strings, the numeric fields start at 0, and
 * cPhotoFile starts as null. Package-private fields can only be filled from inside this package.
 * toString prints only a subset of the fields.
 */
package com.talletia.softda.ocx;

/**
 * UserInfo_Basic 个人基础信息表
 * UserInfo_Extension 个人扩展信息表
 * UserInfo_ZTE ZTE扩展信息表
 */
public class FireIMSGotUserInfoPara {

    /* 个人基础信息表 */
    public String cName = "";                 //显示姓名-独立字符串类型
    /**
     * Starts empty, so a value that was never filled in reads as an empty string rather than as 1
     * or 2.
     */
    public String cSex = "";                  //性别-字符串类型存放：“1”、“2”
    /**
     * Held as a long, so the padded text form described here loses its leading zeros, and 0032 is
     * stored as 32.
     */
    public long iOld = 0;                   //年龄-按4位自然数表示，如“0032”。存放在独立字符串类型中。
    /**
     * Package-private, so only code in this package can fill it, though toString still prints it.
     */
    String cBirthday = "";              //生日，如“19600901”。独立字符串类型。
    String cInterest = "";              //爱好-text类型
    String cOccupation = "";            //个人职业-text类型
    String cCountry = "";               //国家-独立字符串类型
    String cZone = "";                  //地区
    public String cCity = "";
    String cUcNum = "";                 //用户UC ID
    String cPocNum = "";                //PoC号码。PoC号用作来电转移如将呼叫转移到PoC号，则会录音。
    String cMessageNum = "";            //消息服务号
    String cFaxNum = "";                //传真
    public String cHomeTel = "";              //家庭电话
    public String cOfficeTel = "";            //办公电话
    public String cMobileTel = "";            //手机号码
    String cAutoTel = "";               //车载电话
    String cSHomeTel = "";              //家庭电话是否显示
    String cSOfficeTel = "";            //办公电话是否显示
    public String cSMobileTel = "";           //手机号码是否显示
    String cHomeAddr = "";              //家庭地址-text（adr）
    public String cOfficeAddr = "";           //工作地址-text（adr）
    public String cOtherAddr = "";            //其他地址-text（adr）
    public String cEmailAddr = "";           //邮箱地址-text（adr）
    String cDomain = "";                //域名
    /**
     * Defaults to 0, the phone-only mode in the value list.
     */
    long iNotifyMode = 0;            //个人订阅方式   0：手机， 1：邮箱， 2：手机+邮箱
    public String cURI = "";                 //用户URI-独立字符串类型
    public String cPhotoIndex = "";          //个人头像索引-text（star）
    /**
     * Unlike the string fields around it, this one starts as null, so readers must check for null
     * before using it.
     */
    public String cPhotoFile = null;         //头像图片为以14为单位的字节流

    /* 个人扩展信息表 */
    String cSoftPhone = "";             //软电话号码-独立字符串类型。
    String cAffiliation = "";           //机构名称，layer指示-text类型
    String cDepartment = "";            //部门名称，layer指示-text类型
    public String cDepartmentName = "";       //本人办公部门的部门名称
    String cDepartmentURI = "";         //本人办公部门的部门URI
    public String cEmployeeNum = "";          //员工ID，独立字符串。
    String cPersonEmailAddr = "";       //个人邮箱地址,独立字符串。
    public String cPosition = "";             //个人职业--独立字符串
    String cPhotoURI = "";              //头像URI
    /**
     * Kept apart from cURI and never printed by toString.
     */
    String cURI2 = "";                   //用户URI
    public String cBusinessPhone = "";        //工作电话
    String cSmsPhone = "";              //短信号码
    String cSmsBusiness = "";           //工作短信号码
    String cFaxBusiness = "";           //工作传真
    String cFaxExt = "";                //工作传真扩展

    /**
     * Has no initializer, so it reads 0 until assigned.
     */
    public int iMaxGroupNum;

    /* ZTE扩展信息表 */
    long iVersionType =0;           //版本类型
    public String cRealName = "";             //真实名称
    String cOtherTel = "";          //其它电话或传真（工作占线、其它固定号码）
    public String cFullSpelling = "";         //全写
    String cShortSpelling = "";
    public String cFullSpelling1 = "";
    String cShortSpelling1 = "";
    /**
     * Defaults to 0, which per the comment means no area code is added.
     */
    long iAreaCodeFlag = 0;         //是否在号码前面增加区号的标志：0：不增加；1：增加
    public String cCompanyUri = "";           //公司
    String cUserCapacity = "";      //容量
    String cAnswerMode = "";        //应答模式
    String cMsgDeliverReport = "";  //短信接收时发送是否给予提示（接收到短信息时是否给予提示）
    String cOnlyNotify = "";        //短信新模式，是否只通知
    String cAreaCode = "";          //是否显示手机号区号

    /**
     * Prints only some of the fields. The interest, country, zone, photo file, address and
     * extension phone fields, among others, never show up, so a missing value there cannot be seen
     * in log output. Fields left at their default print as empty text, and cPhotoFile is not
     * printed at all.
     */
    @Override
	public String toString() {
		return "FireIMSGotUserInfoPara [cName=" + cName + ", cBirthday="
				+ cBirthday + ", cSex=" + cSex + ", cCompanyUri=" + cCompanyUri
				+ ", cDepartmentName=" + cDepartmentName + ", cDepartmentURI="
				+ cDepartmentURI + ", iOld=" + iOld + ", cEmployeeNum="
				+ cEmployeeNum + ", cOfficeAddr=" + cOfficeAddr
				+ ", cFaxBusiness=" + cFaxBusiness + ", cFullSpelling="
				+ cFullSpelling + ", cFullSpelling1=" + cFullSpelling1
				+ ", cHomeTel=" + cHomeTel + ", cMobileTel=" + cMobileTel
				+ ", cSMobileTel=" + cSMobileTel + ", cOfficeTel=" + cOfficeTel
				+ ", cOtherTel=" + cOtherTel + ", cPosition=" + cPosition
				+ ", cOtherAddr=" + cOtherAddr + ", cShortSpelling="
				+ cShortSpelling + ", cShortSpelling1=" + cShortSpelling1
				+ ", cSmsBusiness=" + cSmsBusiness + ", cURI=" + cURI
				+ ", cUserCapacity=" + cUserCapacity + ", cRealName="
				+ cRealName + ", cPhotoIndex=" + cPhotoIndex
				+ ", iMaxGroupNum=" + iMaxGroupNum + "]";
	}

    
}
