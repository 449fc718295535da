/*
 * Names the person, and the photo index, whose subscription info is being requested.
 */
package com.talletia.softda.ocx;

/**
 * 获取订阅人员信息
 */
public class FireIMSGetPersonSubInfoPara {
	/**
	 * Both fields start as empty strings rather than null.
	 */
	public String cURI = "";			/* 订阅某人信息的URI */
	public String cPhotoIndex = "";

}
