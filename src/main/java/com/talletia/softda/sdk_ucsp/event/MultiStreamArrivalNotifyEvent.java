/*
 * Pairs a channel id with a video index id in a mutable holder whose toString prints both.
 */
package com.talletia.softda.sdk_ucsp.event;

public class MultiStreamArrivalNotifyEvent
{
    /**
     * Both fields are public as well as wrapped by accessors, so they can be read and written
     * without the getters and setters.
     */
    public int channelId;
    public int videoIndexId;

    public MultiStreamArrivalNotifyEvent(int channelId, int videoIndexId)
    {
        this.channelId = channelId;
        this.videoIndexId = videoIndexId;
    }

    public int getChannelId()
    {
        return channelId;
    }

    public void setChannelId(int channelId)
    {
        this.channelId = channelId;
    }

    public int getVideoIndexId()
    {
        return videoIndexId;
    }

    public void setVideoIndexId(int videoIndexId)
    {
        this.videoIndexId = videoIndexId;
    }

    @Override
    public String toString()
    {
        return "MultiStreamArrivalNotifyEvent{" + "channelId=" + channelId + ", videoIndexId=" + videoIndexId + '}';
    }
}
