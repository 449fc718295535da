/*
 * Sends recording through the shared OboeManager singleton. Setup, start, stop and the state
 * queries all go to OboeManager, and a copy of the parameters is kept here. Only the availability
 * check builds a platform AudioRecord, which it probes and then releases at once.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioRecord;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class ClientAudioLowLatencyRecorderImpl implements IClientAudioRecord
{
    private static final String TAG = "ClientAudioLowLatencyRecorderImpl, ";

    private RecordParams mRecordParams;


    public ClientAudioLowLatencyRecorderImpl(RecordParams recordParams)
    {
        initRecord(recordParams);
    }

    /**
     * Keeps its own copy of the parameters for isRecordAvailable but hands the caller's object to
     * OboeManager. The result is always true.
     */
    private boolean initRecord(RecordParams recordParams)
    {
        this.mRecordParams = RecordParams.obtain(recordParams);
        OboeManager.getInstance().initRecord(recordParams);
        return true;
    }

    @Override
    public boolean resetRecordParams(RecordParams recordParams)
    {
        initRecord(recordParams);
        return true;
    }

    @Override
    public boolean start()
    {
        int mAudioSource = mRecordParams.audioSource;
        return OboeManager.getInstance().startRecord();
    }

    @Override
    public void stop()
    {
        OboeManager.getInstance().stopRecord();
    }

    @Override
    public void release()
    {
        OboeManager.getInstance().stopRecord();
    }

    @Override
    public boolean isRecording() {
        return OboeManager.getInstance().isRecording();
    }

    @Override
    public boolean isRecordAvailable() {
        // Checks whether the platform would open a recorder with the stored parameters, without
        // starting it. A getMinBufferSize error value returns false before any AudioRecord is
        // built.
        int recordBufferSize = AudioRecord.getMinBufferSize(mRecordParams.sampleRateInHz, mRecordParams.channelConfig, mRecordParams.audioFormat);
        if (recordBufferSize == AudioRecord.ERROR_BAD_VALUE || recordBufferSize == AudioRecord.ERROR) {
            LoggerNative.info(TAG + "initRecord, getMinBufferSize error bufferSize = " + recordBufferSize);
            LoggerNative.info(TAG + "initRecord, getMinBufferSize error recordParams = " + mRecordParams.toString());
            return false;
        }
        int recordSampleRate = mRecordParams.sampleRateInHz;
        int recordIntervalTimeMills = mRecordParams.recordIntervalTimeMills;
        // Integer math. For example, 48000 Hz and 20 ms gives 48000 * 20 / 1000 * 2 = 1920, which
        // is used when it is larger than the platform minimum.
        int expectRecordBufferSize = recordSampleRate * recordIntervalTimeMills / 1000 * 2;
        recordBufferSize = recordBufferSize < expectRecordBufferSize ? expectRecordBufferSize : recordBufferSize;

        AudioRecord audioRecord = new AudioRecord(mRecordParams.audioSource,
                mRecordParams.sampleRateInHz, mRecordParams.channelConfig, mRecordParams.audioFormat, recordBufferSize);
        boolean checkResult = audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
        // The probe recorder is released whatever its state, so the check keeps no recording
        // resource.
        audioRecord.release();
        return checkResult;
    }

    @Override
    public int getRecordErrorCode() {
        // Always 0, so ClientAudioManager.startRecord always goes on to call start().
        return 0;
    }

    @Override
    public String getRecordErrorDescription() {
        return "";
    }
}
