package com.talletia.softda.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;

import java.io.File;

/**
 * Records a voice message (AMR) for a chat into the user's audio folder and makes the message of
 * it.
 */
public class AudioRecorder
{
    private static final String TAG = "AudioRecorder";

    /** Shorter recordings, in seconds, are not sent. */
    public static double minRecordTime = 1.0;

    /** messageType of a voice message. */
    public static final int MESSAGE_TYPE_AUDIO = 2;

    private final String recipientUri;
    private final Handler handler;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long stopTime;

    public AudioRecorder(String recipientUri, Handler handler)
    {
        this.recipientUri = recipientUri;
        this.handler = handler;
    }

    /** Starts recording: 0 started, -1 no storage, -2 the recorder cannot be prepared, -3 not started. */
    public int start()
    {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return -1;
        }
        filePath = MainService.getCacheDir(SystemUtil.audioDir) + MainService.getLocalUserId()
                + RandomCharUtil.randomChars() + ".amr";
        recorder = new MediaRecorder();
        try
        {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "prepare: " + e.getMessage());
            release();
            return -2;
        }
        try
        {
            recorder.start();
        }
        catch (RuntimeException e)
        {
            UcsLog.e(TAG, "start: " + e.getMessage());
            release();
            return -3;
        }
        startTime = SystemClock.elapsedRealtime();
        stopTime = 0;
        return 0;
    }

    public void stop()
    {
        if (recorder != null)
        {
            try
            {
                recorder.stop();
            }
            catch (RuntimeException e)
            {
                UcsLog.w(TAG, "stop: " + e.getMessage());
            }
            stopTime = SystemClock.elapsedRealtime();
            release();
        }
    }

    private void release()
    {
        if (recorder != null)
        {
            recorder.release();
            recorder = null;
        }
    }

    /** Seconds recorded (until now while recording). */
    public double getRecordTime()
    {
        if (startTime == 0)
        {
            return 0;
        }
        long end = stopTime == 0 ? SystemClock.elapsedRealtime() : stopTime;
        return (end - startTime) / 1000.0;
    }

    /** The voice message of the recording for the chat; its content is null without a file. */
    public ImMessage buildAudioMessage(int chatType)
    {
        ImMessage msg = new ImMessage();
        msg.messageId = "UE" + MainService.getLocalUserId() + RandomCharUtil.randomChars();
        msg.loginUserUri = MainService.getLoginUserUri();
        // the user's own message, as the chat stores its texts and pictures: a user's chat by its
        // user, a group's by the group
        msg.senderUri = chatType == 0 ? recipientUri : msg.loginUserUri;
        msg.chatRoomUri = chatType == 0 ? null : recipientUri;
        msg.type = 1;
        msg.readState = 1;
        msg.messageType = MESSAGE_TYPE_AUDIO;
        msg.filePath = filePath;
        msg.msgTime = ImUtil.getMsgTime(chatType, recipientUri);
        msg.showTime = ImUtil.getShowTime(chatType, 1, recipientUri, msg.msgTime);
        msg.fileState = ImMessage.STATE_SENDING;
        boolean hasFile = filePath != null && new File(filePath).length() > 0;
        msg.content = hasFile ? String.valueOf(Math.round(getRecordTime())) : null;
        return msg;
    }
}
