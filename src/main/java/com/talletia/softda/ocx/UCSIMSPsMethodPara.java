package com.talletia.softda.ocx;

/**
 * Every field starts non-null. cPhoneStatus defaults to "open" and the rest to empty strings.
 */
public class UCSIMSPsMethodPara {

	public String cNote= ""; 		/*拼接个人情绪信息*/
	public String cLocation= ""; 	/*地理位置信息*/
	public String cCamera="";		/*镜头信息*/
	public String cMood= ""; 		/*心情信息*/
	public String cJob=""; 			/*拍舞信息*/
	public String cPhoneStatus="open"; /*电话状态,open表示允许APP发送/接收来电,close表示阻止APP发送/接收来电*/
	public String CTerminalType="";	/*终端类型: Android/IP 判断要接到哪台电话上*/
	public String COsType=""; 		/*操作系统类型:Android/IOS/Windows/PC/Others 关联CTerminalType使用*/
	
}
