package com.talletia.softda.sdk_ucsp.bean;

/**
 * The audio conference member grid: a member cell of the following pages.
 */
public class ConfGroupAudioItemSix extends ConfGroupAudioItem
{
    public ConfGroupAudioItemSix(ConfMember member)
    {
        super(member);
    }

    @Override
    public int getType()
    {
        return 3;
    }
}
