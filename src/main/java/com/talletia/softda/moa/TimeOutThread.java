/*
 * A Runnable, not a thread, posted by sendWarmMessage. When it runs, it sends message 100 to the
 * activity's handler, which restarts the gesture check. arg1 is set to 999, but the handler does
 * not read it.
 */
package com.talletia.softda.moa;

import android.os.Message;

public class TimeOutThread implements Runnable
{
    final GestureCheckActivity activity;

    public TimeOutThread(GestureCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override public void run()
    {
        if (activity.handler != null)
        {
            int httpTimeOut = 999;
            Message timeOutMsg = new Message();
            timeOutMsg.what = 100;
            timeOutMsg.arg1 = httpTimeOut;
            activity.handler.sendMessage(timeOutMsg);
        }
    }
}
