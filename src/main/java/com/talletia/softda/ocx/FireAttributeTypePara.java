/*
 * Serializable group attribute record with owner, creator, creation time, duration in minutes, 0/1
 * visibility and permit flags, member cap, join and invite switches, and text and URL descriptors.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;

public class FireAttributeTypePara implements Serializable
{
	/*群组拥有者URI*/
	public String cOwner;
	/*群播拥有者URI*/
	public String cCreator;
	/*创建时间*/
	public String cTimeStamp;
	/*过期时间，单位：分钟*/
	public int iDuration;
	/*能见度,需要以0和1来描述0：公开群，所有人能看到群信息1：秘密群，只有参加群的人能看到群信息*/
	public int iVisibitily;
	/*是否需要验证群信息，0：自由加入所有人，1：验证后加入*/
	public int iNeedPermit;
	/*成员的最大人数*/
	public int iMax;
	/*禁止二维码加群*/
	public int forbid_2D_join;
	/*添加群成员*/
	public int member_invite_enable;
	/*主题*/
	public String cSubject;
	/*描述*/
	public String cTopic;
	/*群组类型*/
	public String cType;
	/*群组webURL地址*/
	public String cWebUrl;
	/*群组分类ID*/
	public String cGroupClassID;
	/*公告Identifier*/
	public String cIdentifier;

	@Override
	public String toString()
	{
		// Only cOwner and cTimeStamp are wrapped in quotes; every other field prints bare, so
		// iDuration=30 appears as ", iDuration=30".
		return "FireAttributeTypePara{" + "cOwner='" + cOwner + '\''
				+ ", cCreator=" + cCreator + ", cTimeStamp='" + cTimeStamp
				+ '\'' + ", iDuration=" + iDuration + ", iVisibitily="
				+ iVisibitily + ", iNeedPermit=" + iNeedPermit + ", iMax="
				+ iMax + ", forbid_2D_join=" + forbid_2D_join
				+ ", member_invite_enable=" + member_invite_enable
				+ ", cSubject=" + cSubject + ", cTopic=" + cTopic + ", cType="
				+ cType + ", cWebUrl=" + cWebUrl + ", cGroupClassID="
				+ cGroupClassID + ", cIdentifier=" + cIdentifier + '}';
	}
}
