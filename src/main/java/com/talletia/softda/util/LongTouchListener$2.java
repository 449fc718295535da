/*
 * One-shot task fired after the long-press delay; it wraps the touched view in a message with what
 * 0 and posts it to the listener's handler, so onLongPress runs on the handler's thread.
 */
package com.talletia.softda.util;

import android.os.Message;
import android.view.View;

import java.util.TimerTask;

final class LongTouchListener$2
    extends TimerTask
{
    @Override
    public void run()
    {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = view;
        listener.handler.sendMessage(msg);
    }

    final LongTouchListener listener;
    final View view;

    LongTouchListener$2(LongTouchListener longTouchListener, View touchedView)
    {
        listener = longTouchListener;
        view = touchedView;
    }
}
