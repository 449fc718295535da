/*
 * Handler that turns animation frame numbers into speaker images on the player's ImageView,
 * picking one of two image sets by speakerMode. It holds the player weakly, so queued messages do
 * not keep it reachable, and it does nothing once the player is collected.
 */
package com.talletia.softda.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

 public class AudioPlayer$AudioAnimationHandler extends Handler
{
	// The numbers below are drawable resource ids of the playing animation frames.
	public void refreshImage() {

             // Shows the same image as frame 2; stopAnimation calls this directly, on whatever
             // thread stopAnimation runs on.
             AudioPlayer audioplayer = playerRef.get();
        	 if(audioplayer != null)
        	 {        	 
            	 audioplayer.setAnimationImage(audioplayer.speakerMode ? 2130837543
                     : 2130837546);
        	
        	 } 

 	  }
    
	  @Override
	  public void handleMessage(Message message)
	  {
	      AudioPlayer audioplayer = playerRef.get();
		  int animationImage = 2130837543;
	      super.handleMessage(message);
	      if (audioplayer != null)
	      {
           
	          // A what of 0, 1 or 2 selects one of the three frame images; any other value logs
	          // the view and falls back to the frame 2 image.
	          switch (message.what)
	          {
	          default:
	              UcsLog.info("AudioPlayer", (new StringBuilder()).append("msg.what=3, theClass.imageView=").append(audioplayer.imageView).toString());
	              audioplayer.setAnimationImage(audioplayer.speakerMode ? animationImage
	                      : 2130837546);
	              return;
                	 
	          case 0:
	              audioplayer.setAnimationImage(audioplayer.speakerMode ? 2130837541 : 2130837544);
	              return;
	
	          case 1:
	              audioplayer.setAnimationImage(audioplayer.speakerMode ? 2130837542 : 2130837545);
	              break;
	
	          case 2:
	              audioplayer.setAnimationImage(audioplayer.speakerMode ? animationImage
                              : 2130837546);
	              break;
	          }
	          return;
	      }
	  }

	  public AudioPlayer$AudioAnimationHandler(AudioPlayer audioplayer)
	  {
	      // A Handler built with no Looper binds to the constructing thread's Looper, so
	      // handleMessage runs on that thread.
	      playerRef = new WeakReference<AudioPlayer>(audioplayer);
	  }

	  /**
	   * Per instance, so each handler keeps the player it was constructed with.
	   */
	  private WeakReference<AudioPlayer> playerRef;

	
}
