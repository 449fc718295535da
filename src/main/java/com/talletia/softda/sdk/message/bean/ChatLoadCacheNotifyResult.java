package com.talletia.softda.sdk.message.bean;

/**
 * Groups whose cached messages changed (a group-update notice of the message SDK).
 */
public class ChatLoadCacheNotifyResult
{
}
