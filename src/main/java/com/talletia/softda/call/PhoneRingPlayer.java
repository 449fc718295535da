package com.talletia.softda.call;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.talletia.softda.MainService;

/**
 * Plays the call tones (a raw sound, once or over and over) and vibrates for calls. One tone and
 * one vibration at a time: a new one stops the last.
 */
public class PhoneRingPlayer
{
    /** Vibrate a second, rest a second, over and over. */
    private static final long[] RING_PATTERN = {0L, 1000L, 1000L};

    private static MediaPlayer player;

    /** Plays a raw sound over and over until stop(). */
    public static void play(int rawId)
    {
        play(rawId, true);
    }

    public static synchronized void play(int rawId, boolean loop)
    {
        stop();
        Context context = MainService.appContext;
        if (context == null)
        {
            return;
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
        if (mediaPlayer == null)
        {
            return;
        }
        mediaPlayer.setLooping(loop);
        if (!loop)
        {
            mediaPlayer.setOnCompletionListener(mp -> stopPlayer(mp));
        }
        player = mediaPlayer;
        mediaPlayer.start();
    }

    public static synchronized void stop()
    {
        if (player != null)
        {
            MediaPlayer mediaPlayer = player;
            player = null;
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    private static synchronized void stopPlayer(MediaPlayer mediaPlayer)
    {
        if (player == mediaPlayer)
        {
            stop();
        }
    }

    /** Vibrates in the ring pattern until stopVibrate(). */
    public static void startVibrate()
    {
        Vibrator vibrator = vibrator();
        if (vibrator != null)
        {
            vibrator.vibrate(RING_PATTERN, 1);
        }
    }

    /** Vibrates once, for the given milliseconds. */
    public static void startVibrate(long milliseconds)
    {
        Vibrator vibrator = vibrator();
        if (vibrator != null)
        {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void stopVibrate()
    {
        Vibrator vibrator = vibrator();
        if (vibrator != null)
        {
            vibrator.cancel();
        }
    }

    private static Vibrator vibrator()
    {
        Context context = MainService.appContext;
        return context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
