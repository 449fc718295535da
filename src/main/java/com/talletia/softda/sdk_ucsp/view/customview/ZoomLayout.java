/*
 * Passes its touches to a ScaleGestureDetector, only while zoom is enabled, and always to a
 * GestureDetector. It keeps the zoom factor and pan offset in scale, dx and dy, and copies them to
 * every child in applyScaleAndTranslation. Pinches change scale and drags change dx and dy; both
 * are clamped before they are applied. The listener hears the start of each pinch and drag, and
 * each confirmed tap and double tap.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the big video: a pinch scales its content (1x to 4x), a drag moves the scaled content,
 * a tap and a double tap are reported to the listener. Zoom is off until enable() is called; while
 * it is off and no listener is set, the layout takes no touch, so the views under it get the tap.
 */
public class ZoomLayout extends FrameLayout
{
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 4.0f;

    public interface ZoomLayoutGestureListener
    {
        void onSingleTapConfirmed();

        void onScrollBegin();

        void onDoubleTap();

        void onScaleGestureBegin();
    }

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ZoomLayoutGestureListener zoomLayoutGestureListener;
    private boolean zoomEnable;
    protected float scale = MIN_SCALE;
    private float dx;
    private float dy;

    public ZoomLayout(Context context)
    {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector)
            {
                if (zoomLayoutGestureListener != null)
                {
                    zoomLayoutGestureListener.onScaleGestureBegin();
                }
                // Returning false when zoom is off makes the detector drop the pinch; the listener
                // is still told that a pinch began.
                return zoomEnable;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // The factor is relative to the previous event, so it multiplies the current
                // scale. For example, 2 × 1.5 gives 3, while 3 × 1.5 = 4.5 is cut to 4.
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                applyScaleAndTranslation();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            private boolean scrolling;

            @Override
            public boolean onDown(MotionEvent e)
            {
                // Reset on every press, so onScrollBegin fires once for each drag.
                scrolling = false;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                if (zoomLayoutGestureListener != null)
                {
                    zoomLayoutGestureListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                if (zoomLayoutGestureListener != null)
                {
                    zoomLayoutGestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                if (!scrolling)
                {
                    scrolling = true;
                    if (zoomLayoutGestureListener != null)
                    {
                        zoomLayoutGestureListener.onScrollBegin();
                    }
                }
                if (zoomEnable && scale > MIN_SCALE)
                {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // subtracting them moves the content with the finger. Panning happens only
                    // when zoom is on and the scale is above 1x; otherwise the scroll is not
                    // consumed.
                    dx -= distanceX;
                    dy -= distanceY;
                    applyScaleAndTranslation();
                    return true;
                }
                return false;
            }
        });
    }

    public void setZoomLayoutGestureListener(ZoomLayoutGestureListener listener)
    {
        this.zoomLayoutGestureListener = listener;
    }

    public void enable()
    {
        zoomEnable = true;
    }

    public void disable()
    {
        zoomEnable = false;
        // Turning zoom off also returns the content to 1x, centred.
        resetScale();
    }

    public boolean isZoomEnable()
    {
        return zoomEnable;
    }

    public void resetScale()
    {
        scale = MIN_SCALE;
        dx = 0;
        dy = 0;
        applyScaleAndTranslation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!zoomEnable && zoomLayoutGestureListener == null)
        {
            // With zoom off and no listener, the default handling lets the touch fall through to
            // the views underneath.
            return super.onTouchEvent(event);
        }
        if (zoomEnable)
        {
            // The scale detector sees each event before the gesture detector, so a pinch is
            // tracked even while a drag is reported.
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Every touch is consumed once zoom is on or a listener is set.
        return true;
    }

    /** Keeps the content inside the layout: it can move at most by the part that the scale adds. */
    private void applyScaleAndTranslation()
    {
        // Children scale about their centre by default, so scaled content sticks out by (scale −
        // 1) × size / 2 on each side. For example, a width of 1000 at 2x allows dx from −500 to
        // 500, and at 1x both limits are 0.
        float maxDx = (scale - MIN_SCALE) * getWidth() / 2;
        float maxDy = (scale - MIN_SCALE) * getHeight() / 2;
        dx = Math.max(-maxDx, Math.min(maxDx, dx));
        dy = Math.max(-maxDy, Math.min(maxDy, dy));
        // Every child gets the same transform, so stacked children stay aligned.
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(dx);
            child.setTranslationY(dy);
        }
    }
}
