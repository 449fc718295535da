/*
 * Plays audio while animating a speaker icon: a timer task cycles frame through animationHandler,
 * and the stop paths cancel the timer, release the MediaPlayer and restore the idle image.
 */
package com.talletia.softda.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {
    MediaPlayer mediaPlayer;

    /**
     * Static, so all instances share it; release, completion and error each write 2.
     */
    static int state = 0;
    Handler statusHandler;

    int frame;
    ImageView imageView;

  Timer animationTimer;
  TimerTask animationTask;
    AudioPlayer$AudioAnimationHandler animationHandler;

    boolean speakerMode;

    /**
     * imageView must be set before any frame is shown, because a null view throws here.
     */
    final void setAnimationImage(int id) {
        imageView.setImageResource(id);
    }
    

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // stop throws IllegalStateException in some player states, and catching it lets
            // release still run.
            try {
                mediaPlayer.stop();
            }
            catch (IllegalStateException exp) {
                exp.printStackTrace();
            }
              
            mediaPlayer.release();
            mediaPlayer = null;
            state = 2;
        }
    }

    public void stopAudioFilePlaying() {

        UcsLog.info("AudioPlayer", "[stopAudioFilePlaying]");
      if(animationTimer != null) {
          animationTimer.cancel();
          animationTimer = null;
          
      } 
      if(animationTask != null) {
          animationTask.cancel();
          animationTask = null;
      } 
        releasePlayer();
        stopAnimation();
    }
    
  
  public void stopAnimation() {

if(animationHandler != null) {
     try {

         animationHandler.refreshImage();

     } catch (Exception e) {
          e.printStackTrace();
     }
}

  }
    
}
