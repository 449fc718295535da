package com.talletia.softda.sdk.message.bean;

/**
 * The result of an operation on a message (favourite, pin, ...).
 */
public class MsgOperateResult
{
}
