package com.talletia.softda.moa.bean;

/**
 * A member of a public group.
 */
public class GroupMemberInfo
{
    public String userUri;
    public String displayName;
}
