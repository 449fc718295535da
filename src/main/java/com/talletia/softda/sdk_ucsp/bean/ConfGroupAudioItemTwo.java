package com.talletia.softda.sdk_ucsp.bean;

/**
 * The audio conference member grid: a member cell of the first page.
 */
public class ConfGroupAudioItemTwo extends ConfGroupAudioItem
{
    public ConfGroupAudioItemTwo(ConfMember member)
    {
        super(member);
    }

    @Override
    public int getType()
    {
        return 2;
    }
}
