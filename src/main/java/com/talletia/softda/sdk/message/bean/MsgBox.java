package com.talletia.softda.sdk.message.bean;

/**
 * A mailbox of chat messages in the message SDK's cache.
 */
public class MsgBox
{
}
