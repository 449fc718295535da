/*
 * Notification payload about one member of a group: group, owner, member, inviter and share-user
 * identifiers, plus display text, spelling, phone, type, capabilities, an int status and a message
 * ID. It implements Serializable, so instances can go through Java serialization; that works here
 * because every field is a String or an int. toString lists every field in declaration order.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;

public class GroupMemberNotifyPara implements Serializable
{
    public String pGroupURI;
    public String pOwnerURI;
    public String pMemberURI;
    public String pInviterURI;
    public String pMemberDisplay;
    public String pFullSpelling;
    public String pMemberInfo;
    public String pMemberPhone;
    public String pMemberType;
    public String pMemberCaps;
    public int iStatus;
    public String pMsgID;
    public String pShareUserURI;
    public String pShareUserName;

    @Override
    public String toString() {
        // pShareUserURI is printed without quotes while every other field is quoted, so text such
        // as pShareUserURI=null and pShareUserName='null' can appear side by side.
        return "GroupMemberNotifyPara{" +
                "pGroupURI='" + pGroupURI + '\'' +
                ", pOwnerURI='" + pOwnerURI + '\'' +
                ", pMemberURI='" + pMemberURI + '\'' +
                ", pInviterURI='" + pInviterURI + '\'' +
                ", pMemberDisplay='" + pMemberDisplay + '\'' +
                ", pFullSpelling='" + pFullSpelling + '\'' +
                ", pMemberInfo='" + pMemberInfo + '\'' +
                ", pMemberPhone='" + pMemberPhone + '\'' +
                ", pMemberType='" + pMemberType + '\'' +
                ", pMemberCaps='" + pMemberCaps + '\'' +
                ", iStatus='" + iStatus + '\'' +
                ", pMsgID='" + pMsgID + '\'' +
                ", pShareUserURI=" + pShareUserURI +
                ", pShareUserName='" + pShareUserName + '\'' +
                '}';
    }
}
