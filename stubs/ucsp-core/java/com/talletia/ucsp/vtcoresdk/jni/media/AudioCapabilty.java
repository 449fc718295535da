package com.talletia.ucsp.vtcoresdk.jni.media;

/**
 * Stand-in for the video core's audio capability answer (a value the native SDK returns).
 */
public class AudioCapabilty
{
}
