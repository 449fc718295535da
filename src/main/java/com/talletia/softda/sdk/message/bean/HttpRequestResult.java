package com.talletia.softda.sdk.message.bean;

/**
 * The answer to an HTTP request made through the message SDK.
 */
public class HttpRequestResult
{
}
