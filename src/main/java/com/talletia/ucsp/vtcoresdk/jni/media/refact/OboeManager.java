/*
 * Manages a native input stream and a native output stream opened through ClientAudioBridge, plus
 * a check that reopens them. One shared instance keeps copies of the record and player parameters
 * from initRecord and initPlayer, which must run before startRecord or startPlay because those
 * read sampleRateInHz from the copies. Stream indices live in volatile fields, with -1 meaning
 * closed, and each start closes the previous stream first. run() is a single health check: in
 * low-latency mode, after a bad reading it waits two seconds, re-checks, and reopens streams,
 * rechecking the speaker type first when the output device no longer matches.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class OboeManager implements Runnable {

    private static final String TAG = "OboeManager, ";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static OboeManager instance;

    private Context mContext;
    private AudioManager mAudioManager;
    /**
     * Gate for run(), which does nothing unless this is true; isInWhiteList also returns it.
     */
    private volatile boolean Low_Latency = false;

    /**
     * Cleared through setThreadRun to stop run() from restarting streams; it is checked both
     * before and after the two-second sleep.
     */
    private volatile boolean mThreadRun = true;
    /**
     * Native stream index; -1 when closed.
     */
    private volatile int streamIndex_Input = -1;
    private volatile int streamIndex_OutPut = -1;

    /**
     * Copied from RecordParams.audioSource and passed to openNative when the input stream is
     * opened.
     */
    private int inputPresset;
    /**
     * Set by initPlayer: STREAM_VOICE_CALL maps to USAGE_VOICE_COMMUNICATION, and any other stream
     * type maps to USAGE_ASSISTANCE_SONIFICATION.
     */
    private int usage;

    private RecordParams mRecordParams = null;
    private PlayerParams mPlayerParams = null;

    private final Object mParamdLock = new Object();
    private final Object mRecordLock = new Object();
    private final Object mPlayerLock = new Object();

    /**
     * Counts consecutive checkPlayDevice calls that hit an unlisted device type, so the log fires
     * on the first call and on every 60th; reset when a listed type is seen.
     */
    private volatile int mCheckPlayDevice = 0;


    public static OboeManager getInstance() {
        synchronized (OboeManager.class) {
            if (instance == null) {
                instance = new OboeManager();
            }
        }
        return instance;
    }

    private OboeManager() {
        isInWhiteList();
    }

    public void setmContext(Context context){
        mContext = context.getApplicationContext();
    }

    /**
     * Fetched lazily; returns null until setmContext has been called.
     */
    public AudioManager getAudioManager() {
        if (mAudioManager == null && mContext != null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    public boolean isLow_Latency() {
        return Low_Latency;
    }

    public synchronized void setThreadRun(boolean en) {
        synchronized (mParamdLock) {
            mThreadRun = en;
            LoggerNative.info(TAG + "setThreadRun() " + en);
        }
    }

    public synchronized void initRecord(RecordParams recordParams) {
        synchronized (mParamdLock) {
            mRecordParams = RecordParams.obtain(recordParams);
            inputPresset = mRecordParams.audioSource;
            LoggerNative.info(TAG + "initRecord()  succeed !");
        }
    }

    public synchronized void initPlayer(PlayerParams playerParams) {
        synchronized (mParamdLock) {
            mPlayerParams = PlayerParams.obtain(playerParams);
            usage = (mPlayerParams.streamType == AudioManager.STREAM_VOICE_CALL) ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_ASSISTANCE_SONIFICATION;
            LoggerNative.info(TAG + "initPlayer()  succeed !");
        }
    }

    @Override
    public void run() {
        boolean isPlay = isPlaying();
        boolean isRecord = isRecording();
        boolean checkPlayDevice = checkPlayDevice();

        // The sleep happens only when a problem is seen, giving the streams time to settle before
        // the values are re-read. The restart runs only if both flags still allow it after the
        // wait.
        if (Low_Latency && (!isPlay || !isRecord || !checkPlayDevice) && mThreadRun) {
            SystemClock.sleep(2000);
            isPlay = isPlaying();
            isRecord = isRecording();
            checkPlayDevice = checkPlayDevice();
            if (Low_Latency && mThreadRun) {
                // A device mismatch takes priority. Input is reopened after every startPlay
                // because startPlay closes the input stream.
                if (!checkPlayDevice) {
                    LoggerNative.info(TAG +"VoiceMonitor case LowLatency  checkPlayDevice=" + checkPlayDevice);
                    ClientAudioManager.getInstance(mContext, null).checkSpeakerType();
                    startPlay();
                    startRecord();
                } else if (!isPlay) {
                    LoggerNative.info(TAG +"VoiceMonitor case LowLatency isPlay=" + isPlay);
                    startPlay();
                    startRecord();
                } else if (!isRecord) {
                    LoggerNative.info(TAG + "VoiceMonitor no case LowLatency  isRecord=" + isRecord);
                    startRecord();
                }
            }
        }
    }

    public synchronized boolean startRecord() {
        // Closing first ensures only one input index is held; a failed open leaves
        // streamIndex_Input negative.
        stopRecord();
        synchronized (mRecordLock) {
            streamIndex_Input = ClientAudioBridge.openNative(mRecordParams.sampleRateInHz, 1, 1, inputPresset, 0, -1, true, -1);
            if (streamIndex_Input < 0) {
                LoggerNative.info(TAG +"start() input stream failed! errorcode=" + streamIndex_Input);
                return false;
            }
            LoggerNative.info(TAG +"start()  stream open succeed! streamIndex_Input=" + streamIndex_Input + " inputPresset=" + inputPresset);
            // A return of 0 from startNative is treated as success.
            if (ClientAudioBridge.startNative(true) == 0) {
                LoggerNative.info(TAG +"startRecord()  succeed !");
                return true;
            } else {
                LoggerNative.info(TAG +"startRecord()  failed !");
                return false;
            }
        }
    }

    public synchronized void stopRecord() {
        synchronized (mRecordLock) {
            if (streamIndex_Input >= 0) {
                LoggerNative.info(TAG +" close input streamindex = " + streamIndex_Input);
                ClientAudioBridge.closeNative(true, streamIndex_Input);
                streamIndex_Input = -1;
            }
        }
    }

    public synchronized boolean isRecording() {
        synchronized (mRecordLock) {
            // A state of 0 counts as running; any other value counts as stopped.
            if (ClientAudioBridge.getStateNative(true, streamIndex_Input) == 0) {
                return true;
            }
            return false;
        }
    }

    public synchronized boolean startPlay() {
        // Opening output also closes the input stream, so capture resumes only after a later
        // startRecord, as run() does.
        stopRecord();
        stopPlay();
        synchronized (mPlayerLock) {
            streamIndex_OutPut = ClientAudioBridge.openNative(mPlayerParams.sampleRateInHz, 1, 1, -1, 0, -1, false, usage);
            if (streamIndex_OutPut < 0) {
                LoggerNative.info(TAG +"start() output stream failed! errorcode=" + streamIndex_OutPut);
                return false;
            }
            LoggerNative.info(TAG +"start()  stream open succeed! streamIndex_OutPut=" + streamIndex_OutPut + " outputPresset=" + usage);
            if (ClientAudioBridge.startNative(false) == 0) {
                LoggerNative.info(TAG +"startPlay()  succeed !");
                return true;
            } else {
                LoggerNative.info(TAG +"startPlay()  failed !");
                return false;
            }
        }
    }

    public synchronized void stopPlay() {
        synchronized (mPlayerLock) {
            if (streamIndex_OutPut >= 0) {
                LoggerNative.info(TAG +" close output streamindex = " + streamIndex_OutPut);
                ClientAudioBridge.closeNative(false, streamIndex_OutPut);
                streamIndex_OutPut = -1;
            }
        }
    }

    public synchronized boolean isPlaying() {
        synchronized (mPlayerLock) {
            if (ClientAudioBridge.getStateNative(false, streamIndex_OutPut) == 0) {
                return true;
            }
            return false;
        }
    }

    public synchronized boolean checkPlayDevice() {
        // Asks native for the output device id; zero or negative means unknown, and the check
        // passes.
        int actualId = ClientAudioBridge.getDeviceId(false, 2);
        if (actualId <= 0) {
            return true;
        }

        AudioManager audioManager = getAudioManager();
        // Only API levels above 27 are checked; older ones always pass.
        if (Build.VERSION.SDK_INT > 27) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            // Devices are matched by id; if none matches, the loop falls through and the method
            // returns true.
            for (AudioDeviceInfo device : devices) {
                if (device.getId() == actualId) {
                    // While in init screen mode, the match check is skipped.
                    if(ClientAudioManager.getInstance(mContext, null).isInitScreenMode()){
                        return true;
                    }

                    // Unlisted device types are not compared with the expected speaker type.
                    if (isNotInAudioDeviceList(device.getType())) {
                        // do not check device
                        if (mCheckPlayDevice % 60 == 0) {
                            LoggerNative.info(TAG +" checkPlayDevice AudioDeviceInfoId = " + device.getType());
                        }
                        mCheckPlayDevice++;
                        return true;
                    } else {
                        mCheckPlayDevice = 0;
                        // check device match
                        switch (ClientAudioManager.getInstance(mContext, null).getInitSpeakerType()) {
                            case ClientAudioManager.TYPE_SPEAKER:
                                return device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
                            case ClientAudioManager.TYPE_HEADER:
                                return (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) || (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) ||
                                        (device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET);
                            case ClientAudioManager.TYPE_BLUETOOTH:
                                return device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
                            case ClientAudioManager.TYPE_EARPIECE:
                                return device.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
                            default:
                                return true;
                        }
                    }
                }
            }
        } else {
            return true;
        }
        return true;
    }

    public boolean isInWhiteList() {
        return Low_Latency;
    }

    /**
     * Returns true for any type other than built-in speaker, built-in earpiece, Bluetooth SCO,
     * Bluetooth A2DP, USB headset, wired headset or wired headphones.
     */
    public boolean isNotInAudioDeviceList(int DevId) {
        if ((DevId == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER ||
                DevId == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE ||
                DevId == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                DevId == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                DevId == AudioDeviceInfo.TYPE_USB_HEADSET ||
                DevId == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                DevId == AudioDeviceInfo.TYPE_WIRED_HEADPHONES)) {
            return false;
        }
        return true;
    }

}
