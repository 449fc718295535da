/*
 * Timer task that animates an AudioPlayer's speaker icon: each tick advances frame and posts it to
 * animationHandler, and once playback has been seen and then ends, it stops the player.
 */
package com.talletia.softda.util;

import java.util.TimerTask;

 final class AudioPlayer$1
    extends TimerTask
{
    /**
     * Stays false until a tick sees the MediaPlayer playing, and only after that does a
     * non-playing tick release the player.
     */
    public boolean started;
    
    @Override
    public void run()
    {
        if (!started)
        {
            player.frame = (player.frame + 1) % 3;
            player.animationHandler.sendEmptyMessage(player.frame);
        }
        if (player.mediaPlayer != null && player.mediaPlayer.isPlaying())
        {
            started = true;
            player.frame = (player.frame + 1) % 3;
            player.animationHandler.sendEmptyMessage(player.frame);
        }
        else
        {
            player.stopAnimation();
            if (started)
            {
                player.stopAudioFilePlaying();
            }
        }
    }
    
    AudioPlayer player;

    AudioPlayer$1( AudioPlayer audioplayer )
    {
        started = false;
        player = audioplayer;
    }
}
