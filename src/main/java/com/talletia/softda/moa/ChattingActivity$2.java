/*
 * Worker thread that refreshes the session snapshot for the logged-in user and the current
 * recipient off the calling thread.
 */
package com.talletia.softda.moa;

import com.talletia.softda.MainService;
import com.talletia.softda.util.SessionSnapShotUtil;

final class ChattingActivity$2 extends Thread
{
    final ChattingActivity activity;
    
    ChattingActivity$2(ChattingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        SessionSnapShotUtil.refreshSnapShot(MainService.getLoginUserUri(), this.activity.recipientUri);
    }
}
