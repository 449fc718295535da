package com.talletia.softda.sdk.message.bean;

/**
 * Who has read a message.
 */
public class QueryChatReceiptResult
{
}
