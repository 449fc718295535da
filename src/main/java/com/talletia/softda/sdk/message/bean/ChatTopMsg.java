package com.talletia.softda.sdk.message.bean;

/**
 * A message pinned at the top of a chat.
 */
public class ChatTopMsg
{
}
