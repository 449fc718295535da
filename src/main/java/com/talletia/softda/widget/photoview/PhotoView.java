/*
 * Shows a drawable through an image matrix made of base, which fits and centres the picture,
 * followed by zoom, which holds pinch, double-tap and pan changes. Every touch goes to both
 * detectors, whose callbacks change zoom and scale and then call apply. A new drawable or a new
 * view size rebuilds base and clears the zoom.
 */
package com.talletia.softda.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that pinches to zoom (1x to MAX_SCALE), pans while zoomed, toggles zoom on a double
 * tap and tells a single tap to its OnPhotoTapListener.
 */
public class PhotoView extends AppCompatImageView
{
    public static final float MAX_SCALE = 4f;

    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context)
    {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector d)
            {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                // The tap is sent as fractions of the view, not of the picture: a tap at (540,
                // 300) on a 1080x1200 view gives 0.5 and 0.25.
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0)
                {
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                // At 1x the factor 2 zooms to 2x; when zoomed at all, the factor 1/scale brings it
                // back to 1x, so at 3x it is 1/3.
                zoomBy(scale > 1.01f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
            {
                // Panning works only while zoomed; dx and dy are the distances since the last
                // scroll event, so translating by their negatives moves the picture with the
                // finger.
                if (scale > 1.01f)
                {
                    zoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener)
    {
        photoTapListener = listener;
    }

    public float getScale()
    {
        return scale;
    }

    /** Zooms by factor around (px, py), kept between 1x and MAX_SCALE. */
    public void zoomBy(float factor, float px, float py)
    {
        // The resulting scale is clamped and only the part of the factor that fits is applied: at
        // 3x a factor 2 aims at 6x, the target is 4x, and the matrix is scaled by 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        scale = target;
        zoom.postScale(applied, applied, px, py);
        // The 1.01 margin absorbs float rounding; at 1x the zoom matrix is cleared, which also
        // drops any pan made while zoomed.
        if (scale <= 1.01f)
        {
            zoom.reset();
            scale = 1f;
        }
        apply();
    }

    private void apply()
    {
        // postConcat puts zoom after base, so zoom's focus points and pans are in view
        // coordinates.
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        setImageMatrix(m);
    }

    /** Fits the picture into the view, centred. */
    private void fit()
    {
        // setImageDrawable can run from the superclass constructor when the layout sets a picture,
        // before this class's fields are initialised, so base may still be null then.
        if (base == null)
        {
            return;
        }
        Drawable d = getDrawable();
        base.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0)
        {
            // The smaller ratio fits the whole picture: a 2000x1000 picture in a 1000x800 view
            // gets s = 0.5, becomes 1000x500, and is moved down by 150 to centre it.
            float s = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
            base.postScale(s, s);
            base.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f, (getHeight() - d.getIntrinsicHeight() * s) / 2f);
        }
        zoom.reset();
        scale = 1f;
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
