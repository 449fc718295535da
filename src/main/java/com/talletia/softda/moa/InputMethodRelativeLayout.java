package com.talletia.softda.moa;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The login screen's root: tells its listener when the soft keyboard shows (the height shrinks)
 * or hides (the height grows back).
 */
public class InputMethodRelativeLayout extends RelativeLayout
{
    public interface OnSizeChangedListenner
    {
        void onSizeChange(boolean changed, int oldHeight, int newHeight);
    }

    private OnSizeChangedListenner listener;

    public InputMethodRelativeLayout(Context context)
    {
        super(context);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnSizeChangedListenner(OnSizeChangedListenner listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a change of an already laid-out height counts: a smaller one means the keyboard shows.
        if (listener != null && oldh != 0 && h != oldh)
        {
            listener.onSizeChange(h < oldh, oldh, h);
        }
    }
}
