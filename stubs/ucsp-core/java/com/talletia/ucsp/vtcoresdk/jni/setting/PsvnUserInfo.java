package com.talletia.ucsp.vtcoresdk.jni.setting;

/**
 * Stand-in for the video core's PsvnUserInfo (a value the native SDK passes; nothing reads its fields).
 */
public class PsvnUserInfo
{
}
