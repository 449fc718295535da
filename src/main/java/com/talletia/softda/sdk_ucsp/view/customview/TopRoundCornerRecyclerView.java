/*
 * A RecyclerView that clips its drawing to a shape with rounded top corners and square bottom
 * corners. onLayout stores the current width and height, and onDraw builds the clip path from them
 * on every draw, so nothing is clipped correctly until the first layout.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.util.DisplayUtil;

public class TopRoundCornerRecyclerView extends RecyclerView
{
    private Paint mPaint = new Paint();
    
    int width;
    
    int height;
    
    /**
     * The corner radius is 10dp converted to pixels once, when the view is created.
     */
    int angle = DisplayUtil.dip2px(10f);
    
    public TopRoundCornerRecyclerView(@NonNull Context context)
    {
        super(context);
    }
    
    public TopRoundCornerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public TopRoundCornerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        width = getWidth();
        height = getHeight();
    }
    
    // 裁剪出顶部两个圆角
    @Override
    public void onDraw(Canvas canvas)
    {
        Path path = new Path();
        path.moveTo(0, angle);
        // The control point sits at the corner, so the curve bends from the left edge to the top
        // edge, e.g. from (0,30) to (30,0) when the radius is 30px.
        path.quadTo(0, 0, angle, 0);
        path.lineTo(width - angle, 0);
        path.quadTo(width, 0, width, angle);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, angle);
        // The clip is set before super.onDraw, so what is drawn afterwards on this canvas stays
        // inside the rounded path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
