/*
 * Lays every child out at the layout's full width, one beside the next, and shows one of them by
 * scrolling the layout itself to currentScreen times the width. Touch moves drag the content
 * directly. On release, a fling faster than SNAP_VELOCITY moves one screen; otherwise the nearest
 * screen is chosen. snapToScreen animates the move through the Scroller, which computeScroll
 * advances frame by frame. currentScreen changes, and the listener is told, as soon as a slide
 * starts rather than when it ends.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Screens side by side, one shown at a time; a swipe moves to the next or previous screen. The
 * listener is told (previous screen, screen) each time the screen changes.
 */
public class ScrollLayout extends ViewGroup
{
    /**
     * Fling speed in pixels per second above which a release moves one screen.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private int currentScreen;
    private float lastX;
    private float downX;
    private long downTime;
    private LayoutChangeListener layoutChangeListener;

    public ScrollLayout(Context context)
    {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setLayoutChangeListener(LayoutChangeListener listener)
    {
        layoutChangeListener = listener;
    }

    public int getCurrentScreen()
    {
        return currentScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++)
        {
            // Each child gets the layout's own measure specs, so it is as wide and tall as the
            // layout allows.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            // Child i spans i*width to (i+1)*width; with a width of 1080, screen 2 starts at 2160.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // The scroll is applied again after each layout, so the current screen stays in view when
        // the width changes.
        scrollTo(currentScreen * width, 0);
    }

    /** Shows the screen at once. */
    public void setToScreen(int screen)
    {
        // Clamps to the existing screens; with no children the range collapses to screen 0.
        int target = Math.max(0, Math.min(screen, getChildCount() - 1));
        int last = currentScreen;
        currentScreen = target;
        scrollTo(target * getWidth(), 0);
        if (target != last)
        {
            notifyChange(last);
        }
    }

    /** Slides to the screen. */
    public void snapToScreen(int screen)
    {
        int target = Math.max(0, Math.min(screen, getChildCount() - 1));
        int dx = target * getWidth() - getScrollX();
        // Takes 2 ms per pixel, capped at 500 ms: 100 px takes 200 ms, and a full 1080 px screen
        // takes 500.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 500));
        int last = currentScreen;
        currentScreen = target;
        if (target != last)
        {
            notifyChange(last);
        }
        // The redraw makes computeScroll run, which starts the animation.
        invalidate();
    }

    private void notifyChange(int last)
    {
        if (layoutChangeListener != null)
        {
            layoutChangeListener.doChange(last, currentScreen);
        }
    }

    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            lastX = ev.getX();
            downX = lastX;
            downTime = ev.getEventTime();
            // Down is not taken, so children still get taps; the gesture is taken only once a move
            // goes more than 16 px sideways from the down point.
            return false;
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished())
                {
                    // A new touch stops a running slide where it is, so the finger picks up the
                    // page mid-motion.
                    scroller.abortAnimation();
                }
                lastX = ev.getX();
                downX = lastX;
                downTime = ev.getEventTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes lastX minus x positive, which scrolls toward the next
                // screen. After an intercept, lastX is still the down point, so the first move
                // catches up the whole drag.
                scrollBy((int) (lastX - ev.getX()), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                // Velocity is measured over the whole gesture, and dt is at least 1 ms so the
                // division always works. For example, 300 px to the right in 250 ms gives 1200
                // px/s, past 600, so the previous screen is shown.
                long dt = Math.max(1, ev.getEventTime() - downTime);
                float velocity = dx * 1000f / dt;
                if (velocity > SNAP_VELOCITY && currentScreen > 0)
                {
                    snapToScreen(currentScreen - 1);
                }
                else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1)
                {
                    snapToScreen(currentScreen + 1);
                }
                else
                {
                    int width = Math.max(getWidth(), 1);
                    // Adding half a width rounds to the nearest screen: scrollX 1700 at width 1080
                    // gives 2240 / 1080 = screen 2.
                    snapToScreen((getScrollX() + width / 2) / width);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
