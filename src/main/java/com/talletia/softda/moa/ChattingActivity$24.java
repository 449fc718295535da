/*
 * Broadcast receiver that reapplies the chat background whenever it receives an intent; the
 * intent's contents are ignored.
 */
package com.talletia.softda.moa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChattingActivity$24 extends BroadcastReceiver
{
    final ChattingActivity activity;
    
    ChattingActivity$24(ChattingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.activity.setChatBackground();
    }
}
