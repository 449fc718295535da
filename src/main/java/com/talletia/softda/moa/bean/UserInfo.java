package com.talletia.softda.moa.bean;

/**
 * What the database keeps of a user the signed-in user has met.
 */
public class UserInfo
{
    public String uri;
    public String displayName;
    public String realName;
    public String pinyinName;
    public String mood;
    public int supportAbility;
    /** 1 when the user can take voice calls over the network. */
    public int voipAbility;
}
