package com.talletia.softda.sdk.message.bean;

/**
 * The result of a file transfer of the message SDK.
 */
public class FileTransResult
{
}
