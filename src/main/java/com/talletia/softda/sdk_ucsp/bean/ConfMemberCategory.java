package com.talletia.softda.sdk_ucsp.bean;

/**
 * The header row of a member group in the conference member list.
 */
public class ConfMemberCategory extends ConfMemberItem
{
    private final GroupMemberCategory category;

    public ConfMemberCategory(GroupMemberCategory category)
    {
        this.category = category;
    }

    @Override
    public int getType()
    {
        return TYPE_CATEGORY;
    }

    @Override
    public GroupMemberCategory getItem()
    {
        return category;
    }
}
