package com.talletia.ucsp.vtcoresdk.jni.setting;

/**
 * Stand-in for the video core's SipServerCheckResult (a value the native SDK passes; nothing reads its fields).
 */
public class SipServerCheckResult
{
}
