package com.talletia.softda.sdk_ucsp.bean;

/**
 * A header of the conference member list: the connected or the not connected members, and how
 * many there are.
 */
public class GroupMemberCategory
{
    private final boolean connected;

    private final int count;

    public GroupMemberCategory(boolean connected, int count)
    {
        this.connected = connected;
        this.count = count;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public int getCount()
    {
        return count;
    }
}
