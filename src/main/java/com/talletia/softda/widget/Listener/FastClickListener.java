package com.talletia.softda.widget.Listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that tells a click from a click too soon after the one before
 * (MIN_CLICK_DELAY_TIME): the first goes to onSingleClick, the second to onFastClick.
 */
public abstract class FastClickListener implements View.OnClickListener
{
    public static final long MIN_CLICK_DELAY_TIME = 800L;

    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v)
    {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME)
        {
            onFastClick(v);
        }
        else
        {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

    /** A click that came too soon; ignored unless overridden. */
    protected void onFastClick(View v)
    {
    }
}
