/*
 * Touch listener that reports a long press. ACTION_DOWN records the position and schedules a Timer
 * task after longPressDelay milliseconds. Moving past moveThreshold, lifting, cancelling or any
 * exception posts message 1 to handler, which cancels the timer. If the task fires first it posts
 * message 0, and handler calls onLongPress on its own thread.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class LongTouchListener implements View.OnTouchListener 
{
    Timer longPressTimer;
    TimerTask longPressTask;
    
    /**
     * Created in the field initializer, so it binds to the Looper of the thread that constructs
     * the listener.
     */
    final Handler handler = new LongTouchListener$1(this);

    protected Context context;

    private long longPressDelay;
    
    /**
     * Null when no press is being tracked; set on ACTION_DOWN and cleared once the finger moves
     * too far.
     */
    private Float lastPressX = null, lastPressY = null;
    private int moveThreshold;
    
    public LongTouchListener(Context context, long longPressDelay, int moveThreshold) 
    {
        this.context = context;
        this.longPressDelay = longPressDelay;
        this.moveThreshold = moveThreshold;
    }
    
    /**
     * The default only shows a Toast, and subclasses can override it to act on the long press.
     */
    public void onLongPress(View view)
    {
        Toast.makeText(view.getContext(), "Long press touch dected, evoked method onLongPress in LongTouchListener.",
            Toast.LENGTH_LONG).show();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastPressX = event.getX();
                lastPressY = event.getY();
                UcsLog.info("LongTouchListener", "MotionEvent.ACTION_DOWN lastPressPosX=" + lastPressX
                    + ", lastPressPosY=" + lastPressY);

                // Each press gets a fresh Timer, since a cancelled Timer cannot schedule again.
                longPressTimer = new Timer();
                longPressTask = new LongTouchListener$2(this, v);
                
                longPressTimer.schedule(longPressTask, longPressDelay);
            }
    
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (lastPressX == null || lastPressY == null) {
                    UcsLog.info("LongTouchListener", "Because lastPressPosX or lastPressPosY is null, so return.");
                    handler.sendEmptyMessage(1);
                    return true;
                }
                float currPosX = event.getX();
                float currPosY = event.getY();
                
                // Either axis counts, and only a strictly larger move cancels: with threshold 10
                // and a press at (100, 100), a move to (111, 100) cancels while (110, 100) does
                // not.
                if (Math.abs(currPosX - lastPressX) > moveThreshold
                        || Math.abs(currPosY - lastPressY) > moveThreshold) {
                    lastPressX = null;
                    lastPressY = null;
                    UcsLog.info("LongTouchListener", "Because move abs more than " + moveThreshold
                        + ", currPosX=" + currPosX + ",currPosY=" + currPosY + ", so return.");
                    handler.sendEmptyMessage(1);
                    return true;
                }
            }
    
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
            UcsLog.error("LongTouchListener", e.getMessage());
        }

        // Returning true consumes every event, so the view's own onTouchEvent, and with it click
        // handling, is not called.
        return true;
    }
}
