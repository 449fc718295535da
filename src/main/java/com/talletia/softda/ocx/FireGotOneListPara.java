package com.talletia.softda.ocx;

/**
 * All fields are package-private with no accessors, so only same-package code reads them. Each
 * stays null until set.
 */
public class FireGotOneListPara {

	String cCID;			/* 类型是列表类型 ，列表ID */
	String cListURI;		/* 类型是列表类型 , list属性值 */
	String cInstanceID;		/* 类型是列表类型 , 列表 instance id */
	String cReason;			/* 类型是列表类型 , 列表状态取消的原因，其他类型此字段为空 */
	String cStatus;			/* 类型是列表类型 , 列表状态 */

}
