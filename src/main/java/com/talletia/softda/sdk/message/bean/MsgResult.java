package com.talletia.softda.sdk.message.bean;

/**
 * The result of a message request of the message SDK.
 */
public class MsgResult
{
}
