/*
 * Coordinates call audio as one shared instance for the whole process. It picks stream type,
 * record source and audio mode from the screen-mode flag, requests audio focus, routes output to
 * the chosen device, and drives one player and one recorder through the IClientAudioPlayer and
 * IClientAudioRecord interfaces. OboeManager's low-latency flag decides which implementation each
 * one uses when it is first created. Starting runs the player first and the recorder second under
 * mClientLock. In low-latency mode a single-thread scheduler then runs OboeManager every three
 * seconds until stop or release. Sample rates and speaker settings must be set before a start to
 * take effect.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ClientAudioManager
{
    private static final String TAG = "ClientAudioManager, ";

    /**
     * Static, so the instance shares it, and it is assigned only when the instance is built.
     * startRecordAndPlayer logs through it only when it is non-null.
     */
    private static ClientAudioBridgeListener listener;

    public static final int TYPE_NONE = 1;
    public static final int TYPE_SPEAKER = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_BLUETOOTH = 3;
    public static final int TYPE_EARPIECE = 4;

    private static volatile ClientAudioManager instance;

    /**
     * For both sample rates, zero means unset, and initPlayer and initRecord then keep the rate
     * already held in their parameter objects.
     */
    private volatile int playerSampleRate;
    private volatile int recordSampleRate;
    private volatile int initSpeakerType;
    private volatile boolean initScreenMode;


    /**
     * Guards the settings, start, stop and release sequences so that they do not interleave
     * between threads.
     */
    private final Object mClientLock;
    private IClientAudioPlayer mPlayerImpl;
    private IClientAudioRecord mRecordImpl;

    private AudioFocusUtil mAudioFocusUtil;
    private AudioFocusHelper mAudioFocusHelper;
    /**
     * Runs the periodic OboeManager task in low-latency mode. Stop and release shut it down and
     * null it, and each low-latency start creates a new one.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private String mAudioErrorDescription;

    private PlayerParams mPlayerParams;
    private RecordParams mRecordParams;

    private ClientAudioManager(Context context, ClientAudioBridgeListener mListener)
    {
        initSpeakerType = TYPE_NONE;
        initScreenMode = false;
        mClientLock = new Object();
        mAudioErrorDescription = "";

        mAudioFocusUtil = new AudioFocusUtil(context);
        OboeManager.getInstance().setmContext(context);
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        mAudioFocusHelper = new AudioFocusHelper(context, mListener);
        listener = mListener;
    }

    /**
     * Double-checked locking on the volatile instance. Only the first call's context and listener
     * are used, and later arguments are ignored.
     */
    public static ClientAudioManager getInstance(Context context, ClientAudioBridgeListener mListener)
    {
        if (instance == null) {
            synchronized (ClientAudioManager.class) {
                if (instance == null) {
                    instance = new ClientAudioManager(context, mListener);
                }
            }
        }
        return instance;
    }

    public int getInitSpeakerType() {
        return initSpeakerType;
    }

    public boolean isInitScreenMode() {
        return initScreenMode;
    }

    public void setRecordSampleRate(int recordSampleRate) {
        this.recordSampleRate = recordSampleRate;
    }

    public AudioFocusHelper getAudioFocusHelper() {
        return mAudioFocusHelper;
    }

    public void setPlayerSampleRate(int playerSampleRate) {
        this.playerSampleRate = playerSampleRate;
    }

    /**
     * Stores settings that are read on the next start. Screen mode selects stream type, record
     * source and audio mode, and startPlay applies the speaker type through checkSpeakerType.
     * Streams that are already running are not rerouted here.
     */
    public void setScreenModeAndSpeakerType(boolean isScreenMode, int speakerType)
    {
        synchronized (mClientLock)
        {
            initScreenMode = isScreenMode;
            initSpeakerType = speakerType;

            LoggerNative.info(TAG + "setScreenModeAndSpeakerType(), isScreenMode = " + isScreenMode
                    + ", speakerType = " + speakerType + ", isPlaying = " + isPlaying()+ ", isRecording = " + isRecording());
        }
    }

    /**
     * In low-latency mode, running streams are stopped before setMode and started again after it.
     * The nested startRecordAndPlayer reaches this method again through startPlay. It skips
     * another restart there because the streams are stopped by then.
     */
    private void checkAudioMode() {
        int targetMode = getTargetAudioMode();
        AudioManager audioManager = mAudioFocusUtil.getAudioManager();
        int currentMode = audioManager.getMode();
        LoggerNative.info(TAG + "checkAudioMode(), currentAudioMode = " + currentMode + ", targetMode = " + targetMode);
        // The mode is changed only when it differs from the target, so a start in the same mode
        // leaves running streams alone.
        if (audioManager.getMode() != targetMode) {
            boolean needRestart = false;
            if (isLowLatency()) {
                if (isPlaying() || isRecording()) {
                    needRestart = true;
                }
                if (needRestart) {
                    stopRecordAndPlayer();
                }
            }
            audioManager.setMode(targetMode);
            if (needRestart) {
                startRecordAndPlayer();
            }
        }
        // Read again after setMode. The second log line appears only when the platform did not
        // take the target mode.
        currentMode = audioManager.getMode();
        if (targetMode != currentMode) {
            LoggerNative.info(TAG + "checkAudioMode(), currentAudioMode = " + currentMode + ", targetMode = " + targetMode);
        }
    }

    /**
     * Routes output by initSpeakerType. A value outside the four handled constants leaves routing
     * unchanged.
     */
    public void checkSpeakerType()
    {
        switch (initSpeakerType)
        {
            case TYPE_SPEAKER:
                mAudioFocusUtil.connectSpeaker();
                break;

            case TYPE_EARPIECE:
                mAudioFocusUtil.connectEarPiece();
                break;

            case TYPE_HEADER:
                mAudioFocusUtil.connectHeader();
                break;

            case TYPE_BLUETOOTH:
                mAudioFocusUtil.connectBlueTooth();
                break;

            default:
                //do nothing
                break;
        }
    }

    /**
     * Screen mode uses the system stream, MODE_NORMAL and the plain microphone. Otherwise the
     * voice-call stream, communication mode and the voice-communication source are used.
     */
    private int getTargetPlayerStreamType()
    {
        return isInitScreenMode() ? AudioManager.STREAM_SYSTEM : AudioManager.STREAM_VOICE_CALL;
    }

    private int getTargetRecordAudioSource()
    {
        return isInitScreenMode() ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }

    private int getTargetAudioMode()
    {
        return isInitScreenMode() ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION;
    }

    public void addOnAudioFocusChangedListener(AudioFocusUtil.OnFocusChangedListener listener)
    {
        mAudioFocusUtil.addOnAudioFocusChangedListener(listener);
    }

    public void removeAudioFocusChangedListener(AudioFocusUtil.OnFocusChangedListener listener)
    {
        mAudioFocusUtil.removeOnAudioFocusChangedListener(listener);
    }

    /**
     * Tears everything down under the lock: it clears the low-latency thread flag, stops the
     * scheduler, and releases the player and recorder. Passing true releases audio focus fully,
     * while false calls tempRelease instead.
     */
    public void releaseAll(boolean shouldReleaseAudioFocusUtil)
    {
        LoggerNative.info(TAG + "releaseAudioFocus()");

        synchronized (mClientLock)
        {
            if (isLowLatency()) {
                OboeManager.getInstance().setThreadRun(false);
            }
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown())
            {
                scheduledExecutorService.shutdownNow();
                scheduledExecutorService = null;
            }
            releasePlay();
            releaseRecord();
            if (shouldReleaseAudioFocusUtil)
            {
                mAudioFocusUtil.releaseAudioFocus();
            }
            else
            {
                mAudioFocusUtil.tempRelease();
            }
        }
    }

    /**
     * If the player fails to start, its code is returned and the recorder is never set up.
     * Otherwise the record code is returned, even when it is non-zero. checkAudioMode can reach
     * this method again from inside startPlay; Java monitors are reentrant, so that nested call on
     * the same thread does not block.
     */
    public int startRecordAndPlayer()
    {
        LoggerNative.info(TAG + "startRecordAndPlayer()");
        synchronized (mClientLock)
        {
            int startPlayCode = startPlay();
            if (listener != null) {
                listener.dealLog(TAG, "startRecordAndPlayer startPlayCode = " + startPlayCode);
            }
            if (startPlayCode != 0)
            {
                return startPlayCode;
            }

            int startRecordCode = startRecord();
            if (listener != null) {
                listener.dealLog(TAG, "startRecordAndPlayer startRecordCode = " + startRecordCode);
            }
            // Any earlier scheduler is shut down first so that only one periodic OboeManager task
            // exists. The task first runs 3 seconds after start and then every 3 seconds, and this
            // happens even when the record code is non-zero.
            if (isLowLatency()) {
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown())
                {
                    scheduledExecutorService.shutdownNow();
                    scheduledExecutorService = null;
                }
                OboeManager.getInstance().setThreadRun(true);
                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                scheduledExecutorService.scheduleAtFixedRate(OboeManager.getInstance(), 3, 3, TimeUnit.SECONDS);
                LoggerNative.info(TAG + "startRecordAndPlayer() oboe thread begin!");
            }
            return startRecordCode;
        }
    }

    public String getErrorDescription() {
        return mAudioErrorDescription;
    }

    /**
     * Clears the low-latency thread flag and the scheduler before stopping streams, then stops the
     * recorder before the player. Both objects are kept for a later start.
     */
    public void stopRecordAndPlayer()
    {
        LoggerNative.info(TAG + "stopMedia()");

        synchronized (mClientLock)
        {
            if (isLowLatency()) {
                OboeManager.getInstance().setThreadRun(false);
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown())
                {
                    scheduledExecutorService.shutdownNow();
                    scheduledExecutorService = null;
                }
                LoggerNative.info(TAG + "startRecordAndPlayer() oboe thread end!");
            }
            stopRecord();

            stopPlay();

        }
    }

    private int initRecord()
    {
        // Builds or reuses the record parameters. With recordSampleRate 16000 they record at 16000
        // Hz; with 0 they keep their earlier or default rate. The implementation class is chosen
        // only at first creation, so after that the existing recorder only gets its parameters
        // reset, even if the low-latency flag changes.
        LoggerNative.info(TAG + "initRecord, sampleRate = " + recordSampleRate);
        if (mRecordParams == null)
        {
            mRecordParams = RecordParams.obtain();
        }
        if (recordSampleRate != 0)
        {
            mRecordParams.sampleRateInHz = recordSampleRate;
        }
        mRecordParams.audioSource = getTargetRecordAudioSource();
        if (mRecordImpl == null) {
            if (isLowLatency()) {
                mRecordImpl = new ClientAudioLowLatencyRecorderImpl(mRecordParams);
            } else {
                mRecordImpl = new ClientAudioRecorderImpl(mRecordParams);
            }
        } else {
            mRecordImpl.resetRecordParams(mRecordParams);
        }
        return mRecordImpl.getRecordErrorCode();
    }

    public int startRecord()
    {
        LoggerNative.info(TAG + "startRecord()");

        // If the init code is non-zero, the recorder is not started and its description is stored
        // for getErrorDescription. The boolean from start() is not checked.
        int initResult = initRecord();

        if (initResult == 0)
        {
            mRecordImpl.start();
        }
        else
        {
            mAudioErrorDescription = mRecordImpl.getRecordErrorDescription();
        }

        return initResult;
    }

    public void stopRecord()
    {
        LoggerNative.info(TAG + "stopRecord()");
        if (mRecordImpl != null) {
            mRecordImpl.stop();
        }
    }

    public void releaseRecord()
    {
        LoggerNative.info(TAG + "releaseRecord()");
        if (mRecordImpl != null) {
            mRecordImpl.release();
        }
    }

    public boolean isRecording()
    {
        return mRecordImpl != null && mRecordImpl.isRecording();
    }

    // play module
    private int initPlayer()
    {
        // Same pattern as initRecord, with the stream type added. The audio source is also set
        // from the record target.
        LoggerNative.info(TAG + "initPlayer, sampleRate = " + playerSampleRate);
        if (mPlayerParams == null)
        {
            mPlayerParams = PlayerParams.obtain();
        }
        if (playerSampleRate != 0)
        {
            mPlayerParams.sampleRateInHz = playerSampleRate;
        }
        mPlayerParams.streamType = getTargetPlayerStreamType();
        mPlayerParams.audioSource = getTargetRecordAudioSource();

        if (mPlayerImpl == null) {
            if (isLowLatency()) {
                mPlayerImpl = new ClientAudioLowLatencyPlayerImpl(mPlayerParams);
            } else {
                mPlayerImpl = new ClientAudioPlayerImpl(mPlayerParams);
            }
        } else {
            mPlayerImpl.resetPlayerParams(mPlayerParams);
        }
        return mPlayerImpl.getPlayerErrorCode();
    }

    /**
     * Order matters: focus is requested and the mode switched before the player is built, and
     * routing is applied afterwards. Routing runs even when init fails.
     */
    public int startPlay()
    {
        LoggerNative.info(TAG + "startPlay()");
        mAudioFocusUtil.requestAudioFocus(getTargetPlayerStreamType(), AudioManager.AUDIOFOCUS_GAIN);
        checkAudioMode();
        int initResult = initPlayer();
        checkSpeakerType();
        if (initResult == 0)
        {
            mPlayerImpl.start();
        }
        else
        {
            mAudioErrorDescription = mPlayerImpl.getPlayerErrorDescription();
        }
        return initResult;
    }

    public void stopPlay()
    {
        LoggerNative.info(TAG + "stopPlay()");
        if (mPlayerImpl != null) {
            mPlayerImpl.stop();
        }
    }

    public void releasePlay()
    {
        LoggerNative.info(TAG + "releasePlay()");
        if (mPlayerImpl != null) {
            mPlayerImpl.release();
        }
    }

    /**
     * Returns -1 before any player exists, and otherwise the implementation's write result.
     */
    public int playWithData(byte[] audioData, int length)
    {
        if (mPlayerImpl != null) {
            return mPlayerImpl.writeAudioData(audioData, length);
        } else {
            return -1;
        }
    }

    public boolean isPlaying()
    {
        return mPlayerImpl != null && mPlayerImpl.isPlaying();
    }

    public boolean isLowLatency() {
        return OboeManager.getInstance().isLow_Latency();
    }

    /**
     * Reports whether the output device chosen on the native side matches the requested route. It
     * returns true when no device id is given, on API 27 and below, when the id is not among the
     * current devices, in screen mode, or for an unhandled speaker type. For example, TYPE_HEADER
     * accepts a wired headset, wired headphones or a USB headset.
     */
    public boolean checkPlayDevice() {
        int deviceId = ClientAudioBridge.getDeviceId(false, 2);
        if (deviceId <= 0)
        {
            return true;
        }

        AudioManager audioManager = mAudioFocusUtil.getAudioManager();
        if (Build.VERSION.SDK_INT > 27) {
            AudioDeviceInfo available[] =audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo audioDeviceInfo:available)
            {
                if (audioDeviceInfo.getId() == deviceId)
                {
                    if (isInitScreenMode()) {
                        return true;
                    }
                    switch (initSpeakerType)
                    {
                        case ClientAudioManager.TYPE_SPEAKER:
                            return audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;

                        case ClientAudioManager.TYPE_HEADER:
                            return audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                                    || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                                    || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET;

                        case ClientAudioManager.TYPE_EARPIECE:
                            return audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;

                        case ClientAudioManager.TYPE_BLUETOOTH:
                            return audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                                    || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP;

                        default:
                            return true;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns false until startRecord has created a recorder.
     */
    public boolean isRecordAvailable() {
        return mRecordImpl != null && mRecordImpl.isRecordAvailable();
    }
}
