/*
 * Draws a grid of cell images, three by three by default, marking each cell selected or normal by
 * one bit of an int mask. The attribute constructor sizes the cells and gaps from the normal
 * image, onMeasure fits the view to the grid, and onDraw paints each cell by translating the
 * canvas to its slot.
 */
package com.talletia.softda.moa.gesture.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.softda.R;

/**
 * 此控件为显示密码输入的状态view
 * 
 */
public class LockIndicator extends View
{
    /**
     * 列数
     */
    private int columnCount = 3;
    
    /**
     * 行数
     */
    private int rowCount = 3;
    
    /**
     * 选中的格子，按位表示
     */
    private int selectedMask = 0;
    
    /**
     * 默认的格子宽度
     */
    private int cellWidth = 40;
    
    /**
     * 默认的格子高度
     */
    private int cellHeight = 40;
    
    /**
     * 水平间距
     */
    private int horizontalSpacing = 5;
    
    /**
     * 垂直间距
     */
    private int verticalSpacing = 5;
    
    /**
     * 线宽
     */
    private int strokeWidth = 3;
    
    /**
     * Paint
     */
    private Paint paint = null;
    
    /**
     * 选中时显示的图片
     */
    private Drawable selectedDrawable = null;
    
    /**
     * 未选中时显示的图片
     */
    private Drawable normalDrawable = null;
    
    /**
     * 最多可设置的格子数
     */
    private static int maxCells = 32;
    
    public LockIndicator(Context context)
    {
        super(context);
    }
    
    /**
     * 构造函数
     * @param context Context
     * @param attrs AttributeSet
     */
    public LockIndicator(Context context, AttributeSet attrs)
    {
        // Only this constructor loads the images and the paint; after the one-argument
        // constructor, onDraw returns at once and onMeasure falls back to default sizing.
        super(context, attrs, 0);
        selectedDrawable = context.getResources().getDrawable(R.drawable.bg_tabs_select);
        normalDrawable = context.getResources().getDrawable(R.drawable.bg_tabs_normal);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (normalDrawable != null)
        {
            cellWidth = normalDrawable.getIntrinsicWidth();
            cellHeight = normalDrawable.getIntrinsicHeight();
            // Gaps scale with the image: a 40 by 40 image gives a gap of 20 horizontally and 10
            // vertically.
            horizontalSpacing = cellWidth / 2;
            verticalSpacing = cellHeight / 4;
            normalDrawable.setBounds(0, 0, cellWidth, cellHeight);
            selectedDrawable.setBounds(0, 0, cellWidth, cellHeight);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // 先进行错误判断
        if (columnCount * rowCount > maxCells || normalDrawable == null || selectedDrawable == null)
        {
            // The mask is an int with only 32 bits, so a larger grid cannot be represented and the
            // view is left blank instead.
            return;
        }
        // 绘制九宫格
        for (int i = 0; i < columnCount; i++)
        {
            for (int j = 0; j < rowCount; j++)
            {
                paint.setColor(Color.BLACK);
                int offsetX = cellWidth * i + horizontalSpacing * i;
                int offsetY = cellHeight * j + verticalSpacing * j;
                // save and restore undo each translate, so every offset counts from the view's
                // origin rather than adding up from cell to cell.
                canvas.save();
                canvas.translate(offsetX, offsetY);
                // Bits run row by row: in a 3 by 3 grid, column 2 of row 1 is bit 3*1+2 = 5, which
                // is mask value 32.
                if ((selectedMask & (1 << (columnCount * j + i))) != 0)
                {
                    selectedDrawable.draw(canvas);
                }
                else
                {
                    normalDrawable.draw(canvas);
                }
                canvas.restore();
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (normalDrawable != null)
        {
            // The parent's measure specs are ignored here: with 40-pixel cells, three columns and
            // two 20-pixel gaps give 160 wide, and two 10-pixel vertical gaps give 140 high.
            int widthMeasure = columnCount * cellWidth + horizontalSpacing * (columnCount - 1);
            int heightMeasure = rowCount * cellHeight + verticalSpacing * (rowCount - 1);
            
            setMeasuredDimension(widthMeasure, heightMeasure);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
}
