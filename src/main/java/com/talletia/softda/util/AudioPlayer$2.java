/*
 * Completion listener for an AudioPlayer's MediaPlayer that sets the shared state to 2, cancels
 * and clears the animation timer and task, and restores the idle speaker image.
 */
package com.talletia.softda.util;

import android.media.MediaPlayer;

final class AudioPlayer$2
    implements android.media.MediaPlayer.OnCompletionListener
{

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
        UcsLog.info("AudioPlayer", "[onCompletion]");
        AudioPlayer.state = 2;

        if (player.animationTimer != null)
        {
            player.animationTimer.cancel();
            // Nulling the fields makes a later stopAudioFilePlaying skip cancelling them again.
            player.animationTimer = null;
        }
        if (player.animationTask != null)
        {
            player.animationTask.cancel();
            player.animationTask = null;
        }
        player.stopAnimation();
    }

    AudioPlayer player;

    AudioPlayer$2(AudioPlayer audioplayer)
    {
        player = audioplayer;
    }
}
