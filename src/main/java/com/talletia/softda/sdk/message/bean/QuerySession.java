package com.talletia.softda.sdk.message.bean;

/**
 * A query for chat sessions.
 */
public class QuerySession
{
}
