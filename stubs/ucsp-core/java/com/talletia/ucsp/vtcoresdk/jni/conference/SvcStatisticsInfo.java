package com.talletia.ucsp.vtcoresdk.jni.conference;

/**
 * Stand-in for the video core's SVC statistics report (a value the native SDK passes).
 */
public class SvcStatisticsInfo
{
}
