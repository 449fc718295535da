/*
 * Reserves a strip of dividerHeight pixels beside each item in getItemOffsets, then paints that
 * strip in onDraw, so the line never overlaps item content. The paint colour is resolved once, in
 * the constructor. Orientation is compared only with LinearLayoutManager.HORIZONTAL; any other
 * value takes the right-hand branch.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height (px) and colour resource between the rows of a list. HORIZONTAL
 * draws it under each row (rows laid out one under the other), VERTICAL right of each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration
{
    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColorRes)
    {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // dividerColorRes is a resource id that is turned into a colour int here. A value that is
        // not a colour resource makes the lookup throw.
        paint.setColor(ContextCompat.getColor(context, dividerColorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        if (orientation == LinearLayoutManager.HORIZONTAL)
        {
            // Every item gets the strip, the last one included; for example, dividerHeight 2 adds
            // 2 px under each row.
            outRect.set(0, 0, 0, dividerHeight);
        }
        else
        {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        // Only attached children are walked, so lines are drawn for the rows on screen. Each line
        // spans the parent's width inside its left and right padding.
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL)
            {
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + dividerHeight, paint);
            }
            else
            {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
