package com.talletia.softda.sdk_ucsp.bean;

/**
 * The audio conference member grid: the host cell shown first.
 */
public class ConfGroupAudioItemOne extends ConfGroupAudioItem
{
    public ConfGroupAudioItemOne(ConfMember member)
    {
        super(member);
    }

    @Override
    public int getType()
    {
        return 1;
    }
}
