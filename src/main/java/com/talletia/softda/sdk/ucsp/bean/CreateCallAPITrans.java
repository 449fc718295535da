/*
 * Carries the settings for starting a call or conference as public fields with no checks.
 * memberListCount is a separate field and is not derived from memberList.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

/**
 * What a new call or conference is made with.
 */
public class CreateCallAPITrans
{
    public int theCallType;
    public int theMediaType;
    public int joinConfType;
    public String myName;
    public String myNameEn;
    public String remoteUri;
    public String confUri;
    public String confName;
    public String chatRoomUri;
    public int directCallMembers;
    public int memberListCount;
    public ArrayList<CallONEMemberInfo> memberList;
}
