/*
 * Handler for LongTouchListener that runs on the thread whose Looper it was created on: message 0
 * calls onLongPress with the view carried in obj, and message 1 cancels and clears the long-press
 * timer and task.
 */
package com.talletia.softda.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

 final class LongTouchListener$1 extends Handler
{

    @Override
    public void handleMessage(Message msg)
    {
        if (msg == null)
        {
            return;
        }
        
        switch (msg.what)
        {
        case 1:
            try
            {
                if (listener.longPressTimer != null)
                {
                    listener.longPressTimer.cancel();
                    listener.longPressTimer = null;
                }
            }
            catch (Exception e)
            {
                // Even if cancel throws, the field is cleared so the next press starts from a
                // fresh reference.
                listener.longPressTimer = null;
                UcsLog.info("LongTouchListener", e.getMessage());
            }

            try
            {
                if (listener.longPressTask != null)
                {
                    listener.longPressTask.cancel();
                    listener.longPressTask = null;
                }
            }
            catch (Exception e)
            {
                listener.longPressTask = null;
                UcsLog.info("LongTouchListener", e.getMessage());
            }
            return;
        // Reaching onLongPress through this handler keeps the callback, which may show a Toast,
        // off the Timer thread.
        case 0:
            View v = (View)msg.obj;
            listener.onLongPress(v);
            break;
        }

    }

    final LongTouchListener listener;

    LongTouchListener$1(LongTouchListener longTouchListener)
    {
        listener = longTouchListener;
    }
}
