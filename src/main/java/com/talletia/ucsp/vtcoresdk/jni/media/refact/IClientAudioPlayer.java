package com.talletia.ucsp.vtcoresdk.jni.media.refact;

/**
 * Plays the call audio the native core hands over.
 */
public interface IClientAudioPlayer
{
    boolean resetPlayerParams(PlayerParams params);

    boolean start();

    void stop();

    void release();

    boolean isPlaying();

    int writeAudioData(byte[] audioData, int length);

    int getPlayerErrorCode();

    String getPlayerErrorDescription();
}
