/*
 * Wraps one ConfMember as a TYPE_MEMBER row, so the member list binds it with the member layout
 * and casts getItem() to ConfMember.
 */
package com.talletia.softda.sdk_ucsp.bean;

/**
 * A member row of the conference member list.
 */
public class ConfMemberInfoNew extends ConfMemberItem
{
    private final ConfMember member;

    public ConfMemberInfoNew(ConfMember member)
    {
        this.member = member;
    }

    @Override
    public int getType()
    {
        return TYPE_MEMBER;
    }

    @Override
    public ConfMember getItem()
    {
        return member;
    }
}
