package com.talletia.softda.sdk.message.bean;

/**
 * Messages the message SDK fetched for a chat.
 */
public class GetMsgsResult
{
}
