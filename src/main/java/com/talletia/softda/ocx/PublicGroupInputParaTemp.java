/*
 * Public fields for a create-group request; only lMax, member_invite_enable, cSubject, cBulletin
 * and cType have initializers, so the rest start null or 0.
 */
package com.talletia.softda.ocx;

/**
 * <p>
 * Title: 创建临时会议接口
 * </p>
 * 
 */
public class PublicGroupInputParaTemp {

    public String cGroupName;
    public int lDuration;
    public int lVisibitily;
    public int lNeedPermit;
    public int forbid_2D_join;
    public int lMax=250;
    public int member_invite_enable=1;
    public String[] GroupMemberList;
    public String[] GroupMemberDispList;
    /**
     * Kept apart from the two arrays; nothing here ties it to their lengths.
     */
    public int iListNum;
    public String cSubject="";
    public String cBulletin="";
    public String cGroupClassID;
    public String cMyDisplayName;	
	/*会议类型  "conference"  普通会议	"temporary"  临时组会议	"scheduler" 预约会议*/
	public String cType="temporary";	
	/* 邀请邀请成功后,需要把返回的URI 调用组更新接口加到界面，所以要返回*/
	public String cGroupURI;

}
