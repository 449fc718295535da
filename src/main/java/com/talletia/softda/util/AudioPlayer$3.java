/*
 * Error listener that logs the error code, sets the shared state to 2 and, when a statusHandler is
 * set, posts message 102 to it.
 */
package com.talletia.softda.util;

import android.media.MediaPlayer;

final class AudioPlayer$3 implements MediaPlayer.OnErrorListener
{
    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        UcsLog.info("AudioPlayer", (new StringBuilder()).append("[onError] onError.what=").append(what).toString());
        AudioPlayer.state = 2;        
        if(player.statusHandler != null) {
            player.statusHandler.sendEmptyMessage( 102 );       
        }

        // Returning false makes MediaPlayer go on to call its OnCompletionListener.
        return false;
    }

    AudioPlayer player;

    AudioPlayer$3(AudioPlayer audioplayer)
    {
        player = audioplayer;
    }
}
