/*
 * Static declarations of native call-control functions: placing calls to one number, to a number
 * list or as a visitor to an explicit server and port, answering, rejecting and ending calls, and
 * in-call digits. Also covers switching between audio and video, statistics reports and
 * stream-mode toggles. Nothing here runs Java logic, and each method calls straight into native
 * code.
 */
package com.talletia.ucsp.vtcoresdk.jni;

public class CallAgentNative {

	public static native void createCall(int callType, int mediaType, String number, String displayName, String password, String extra);

	/**
	 * numberList is a single String, not a collection, so several numbers must already be packed
	 * into one string by the caller.
	 */
	public static native void createCallWithList(int callType, int mediaType, String numberList, String displayName, String confName, String password, String extra1, String extra2);

	public static native void createCallForVisitor(String server, int port, int callType, int mediaType, String number, String displayName, String password, String userName, String extra);

	public static native void enableMultiStream(boolean enable);

	public static native void enableSVC(boolean enable);

	public static native void enableSingleStream(boolean enable);

	public static native void acceptCall(String number, int mediaType);

	public static native void rejectCall(String number);

	public static native void hangupCall();

    public static native void secondDialIntNum(int num);

	public static native void audio2Video();

	public static native void video2Audio();

	public static native void convertAudioToVideo();

	public static native void reportStatistic(int type);

	public static native boolean isConfControlMeeting();
}
