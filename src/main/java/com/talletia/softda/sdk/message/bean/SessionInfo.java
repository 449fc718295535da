package com.talletia.softda.sdk.message.bean;

/**
 * A chat session as the message SDK lists it.
 */
public class SessionInfo
{
}
