package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The big video of a multi-party page: zooms like ZoomLayout; while it is not zoomed a drag is
 * left to the page (the move listener is told the drag began and that the pager may scroll).
 */
public class ZoomLayoutSvc extends ZoomLayout
{
    private ScrollableViewPager.MoveListener moveListener;

    public ZoomLayoutSvc(Context context)
    {
        super(context);
    }

    public ZoomLayoutSvc(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setMoveListener(ScrollableViewPager.MoveListener moveListener)
    {
        this.moveListener = moveListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (moveListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            moveListener.startDrag();
            moveListener.setLeftScroll(scale <= 1.0f);
        }
        return super.onTouchEvent(event);
    }
}
