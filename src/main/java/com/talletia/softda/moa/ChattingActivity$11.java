/*
 * Looks up the session snapshot for the current recipient and the logged-in user and, if one
 * exists, resets its send-failed flag to 0; a missing snapshot is ignored.
 */
package com.talletia.softda.moa;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.util.SessionSnapShotUtil;

final class ChattingActivity$11 implements Runnable
{
    final ChattingActivity activity;
    
    ChattingActivity$11(ChattingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        SessionSnapShot shot = SessionSnapShotUtil.getSnapShot(this.activity.recipientUri,
                MainService.getLoginUserUri());
        if (shot != null)
        {
            shot.setSendFailedFlag(0);
        }
    }
}
