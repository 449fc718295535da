package cn.com.talletia.zui.widgets.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress shown as a fan: the part not yet done is a darkened sector that shrinks
 * clockwise from the top as the progress (0 to 1) grows.
 */
public class ProgressFanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public ProgressFanView(Context context) {
        this(context, null);
    }

    public ProgressFanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(153, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
    }

    /** Progress from 0 to 1; values outside are clamped. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        oval.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float done = 360f * progress;
        canvas.drawArc(oval, -90f + done, 360f - done, true, paint);
    }
}
