package com.talletia.softda.sdk_ucsp.event;

/**
 * The conference end time was put back.
 */
public class DelayTimeNotifyEvent
{
}
