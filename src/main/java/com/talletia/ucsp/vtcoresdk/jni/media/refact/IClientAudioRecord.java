package com.talletia.ucsp.vtcoresdk.jni.media.refact;

/**
 * Records the call audio the native core sends.
 */
public interface IClientAudioRecord
{
    boolean resetRecordParams(RecordParams recordParams);

    boolean start();

    void stop();

    void release();

    boolean isRecording();

    boolean isRecordAvailable();

    int getRecordErrorCode();

    String getRecordErrorDescription();
}
