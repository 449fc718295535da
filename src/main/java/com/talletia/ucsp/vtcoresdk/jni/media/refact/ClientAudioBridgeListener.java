/*
 * Receives tagged log messages from the audio bridge and focus helper.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

public interface ClientAudioBridgeListener {
    void dealLog(String tag, String msg);
}
