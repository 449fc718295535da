package com.talletia.softda.ocx;

/* 功能描述： 联系人数据； */
public class FireContentPara
{
	/*X结构的ID*/
	String cURI;
	/*内容*/
	byte[] pcData;
	/*内容长度*/
	long lDataLen;
	/*结果*/
	long lResult;
	/*表述*/
	String cDescription;
	/*多媒体型*/
	String cMimeType;
	/*编码类型*/
	String cEncodeType;
}
