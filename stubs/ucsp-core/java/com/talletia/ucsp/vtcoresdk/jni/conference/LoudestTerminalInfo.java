package com.talletia.ucsp.vtcoresdk.jni.conference;

/**
 * Stand-in for the video core's loudest-speaker report (a value the native SDK passes).
 */
public class LoudestTerminalInfo
{
}
