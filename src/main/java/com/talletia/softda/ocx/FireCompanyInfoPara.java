package com.talletia.softda.ocx;

/**
 * Company record; only cURI, cName and MyDetailInfo are public, and the other fields can be read
 * or set only inside com.talletia.softda.ocx.
 */
public class FireCompanyInfoPara
{
	/*公司URI*/
	public String cURI;
	/*地址*/
	String cCompanyAddress;
	/*分机号码*/
	String cCompanyNum;
	/*公司名称*/
	public String cName;
	/*My详细信息*/
	public FireEmployeInfoPara MyDetailInfo;
	/*归属关系URI*/
	String cAffiliationURI;
	/*传真号码*/
	String cCompanyFax;
	/*公司状态*/
	String cCompanyStatus;
	/*邮政编码*/
	String cCompanyPostCode;
	/*公司电话*/
	String cCompanyTel;
	/*公司邮箱地址*/
	String cCompanyEmailAddress;
	/*公司URL*/
	String cCompanyUrl;
	/*主页URI*/
	String cHomePageURI;
	/*公司信箱信息*/
	String cCompanyMailAddress;
	/*公司能力*/
	String cCapacityFlag;

	/**
	 * MyDetailInfo is printed through its own toString, or as "null" when unset.
	 */
	@Override
	public String toString()
	{
		return "FireCompanyInfoPara [MyDetailInfo=" + MyDetailInfo
				+ ", cAffiliationURI=" + cAffiliationURI + ", cCapacityFlag="
				+ cCapacityFlag + ", cCompanyAddress=" + cCompanyAddress
				+ ", cCompanyEmailAddress=" + cCompanyEmailAddress
				+ ", cCompanyFax=" + cCompanyFax + ", cCompanyMailAddress="
				+ cCompanyMailAddress + ", cCompanyNum=" + cCompanyNum
				+ ", cCompanyPostCode=" + cCompanyPostCode
				+ ", cCompanyStatus=" + cCompanyStatus + ", cCompanyTel="
				+ cCompanyTel + ", cCompanyUrl=" + cCompanyUrl
				+ ", cHomePageURI=" + cHomePageURI + ", cName=" + cName
				+ ", cURI=" + cURI + "]";
	}
}
