package com.talletia.softda.sdk_ucsp.bean;

/**
 * One row of the conference member list: a category header or a member. getType() tells the
 * list which row it is; getItem() is what the row shows.
 */
public abstract class ConfMemberItem
{
    public static final int TYPE_CATEGORY = 1;

    public static final int TYPE_MEMBER = 2;

    public abstract int getType();

    public abstract Object getItem();
}
