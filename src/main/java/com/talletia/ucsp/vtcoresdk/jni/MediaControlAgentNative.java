/*
 * Static bindings to native media control: secondary video apply and release, key-frame requests,
 * bandwidth, encoder parameters, SRTP and audio switches, device connection, overlays and SVC
 * stream subscription. Most methods are plain native declarations. The two list-taking SVC methods
 * turn their List into an array through getInfoArray and call private native overloads with the
 * same names. Native code only sees arrays on that path.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.media.AudioCapabilty;

import java.util.List;

public class MediaControlAgentNative {

	/**
	 * Returns an int from native code, while the matching releaseDBFlowVideo returns a boolean.
	 */
	public static native int applyDBFlowVideo();

	public static native boolean releaseDBFlowVideo();

	public static native void sendVCURequest();

	public static native void sendVideoVCU(int nChannelID);

	public static native int getCallBandWidth();

	public static native void setCallBandWidth(int nBandWidth);

	public static native AudioCapabilty getMediaCaps(int cap);

	public static native void setSubscribeConf(boolean bEnable);

	public static native void setUiMaxLSR(int nLSR);

	public static native void updateEncodeInfo(int channel_id, int videoWidth, int videoHeight, int fps, int videoStartBitRate);

	public static native void setConfigSrtp(boolean bConfigSrtp);

	public static native void setEnableAINR(boolean bEnable);

	public static native void setEnablePCM(boolean bEnable);

	public static native void setVideoChannelDirection(int index, int nDirection);

	public static native int getVideoChannelId(int nDirection);

	public static native void setIsTerninalNameOverlay(int channelNum,boolean isTerninalName);

	public static native void setOnCallTone(String fields);

	public static native void setMediaOpenCloseVideoDataSave(int encodeType, boolean openOrClose);

    public static native void connectAudioDevice();

    public static native void disconnectAudioDevice();

    public static native void highDefinitionSwitch(boolean bEnable);

    public static native void setVoicesymbolInfo(String imagepath,int width,int height);

	public static native void setSubTitle(String strSubTitle,int width,int height);

	public static native void testClassLoader(ConferenceStatusInfo conferenceStatusInfo);

	/**
	 * Overload resolution picks this method for a List argument, and the private native one for an
	 * array. The type and highResolution flags pass through untouched.
	 */
	public static void svcRequestSubscribeScreen(List<ConferenceStreamInfo> subscriptions, int type, boolean highResolution) {
		svcRequestSubscribeScreen(getInfoArray(subscriptions), type, highResolution);
	}

	/**
	 * composeType passes through unchanged. Only the list is converted.
	 */
	public static void svcSubscribeStream(List<ConferenceStreamInfo> streamInfoList, int composeType) {
		svcSubscribeStream(getInfoArray(streamInfoList), composeType);
	}

	public static native void bPauseDecode(int channelNum);

	/**
	 * The array and its length are passed separately, so capLenth is not derived from the array on
	 * the Java side.
	 */
	public static native void setVideoCapabilitySet(int[]ResolutionCap,int capLenth,int id);

	public static native void setMicEnabled(boolean enabled);

	public static native void setSpeakerEnabled(boolean enabled);

	public static native void ctrlVoiceStatus(int mic,int curSpeaker);

	public static native void svcRequestConferenceScreen(boolean svcRequestConferenceScreen);

	private static native void svcRequestSubscribeScreen(ConferenceStreamInfo[] subscriptions, int type, boolean highResolution);

	private static native void  svcSubscribeStream(ConferenceStreamInfo[] streamInfoList, int composeType);

	/**
	 * Copies by index into an array of the same size, keeping the order. A list of three streams
	 * gives an array of length three. A null list yields an empty array rather than null, so these
	 * wrappers never hand null to native code. Null elements are copied as they are.
	 */
	private static ConferenceStreamInfo[] getInfoArray(List<ConferenceStreamInfo> conferenceStreamInfoList) {
		int size = ((conferenceStreamInfoList == null) ? 0 : conferenceStreamInfoList.size());
		ConferenceStreamInfo[] infoArray = new ConferenceStreamInfo[size];
		for (int i = 0; i < size; i++) {
			infoArray[i] = conferenceStreamInfoList.get(i);
		}

		return infoArray;
	}

}
