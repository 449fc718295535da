/*
 * Carries one call member's naming, number and department data as public fields plus a toString
 * for logging; nothing validates or links the fields, and each starts at its Java default.
 */
package com.talletia.softda.sdk.ucsp.bean;

/**
 * SDK通话信息Model类
 *
 */

public class CallONEMemberInfo {
    public String memberName;
    public int memberRole;
    public int memberType;
    public int numberTypeId;
    public String numberTypeName;
     public String numberTypeNameEn;
    public String inputNumber; /*UI传入的呼出号码*/
    public String memberUri;
    public String memberNameToServer;
    public String memberNameEnToServer;
    public String memberDeptName;
    public String memberDeptNameEn;
    public String memberCorrepsondUri;

    public String userName;
    public String userNameEn;
    public String userDeptName;
    public String userDeptNameEn;

    /**
     * Held as an int rather than a boolean, so values other than 0 and 1 are also accepted.
     */
    public int needSDKDoNumberConvert;//Boolean值
    //信息类型
    public int infoType;
	/**
	 * countryCode and cityCode are free Strings with no format check here, and both start null.
	 */
	public String countryCode;
	public String cityCode;
	public int inlineId; //表示是否是内线
    @Override
    public String toString() {
        // Concatenates every field in declaration order and quotes the String values, so an unset
        // name prints as memberName='null' and an unset int such as infoType prints as 0.
        return "CallONEMemberInfo{" +
                "memberName='" + memberName + '\'' +
                ", memberRole=" + memberRole +
                ", memberType=" + memberType +
                ", numberTypeId=" + numberTypeId +
                ", numberTypeName='" + numberTypeName + '\'' +
                ", numberTypeNameEn='" + numberTypeNameEn + '\'' +
                ", inputNumber='" + inputNumber + '\'' +
                ", memberUri='" + memberUri + '\'' +
                ", memberNameToServer='" + memberNameToServer + '\'' +
                ", memberNameEnToServer='" + memberNameEnToServer + '\'' +
                ", memberDeptName='" + memberDeptName + '\'' +
                ", memberDeptNameEn='" + memberDeptNameEn + '\'' +
                ", memberCorrepsondUri='" + memberCorrepsondUri + '\'' +
                ", userName='" + userName + '\'' +
                ", userNameEn='" + userNameEn + '\'' +
                ", userDeptName='" + userDeptName + '\'' +
                ", userDeptNameEn='" + userDeptNameEn + '\'' +
                ", needSDKDoNumberConvert=" + needSDKDoNumberConvert +
                ", infoType=" + infoType +
                ", countryCode='" + countryCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", inlineId=" + inlineId +
                '}';
    }
}
