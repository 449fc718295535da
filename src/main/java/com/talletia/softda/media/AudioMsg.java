/*
 * Connects a native media engine to Android audio and camera hardware through static state, native
 * callbacks and timer-driven Handlers. For capture, StartRecord starts a thread that reads 10 ms
 * PCM frames from AudioRecord and passes each one to CALL_BACK_ZIME_PutAudioInFrame. For playback,
 * frames come from CALL_BACK_ZIME_GetAudioOutFrame and are written to AudioTrack. Periodic and
 * one-shot work runs through Timers whose tasks post Messages to Handlers built by CreateHandler,
 * and each Handler calls back into native code; a tick that fires before its Handler exists is
 * dropped. Video opens a camera, picks an NV21 preview size near the requested width, and passes
 * each preview frame to native callbacks after setting up resize sizes and choosing a rotation
 * angle. For both the recorder and the camera, init must come before start and start before stop.
 */
package com.talletia.softda.media;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talletia.softda.call.CallingActivity;
import com.talletia.softda.ocx.OcxEventCallBack;
import com.talletia.softda.util.UcsLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class AudioMsg {
    public final static int SUCCESS = 0;
    /**
     * These hold the same values as the platform's AudioTrack.MODE_STREAM,
     * AudioFormat.ENCODING_PCM_16BIT, CHANNEL_OUT_MONO and CHANNEL_IN_MONO. MODE_STREAM is passed
     * to setMediaEnv once the native libraries have loaded.
     */
    public static final int MODE_STREAM = 1;
    public static final int ENCODING_PCM_16BIT = 2;
    public static final int CHANNEL_OUT_MONO = 4;
    public static final int CHANNEL_IN_MONO = 16;
    /**
     * Sizes both timer arrays. At most 10 periodic timers and 9 one-shot timers can exist at once,
     * because CreateOneShotTimer never hands out slot 0.
     */
    public final static int TIMERTOTALNO = 10;
    /**
     * Message codes, compared with Message.what inside the Handlers that CreateHandler builds. A
     * timer posting any other what value reaches the Handler's default branch and is ignored.
     */
    public static final int WAVE_IN_NOTIFY = 1;
    public static final int WAVE_OUT_NOTIFY = 2;
    public static final int VIDEO_CODEC = 3;
    public static final int VIDEO_QOS_NOTIFY = 4;
    public static final int VIDEO_SEND_PACKET = 5;
    public static final int AUDIO_REDIAL_NOTIFY = 6;
    public static final int AUDIO_2833_NOTIFY = 7;
    public static final int AUDIO_ClearQueue_NOTIFY = 8;
    /**
     * Handler numbers, which select the Handler that CreateHandler builds and the Handler a timer
     * posts to. They share the values 1 to 8 with the message codes, and the *_REDIALTIMER
     * constants repeat 6 to 8.
     */
    public static final int AUIDO_WAVE_IN_HANDLER = 1;
    public static final int AUIDO_WAVE_OUT_HANDLER = 2;
    public static final int VIDEO_CODEC_HANDLER = 3;
    public static final int VIDEO_QOS_HANDLER = 4;
    public static final int VIDEO_SENDPACKET_HANDLER = 5;
    public static final int AUIDO_REDIALTIMER = 6;
    public static final int AUIDO_2833_REDIALTIMER = 7;
    public static final int AUIDO_ClearQueue_REDIALTIMER = 8;
    public static final int AUIDO_REDIAL_HANDLER = 6;
    public static final int AUIDO_2833_HANDLER = 7;
    public static final int AUIDO_ClearQueue_HANDLER = 8;
    //创建的定时器的数组，这些定时器做的都是定时的任务，具体做什么看TimerTask;
    public static Timer[] g_Timer =
            new Timer[TIMERTOTALNO];
    //创建的单次的定时器的数组，(单次指的是只会做一次任务）;
    public static Timer[] g_OneShotTimer =
            new Timer[TIMERTOTALNO];
    //处理重拨消息的Handler
    public static Handler g_Audio_Redial_Handler = null;
    //RTP发送2833音的handler;
    public static Handler g_Audio_2833_Handler = null;
    //用于重拨清除缓存的handler;
    public static Handler g_Audio_ClearQueue_Handler = null;
    /**
     * Each of these stays null until CreateHandler builds it. Timer tasks read the field on every
     * tick and drop their message while it is null.
     */
    public static Handler g_Audio_Wave_In_Handler = null;
    public static Handler g_Audio_Wave_Out_Handler = null;
    public static Handler g_Codec_VideoHandler = null;
    public static Handler g_VideoQOSHandler = null;
    public static Handler g_VideoSendPckHandler = null;
    private static final String TAG = "AudioMsg";
    /**
     * Angle read by both preview callbacks on every frame. 0 sends frames unrotated, 90 and 270
     * swap width and height for the resizer, and any non-zero value makes the frame go through
     * rotation.
     */
    static int mCameraAngel;
    static AudioRecord mAudioRecod;
    /**
     * Direct buffer holding one capture frame. The recorder fills it and the native callback reads
     * it; InitAudioRecord sizes it.
     */
    static ByteBuffer mAudioRecordInFrame = null;
    static int iARSizePerFrame = 0;
    /**
     * True from StartRecord until StopRecord. It blocks a second start or stop and makes
     * ZIME_ReadRecord skip reading while capture is off.
     */
    static boolean bAudioRecording = false;
    /**
     * The record thread counts this down once as it exits, and StopRecord waits on it.
     */
    static CountDownLatch Recordlatch = null;
    /**
     * Loop condition of the record thread; StopRecord clears it to end the loop.
     */
    static boolean mRecordStarted = false;
    /**
     * Toggled by MicMute. While it is set, the record thread still reads each frame but sends the
     * silent frame in its place.
     */
    static boolean mRecordPause = false;
    /**
     * Parameters saved by InitAudioRecord so that MicMute can rebuild the recorder with the same
     * settings.
     */
    private static int s_audioSource = 0;
    private static int s_sampleRateInHz = 0;
    private static int s_channelConfig = 0;
    private static int s_audioFormat = 0;
    private static int s_bufferSizeInBytes = 0;
    /**
     * Frame of iARSizePerFrame bytes that starts zero-filled, as every new direct buffer does. It
     * is sent instead of captured audio while mRecordPause is set.
     */
    static ByteBuffer mAudioRecordNULLInFrame = null;
    /**
     * Time of the record thread's last "mAudioRecod is null" log, used to limit that log to once
     * per second.
     */
    static long AudioRecordtimeLen = 0;
    private static Thread mRecordThread;
    private static Runnable mRecordPlayer;
    private static Thread mConsumerThread;
    /**
     * Playback frame buffer and byte array. InitAudioTrack sizes both to bufferSizeInBytes, and
     * aAudioBytes receives each frame before it goes to AudioTrack.write.
     */
    static ByteBuffer mAudioTrackInFrame = null;
    static int iATSizePerFrame = 0;
    static byte aAudioBytes[] = null;
    /**
     * Set by InitAudioTrack and cleared by ReleaseTrack. Because mAudioTrack keeps its reference
     * after release, this flag is what stops writes to a released track.
     */
    static boolean bInitAudioTrack = false;
    static AudioTrack mAudioTrack;
    static boolean bAudioTracking = false;
    /**
     * Cleared by playTrack. While it is set, frames are still pulled from native code but are not
     * written to the track.
     */
    static boolean bAudioTrack_Pause = false;
    /**
     * The playback runnable counts this down in its finally block, so it must exist before that
     * thread runs.
     */
    static CountDownLatch latch = null;
    /**
     * Loop condition of AudioTrackRunnable.
     */
    static boolean mConsumerStarted = false;
    private static Runnable mRunnablePlayer;
    /**
     * Preview callback installed by StartCamera1 and ReStartCamera. It is set to null whenever the
     * preview is stopped.
     */
    private static AudioMsg.StreamIt streamIt;
    private static Camera.Parameters Camera_Para;
    /**
     * True once startPreview has run. It makes a second start return early and decides whether the
     * stop and close paths do any work.
     */
    private static boolean mPreviewRunning;
    private static List<Integer> myFrameRateList;
    private static List<Camera.Size> myPreviewSizeList;
    private static Handler g_Video_En_Handler;
    private static Bundle VideoEn_Bundle;
    private static int VIDEO_ENCODE;
    private static Camera mCamera;
    /**
     * Result of the last camera start: the chosen preview width and height, iChg for a size
     * different from the request, and iResult for success. Preview callbacks check every frame's
     * length against this width and height, so it must match the size actually set on the camera.
     */
    static StartCamera_MethodPara StartResult;
    /**
     * Facing of the open camera, set by openCamera, StartCamera1 and ReStartCamera. The preview
     * callbacks use it to choose the rotation direction, and OpenCloseCamera passes it back into
     * ReStartCamera.
     */
    public static int iCamera_FB;
    /**
     * Requested video size and rate, reused by OpenCloseCamera and ChgFBCamera when the camera is
     * reopened. getCameraParams overwrites m_iFrameRate with the rate it actually sets.
     */
    public static int m_iWidth;
    public static int m_iHeight;
    public static int m_iFrameRate;

    static {
        // A single runnable instance serves every record thread that StartRecord creates, and
        // another serves playback. All the state they use lives in the static fields above.
        mRecordPlayer = new AudioRecordRunnable();
        mRunnablePlayer = new AudioTrackRunnable();
        mPreviewRunning = false;
        myFrameRateList = null;
        myPreviewSizeList = null;
        g_Video_En_Handler = null;
        VIDEO_ENCODE = 1;
        StartResult = new StartCamera_MethodPara();
    }

    /**
     * Receives a captured frame and its byte count. The count can be short, or a negative error
     * code from AudioRecord.read. The returned int is only logged, or returned by ZIME_ReadRecord.
     */
    public static native int CALL_BACK_ZIME_PutAudioInFrame(ByteBuffer byteBuffer, int i);

    /**
     * Fills the given direct buffer with up to the given number of bytes and returns the length.
     * Callers copy data out only when that length is positive.
     */
    public static native int CALL_BACK_ZIME_GetAudioOutFrame(ByteBuffer bytebuffer, int i);

    public static native void CALL_BACK_VIDEO_CODEC();

    public static native void CALL_BACK_VIDEO_SENDPCK();

    public static native void CALL_BACK_WaveInNotify();

    public static native void CALL_BACK_WaveOutNotify_Timer_Proc();

    public static native void CALL_BACK_QOS();

    public static native void CALL_BACK_Redial_SendDtmf();

    public static native void CALL_BACK_Redial_Send2833();

    public static native void CALL_BACK_ClearRedialSendingQueue();

    public static native void CALL_BACK_UnInitYUVResize();

    /**
     * Called here with the size-change flag, the preview width and height, then the target width
     * and height. The preview callbacks call it again on every frame with the current orientation.
     */
    public static native void CALL_BACK_InitYUVResize(int i, int j, int k, int l, int i1);

    public static native void CALL_BACK_VideoEnc_Send(byte abyte0[]);

    public static native void CALL_BACK_RotateAndSend(byte abyte0[], byte abyte1[], int i, int j, int k);

    public static native void CALL_BACK_MicMute(boolean flag);

    public static native void CALL_BACK_LoudspeakerMute(boolean flag);

    public static native void CALL_BACK_ConnectDevice(boolean flag);

    public static native void CALL_BACK_StartKeepLivePck4Video();

    public static native void CALL_BACK_StopKeepLivePck4Video();

    public static void InitAudioMsg() {
    }

    /**
     * Every Handler is built with the no-argument constructor, so it binds to the Looper of the
     * calling thread, which must have one; its messages are handled on that thread. Negative
     * numbers return at once and 0 falls to the unknown branch. An existing Handler is kept,
     * except the VIDEO_QOS_HANDLER one, which is rebuilt on every call.
     */
    public static void CreateHandler(int inHandleNo) {
        UcsLog.debug("JAVA AudioMsg", "CreateHandler begin!inHandleNo=" + inHandleNo);
        if (inHandleNo < 0) {
            UcsLog.debug("JAVA AudioMsg", "CreateHandler New g_Handler error!");
            return;
        }
        switch (inHandleNo) {
            case AUIDO_WAVE_IN_HANDLER:
                if (g_Audio_Wave_In_Handler != null) {
                    UcsLog.debug("JAVA AudioMsg", "CreateHandler g_AudioHandler has created!");
                } else {
                    // Only WAVE_IN_NOTIFY reaches native code. Any other what value goes to the
                    // default branch and is ignored.
                    g_Audio_Wave_In_Handler = new Handler() {
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                default:
                                    break;

                                case WAVE_IN_NOTIFY:
                                    CALL_BACK_WaveInNotify();
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };
                }
                break;
            case AUIDO_WAVE_OUT_HANDLER:
                if (g_Audio_Wave_Out_Handler != null) {
                    UcsLog.debug("JAVA AudioMsg", "CreateHandler g_AudioHandler has created!");
                } else {
                    // AUDIO_ClearQueue_NOTIFY is accepted here but does nothing. Clear-queue work
                    // runs in its own Handler, built further down.
                    g_Audio_Wave_Out_Handler = new Handler() {
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case WAVE_OUT_NOTIFY:
                                    CALL_BACK_WaveOutNotify_Timer_Proc();
                                    break;

                                case AUDIO_ClearQueue_NOTIFY:
                                default:
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };
                }
                break;
            case VIDEO_CODEC_HANDLER:
                if (g_Codec_VideoHandler != null) {
                    UcsLog.debug("JAVA AudioMsg", "CreateHandler g_VideoHandler has created!");
                } else {
                    g_Codec_VideoHandler = new Handler() {
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                default:
                                    break;

                                case VIDEO_CODEC:
                                    CALL_BACK_VIDEO_CODEC();
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };
                }
                break;
            case VIDEO_QOS_HANDLER:
                // Replaced on every call. Timer tasks look up g_VideoQOSHandler on each tick, so
                // later ticks go to the newest Handler.
                g_VideoQOSHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            default:
                                break;

                            case VIDEO_QOS_NOTIFY:
                                CALL_BACK_QOS();
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };
                break;
            case VIDEO_SENDPACKET_HANDLER:
                if (g_VideoSendPckHandler != null) {
                    UcsLog.debug("JAVA AudioMsg", "CreateHandler g_VideoSendPckHandler has created!");
                } else {
                    g_VideoSendPckHandler = new Handler() {
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                default:
                                    break;

                                case VIDEO_SEND_PACKET:
                                    CALL_BACK_VIDEO_SENDPCK();
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };
                }
                break;
            case AUIDO_REDIAL_HANDLER:
                if (g_Audio_Redial_Handler != null) {
                    UcsLog.debug("JAVA AudioMsg", "CreateHandler g_AudioHandler has created!");
                } else {
                    // After the native call, this Handler cancels one-shot slot msg.arg1. Periodic
                    // timers from CreateNewTimer leave arg1 at 0, and CreateOneShotTimer never
                    // hands out slot 0, so for those messages the cancel only logs that the slot
                    // is null.
                    g_Audio_Redial_Handler = new Handler() {
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                default:
                                    break;

                                case AUDIO_REDIAL_NOTIFY:
                                    CALL_BACK_Redial_SendDtmf();
                                    CancelOneShotTimer(msg.arg1);
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };
                }
                break;
            case AUIDO_2833_HANDLER:
                if (g_Audio_2833_Handler != null) {
                    UcsLog.debug("JAVA AudioMsg", "CreateHandler g_Audio_2833_Handler has created!");
                } else {
                    g_Audio_2833_Handler = new Handler() {
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                default:
                                    break;

                                case AUDIO_2833_NOTIFY:
                                    CALL_BACK_Redial_Send2833();
                                    CancelOneShotTimer(msg.arg1);
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };
                }
                break;
            case AUIDO_ClearQueue_HANDLER:
                if (g_Audio_ClearQueue_Handler != null) {
                    UcsLog.debug("JAVA AudioMsg", "CreateHandler g_Audio_ClearQueue_Handler has created!");
                } else {
                    // Fed by CreateOneShotTimer, whose message carries its slot in arg1. The
                    // cancel after the native call frees that slot, so a later CreateOneShotTimer
                    // can reuse it.
                    g_Audio_ClearQueue_Handler = new Handler() {
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                default:
                                    break;

                                case AUDIO_ClearQueue_NOTIFY:
                                    CALL_BACK_ClearRedialSendingQueue();
                                    CancelOneShotTimer(msg.arg1);
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };
                }
                break;
            default:
                UcsLog.debug("JAVA AudioMsg", "CreateHandler Unknown Error!");
                break;
        }
        return;
    }

    /**
     * Takes the first free slot in g_Timer and schedules a fixed-rate task that posts what =
     * inMsgWhat to the Handler chosen by inHandlerNo. Returns the slot index, which CancelTimer
     * needs, or -1 when inHandlerNo is not positive or all 10 slots are taken. Example: with slots
     * 0 and 1 busy, CreateNewTimer(1, 1, 0, 20) takes slot 2 and returns 2, and every 20 ms the
     * wave-in Handler calls CALL_BACK_WaveInNotify.
     */
    public static int CreateNewTimer(int inHandlerNo, int inMsgWhat, int inlDelay, int inlPeriod) {
        int i = 0;
        boolean tmpExist = false;
        i = -1;
        UcsLog.debug("JAVA AudioMsg", "CreateNewTimer begin!inHandlerNo=" + inHandlerNo + ",inlDelay=" + inlDelay + ",inlPeriod=" + inlPeriod + ",inMsgWhat=" + inMsgWhat);
        if (inHandlerNo <= 0) {
            UcsLog.debug("JAVA AudioMsg", "CreateNewTimer inHandlerNo error!");
            return i;
        }
        for (i = 0; i < TIMERTOTALNO; i++) {
            if (g_Timer[i] != null) {
                continue;
            }
            // Daemon Timer, so its thread does not keep the process alive. Each timer owns its own
            // thread until CancelTimer cancels it.
            g_Timer[i] = new Timer(true);
            tmpExist = true;
            break;
        }

        if (!tmpExist) {
            UcsLog.debug("JAVA AudioMsg", "g_Timer is not finded!");
            return -1;
        }
        // Copied into a final local so the anonymous tasks below can capture it.
        final int what = inMsgWhat;
        java.util.TimerTask g_TimerTask = null;
        switch (inHandlerNo) {
            default:
                break;

            case AUIDO_WAVE_IN_HANDLER:
                g_TimerTask = new TimerTask() {

                    public void run() {
                        // Runs on the Timer thread. The Handler moves the message onto its Looper
                        // thread, so the native callback never runs on the timer thread. A null
                        // Handler means the tick is dropped, not queued.
                        Message message = new Message();
                        message.what = what;
                        if (AudioMsg.g_Audio_Wave_In_Handler != null)
                            AudioMsg.g_Audio_Wave_In_Handler.sendMessage(message);
                    }

                };
                break;

            case AUIDO_WAVE_OUT_HANDLER:
                g_TimerTask = new TimerTask() {

                    public void run() {
                        Message message = new Message();
                        message.what = what;
                        if (AudioMsg.g_Audio_Wave_Out_Handler != null)
                            AudioMsg.g_Audio_Wave_Out_Handler.sendMessage(message);
                    }

                };
                break;

            case VIDEO_CODEC_HANDLER:
                g_TimerTask = new TimerTask() {

                    public void run() {
                        Message message = new Message();
                        message.what = what;
                        if (AudioMsg.g_Codec_VideoHandler != null) {
                            AudioMsg.g_Codec_VideoHandler.sendMessage(message);
                        }
                    }

                };
                break;

            case VIDEO_QOS_HANDLER:
                g_TimerTask = new TimerTask() {

                    public void run() {
                        Message message = new Message();
                        message.what = what;
                        if (AudioMsg.g_VideoQOSHandler != null) {
                            AudioMsg.g_VideoQOSHandler.sendMessage(message);
                        }
                    }

                };
                break;

            case VIDEO_SENDPACKET_HANDLER:
                g_TimerTask = new TimerTask() {

                    public void run() {
                        Message message = new Message();
                        message.what = what;
                        if (AudioMsg.g_VideoSendPckHandler != null) {
                            AudioMsg.g_VideoSendPckHandler.sendMessage(message);
                        }
                    }

                };
                break;

            case AUIDO_REDIAL_HANDLER:
                g_TimerTask = new TimerTask() {

                    public void run() {
                        Message message = new Message();
                        message.what = what;
                        if (AudioMsg.g_Audio_Redial_Handler != null)
                            AudioMsg.g_Audio_Redial_Handler.sendMessage(message);
                    }

                };
                break;

            case AUIDO_2833_HANDLER:
                g_TimerTask = new TimerTask() {

                    public void run() {
                        Message message = new Message();
                        message.what = what;
                        if (AudioMsg.g_Audio_2833_Handler != null) {
                            AudioMsg.g_Audio_2833_Handler.sendMessage(message);
                        }
                    }

                };
                break;
        }
        // Fixed-rate scheduling catches up after a delay by firing late ticks back to back. Timer
        // throws IllegalArgumentException for a negative delay or a period of 0 or less.
        if (g_TimerTask != null)
            g_Timer[i].scheduleAtFixedRate(g_TimerTask, inlDelay, inlPeriod);
        UcsLog.debug("JAVA AudioMsg", "Create Timer end!" + i);
        return i;
    }

    /**
     * Works like CreateNewTimer, but fires once after inlDelay ms and searches only slots 1 to 9.
     * Only AUIDO_ClearQueue_HANDLER gets a task. Returns the slot or -1. The slot stays taken
     * until its Handler runs CancelOneShotTimer(arg1), so a message dropped because
     * g_Audio_ClearQueue_Handler is null leaves the slot occupied.
     */
    public static int CreateOneShotTimer(int inHandlerNo, int inMsgWhat, int inlDelay) {
        int i = 0;
        boolean tmpExist = false;
        int tmpTimerNo = 0;
        tmpTimerNo = -1;
        UcsLog.debug("JAVA AudioMsg", "CreateOneShotTimer begin!inHandlerNo=" + inHandlerNo + ",inlDelay=" + inlDelay + ",inMsgWhat=" + inMsgWhat);
        if (inHandlerNo <= 0) {
            UcsLog.debug("JAVA AudioMsg", "CreateOneShotTimer inHandlerNo error!");
            return tmpTimerNo;
        }
        // Starting at 1 leaves slot 0 unused, so a Message whose arg1 defaults to 0 never cancels
        // a live one-shot timer.
        for (i = 1; i < TIMERTOTALNO; i++) {
            //这里比较特殊是从1开始的
            if (g_OneShotTimer[i] != null) {
                continue;
            }
            g_OneShotTimer[i] = new Timer(true);
            tmpExist = true;
            break;
        }

        if (!tmpExist) {
            UcsLog.debug("JAVA AudioMsg", "g_OneShotTimer is not finded!");
            return tmpTimerNo;
        }
        tmpTimerNo = i;
        final int what = inMsgWhat;
        //定时器序号随消息带给Handler，用于执行后取消该定时器
        final int oneShotNo = tmpTimerNo;
        java.util.TimerTask g_OneShotTask = null;
        switch (inHandlerNo) {
            default:
                break;

            case AUIDO_ClearQueue_HANDLER:
                g_OneShotTask = new TimerTask() {

                    public void run() {
                        Message message = new Message();
                        message.what = what;
                        message.arg1 = oneShotNo;
                        if (AudioMsg.g_Audio_ClearQueue_Handler != null) {
                            AudioMsg.g_Audio_ClearQueue_Handler.sendMessage(message);
                        }
                    }
                };
                break;
        }
        // Timer.schedule with a single delay fires once. The Timer thread stays alive after that
        // until CancelOneShotTimer cancels it.
        if (g_OneShotTask != null)
            g_OneShotTimer[tmpTimerNo].schedule(g_OneShotTask, inlDelay);
        UcsLog.debug("JAVA AudioMsg", "Create OneShot Timer end!" + tmpTimerNo);
        return tmpTimerNo;
    }

    /**
     * inTimerNo must be 0 to 9; passing the -1 failure value from CreateNewTimer throws
     * ArrayIndexOutOfBoundsException here. Cancelling ends the timer thread and discards pending
     * ticks, though messages already posted still reach the Handler. Nulling the slot lets
     * CreateNewTimer reuse it, and an empty slot only logs.
     */
    public static void CancelTimer(int inTimerNo) {
        UcsLog.debug("JAVA AudioMsg", "CancelTimer begin!inTimerNo=" + inTimerNo);
        if (g_Timer[inTimerNo] == null) {
            UcsLog.debug("AudioMsg", "CancelTimer g_Timer[] is NULL=" + inTimerNo);
        } else {
            g_Timer[inTimerNo].cancel();
            g_Timer[inTimerNo] = null;
            UcsLog.debug("JAVA AudioMsg", "CancelTimer end!inTimerNo=" + inTimerNo);
        }
    }

    /**
     * Same contract as CancelTimer, applied to g_OneShotTimer. It is normally called from a
     * Handler with the slot that arrived in msg.arg1.
     */
    public static void CancelOneShotTimer(int inTimerNo) {
        UcsLog.debug("JAVA AudioMsg", "CancelOneShotTimer begin!inTimerNo=" + inTimerNo);
        if (g_OneShotTimer[inTimerNo] == null) {
            UcsLog.debug("AudioMsg", "CancelOneShotTimer g_OneShotTimer[] is NULL=" + inTimerNo);
        } else {
            g_OneShotTimer[inTimerNo].cancel();
            g_OneShotTimer[inTimerNo] = null;
            UcsLog.debug("JAVA AudioMsg", "CancelOneShotTimer end!inTimerNo=" + inTimerNo);
        }
    }

    /**
     * Passes straight through to the platform. The result is the minimum buffer size in bytes, or
     * a negative error code when the parameters are not supported.
     */
    public static int getRecordMinBufferSize(int inSampleRateInHz, int inChannelConfig, int inAudioFormat) {
        return AudioRecord.getMinBufferSize(inSampleRateInHz, inChannelConfig, inAudioFormat);
    }

    /**
     * Passes straight through to the platform, with the same negative-error behaviour as
     * getRecordMinBufferSize.
     */
    public static int getTrackMinBufferSize(int inSampleRateInHz, int inChannelConfig, int inAudioFormat) {
        return AudioTrack.getMinBufferSize(inSampleRateInHz, inChannelConfig, inAudioFormat);
    }

    /**
     * Builds the recorder and both 10 ms frame buffers. inChannelConfig is only saved, because the
     * recorder is always opened mono. The frame size assumes 2 bytes per
     * sample, so inAudioFormat is expected to be 16-bit PCM. On failure the recorder is null and
     * message 10024 goes to OcxEventCallBack.handler, but the buffers are still allocated.
     */
    public static void InitAudioRecord(int inAudioSource, int inSampleRateInHz, int inChannelConfig, int inAudioFormat, int inBufferSizeInBytes) {
        s_audioSource = inAudioSource;
        s_sampleRateInHz = inSampleRateInHz;
        s_channelConfig = inChannelConfig;
        s_audioFormat = inAudioFormat;
        s_bufferSizeInBytes = inBufferSizeInBytes;
        // Bytes in 10 ms of 16-bit mono audio. At 8000 Hz this is 2*10*8000/1000 = 160 bytes, and
        // at 16000 Hz it is 320. Integer division drops any remainder, so 11025 Hz gives 220.
        iARSizePerFrame = 2 * 10 * inSampleRateInHz / 1000;
        try {
            // The constructor can throw for bad arguments. The catch leaves mAudioRecod holding
            // whatever it held before this call, and the checks below then see that value.
            mAudioRecod = new AudioRecord(inAudioSource, inSampleRateInHz, AudioFormat.CHANNEL_IN_MONO, inAudioFormat, inBufferSizeInBytes);
        } catch (Exception e) {
            UcsLog.debug("JAVA AudioMsg", "[InitAudioRecord]Error! Exception!mAudioRecod=" + mAudioRecod);
        }
        if (mAudioRecod != null) {
            UcsLog.debug("AudioMsg", "[InitAudioRecord]getState=" + mAudioRecod.getState());
            // 1 is AudioRecord.STATE_INITIALIZED. Any other state means the device refused the
            // settings, so the recorder is released and nulled, and StartRecord and the read paths
            // then skip it.
            if (mAudioRecod.getState() != 1) {
                //释放后置为null
                mAudioRecod.release();
                mAudioRecod = null;
                UcsLog.error("AudioMsg", "[InitAudioRecord]Error!mAudioRecod STATE_INITIALIZED!");
                if (OcxEventCallBack.handler != null) {
                    OcxEventCallBack.handler.sendEmptyMessage(10024);
                }
            }
        } else {
            UcsLog.error("AudioMsg", "[InitAudioRecord]Error!mAudioRecod=null!");
            if (OcxEventCallBack.handler != null) {
                OcxEventCallBack.handler.sendEmptyMessage(10024);
            }
        }
        // Allocated even when the recorder failed, so the record thread and ZIME_ReadRecord do not
        // meet a null frame buffer after this call.
        mAudioRecordInFrame = ByteBuffer.allocateDirect(iARSizePerFrame);
        //静音时送给底层的空帧
        mAudioRecordNULLInFrame = ByteBuffer.allocateDirect(iARSizePerFrame);
        UcsLog.debug("AudioMsg", "[InitAudioRecord]iSizePerFrame=" + iARSizePerFrame);
    }

    /**
     * Starts capture and creates a new record thread running the shared AudioRecordRunnable.
     * bAudioRecording, mRecordStarted and Recordlatch are all set before the thread starts,
     * because its loop tests the flags immediately and counts the latch down when it exits. A call
     * with no recorder, or while already recording, only logs.
     */
    public static void StartRecord() {
        if (mAudioRecod == null) {
            UcsLog.debug("StartRecord", "mAudioRecod is null!");
        } else if (bAudioRecording) {
            UcsLog.debug("StartRecord", "mAudioRecod is Recording!");
        } else {
            mAudioRecod.startRecording();
            bAudioRecording = true;
            mRecordPause = false;
            mRecordStarted = true;
            //这里初始化一个，他的值是1，这样的话，调用方只需要执行一次countDown ,程序就可以继续执行了
            Recordlatch = new CountDownLatch(1);
            mRecordThread = new Thread(mRecordPlayer, "AudioConsumerThread");
            if (mRecordThread != null) {
                UcsLog.debug("StartRecord", "AudioConsumer Thread created Thread-" +
                        mRecordThread.getId() + " threadname[" + mRecordThread.getName() + "]");
            }
            //Thread.State.NEW：线程尚未启动
            if (mRecordThread.getState() == Thread.State.NEW) {
                mRecordThread.start();
            }
        }
    }

    /**
     * Clearing mRecordStarted first lets the record thread leave its loop. await blocks until the
     * thread's finally block counts Recordlatch down, and only then is the recorder stopped, so
     * stop() does not run while the thread is still reading. If the wait is interrupted,
     * bAudioRecording stays true and the recorder is not stopped.
     */
    public static void StopRecord() {
        if (mAudioRecod == null) {
            UcsLog.debug("StopRecord", "mAudioRecod is null!");
        } else if (!bAudioRecording) {
            UcsLog.debug("StopRecord", "mAudioRecod is stopped!");
        } else {
            UcsLog.debug("StopRecord", "[JAVA StopRecord]Begin!");
            UcsLog.debug("StopRecord", "[JAVA StopRecord]Begin!");
            mRecordStarted = false;
            mRecordThread = null;
            try {
                UcsLog.debug("StopRecord", "[JAVA StopRecord]await Begin!");
                Recordlatch.await();
                UcsLog.debug("StopRecord", "[JAVA StopRecord]Stop!");
                bAudioRecording = false;
                mAudioRecod.stop();
                Recordlatch = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            UcsLog.debug("StopRecord", "[JAVA StopRecord]End!");
        }
    }

    /**
     * Frees the recorder but keeps the reference. InitAudioRecord replaces it, as MicMute does
     * right after calling this.
     */
    public static void ReleaseRecord() {
        if (mAudioRecod == null) {
            UcsLog.debug("ReleaseRecord", "mAudioRecod is null!");
        } else {
            mAudioRecod.release();
        }
    }

    /**
     * Copies up to sizeInBytes captured bytes into audiodata, starting at offsetInBytes. Returns
     * the byte count, a negative AudioRecord error code, or 0 when there is no recorder or read
     * threw.
     */
    public static int ReadRecord(byte audiodata[], int offsetInBytes, int sizeInBytes) {
        int tmpReadsize = 0;
        if (mAudioRecod == null) {
            UcsLog.debug("ReadRecord", "mAudioRecod is null!");
        } else {
            try {
                tmpReadsize = mAudioRecod.read(audiodata, offsetInBytes, sizeInBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tmpReadsize;
    }

    /**
     * Builds the playback track. inChannelConfig is ignored, because the track is always mono.
     * One playback frame is the whole bufferSizeInBytes. A failed track leaves
     * mAudioTrack null and sends 10024, yet the buffers are still allocated and bInitAudioTrack is
     * still set. The null checks on mAudioTrack are what keep later calls away from a failed
     * track.
     */
    public static void InitAudioTrack(int streamType, int inSampleRateInHz, int inChannelConfig, int audioFormat, int
            bufferSizeInBytes, int mode) {
        int tmpInt1 = 0;
        try {
            // The track is always opened mono, whatever inChannelConfig holds. mode is passed
            // through, and MODE_STREAM fits the frame-by-frame writes done later.
            mAudioTrack = new AudioTrack(streamType, inSampleRateInHz, AudioFormat.CHANNEL_OUT_MONO, audioFormat, bufferSizeInBytes, mode);
        } catch (Exception e) {
            UcsLog.debug("JAVA AudioMsg", "[InitAudioTrack]Error! Exception!mAudioTrack=" + mAudioTrack);
        }
        if (mAudioTrack != null) {
            UcsLog.debug("AudioMsg", "[InitAudioTrack]getState=" + mAudioTrack.getState());
            tmpInt1 = mAudioTrack.getState();
            // 1 is AudioTrack.STATE_INITIALIZED; any other state leads to release and a null
            // track.
            if (tmpInt1 != 1) {
                mAudioTrack.release();
                mAudioTrack = null;
                UcsLog.debug("AudioMsg", "[InitAudioTrack]Error!mAudioTrack STATE_INITIALIZED!");
                if (OcxEventCallBack.handler != null) {
                    OcxEventCallBack.handler.sendEmptyMessage(10024);
                }
            }
        } else {
            UcsLog.debug("AudioMsg", "[InitAudioTrack]Error!mAudioTrack=null!");
            if (OcxEventCallBack.handler != null) {
                OcxEventCallBack.handler.sendEmptyMessage(10024);
            }
        }
        // One playback frame is the whole track buffer. A bufferSizeInBytes of 640 gives a
        // 640-byte direct buffer and a 640-byte array, and native code is asked for up to 640
        // bytes per pull.
        mAudioTrackInFrame = ByteBuffer.allocateDirect(bufferSizeInBytes);
        iATSizePerFrame = bufferSizeInBytes;
        aAudioBytes = new byte[iATSizePerFrame];
        bInitAudioTrack = true;
        UcsLog.debug("AudioMsg", "[InitAudioTrack]iATSizePerFrame=" + iATSizePerFrame);
    }

    /**
     * Returns -1 when there is no track; otherwise it returns AudioTrack.setStereoVolume's result
     * for the left and right gains.
     */
    public static int setStereoVolumeTrack(float f, float f1) {
        int i = 0;
        i = -1;
        if (mAudioTrack == null) {
            UcsLog.debug("setStereoVolumeTrack", "mAudioTrack is null!");
            return i;
        } else {
            i = mAudioTrack.setStereoVolume(f, f1);
            return i;
        }
    }

    /**
     * Clearing bAudioTrack_Pause here means writes start as soon as bAudioTracking is set.
     */
    public static void playTrack() {
        if (mAudioTrack == null) {
            UcsLog.debug("playTrack", "mAudioTrack is null!");
        } else if (bAudioTracking) {
            UcsLog.debug("playTrack", "mAudioTrack is playing!");
        } else {
            mAudioTrack.play();
            bAudioTracking = true;
            bAudioTrack_Pause = false;
        }
    }

    /**
     * Pauses only the platform track. bAudioTracking and bAudioTrack_Pause keep their current
     * values.
     */
    public static void pauseTrack() {
        if (mAudioTrack == null) {
            UcsLog.debug("pauseTrack", "mAudioTrack is null!");
        } else {
            mAudioTrack.pause();
        }
    }

    /**
     * Drops data that is queued in the track but not yet played.
     */
    public static void FlushTrack() {
        if (mAudioTrack == null) {
            UcsLog.debug("FlushTrack", "mAudioTrack is null!");
        } else {
            mAudioTrack.flush();
        }
    }

    /**
     * Stops only a track that is both playing and still initialised. Clearing bAudioTracking makes
     * ZIME_writeTrack and AudioTrackRunnable stop writing.
     */
    public static void StopTrack() {
        if (mAudioTrack == null) {
            UcsLog.debug("StopTrack", "mAudioTrack is null!");
        } else if (!bAudioTracking) {
            UcsLog.debug("StopTrack", "mAudioTrack is stopped!");
        } else if (!bInitAudioTrack) {
            UcsLog.debug("StopTrack", "[JAVA StopTrack]bInitAudioTrack is false!");
        } else {
            mAudioTrack.stop();
            bAudioTracking = false;
        }
    }

    /**
     * Frees the track and the byte array. Because mAudioTrack keeps its reference, clearing
     * bInitAudioTrack is what makes ZIME_writeTrack, writeTrack and StopTrack skip it afterwards.
     */
    public static void ReleaseTrack() {
        if (mAudioTrack == null) {
            UcsLog.debug("ReleaseTrack", "mAudioTrack is null!");
        } else if (!bInitAudioTrack) {
            UcsLog.debug("ReleaseTrack", "[JAVA]bInitAudioTrack is false!");
        } else {
            UcsLog.debug("ReleaseTrack", "[JAVA]ReleaseTrack begin!");
            mAudioTrack.release();
            aAudioBytes = null;
            bInitAudioTrack = false;
            UcsLog.debug("ReleaseTrack", "[JAVA]ReleaseTrack End!");
        }
    }

    /**
     * Blocks until one frame is read into mAudioRecordInFrame, then passes the byte count to
     * native code. A short or negative count is still passed on and only adds a warning log.
     * Returns the native result, or 0 when not recording or when read threw.
     */
    public static int ZIME_ReadRecord() {
        //读取一帧本地录音数据并交给底层
        int tmpReadsize = 0;
        if (mAudioRecod == null) {
            UcsLog.debug("ZIME_ReadRecord", "mAudioRecod is null!");
        } else if (!bAudioRecording) {
            UcsLog.debug("ZIME_ReadRecord", "[ZIME_ReadRecord]mAudioRecod is stopped!");
        } else {
            try {
                // AudioRecord.read leaves the buffer's position unchanged, so the same buffer is
                // reused for every frame without a rewind.
                tmpReadsize = mAudioRecod.read(mAudioRecordInFrame, iARSizePerFrame);
                if (tmpReadsize != iARSizePerFrame) {
                    tmpReadsize = CALL_BACK_ZIME_PutAudioInFrame(mAudioRecordInFrame, tmpReadsize);
                    UcsLog.warn("ZIME_ReadRecord", "Error!iResult=" + tmpReadsize);
                } else {
                    tmpReadsize = CALL_BACK_ZIME_PutAudioInFrame(mAudioRecordInFrame, tmpReadsize);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tmpReadsize;
    }

    /**
     * Pulls one frame from native code and writes it to the track, but only when a track exists,
     * is initialised and is playing. If tmpLen is larger than aAudioBytes, get throws and the
     * catch drops the frame. Returns the number of bytes written, or 0 when nothing was written.
     */
    public static int ZIME_writeTrack() {
    	//从底层取一帧音频数据写给音卡播放
        int tmpInt1 = 0;
        if (mAudioTrack == null) {
            UcsLog.debug("ZIME_writeTrack", "mAudioTrack is null!");
        } else if (!bInitAudioTrack) {
            UcsLog.debug("ZIME_writeTrack", "AudioTrack has been Released!");
        } else if (!bAudioTracking) {
            UcsLog.debug("ZIME_writeTrack", "AudioTrack has been Stoped!");
        } else {
            try {
            	//获取底层封装好的需要播放的音频，播放到设备上
                int tmpLen = CALL_BACK_ZIME_GetAudioOutFrame(mAudioTrackInFrame, iATSizePerFrame);
                if (tmpLen > 0) {
                    // get moves the buffer position forward by tmpLen. Without the rewind, the
                    // next frame's get would start at tmpLen and run past the data.
                    mAudioTrackInFrame.get(aAudioBytes, 0, tmpLen);
                    mAudioTrackInFrame.rewind();//倒回此缓冲区。位置被设置为　0，而且标记被丢弃。
                    // While paused, the frame is still pulled from native code and then thrown
                    // away.
                    if (!bAudioTrack_Pause) {
                        tmpInt1 = mAudioTrack.write(aAudioBytes, 0, tmpLen);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tmpInt1;
    }

    /**
     * Releases the recorder and the track only when both exist; if either is null, neither is
     * released. Both references stay set afterwards.
     */
    public static void UnInitAudioMsg() {
        if (mAudioRecod == null) {
            UcsLog.debug("UnInitAudioMsg", "mAudioRecod is null!");
        } else if (mAudioTrack == null) {
            UcsLog.debug("UnInitAudioMsg", "mAudioTrack is null!");
        } else {
            mAudioRecod.release();
            mAudioTrack.release();
        }
    }

    /**
     * Called with MODE_STREAM at the end of loadMediaModuleLibrary.
     */
    public static native int setMediaEnv(int i);

    /**
     * Resets the preview flag and the angle before the first start; mCamera is not touched.
     */
    public static void InitCamera() {
        mPreviewRunning = false;
        mCameraAngel = 0;
    }

    /**
     * Does nothing to the camera unless preview is running. The callback is removed before
     * stopPreview and release, so native code gets no frames during teardown.
     */
    public static void UnInitCamera() {
        if (mPreviewRunning) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            streamIt = null;
            mCamera = null;
        }
        if (streamIt == null)
            UcsLog.debug("VideoMsg", "[UnInitCamera]streamIt is null!");
    }

    /**
     * Opens a camera through openCamera, lets getCameraParams choose the frame rate and preview
     * size, then starts preview with CameraPreviewCallback. Returns a new StartCamera_MethodPara
     * with iResult 1 on success and 0 on any early return. Once parameters are chosen, iChg is
     * always 1 and the chosen size is in iResult_With and iResult_Height. A call while preview is
     * running returns the empty result without touching the camera.
     */
    public static StartCamera_MethodPara StartCamera(int iWidth, int iheight, int iFrameRate) {
        UcsLog.info("AudioMsg", (new StringBuilder()).append("Enter into startCamera1(width=").append(iWidth).append(", height=").append(iheight).append(", frameRate=").append(iFrameRate).append(")... ").toString());
        StartCamera_MethodPara startResult = new StartCamera_MethodPara();
        if (mPreviewRunning) {
            UcsLog.error("AudioMsg", (new StringBuilder()).append("mPreviewRunning=").append(mPreviewRunning).append(", so return.").toString());
            return startResult;
        }
        m_iWidth = iWidth;
        m_iHeight = iheight;
        m_iFrameRate = iFrameRate;
        Camera tmpCamera = openCamera();
        if (tmpCamera == null) {
            UcsLog.error("AudioMsg", "Camera open failed, so return.");
            return startResult;
        }
        //获取摄像头参数
        Camera.Parameters cameraParams = getCameraParams(tmpCamera, iWidth, iheight, iFrameRate);
        UcsLog.info("AudioMsg", (new StringBuilder()).append("cameraParams=").append(cameraParams).toString());
        if (cameraParams == null) {
            UcsLog.error("AudioMsg", "Camera set parameters failed, so return.");
            // Released here because the camera is not yet stored in mCamera, so nothing else would
            // free it.
            tmpCamera.release();
            return startResult;
        }
        startResult.iChg = 1;
        startResult.iResult_With = cameraParams.getPreviewSize().width;
        startResult.iResult_Height = cameraParams.getPreviewSize().height;
        tmpCamera.setParameters(cameraParams);

        // Affects only the on-screen preview; frames given to the callback keep sensor
        // orientation. Rotation for sending is done per frame from mCameraAngel.
        tmpCamera.setDisplayOrientation(0);

        tmpCamera.setPreviewCallback(new AudioMsg.CameraPreviewCallback());
        try {
            // Preview runs without a display when CallingActivity has no holder, and a failed
            // setPreviewDisplay is only logged.
            if (CallingActivity.mLocalSurfaceHolder != null)
                tmpCamera.setPreviewDisplay(CallingActivity.mLocalSurfaceHolder);
        } catch (IOException exception) {
            UcsLog.error("AudioMsg", (new StringBuilder()).append("camera.setPreviewDisplay(localSurfaceHolder) exception: ").append(exception.getMessage()).toString());
        }
        // The resizer is set up before startPreview, ahead of the first callback frame.
        CALL_BACK_InitYUVResize(startResult.iChg, startResult.iResult_With, startResult.iResult_Height, iWidth, iheight);
        tmpCamera.startPreview();
        mPreviewRunning = true;
        startResult.iResult = 1;
        mCamera = tmpCamera;
        // Storing the result in the static StartResult is what lets the preview callback check
        // frame sizes.
        StartResult = startResult;
        UcsLog.info("AudioMsg", (new StringBuilder()).append("startCamera end, result=").append(startResult).append(", iCamera_FB=").append(iCamera_FB).toString());
        return startResult;
    }

    /**
     * Per-frame path for StartCamera. A frame is dropped unless its length is width x height x 3 /
     * 2, the NV21 size; a 640x480 preview gives 460800 bytes. The resizer is reset on every frame,
     * with sides swapped at 90 and 270 degrees. Angle 0 sends the frame as it is; other angles
     * rotate by mCameraAngel when iCamera_FB is 2 and by 360 - mCameraAngel otherwise, so 90
     * becomes 270 for a front camera.
     */
    static private class CameraPreviewCallback implements android.hardware.Camera.PreviewCallback {

        public void onPreviewFrame(byte abyte0[], Camera camera) {
            // With a null camera the size check is skipped, and the frame is sent after the
            // resizer is set to the target size on both sides.
            if (camera == null) {
                CALL_BACK_InitYUVResize(1, m_iWidth, m_iHeight, m_iWidth, m_iHeight);
                CALL_BACK_VideoEnc_Send(abyte0);
                return;
            }
            if (StartResult.iResult_Height * StartResult.iResult_With * 3 / 2 != abyte0.length) {
                UcsLog.error("AudioMsg", "data length not match!");
                UcsLog.info("AudioMsg", (new StringBuilder()).append("StartResult.iResult_With=").append(StartResult.iResult_With).append(", StartResult.iResult_Height=").append(StartResult.iResult_Height).append(", data.length=").append(abyte0.length).toString());
                return;
            }
            if (mCameraAngel == 90 || mCameraAngel == 270)
                CALL_BACK_InitYUVResize(1, StartResult.iResult_Height, StartResult.iResult_With, m_iWidth, m_iHeight);
            else
                CALL_BACK_InitYUVResize(1, StartResult.iResult_With, StartResult.iResult_Height, m_iWidth, m_iHeight);
            if (mCameraAngel == 0) {
                CALL_BACK_VideoEnc_Send(abyte0);
                return;
            } else {
                // Output buffer for the rotated frame, with the same byte count as the input.
                byte abyte1[] = new byte[(StartResult.iResult_With * StartResult.iResult_Height * 3) / 2];
               // 前置摄像头为1，后置为2
                if (2 == iCamera_FB) {
                    CALL_BACK_RotateAndSend(abyte0, abyte1, StartResult.iResult_With, StartResult.iResult_Height, mCameraAngel);
                    return;
                } else {
                    CALL_BACK_RotateAndSend(abyte0, abyte1, StartResult.iResult_With, StartResult.iResult_Height, 360 - mCameraAngel);
                    return;
                }
            }
        }
    }

    /**
     * Tries every front-facing camera in index order, then every other camera, and returns the
     * first one that opens, or null. Sets iCamera_FB to 1 for a front camera and 2 for any other;
     * on null it is left unchanged. A camera held elsewhere makes Camera.open throw, which is
     * logged before the next index is tried.
     */
    private static Camera openCamera() {
        UcsLog.info("AudioMsg", "Enter into openCamera() ... ");
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        //返回设备上可用的摄像头数量
        int cameraCount = android.hardware.Camera.getNumberOfCameras();
        Camera theCamera = null;
        //先依次尝试打开前置摄像头
        for(int i = 0; i < cameraCount; i ++){
        	android.hardware.Camera.getCameraInfo(i, cameraInfo);
        	if(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing){
        		try {
                    theCamera = Camera.open(i);
                    break;
                } catch (Exception exception) {
                    UcsLog.error("AudioMsg", (new StringBuilder()).append("Front camera Camera.open(").append(i).append(") failed: ").append(exception.getMessage()).toString());
                }
        	}
        }
        //前置摄像头都没有打开成功时，依次尝试打开其他摄像头
        if (theCamera == null) {
        	for(int i = 0; i < cameraCount; i++){
        		//如果不是前置摄像头，一定是后置逻辑
	               android.hardware.Camera.getCameraInfo(i, cameraInfo);
	                if (android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT != cameraInfo.facing) {
                    try {
                        theCamera = Camera.open(i);
                        break;
                    } catch (Exception exception1) {
                        UcsLog.error("AudioMsg", (new StringBuilder()).append("Back camera Camera.open(").append(i).append(") failed: ").append(exception1.getMessage()).toString());
                    }
                }
            }
            if (theCamera != null) {
                iCamera_FB = 2;
                return theCamera;
            } else {
                return theCamera;
            }
        } else {
            iCamera_FB = 1;
            return theCamera;
        }
    }

    /**
     * Fills and returns the shared static StartResult, so every caller gets the same object and
     * later starts overwrite it. Opens the first front camera, or else the first back camera. If a
     * front camera exists but fails to open, the method returns at once without trying the back
     * one. The frame rate is set only when it is exactly supported; otherwise the device default
     * stays.
     */
    public static StartCamera_MethodPara StartCamera1(int iWidth, int iheight, int iFrameRate) {
        UcsLog.debug("VideoMsg", "[StartCamera]Start!iWidth=" + iWidth + ",iheight=" + iheight
                + ",iFrameRate=" + iFrameRate);
        String tmpStr1 = "";
        StartResult.iResult = 0;
        StartResult.iChg = 0;
        StartResult.iResult_With = 0;
        StartResult.iResult_Height = 0;
        boolean tmpExist = false;
        if (mPreviewRunning) {
            UcsLog.debug("VideoMsg", (new StringBuilder()).append("[StartCamera]mPreviewRunning is true!")
                    .toString());
            return StartResult;

        }
        m_iWidth = iWidth;
        m_iHeight = iheight;
        m_iFrameRate = iFrameRate;
        Camera.CameraInfo info = new Camera.CameraInfo();
        //返回设备上可用的摄像头数量
        int tmpCameraCount = Camera.getNumberOfCameras();
        //先打开前置摄像头
        for (int i = 0; i < tmpCameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
                try {
                    //如果摄像头被别的程序打开，该行就有一个Fail to connect to camera service的Exception
                    mCamera = Camera.open(i);
                } catch (Exception e) {
                    UcsLog.debug("VideoMsg", "[StartCamera]Error!Open Front Camera failed!Maybe it " +
                            "is being used!");
                    return StartResult;
                }
                if (mCamera == null) {
                    UcsLog.debug("VideoMsg", "[StartCamera]Front mCamera is null!i=" + i);
                } else {
                    iCamera_FB = 1;
                    UcsLog.debug("VideoMsg", "[StartCamera]Open Front mCamera Success!i=" + i);
                    break;
                }
            }
        }

        if (mCamera == null) {
            UcsLog.debug("VideoMsg", "[StartCamera]mCamera is null,start back Camera!");
            try {
                // Camera.open() with no index opens the first back-facing camera, and returns null
                // when the device has none.
                mCamera = Camera.open();
            } catch (Exception e) {
                UcsLog.debug("VideoMsg", "[StartCamera]Error!Open back Camera failed!Maybe it is being" +
                        " used!");
                return StartResult;
            }
            if (mCamera == null) {
                UcsLog.debug("VideoMsg", "[StartCamera]mCamera is null!");
                return StartResult;
            }
            iCamera_FB = 2;
        }
        //得到摄像头的参数设置
        Camera.Parameters cameraParams = mCamera.getParameters();

        // NV21 uses 12 bits per pixel, which is where the width x height x 3 / 2 length check in
        // StreamIt comes from.
        cameraParams.setPreviewFormat(ImageFormat.NV21);

        try {
        	//获取手机支持的帧率参数
            myFrameRateList = cameraParams.getSupportedPreviewFrameRates();
            if (myFrameRateList != null) {
                tmpExist = myFrameRateList.contains(iFrameRate);
                if (tmpExist)
                    //设置帧率
                	cameraParams.setPreviewFrameRate(iFrameRate);
                else
                    UcsLog.error("VideoMsg", "[StartCamera]myFrameRateList has not matched Rate!");
            } else {
                UcsLog.debug("VideoMsg", "[StartCamera]myFrameRateList is null!");
            }
            // 典型值为320x240、640x480等
            myPreviewSizeList = cameraParams.getSupportedPreviewSizes();
            if (myPreviewSizeList != null) {
                tmpExist = false;
                for (int i = 0; i < myPreviewSizeList.size(); i++) {
                    tmpStr1 = "[StartCamera]setPreviewSize iWidth=" +
                            myPreviewSizeList.get(i).width +
                            ",iHeight=" + myPreviewSizeList.get(i).height;
                    UcsLog.debug("VideoMsg", tmpStr1);
                    // An entry whose width equals the request is taken with the requested height,
                    // not the entry's own height.
                    if (myPreviewSizeList.get(i).width == iWidth) {
                        cameraParams.setPreviewSize(iWidth, iheight);
                        tmpExist = true;
                        StartResult.iResult_With = iWidth;
                        StartResult.iResult_Height = iheight;
                        tmpStr1 = "[StartCamera]setPreviewSize iWidth=" + iWidth +
                                ",iheight=" + iheight + "!";
                        UcsLog.debug("VideoMsg", tmpStr1);
                        break;
                    }
                }

                if (!tmpExist) {
                    UcsLog.debug("VideoMsg", "[StartCamera]No Matched PreviewSize!");
                    // Sorts widest first, and taller first among equal widths, so the scan below
                    // meets sizes from large to small.
                    Collections.sort(myPreviewSizeList, new Comparator() {

                        public int compareSizesDescending(
                                Camera.Size paramSize1,
                                android.hardware.Camera.Size paramSize2) {
                            if (paramSize1.width == paramSize2.width) {
                                if (paramSize1.height > paramSize2.height)
                                    return -1;
                                else
                                    return 1;
                            } else if (paramSize1.width > paramSize2.width)
                                return -1;
                            else
                                return 1;
                        }

                        public int compare(Object object, Object object1) {
                            return compareSizesDescending((Camera.Size) object, (Camera.Size) object1);
                        }

                    });
                    int i = 0;
                    for (i = 0; i < myPreviewSizeList.size(); i++) {
                        tmpStr1 = "[StartCamera]setPreviewSize iWidth=" +
                                myPreviewSizeList.get(i).width +
                                ",iHeight=" + myPreviewSizeList.get(i).height;
                        UcsLog.debug("VideoMsg", tmpStr1);
                        // Stops at the first size no wider than iWidth, then compares how far the
                        // wider neighbour overshoots with how far this one undershoots; ties go to
                        // the wider size. Example: sorted widths 1280, 800, 640, 320 and an iWidth
                        // of 700 stop at 640 (i = 2). 800 - 700 = 100 is more than 700 - 640 = 60,
                        // so 640 is chosen. When i is 0, every size is narrow enough and the
                        // largest is taken.
                        if (myPreviewSizeList.get(i).width <= iWidth) {
                            if (i == 0) {
                                StartResult.iChg = 1;
                                StartResult.iResult_With = myPreviewSizeList.get(i).width;
                                StartResult.iResult_Height = myPreviewSizeList.get(i).height;
                                tmpStr1 = "[StartCamera]i=0!Choose iWidth=" +
                                        myPreviewSizeList.get(i).width +
                                        ",iHeight=" + myPreviewSizeList.get(i).height;
                                UcsLog.debug("VideoMsg", tmpStr1);
                            } else {
                                StartResult.iChg = 1;
                                if ((myPreviewSizeList.get(i - 1).width - iWidth) <=
                                        (iWidth - myPreviewSizeList.get(i).width)) {
                                    StartResult.iResult_With = myPreviewSizeList.get(i - 1).width;
                                    StartResult.iResult_Height = myPreviewSizeList.get(i - 1)
                                            .height;
                                } else {
                                    StartResult.iResult_With = myPreviewSizeList.get(i).width;
                                    StartResult.iResult_Height = myPreviewSizeList.get(i).height;
                                }
                                tmpStr1 = "[StartCamera]i!=0!Choose iWidth=" +
                                        StartResult.iResult_With +
                                        ",iHeight=" + StartResult.iResult_Height;
                                UcsLog.debug("VideoMsg", tmpStr1);
                            }
                            break;
                        }
                    }

                    //没有不大于目标宽度的尺寸时，取最小的尺寸
                    if (StartResult.iChg == 0) {
                        StartResult.iChg = 1;
                        // Every branch that finds a size sets iChg to 1. So when iChg is still 0
                        // the loop ran to the end, i equals the list size, and i - 1 is the last,
                        // smallest entry.
                        StartResult.iResult_With = myPreviewSizeList.get(i - 1).width;
                        StartResult.iResult_Height = myPreviewSizeList.get(i - 1).height;
                    }
    				//动态地修改了相机的PreviewSize
                    cameraParams.setPreviewSize(StartResult.iResult_With, StartResult
                            .iResult_Height);
                    tmpStr1 = "[StartCamera]Error,no match size!setPreviewSize iWidth=" +
                            StartResult.iResult_With + ",iheight=" + StartResult.iResult_Height +
                            "!";
                    UcsLog.debug("VideoMsg", tmpStr1);
                }
            } else {
                // With no size list the camera is released, and StartResult returns with iResult
                // still 0.
                mCamera.release();
                mCamera = null;
                UcsLog.debug("VideoMsg", "[StartCamera]myPreviewSizeList is null!");
                return StartResult;
            }

            // StreamIt replaces any earlier callback. Parameters are applied before
            // setPreviewDisplay and startPreview.
            streamIt = new StreamIt();
            mCamera.setPreviewCallback(streamIt);
            mCamera.setParameters(cameraParams);
            UcsLog.debug("VideoMsg", "[StartCamera] CallingActivity.mLocalSurfaceHolder");
            mCamera.setPreviewDisplay(CallingActivity.mLocalSurfaceHolder);
            mCamera.setDisplayOrientation(0);
        } catch (Exception exception) {
            exception.printStackTrace();
            mCamera.release();
            mCamera = null;
            return StartResult;
        }
        UcsLog.debug("VideoMsg", "[StartCamera]startPreview start!");

        mCamera.startPreview();
        mPreviewRunning = true;
        UcsLog.debug("VideoMsg", "[StartCamera]End!");
        StartResult.iResult = 1;
        UcsLog.info("AudioMsg", (new StringBuilder()).append("StartCamera method end, StartResult=")
                .append(StartResult).toString());
        return StartResult;
    }
    
    /**
     * Per-frame path for StartCamera1 and ReStartCamera, behaving like CameraPreviewCallback apart
     * from extra logging. Frames with the wrong NV21 length are dropped, and the resizer is reset
     * with swapped sides at 90 and 270 degrees. Non-zero angles rotate by 360 - mCameraAngel for a
     * front camera and by mCameraAngel otherwise.
     */
    static private class StreamIt implements android.hardware.Camera.PreviewCallback {

        public void onPreviewFrame(byte abyte0[], Camera camera) {
            if (camera == null) {
                CALL_BACK_InitYUVResize(1, m_iWidth, m_iHeight, m_iWidth, m_iHeight);
                CALL_BACK_VideoEnc_Send(abyte0);
                return;
            }
            UcsLog.info("AudioMsg", (new StringBuilder()).append("StartResult.iResult_With=").append(StartResult.iResult_With).append(", StartResult.iResult_Height=").append(StartResult.iResult_Height).append(", data.length=").append(abyte0.length).toString());
            //YUV420数据长度应为宽*高*3/2，不相等代表匹配错误
            if (StartResult.iResult_Height * StartResult.iResult_With * 3 / 2 != abyte0.length) {
                UcsLog.error("AudioMsg", "data length not match!");
                return;
            }
            UcsLog.error("AudioMsg", "data length is match!");
            //90或者270代表的是竖屏
            if (mCameraAngel == 90 || mCameraAngel == 270) {
            	//宽高互换
                CALL_BACK_InitYUVResize(1, StartResult.iResult_Height, StartResult.iResult_With, m_iWidth, m_iHeight);
            } else {
            	//为横屏
                CALL_BACK_InitYUVResize(1, StartResult.iResult_With, StartResult.iResult_Height, m_iWidth, m_iHeight);
            }

            if (mCameraAngel == 0) {
                CALL_BACK_VideoEnc_Send(abyte0);
                return;
            } else {
                byte abyte1[] = new byte[(StartResult.iResult_With * StartResult.iResult_Height * 3) / 2];
                // 前置摄像头为1，后置为2
                if (1 == iCamera_FB) {
                    CALL_BACK_RotateAndSend(abyte0, abyte1, StartResult.iResult_With, StartResult.iResult_Height, 360 - mCameraAngel);
                    return;
                } else {
                    CALL_BACK_RotateAndSend(abyte0, abyte1, StartResult.iResult_With, StartResult.iResult_Height, mCameraAngel);
                    return;
                }
            }
        }
    }

    /**
     * Only records the angle in the static field. The preview callbacks read it on the next frame,
     * so the camera itself is not called.
     */
    public void resetCameraDisplayOrientation(int cameraAngel) {
        mCameraAngel = cameraAngel;
        if (mCamera == null || !mPreviewRunning)
            return;
    }

    /**
     * Returns the camera's parameters with NV21 format, the nearest supported frame rate and a
     * chosen preview size, and stores that rate in m_iFrameRate. Returns null when the camera is
     * null or reports no rates or no sizes. Nothing is applied to the camera here.
     */
    private static Camera.Parameters getCameraParams(Camera theCamera, int width, int height, int frameRate) {
        UcsLog.info("AudioMsg", (new StringBuilder()).append("Enter into getCameraParams(theCamera=").append(theCamera).append(", width=").append(width).append(", height=").append(height).append(", frameRate=").append(frameRate).append(")... ").toString());
        if (theCamera == null) {
            UcsLog.error("AudioMsg", "Camera is not opened or open failed, can't get camera parameters.");
            return null;
        }
        android.hardware.Camera.Parameters cameraParams = theCamera.getParameters();
        cameraParams.setPreviewFormat(ImageFormat.NV21);
        List<Integer> frameRateList = cameraParams.getSupportedPreviewFrameRates();
        if (frameRateList == null || frameRateList.isEmpty()) {
            UcsLog.error("AudioMsg", "frameRateList is empty, can't set camera frameRate.");
            return null;
        }
        if (!frameRateList.contains(Integer.valueOf(frameRate))) {
            UcsLog.warn("AudioMsg", (new StringBuilder()).append("frameRateList do not contains frameRate=").append(frameRate).toString());
            //取最接近的帧率
            int tmpFrameRate = frameRateList.get(0).intValue();
            // The nearest rate wins, and on a tie the earlier entry is kept. With supported rates
            // 15, 24, 30 and a request of 20, the distances are 5, 4 and 10, so 24 is used.
            for (int i = 0; i < frameRateList.size(); i++) {
                int tmpInt1 = Math.abs(frameRateList.get(i).intValue() - frameRate);
                int tmpInt2 = Math.abs(tmpFrameRate - frameRate);
                if (tmpInt1 < tmpInt2)
                    tmpFrameRate = frameRateList.get(i).intValue();
            }

            frameRate = tmpFrameRate;
            UcsLog.info("AudioMsg", (new StringBuilder()).append("reset frameRate to ").append(tmpFrameRate).toString());
        }
        cameraParams.setPreviewFrameRate(frameRate);
        m_iFrameRate = frameRate;
        List<Camera.Size> supportedPreviewSizeList = cameraParams.getSupportedPreviewSizes();
        if (supportedPreviewSizeList == null || supportedPreviewSizeList.size() <= 0) {
            UcsLog.error("AudioMsg", "supportedPreviewSizes is empty, can't set camera preview size.");
            return null;
        }
        boolean isSizeMatched = false;
        int finalWith = 0;
        int finalHeight = 0;
        int supportCount = supportedPreviewSizeList.size();
        // Sorts widest first, then tallest among equal widths, so the scan below goes from large
        // to small.
        Collections.sort(supportedPreviewSizeList, new Comparator() {

            public int compareSizesDescending(Camera.Size paramSize1, Camera.Size paramSize2) {
                if (paramSize1.width == paramSize2.width) {
                    if (paramSize1.height == paramSize2.height)
                        return 0;
                    if (paramSize1.height > paramSize2.height)
                        return -1;
                    else
                        return 1;
                }
                if (paramSize1.width > paramSize2.width)
                    return -1;
                else
                    return 1;
            }

            public int compare(Object object, Object object1) {
                return compareSizesDescending((Camera.Size) object, (Camera.Size) object1);
            }

        });
        UcsLog.info("AudioMsg", (new StringBuilder()).append("supportCount=").append(supportCount).toString());
        for (int i = 0; i < supportCount; i++) {
            UcsLog.info("AudioMsg", (new StringBuilder()).append("i=").append(i).append(", supportedPreviewSizeList.get(i).width=").append(supportedPreviewSizeList.get(i).width).append(", supportedPreviewSizeList.get(i).height=").append(supportedPreviewSizeList.get(i).height).toString());
            // Uses the same nearest-width rule as StartCamera1, except that an exact width keeps
            // the entry's own height. Example: widths 1280, 720, 640 and a request of 700 stop at
            // i = 2. 720 - 700 = 20 is not more than 700 - 640 = 60, so 720 and its height are
            // used.
            if (supportedPreviewSizeList.get(i).width <= width) {
                isSizeMatched = true;
                if (supportedPreviewSizeList.get(i).width == width) {
                    finalWith = supportedPreviewSizeList.get(i).width;
                    finalHeight = supportedPreviewSizeList.get(i).height;
                } else if (i == 0) {
                    finalWith = supportedPreviewSizeList.get(i).width;
                    finalHeight = supportedPreviewSizeList.get(i).height;
                } else {
                    int tmpInt1 = supportedPreviewSizeList.get(i - 1).width - width;
                    int tmpInt2 = width - supportedPreviewSizeList.get(i).width;
                    if (tmpInt1 <= tmpInt2) {
                        finalWith = supportedPreviewSizeList.get(i - 1).width;
                        finalHeight = supportedPreviewSizeList.get(i - 1).height;
                    } else {
                        finalWith = supportedPreviewSizeList.get(i).width;
                        finalHeight = supportedPreviewSizeList.get(i).height;
                    }
                }
                break;
            }
        }

        // When no width is at most the request, the narrowest entry, which is last after sorting,
        // is used.
        if (!isSizeMatched) {
            finalWith = supportedPreviewSizeList.get(supportCount - 1).width;
            finalHeight = supportedPreviewSizeList.get(supportCount - 1).height;
        }
        UcsLog.info("AudioMsg", (new StringBuilder()).append("isSizeMatched=").append(isSizeMatched).append(", finalWith=").append(finalWith).append(", finalHeight=").append(finalHeight).toString());
        cameraParams.setPreviewSize(finalWith, finalHeight);
        return cameraParams;
    }

    /**
     * true reopens the camera through ReStartCamera with the stored type, size and rate when
     * preview is off. false stops preview and releases the camera. Keep-alive packets are started
     * after the camera closes and stopped before it reopens.
     */
    public void OpenCloseCamera(boolean bOCType) {
        if (mCamera == null) {
            UcsLog.debug("VideoMsg", "[OpenCloseCamera] mCamera==null, return");
            return;
        }
        UcsLog.debug("VideoMsg", "[OpenCloseCamera]begin!bOCType=" + bOCType);
        if (bOCType) {
            if (!mPreviewRunning) {
                CALL_BACK_StopKeepLivePck4Video();
                ReStartCamera(iCamera_FB, m_iWidth, m_iHeight, m_iFrameRate);
            } else {
                UcsLog.debug("VideoMsg", "[OpenCloseCamera]Open Camera!mPreviewRunning has been true!");
            }
        } 
        else
        {
            if (mPreviewRunning) {
            	//Stops capturing and drawing preview frames onto the screen.
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                streamIt = null;
                mPreviewRunning = false;
                //释放摄像头占用的所有资源
                mCamera.release();
                // mCamera keeps its reference after the release above, so a later call with true
                // still passes the null check at the top.
                CALL_BACK_StartKeepLivePck4Video();
                UcsLog.debug("VideoMsg", "[OpenCloseCamera]CloseCamera End!");
            } else {
                UcsLog.debug("VideoMsg", "[OpenCloseCamera]Close Camera!mPreviewRunning has been false!");
            }
        }
    }

    /**
     * Returns ReStartCamera's result. Returns false when the requested type is already in use or
     * is neither 1 nor 2.
     */
    public boolean ChgFBCamera(int cmaType) {
        //cmaType 有Front camera 跟rear camera两种选择
        boolean tmpBool = false;
        UcsLog.debug("VideoMsg", "[ChgFBCamera]Begin!");
        //如果前面选择的跟当前正在用的那个摄像头的类型一样的话，那么就不需要更改了
        if (iCamera_FB == cmaType) {
            UcsLog.debug("VideoMsg", "[ChgFBCamera]End!It has been you wanted, so don't Change!");
            return tmpBool;
        }
        if (cmaType == 1) {
            tmpBool = ReStartCamera(1, m_iWidth, m_iHeight, m_iFrameRate);
        } else if (cmaType == 2) {
            tmpBool = ReStartCamera(2, m_iWidth, m_iHeight, m_iFrameRate);
        } else {
            UcsLog.debug("VideoMsg", "[ChgFBCamera]end!");
            return tmpBool;
        }
        return tmpBool;
    }

    /**
     * Opens a camera of the requested facing: for 1, a front camera found by index; for 2, via
     * Camera.open(). It then applies NV21, the frame rate if exactly supported, and a preview size
     * chosen as in StartCamera1, resets the resizer and starts preview with StreamIt. StopCamera
     * and CALL_BACK_UnInitYUVResize run only once a camera of that facing is found. Returns true
     * on success; after a failure in the parameter block the camera is released and false is
     * returned.
     */
    private static boolean ReStartCamera(int iCmaType, int iWidth, int iheight, int iFrameRate) {
        UcsLog.debug("VideoMsg", (new StringBuilder())
                .append("[ReStartCamera]iCmaType=")
                .append(iCmaType)
                .append(",iWidth=")
                .append(iWidth)
                .append(",iheight=")
                .append(iheight)
                .append(",iFrameRate=").append(iFrameRate)
                .toString());
        int tmpInt1 = 0;
        String tmpStr1 = "";
        boolean tmpExist = false;
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera
                .CameraInfo();
        //返回设备上可用的摄像头数量，一般大于等于1 ；
        tmpInt1 = android.hardware.Camera.getNumberOfCameras();
        UcsLog.debug("VideoMsg", (new StringBuilder()).append("[ReStartCamera]cameraCount=").append
                (tmpInt1).toString());
        switch (iCmaType) {
            default:
                UcsLog.debug("VideoMsg", (new StringBuilder())
                        .append("[ReStartCamera]Error!Unknown Type!iCmaType=")
                        .append(iCmaType)
                        .toString());
                return false;

            case 1:
                for (int i = 0; i < tmpInt1; i++) {
                    android.hardware.Camera.getCameraInfo(i, cameraInfo);
                    if (android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                        StopCamera();
                        CALL_BACK_UnInitYUVResize();
                        try {
                            mCamera = Camera.open(i);
                        } catch (Exception e) {
                            UcsLog.debug("VideoMsg", (new StringBuilder())
                                    .append("[ReStartCamera]Error!Open Front Camera failed!Maybe it is being used!")
                                    .toString());
                            return false;
                        }
                        if (mCamera == null) {
                            UcsLog.debug("VideoMsg", (new StringBuilder()).append("[ReStartCamera]Front mCamera is null!i=").append(i).toString());
                            return false;
                        }
                        UcsLog.debug("VideoMsg", (new StringBuilder())
                                .append("[ReStartCamera]Open Front mCamera Success!i=")
                                .append(i)
                                .toString());
                    }
                }

                break;

            case 2:
                for (int i = 0; i < tmpInt1; i++) {
                    android.hardware.Camera.getCameraInfo(i, cameraInfo);
                    if (android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK == cameraInfo.facing) {
                        StopCamera();
                        CALL_BACK_UnInitYUVResize();
                        try {
                            // Camera.open() with no argument opens the first back-facing camera,
                            // whatever i holds.
                            mCamera = Camera.open();
                        } catch (Exception e) {
                            UcsLog.debug("VideoMsg", (new StringBuilder())
                                    .append("[ReStartCamera]Error!Open back Camera failed!Maybe it is being used!")
                                    .toString());
                            return false;
                        }
                        if (mCamera == null) {
                            UcsLog.debug("VideoMsg", (new StringBuilder())
                                    .append("[ReStartCamera]Back mCamera is null!i=")
                                    .append(i)
                                    .toString());
                            return false;
                        }
                        UcsLog.debug("VideoMsg", (new StringBuilder())
                                .append("[ReStartCamera]Open Back mCamera Success!i=")
                                .append(i)
                                .toString());
                    }
                }

                break;
        }
        // Recorded before the new parameters are applied, so StreamIt rotates frames for the new
        // facing.
        iCamera_FB = iCmaType;
        Camera.Parameters cameraParams = mCamera.getParameters();
        cameraParams.setPreviewFormat(ImageFormat.NV21);
        try {
            myFrameRateList = cameraParams.getSupportedPreviewFrameRates();
            if (myFrameRateList != null) {
                tmpExist = myFrameRateList.contains(iFrameRate);
                if (tmpExist)
                	cameraParams.setPreviewFrameRate(iFrameRate);
                else
                    UcsLog.error("VideoMsg", "[ReStartCamera]myFrameRateList has not matched Rate!");
            } else {
                UcsLog.debug("VideoMsg", "[ReStartCamera]myFrameRateList is null!");
            }
            myPreviewSizeList = cameraParams.getSupportedPreviewSizes();
            if (myPreviewSizeList == null) {
                mCamera.release();
                mCamera = null;
                UcsLog.debug("VideoMsg", (new StringBuilder()).append("[ReStartCamera]myPreviewSizeList is null!").toString());
                return false;
            }
            tmpExist = false;
            // Reset so that, after the fallback scan, a value of 0 still marks that no size at
            // most iWidth was found.
            StartResult.iChg = 0;
            int i = 0;
            do {
                if (i >= myPreviewSizeList.size())
                    break;
                tmpStr1 = (new StringBuilder())
                        .append("[ReStartCamera]setPreviewSize iWidth=")
                        .append(myPreviewSizeList.get(i).width)
                        .append(",iHeight=")
                        .append(myPreviewSizeList.get(i).height)
                        .toString();
                UcsLog.debug("VideoMsg", tmpStr1);
                if (myPreviewSizeList.get(i).width == iWidth) {
                    tmpExist = true;
                    cameraParams.setPreviewSize(iWidth, iheight);
                    StartResult.iResult_With = iWidth;
                    StartResult.iResult_Height = iheight;
                    tmpStr1 = (new StringBuilder())
                            .append("[ReStartCamera]setPreviewSize iWidth=")
                            .append(iWidth)
                            .append(",iheight=")
                            .append(iheight)
                            .append("!")
                            .toString();
                    UcsLog.debug("VideoMsg", tmpStr1);
                    break;
                }
                i++;
            } while (true);
            if (!tmpExist) {
                Collections.sort(myPreviewSizeList, new Comparator() {

                    public int compareSizesDescending(
                            Camera.Size paramSize1,
                            android.hardware.Camera.Size paramSize2) {
                        if (paramSize1.width == paramSize2.width) {
                            if (paramSize1.height > paramSize2.height)
                                return -1;
                            else
                                return 1;
                        } else if (paramSize1.width > paramSize2.width)
                            return -1;
                        else
                            return 1;
                    }

                    public int compare(Object object, Object object1) {
                        return compareSizesDescending(
                                (Camera.Size) object, (Camera.Size) object1);
                    }

                });
                i = 0;
                do {
                    if (i >= myPreviewSizeList.size())
                        break;
                    tmpStr1 = (new StringBuilder())
                            .append("[ReStartCamera]setPreviewSize iWidth=")
                            .append(myPreviewSizeList.get(i).width)
                            .append(",iHeight=")
                            .append(myPreviewSizeList.get(i).height)
                            .toString();
                    UcsLog.debug("VideoMsg", tmpStr1);
                    if (myPreviewSizeList.get(i).width <= iWidth) {
                        if (i == 0) {
                            StartResult.iChg = 1;
                            StartResult.iResult_With = myPreviewSizeList.get(i).width;
                            StartResult.iResult_Height = myPreviewSizeList.get(i).height;
                            tmpStr1 = (new StringBuilder())
                                    .append("[ReStartCamera]i=0!Choose iWidth=")
                                    .append(myPreviewSizeList.get(i).width)
                                    .append(",iHeight=")
                                    .append(myPreviewSizeList.get(i).height)
                                    .toString();
                            UcsLog.debug("VideoMsg", tmpStr1);
                        } else {
                            tmpInt1 = myPreviewSizeList.get(i - 1).width - iWidth;
                            int tmpInt2 = iWidth - myPreviewSizeList.get(i).width;
                            // Same choice as in StartCamera1, written the other way round: the
                            // narrower size wins only when the wider one overshoots by more.
                            if (tmpInt1 > tmpInt2) {
                                StartResult.iResult_With = myPreviewSizeList.get(i).width;
                                StartResult.iResult_Height = myPreviewSizeList.get(i).height;
                            } else {
                                StartResult.iResult_With = myPreviewSizeList.get(i - 1).width;
                                StartResult.iResult_Height = myPreviewSizeList.get(i - 1).height;
                            }
                            StartResult.iChg = 1;
                            tmpStr1 = (new StringBuilder())
                                    .append("[ReStartCamera]i!=0!Choose iWidth=")
                                    .append(StartResult.iResult_With)
                                    .append(",iHeight=")
                                    .append(StartResult.iResult_Height)
                                    .toString();
                            UcsLog.debug("VideoMsg", tmpStr1);
                        }
                        break;
                    }
                    i++;
                } while (true);
                //没有不大于目标宽度的尺寸时，取最小的尺寸
                if (StartResult.iChg == 0) {
                    StartResult.iChg = 1;
                    StartResult.iResult_With = myPreviewSizeList.get(i - 1).width;
                    StartResult.iResult_Height = myPreviewSizeList.get(i - 1).height;
                }
                cameraParams.setPreviewSize(StartResult.iResult_With, StartResult.iResult_Height);
                tmpStr1 = (new StringBuilder())
                        .append("[ReStartCamera]Error,no match size!setPreviewSize iWidth=")
                        .append(StartResult.iResult_With)
                        .append(",iheight=")
                        .append(StartResult.iResult_Height)
                        .append("!")
                        .toString();
                UcsLog.debug("VideoMsg", tmpStr1);
            }
            streamIt = new StreamIt();
            mCamera.setPreviewCallback(streamIt);
            mCamera.setParameters(cameraParams);
            UcsLog.debug("VideoMsg", "[StartCamera] CallingActivity.mLocalSurfaceHolder");
            mCamera.setPreviewDisplay(CallingActivity.mLocalSurfaceHolder);
        } catch (Exception exception) {
            exception.printStackTrace();
            mCamera.release();
            mCamera = null;
            return false;
        }
        StartResult.iResult = 1;
        // The resizer is set up with the chosen and requested sizes just before preview starts.
        CALL_BACK_InitYUVResize(StartResult.iChg, StartResult.iResult_With, StartResult
                .iResult_Height, iWidth, iheight);
        UcsLog.debug("VideoMsg", "[ReStartCamera]startPreview start!");
        mCamera.startPreview();
        mPreviewRunning = true;
        UcsLog.debug("VideoMsg", "[ReStartCamera]End!");
        return true;
    }

    /**
     * With no camera it only logs. Otherwise it stops preview and removes the callback when
     * preview is running, then always releases and clears mCamera, which lets ReStartCamera open a
     * camera afterwards.
     */
    public static void StopCamera() {
        if (mCamera == null) {
            UcsLog.debug("VideoMsg", "[StopCamera]mCamera is null!");
            return;
        }
        UcsLog.debug("VideoMsg", "[StopCamera]Begin!");
        if (mPreviewRunning) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            streamIt = null;
            mPreviewRunning = false;
        }
        mCamera.release();
        mCamera = null;
        UcsLog.debug("VideoMsg", "[StopCamera]End!");
    }

    /**
     * Only forwards to native code; the AudioTrack and its flags are not touched.
     */
    public static void TrackMute(boolean bMute) {
        UcsLog.debug("TrackMute", "[TrackMute]bMute=" + bMute);
        CALL_BACK_LoudspeakerMute(bMute);
    }

    /**
     * Toggles the microphone. Muting only sets mRecordPause, after which the record thread keeps
     * reading but sends silent frames. Unmuting rebuilds the recorder from the parameters saved by
     * InitAudioRecord, in the order stop, release, init, start. StopRecord must come first because
     * StartRecord does nothing while bAudioRecording is still true.
     */
    public void MicMute() {
        UcsLog.debug("VideoMsg", "[JAVA MicMute]Begin!");
        if (mRecordPause) {
            UcsLog.debug("VideoMsg", "[JAVA MicMute]mRecordPause=true!");
            mRecordPause = false;
            StopRecord();
            ReleaseRecord();
            InitAudioRecord(s_audioSource, s_sampleRateInHz, s_channelConfig, s_audioFormat,
                    s_bufferSizeInBytes);
            StartRecord();
            UcsLog.debug("VideoMsg", "[JAVA MicMute]Restart Mic end!");
        } else {
            UcsLog.debug("VideoMsg", "[JAVA MicMute]mRecordPause=false!");
            mRecordPause = true;
        }
    }

    public static int getmCameraAngel() {
        return mCameraAngel;
    }

    public static void setmCameraAngel(int mCameraAngel) {
        AudioMsg.mCameraAngel = mCameraAngel;
    }

    /**
     * Rotates an NV21-style frame by 180 degrees. The Y plane is copied in reverse byte order,
     * then the interleaved chroma pairs are copied in reverse pair order, keeping the two bytes of
     * each pair in place. Example for 4x2: Y bytes 0 to 7 come out as 7 down to 0, and chroma
     * bytes 8 to 11 come out as 10, 11, 8, 9.
     */
    private static byte[] rotateYUV420Degree180(byte[] imageData, int width, int height) {
        byte rotateData[] = new byte[(width * height * 3) / 2];
        int i = 0;
        int j = 0;
        for (j = width * height - 1; j >= 0; j--) {
            rotateData[i] = imageData[j];
            i++;
        }

        for (j = (width * height * 3) / 2 - 1; j >= width * height; j -= 2) {
            rotateData[i++] = imageData[j - 1];
            rotateData[i++] = imageData[j];
        }

        return rotateData;
    }

    /**
     * Writes caller data straight to the track. Unlike ZIME_writeTrack, it ignores bAudioTracking
     * and bAudioTrack_Pause. Returns AudioTrack.write's result, or 0.
     */
    public static int writeTrack(byte audiodata[], int offsetInBytes, int sizeInBytes) {
        int tmpInt1 = 0;
        if (mAudioTrack == null) {
            UcsLog.debug("writeTrack", "mAudioTrack is null!");
        } else if (!bInitAudioTrack) {
            UcsLog.debug("writeTrack", "AudioTrack has been Released!");
        } else {
            tmpInt1 = mAudioTrack.write(audiodata, offsetInBytes, sizeInBytes);
        }
        return tmpInt1;
    }

    /**
     * Loads the native libraries one after another, then calls setMediaEnv, which is itself native
     * and must come after the loads. A library that cannot be loaded throws UnsatisfiedLinkError
     * and ends the sequence at that point.
     */
    public static void loadMediaModuleLibrary()
    {
    	System.loadLibrary("CommonUtilitiesLib");
    	System.loadLibrary("LightLog");
    	System.loadLibrary("RTCPLib");
    	System.loadLibrary("RTPPackerLib");
    	System.loadLibrary("RTPParser");
    	System.loadLibrary("ZIMECodecDevCallBack");
    	System.loadLibrary("AEC_ARM_ANDROID");
    	System.loadLibrary("yuv_static");
    	System.loadLibrary("RTPFECLib");
    	System.loadLibrary("ZIMEClientSDKAndroid");
    	System.loadLibrary("zteYUVZoom");
    	System.loadLibrary("yuv");
    	System.loadLibrary("zteH264EncNEON_Android");
    	System.loadLibrary("zteH264DecA8Android");
    	System.loadLibrary("MediaFile");
    	System.loadLibrary("openal");
    	System.loadLibrary("VideoForAndroid");
    	System.loadLibrary("zteh264");
    	System.loadLibrary("MediaModule");
    	setMediaEnv(MODE_STREAM);
    }
}
