package com.talletia.softda.sdk.message.bean;

/**
 * A change of a chat mailbox the message SDK reports.
 */
public class MsgBoxMattersNotifyPara
{
}
