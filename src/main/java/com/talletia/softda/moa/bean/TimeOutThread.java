package com.talletia.softda.moa.bean;

import android.os.Handler;
import android.os.Message;

/**
 * A request's time-out: posted with a delay, it delivers the prepared time-out message to the
 * screen's handler unless the screen removes it first (when the answer came in time).
 */
public class TimeOutThread implements Runnable
{
    private final Message message;

    private final Handler handler;

    public TimeOutThread(Message message, Handler handler)
    {
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        if (handler != null && message != null)
        {
            handler.sendMessage(Message.obtain(message));
        }
    }
}
