package com.talletia.softda.sdk_ucsp.bean;

/**
 * One cell of the audio conference member grid; getType() tells the grid which cell kind it is.
 */
public abstract class ConfGroupAudioItem
{
    private final ConfMember member;

    protected ConfGroupAudioItem(ConfMember member)
    {
        this.member = member;
    }

    public abstract int getType();

    public ConfMember getItem()
    {
        return member;
    }
}
