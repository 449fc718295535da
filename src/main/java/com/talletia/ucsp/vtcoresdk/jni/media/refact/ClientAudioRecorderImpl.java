/*
 * Captures audio from an Android AudioRecord and forwards fixed-size frames to the native side on
 * a dedicated consumer thread. The constructor copies the parameters and builds the recorder.
 * start() begins capture and launches a single-thread executor running RecordRunnable, which loops
 * while the volatile isRecording flag is true. stop(), release() and resetRecordParams() clear
 * that flag before taking mAudioRecordLock, the lock the loop holds around each read, so the
 * recorder is not stopped, released or rebuilt in the middle of a read. Setup failures are kept as
 * an error code and description for callers to query.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioRecord;
import android.os.Process;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ClientAudioRecorderImpl implements IClientAudioRecord {

    private static final String TAG = "ClientAudioRecorderImpl, ";
    // Audio Record
    private RecordParams mRecordParams = null;
    private AudioRecord mAudioRecord = null;
    /**
     * Held around every read and around every stop, release or rebuild of mAudioRecord.
     */
    private final Object mAudioRecordLock = new Object();
    /**
     * Serialises initRecord, which runs from the constructor, start() and resetRecordParams().
     */
    private final Object mAudioInitLock = new Object();
    /**
     * Volatile so the consumer thread sees a clear made on another thread without taking a lock.
     */
    private volatile boolean isRecording;
    private byte[] mRecordBuffer;
    /**
     * Byte count of each read and the size of mRecordBuffer; only reads of exactly this length are
     * forwarded.
     */
    private int requestByteLength;

    private ExecutorService mExecutor;

    /**
     * Set to 0 after a successful initRecord, 60 when the minimum buffer size query fails, and 76
     * when the AudioRecord constructor throws.
     */
    private int initRecordErrorCode = 0;
    private String initRecordErrorDescription = "";


    public ClientAudioRecorderImpl(RecordParams params){
        mRecordParams = RecordParams.obtain(params);
        initRecord(mRecordParams);
    }

    /**
     * Returns false on any failure; start() calls it again whenever the current recorder is
     * missing or not initialized.
     */
    private boolean initRecord(RecordParams recordParams) {

        synchronized (mAudioInitLock){
            //init audio record parameter
            LoggerNative.info(TAG + "initRecord start");
            // getMinBufferSize is static, so this call does not depend on mAudioRecord being
            // non-null.
            int bufferSize = mAudioRecord.getMinBufferSize(recordParams.sampleRateInHz,
                    recordParams.channelConfig, recordParams.audioFormat);
            if (bufferSize == AudioRecord.ERROR ||
                    bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                LoggerNative.info(TAG + "initRecord, getMinBufferSize error bufferSize = " + bufferSize);
                LoggerNative.info(TAG + "initRecord, getMinBufferSize error recordParams = " + recordParams.toString());

                initRecordErrorCode = 60;
                initRecordErrorDescription = "ClientAudioRecorderImpl initRecord, error bufferSize = " + bufferSize + " recordParams[" + recordParams.toString() + "]";

                return false;
            }
            // Multiplying before dividing keeps integer precision: at 16000 Hz and 20 ms this is
            // 16000*20/1000*2 = 640 bytes; at 44100 Hz and 10 ms it is 441*2 = 882.
            requestByteLength = recordParams.sampleRateInHz * recordParams.recordIntervalTimeMills / 1000 * 2;
            LoggerNative.info(TAG + "initRecord, requestByteLength = " + requestByteLength + ", minBufferSize = " + bufferSize);
            // The platform buffer is raised to at least one frame so a single read can return
            // requestByteLength bytes.
            if (bufferSize < requestByteLength)
                bufferSize = requestByteLength;

            // init audio record
            if (mAudioRecord != null) {
                mAudioRecord.release();
            }
            try {
                mAudioRecord = new AudioRecord(
                        recordParams.audioSource,
                        recordParams.sampleRateInHz,
                        recordParams.channelConfig,
                        recordParams.audioFormat,
                        bufferSize);
            } catch (IllegalArgumentException e) {
                LoggerNative.info(TAG + "initRecord, new AudioRecord IllegalArgumentException e:" + e);
                initRecordErrorCode = 76;
                initRecordErrorDescription = "ClientAudioRecorderImpl initRecord, new AudioRecord IllegalArgumentException e:" + e;
                return false;
            }
            // The constructor can return without throwing yet leave the recorder unusable, so its
            // state is checked explicitly.
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                LoggerNative.info(TAG + "initRecord, new AudioRecord error!");
                return false;
            }
            // Allocated once per successful init and reused for every read.
            mRecordBuffer = new byte[requestByteLength];

            initRecordErrorCode = 0;
            initRecordErrorDescription = "";

            LoggerNative.info(TAG + "initRecord success");
            return true;
        }
    }

    @Override
    public boolean resetRecordParams(RecordParams recordParams) {

        // Cleared before waiting for the lock so a running read loop stops after its current read
        // instead of continuing to contend for the lock.
        isRecording = false;
        synchronized (mAudioRecordLock) {
            // Equal params with a usable recorder skip the rebuild and return true, but the read
            // loop stays halted by the cleared flag until start() runs again.
            if (mRecordParams.equals(recordParams) && mAudioRecord != null
                    && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                LoggerNative.info(TAG + "resetRecordParams(), do not need to resetRecordParams");
                return true;
            }

            LoggerNative.info(TAG + "resetRecordParams(), need to resetRecordParams");

            stopRecordRunnable();

            if (mAudioRecord != null) {
                mAudioRecord.release();
            }
            mRecordParams = RecordParams.obtain(recordParams);
            return initRecord(mRecordParams);
        }

    }

    @Override
    public boolean start() {
        synchronized (mAudioRecordLock) {
            LoggerNative.info(TAG + "start()");
            // A usable recorder is reused, otherwise initRecord is tried; false is returned only
            // when that fails. If already recording, it just returns true.
            if ((mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) || initRecord(mRecordParams)) {
                if (!isRecording) {
                    mAudioRecord.startRecording();
                    isRecording = true;
                    startRecordRunnable();
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void stop() {
        isRecording = false;
        synchronized (mAudioRecordLock) {
            LoggerNative.info(TAG + "stop()");
            stopRecordRunnable();
            if (mAudioRecord != null) {
                // A recorder that is not initialized is released rather than stopped; the field
                // stays set, so the next start() sees the bad state and rebuilds it.
                if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED){
                    mAudioRecord.release();
                } else{
                    mAudioRecord.stop();
                }
            }
        }
    }

    @Override
    public void release() {
        isRecording = false;
        synchronized (mAudioRecordLock) {
            LoggerNative.info(TAG + "release()");
            stopRecordRunnable();
            if (mAudioRecord != null) {
                mAudioRecord.release();
                // Nulling the reference makes a later start() go through initRecord.
                mAudioRecord = null;
            }
        }
    }

    @Override
    public boolean isRecordAvailable() {
        return true;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    private void startRecordRunnable() {
        stopRecordRunnable();
        // One worker thread with an unbounded queue; the discard policy only drops rejected tasks,
        // such as those submitted after shutdown, and logs them.
        mExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "AudioConsumerThread");
            }
        }, new ThreadPoolExecutor.DiscardPolicy() {
            @Override
            public void rejectedExecution(Runnable r,
                                          ThreadPoolExecutor e) {
                super.rejectedExecution(r, e);
                LoggerNative.info(TAG + ": rejectedExecution");
            }
        });
        mExecutor.execute(new RecordRunnable());
    }

    private void stopRecordRunnable(){
        if (mExecutor != null) {
            // shutdownNow interrupts but does not wait; the loop itself ends when it next sees
            // isRecording false.
            mExecutor.shutdownNow();
        }
    }

    private class RecordRunnable implements Runnable{

        /**
         * Time of the last bad-read log, used to throttle that message.
         */
        long recordLengthErrorTimeMills;

        RecordRunnable() {
            recordLengthErrorTimeMills = System.currentTimeMillis();
        }

        @Override
        public void run() {
            int readLength = 0;

            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            LoggerNative.info(TAG + "RecordRunnable start");

            while (isRecording) {
                // The read blocks while holding the lock, so stop(), release() and
                // resetRecordParams() wait until it returns before touching the recorder.
                synchronized (mAudioRecordLock) {
                    if (mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)
                        readLength = mAudioRecord.read(mRecordBuffer, 0, requestByteLength);
                    else
                        readLength = 0;
                }
                // Short reads and negative error codes are dropped; the same array is passed for
                // every frame and is overwritten by the next read.
                if (readLength == requestByteLength) {
                    // hand the recorded frame to the native side
                    ClientAudioBridge.onClientProcessRecordData(mRecordBuffer, readLength);
                } else {
                    // Logs at most once per two seconds of failed reads, then restarts the timer.
                    if (System.currentTimeMillis() - recordLengthErrorTimeMills > 2 * 1000) {
                        LoggerNative.info(TAG + "RecordRunnable Failed! readLength = " + readLength +
                                ", requestByteLength = " + requestByteLength);
                        recordLengthErrorTimeMills = System.currentTimeMillis();
                    }
                }
            }
            LoggerNative.info(TAG + "RecordRunnable stop");
        }
    }

    @Override
    public int getRecordErrorCode() {
        return initRecordErrorCode;
    }

    @Override
    public String getRecordErrorDescription() {
        return initRecordErrorDescription;
    }
}
