/*
 * Reports that a subscribed person's info changed, with the kind of change and a photo index.
 */
package com.talletia.softda.ocx;

public class FireIMSPersonSubInfoChangedPara
{
	/**
	 * Identifies the person whose subscription info changed. It is null unless assigned.
	 */
	public String cURI;
	public String cChangeType;  // "changed"表示用户订阅人修改了本身的订阅信息;
								// "deleted"表示用户订阅人删除了本终端对其的订阅人名单;
								// "destChanged"
								// ：需要从服务器上获取增量(比原有的LSMD信息多的部分)订阅类型及订阅类型;
	public String cPhotoIndex;

}
