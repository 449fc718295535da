/*
 * Keeps its state in the thumb offset and the dragging and unlocked flags. onTouchEvent updates
 * them and onDraw paints a pill-shaped track with the thumb circle at the offset. The thumb's
 * diameter equals the view height, so the thumb travels width minus height pixels. After
 * unlocking, the view ignores touches until resetDefault is called.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to answer: a round thumb is dragged along a track; released past three quarters of the
 * track it reports onUnlocked and stays at the end, else it springs back. Positions of the drag
 * are reported to onSlide (0 to 100).
 */
public class CustomSlideToUnlockView extends View
{
    private static final float UNLOCK_FRACTION = 0.75f;

    public interface CallBack
    {
        void onSlide(int slidePosition);

        void onUnlocked();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack mCallBack;
    private float thumbOffset;
    private boolean dragging;
    private boolean unlocked;
    private float downX;

    public CustomSlideToUnlockView(Context context)
    {
        this(context, null);
    }

    public CustomSlideToUnlockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        trackPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        thumbPaint.setColor(Color.rgb(0x34, 0xC7, 0x59));
    }

    public void setmCallBack(CallBack callBack)
    {
        this.mCallBack = callBack;
    }

    /** Puts the thumb back at the start so the user can slide again. */
    public void resetDefault()
    {
        unlocked = false;
        dragging = false;
        thumbOffset = 0;
        invalidate();
    }

    private float maxOffset()
    {
        // Example: width 400 and height 80 give 320, so unlocking needs an offset of at least 240.
        // The result is 0 when the view is no wider than it is tall.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (unlocked)
        {
            return false;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the press lands at or left of the thumb's right edge.
                // Returning false otherwise means the view gets no more events of that gesture.
                dragging = event.getX() <= thumbOffset + getHeight();
                // Stores where inside the thumb the finger landed, so the thumb moves with the
                // finger instead of jumping to it.
                downX = event.getX() - thumbOffset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging)
                {
                    thumbOffset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    // The maxOffset check avoids a division by zero; for example, an offset of 160
                    // out of 320 reports 50.
                    if (mCallBack != null && maxOffset() > 0)
                    {
                        mCallBack.onSlide((int) (thumbOffset * 100 / maxOffset()));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is judged the same way as a release.
            case MotionEvent.ACTION_CANCEL:
                if (dragging && maxOffset() > 0 && thumbOffset >= maxOffset() * UNLOCK_FRACTION)
                {
                    unlocked = true;
                    thumbOffset = maxOffset();
                    invalidate();
                    if (mCallBack != null)
                    {
                        mCallBack.onUnlocked();
                    }
                }
                else
                {
                    resetDefault();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float radius = getHeight() / 2f;
        // A corner radius of half the height rounds the ends into a pill; the thumb's centre sits
        // one radius in from its left edge.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        canvas.drawCircle(thumbOffset + radius, radius, radius, thumbPaint);
    }
}
