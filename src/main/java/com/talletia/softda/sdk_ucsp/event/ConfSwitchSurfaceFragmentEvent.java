/*
 * Holds no fields; an instance carries meaning only through its type.
 */
package com.talletia.softda.sdk_ucsp.event;

/**
 * 会议页面切换surface事件
 */
public class ConfSwitchSurfaceFragmentEvent
{
    public ConfSwitchSurfaceFragmentEvent()
    {

    }
}
