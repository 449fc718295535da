/*
 * Listens for the home key and, when GestureImpl reports media is playing, logs the event and has
 * the chatting activity terminate and release its play resources.
 */
package com.talletia.softda.moa;

import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.moa.gesture.api.HomeKeyObserver;
import com.talletia.softda.util.UcsLog;

final class ChattingActivity$1 implements HomeKeyObserver.OnHomeKeyListener
{
    final ChattingActivity activity;
    
    ChattingActivity$1(ChattingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onHomeKeyPressed()
    {   
        if (GestureImpl.isMediaPlaying())
        {
            UcsLog.info(ChattingActivity.logTag, "[MEDIA PLAY] HOME key pressed, so terminate audio play.");
            this.activity.terminateAndReleasePlayResource();
        }
    }
    
    @Override
    public void onHomeKeyEvent()
    {
        // Routes the generic home-key event to the same media check, so both callbacks behave the
        // same way.
        onHomeKeyPressed();
    }
}
