/*
 * Stand-in for the video core's native library (a JNI library of the product, not to be had here)
 * behind com.talletia.ucsp.vtcoresdk.jni: VTCoreSDKAgentNative, MediaControlAgentNative and
 * AuthAgentNative. The core is a device layer: this one has no camera, microphone, speaker or
 * network. It takes the settings and the sign-in it is given, and sends, plays and draws nothing;
 * it has no second video channel. Only the functions that the conference start, sign-in and screen
 * call are here. JniHelperNative.setClassLoader loads it; built by stubs/ucsp-core/build.sh into
 * target/native/libvtcore.so.
 */
#include <jni.h>

#define CORE(cls, name) JNIEXPORT void JNICALL Java_com_talletia_ucsp_vtcoresdk_jni_##cls##_##name

CORE(VTCoreSDKAgentNative, initNative)(JNIEnv *env, jclass c, jstring appId) { }
CORE(VTCoreSDKAgentNative, start)(JNIEnv *env, jclass c, jstring path) { }

CORE(MediaControlAgentNative, setCallBandWidth)(JNIEnv *env, jclass c, jint kbps) { }
CORE(MediaControlAgentNative, highDefinitionSwitch)(JNIEnv *env, jclass c, jboolean on) { }
CORE(MediaControlAgentNative, setEnableAINR)(JNIEnv *env, jclass c, jboolean on) { }
CORE(MediaControlAgentNative, setConfigSrtp)(JNIEnv *env, jclass c, jboolean on) { }
CORE(MediaControlAgentNative, setEnablePCM)(JNIEnv *env, jclass c, jboolean on) { }
CORE(MediaControlAgentNative, setVoicesymbolInfo)(JNIEnv *env, jclass c, jstring path, jint w, jint h) { }
CORE(MediaControlAgentNative, setIsTerninalNameOverlay)(JNIEnv *env, jclass c, jint channel, jboolean on) { }
CORE(MediaControlAgentNative, setMicEnabled)(JNIEnv *env, jclass c, jboolean on) { }
CORE(MediaControlAgentNative, svcRequestConferenceScreen)(JNIEnv *env, jclass c, jboolean on) { }
CORE(MediaControlAgentNative, svcSubscribeStream)(JNIEnv *env, jclass c, jobjectArray streams, jint type) { }
CORE(MediaControlAgentNative, setVideoChannelDirection)(JNIEnv *env, jclass c, jint index, jint direction) { }
CORE(MediaControlAgentNative, sendVCURequest)(JNIEnv *env, jclass c) { }

/* The second video channel (screen share): 1, the device has none. */
JNIEXPORT jint JNICALL Java_com_talletia_ucsp_vtcoresdk_jni_MediaControlAgentNative_applyDBFlowVideo(JNIEnv *env, jclass c)
{
    return 1;
}

JNIEXPORT jboolean JNICALL Java_com_talletia_ucsp_vtcoresdk_jni_MediaControlAgentNative_releaseDBFlowVideo(JNIEnv *env, jclass c)
{
    return JNI_TRUE;
}

CORE(AuthAgentNative, loginSSO)(JNIEnv *env, jclass c, jstring user, jstring token, jboolean enable, jint type,
                                jstring extra) { }

CORE(AuthAgentNative, loginEMS)(JNIEnv *env, jclass c, jstring model, jstring brand, jstring os, jstring osVersion,
                                jstring appVersion, jstring user, jobject address) { }
