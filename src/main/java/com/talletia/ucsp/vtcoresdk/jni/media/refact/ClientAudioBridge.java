/*
 * Static bridge between the native audio engine and ClientAudioManager. initContext() must run
 * first; initRecord() and initPlayer() each set their enable flag, and media starts only in
 * whichever call finds both flags set. Starting registers the TerminalInsight receiver, requests
 * audio focus, sets speaker routing and starts capture and playback; closing either direction
 * clears only its flag but tears down both. Recorded audio reaches native code only while
 * recording is enabled.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.terminalInsight.TerminalInsightImpl;

public class ClientAudioBridge {
    private static final String TAG = ClientAudioBridge.class.getSimpleName();
    private static Context mContext;
    /**
     * Volatile because onClientProcessRecordData() and playWithdData() read them without the class
     * lock.
     */
    private static volatile boolean playEnable;
    private static volatile boolean recordEnable;
    private static ClientAudioBridgeListener listener;

    public static void initContext(Context context) {
        initContext(context, null);
    }

    public static void initContext(Context context, ClientAudioBridgeListener clientAudioBridgeListener) {
        // Stores the application context rather than the one passed in; the passed context must
        // not be null.
        mContext = context.getApplicationContext();
        listener = clientAudioBridgeListener;
    }

    /**
     * Static synchronized like startMedia() and closeCaptureAndPlayer(), so all share the class
     * lock and the nested startMedia() call reenters it.
     */
    public static synchronized int initRecord(int sampleRate) {
        LoggerNative.info("ClientAudioBridge, initRecord() sampleRate = " + sampleRate);
        if (listener != null) {
            listener.dealLog(TAG, "initRecord() sampleRate = " + sampleRate);
        }
        ClientAudioManager manager = ClientAudioManager.getInstance(mContext, listener);
        manager.setRecordSampleRate(sampleRate);
        recordEnable = true;
        // Returns 0 without starting while the player is not initialized: if initPlayer() ran
        // first it returned 0, and this call finds both flags set and starts both directions.
        return startRecord(sampleRate);
    }

    public static boolean isRecordStart() {
        boolean isRecord = ClientAudioManager.getInstance(mContext, listener).isRecording();
        if (listener != null) {
            listener.dealLog(TAG, "isRecordStart() isRecord = " + isRecord);
        }
        return isRecord;
    }

    /**
     * Buffers arriving after closeCapture() cleared the flag are discarded rather than passed to
     * native code.
     */
    public static void onClientProcessRecordData(byte[] recordData, int size) {
        if (recordEnable) {
            onProcessRecordData(recordData, size);
        }
    }

    public static synchronized int initPlayer(int sampleRate) {
        LoggerNative.info("ClientAudioBridge, initPlayer() sampleRate = " + sampleRate);
        if (listener != null) {
            listener.dealLog(TAG, "initPlayer() sampleRate = " + sampleRate);
        }
        ClientAudioManager manager = ClientAudioManager.getInstance(mContext, listener);
        manager.setPlayerSampleRate(sampleRate);
        playEnable = true;
        return startPlay(sampleRate);
    }

    public static boolean isPlayStart() {
        boolean isPlaying = ClientAudioManager.getInstance(mContext, listener).isPlaying();
        if (listener != null) {
            listener.dealLog(TAG, "isPlayStart() isPlaying = " + isPlaying);
        }
        return isPlaying;
    }

    public static int playWithdData(byte[] data, int size) {
        // -1 means playback is disabled; otherwise the manager's result is returned.
        if (!playEnable) {
            return -1;
        }
        return ClientAudioManager.getInstance(mContext, listener).playWithData(data, size);
    }

    public static void reStartJava() {
        LoggerNative.info("ClientAudioBridge, reStartJava()");
        if (listener != null) {
            listener.dealLog(TAG, "reStartJava()");
        }
        ClientAudioManager manager = ClientAudioManager.getInstance(mContext, listener);
        // Restarts capture and playback directly, skipping the enable flags, focus request and
        // speaker setup done in startMedia().
        manager.startRecordAndPlayer();
    }

    public static int startPlay(int sampleRate) {
        LoggerNative.info("ClientAudioBridge, startPlay() sampleRate = " + sampleRate);
        if (listener != null) {
            listener.dealLog(TAG, "startPlay() playEnable:" + playEnable + " recordEnable:" + recordEnable);
        }
        int result;
        // The sampleRate argument is only logged; initPlayer() or initRecord() already stored the
        // rate on the manager.
        if (playEnable && recordEnable) {
            result = startMedia();
        } else {
            result = 0;
        }
        return result;
    }

    public static int startRecord(int sampleRate) {
        LoggerNative.info("ClientAudioBridge, startRecord() sampleRate = " + sampleRate);
        if (listener != null) {
            listener.dealLog(TAG, "startPlay() playEnable:" + playEnable + " recordEnable:" + recordEnable);
        }
        int result;
        if (playEnable && recordEnable) {
            result = startMedia();
        } else {
            result = 0;
        }
        return result;
    }

    private synchronized static int startMedia() {
        if (listener != null) {
            listener.dealLog(TAG, "startMedia()");
        }
        if (mContext != null) {
            // Registered here and unregistered in closeCaptureAndPlayer(), so the two stay paired.
            TerminalInsightImpl.shareInstance(mContext).registerReceiver();
        }
        ClientAudioManager manager = ClientAudioManager.getInstance(mContext, listener);
        AudioFocusHelper audioFocusHelper = manager.getAudioFocusHelper();
        if (audioFocusHelper != null) {
            audioFocusHelper.requestAudioFocus();
        } else if (listener != null) {
            listener.dealLog(TAG, "startMedia() AudioFocusHelper is null");
        }
        manager.setScreenModeAndSpeakerType(false, ClientAudioManager.TYPE_HEADER);
        MediaControlAgentNative.setSpeakerEnabled(true);
        int startCode = manager.startRecordAndPlayer();
        // A nonzero code is logged with the manager's error description and returned unchanged.
        if (startCode != 0) {
            String errorDescription = getErrorDescription();
            LoggerNative.info("ClientAudioBridge, startMedia() startCode:" + startCode + " errorDescription:" + errorDescription);
            if (listener != null) {
                listener.dealLog(TAG, "startMedia() startCode:" + startCode + " errorDescription:" + errorDescription);
            }
        }
        return startCode;
    }

    public synchronized static String getErrorDescription() {
        String errorDescription = ClientAudioManager.getInstance(mContext, listener).getErrorDescription();
        LoggerNative.info("ClientAudioBridge, getErrorDescription() = " + errorDescription);
        if (listener != null) {
            listener.dealLog(TAG, "getErrorDescription() = " + errorDescription);
        }
        return errorDescription;
    }

    public static void closePlay() {
        LoggerNative.info("ClientAudioBridge, closePlay()");
        if (listener != null) {
            listener.dealLog(TAG, "closePlay()");
        }
        // Only the playback flag is cleared, but both directions are released; a later
        // initPlayer() alone restarts both, since recordEnable is still set.
        playEnable = false;
        closeCaptureAndPlayer();
    }

    public static void closeCapture() {
        LoggerNative.info("ClientAudioBridge, closeCapture()");
        if (listener != null) {
            listener.dealLog(TAG, "closeCapture()");
        }
        // Clearing recordEnable also stops the player, as closePlay() stops capture.
        recordEnable = false;
        closeCaptureAndPlayer();
    }

    private synchronized static void closeCaptureAndPlayer() {
        if (mContext != null) {
            TerminalInsightImpl.shareInstance(mContext).unregisterReceiver();
        }
        if (listener != null) {
            listener.dealLog(TAG, "closeCaptureAndPlayer()");
        }
        ClientAudioManager manager = ClientAudioManager.getInstance(mContext, listener);
        if (manager != null) {
            // Releases both directions, then turns the speaker off and gives up audio focus,
            // undoing startMedia().
            manager.releaseAll(true);
            MediaControlAgentNative.setSpeakerEnabled(false);
            AudioFocusHelper audioFocusHelper = manager.getAudioFocusHelper();
            if (audioFocusHelper != null) {
                audioFocusHelper.abandonAudioFocus();
            } else if (listener != null) {
                listener.dealLog(TAG, "closeCaptureAndPlayer() AudioFocusHelper is null");
            }
        } else if (listener != null) {
            listener.dealLog(TAG, "closeCaptureAndPlayer() ClientAudioManager is null");
        }
    }

    //--------------------------------------- jni native method ------------------------------------------

    public static native int getDeviceId(boolean isPlayer, int mode);

    public static native int getStateNative(boolean isPlayer, int mode);

    public static native int openNative(int deviceId, int direction, int channelCount, int sampleRate, int size, int mode, boolean playerMode, int audioType);

    public static native int startNative(boolean isPlayer);

    public static native int stopNative(boolean isPlayer);

    public static native void closeNative(boolean isPlayer, int mode);

    /**
     * Private: native code gets recorded audio only through onClientProcessRecordData(), which
     * checks recordEnable.
     */
    private static native void onProcessRecordData(byte[] audio, int size);

}
