package com.talletia.softda.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.UcsLog;

import java.io.File;

/**
 * Plays the voice messages of a chat, one at a time, and tells the chat's handler how it went:
 * 210204 playing ended (the chat resets its audio views), 210205 ended and the next message may
 * follow (obj: the id of the one that ended), 210206 it could not play (arg1: 2 the file is missing,
 * 1 the player refused it).
 */
public class MediaMsgPlayTool
{
    private static final String TAG = "MediaMsgPlayTool";

    public static final int MSG_AUDIO_RESUME_VIEW = 210204;
    public static final int MSG_AUDIO_PLAY_NEXT = 210205;
    public static final int MSG_AUDIO_PLAY_ERROR = 210206;

    private static MediaMsgPlayTool instance;

    private MediaPlayer player;
    private ImMessage playing;

    public static synchronized MediaMsgPlayTool getInstance()
    {
        if (instance == null)
        {
            instance = new MediaMsgPlayTool();
        }
        return instance;
    }

    /** The message playing now, null when none is. */
    public synchronized ImMessage getPlayingMessage()
    {
        return playing;
    }

    /** Plays the message's voice file; when playNext is set, the end asks for the next message. */
    public synchronized void play(final ImMessage message, final Handler handler, final boolean playNext)
    {
        stop();
        if (message == null || message.filePath == null || !new File(message.filePath).isFile())
        {
            send(handler, MSG_AUDIO_PLAY_ERROR, 2, null);
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try
        {
            mp.setDataSource(message.filePath);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer p)
                {
                    synchronized (MediaMsgPlayTool.this)
                    {
                        if (p != player)
                        {
                            return;
                        }
                        release();
                    }
                    if (playNext)
                    {
                        send(handler, MSG_AUDIO_PLAY_NEXT, 0, message.messageId);
                    }
                    else
                    {
                        send(handler, MSG_AUDIO_RESUME_VIEW, 0, null);
                    }
                }
            });
            mp.prepare();
            mp.start();
            player = mp;
            playing = message;
            UcsLog.info(TAG, "play " + message.messageId);
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "play " + message.messageId + " failed: " + e.getMessage());
            mp.release();
            send(handler, MSG_AUDIO_PLAY_ERROR, 1, null);
        }
    }

    /** Plays the message again from its start. */
    public synchronized void replay(ImMessage message, Handler handler)
    {
        play(message, handler, false);
    }

    public synchronized void stop()
    {
        if (player != null)
        {
            try
            {
                player.stop();
            }
            catch (IllegalStateException e)
            {
                UcsLog.error(TAG, "stop: " + e.getMessage());
            }
            release();
        }
    }

    private void release()
    {
        if (player != null)
        {
            player.release();
        }
        player = null;
        playing = null;
    }

    private static void send(Handler handler, int what, int arg1, Object obj)
    {
        if (handler != null)
        {
            Message msg = handler.obtainMessage(what, arg1, 0, obj);
            handler.sendMessage(msg);
        }
    }
}
