/*
 * An event type with no fields, so receiving an instance is the whole message.
 */
package com.talletia.softda.sdk_ucsp.event;

/**
 * 会议页面切换本端与远端画面事件
 */
public class ConfSwitchSurfaceEvent
{
    public ConfSwitchSurfaceEvent()
    {

    }
}
