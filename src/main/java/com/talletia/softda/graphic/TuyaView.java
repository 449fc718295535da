/*
 * Free-hand drawing view: each touch gesture becomes one stroke path with its own Paint, kept in
 * savePath and painted over an optional background through TuyaCanvas. init must run before the
 * view gains window focus or draws, since tuyaCanvas and savePath are created there, and repeated
 * calls do nothing. Strokes take the size and colour set at the moment of ACTION_DOWN. Callers can
 * undo, clear, export the drawing as a bitmap and replace the whole path list.
 */
package com.talletia.softda.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class TuyaView extends View {
    private static final String TAG = "TuyaView";
    private TuyaCanvas tuyaCanvas;

    /**
     * Finished strokes in drawing order; the last element is the one backOutPath removes.
     */
    private ArrayList<DrawPath> savePath;
    private DrawPath drawPath;

    /**
     * Last accepted touch point, used as the curve control point by touch_move and as the end
     * point by touch_up.
     */
    private float mX, mY;

    private static final float TOUCH_TOLERANCE = 4;
    private int currentSize;
    private int currentColor;
    /**
     * False only between ACTION_DOWN and ACTION_UP, when onDraw must add the stroke still being
     * drawn, which is not yet in savePath.
     */
    private boolean tuyaFlag = true;

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        if (savePath == null) {
            savePath = new ArrayList<DrawPath>();
            tuyaCanvas = new TuyaCanvas();
            initDrawPath();
        }
    }

    public void setPaintSize(int size) {
        this.currentSize = size;
    }

    public void setPaintColor(int color){
        this.currentColor = color;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        tuyaCanvas.setProperty(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        tuyaCanvas.drawBitmap(canvas, drawPath);
        if (tuyaFlag) {
            tuyaCanvas.drawThePathList(canvas, savePath);
        } else {
            tuyaCanvas.drawThePathList(canvas, savePath);
            tuyaCanvas.drawThePath(canvas, drawPath);
        }
        canvas.save();
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tuyaFlag = false;
                // A fresh DrawPath per gesture, so earlier strokes in savePath keep their own path
                // and paint.
                initDrawPath();
                drawPath.dPaint.setStrokeWidth(currentSize);
                drawPath.dPaint.setColor(currentColor);
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                tuyaFlag = false;
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                tuyaFlag = true;
                // touch_up puts the stroke into savePath, so with tuyaFlag true it is drawn from
                // the list only.
                touch_up();
                invalidate();
                break;
        }
        return true;
    }

    public void backOutPath(){
        tuyaFlag = true;
        if (savePath != null && savePath.size() > 0) {
            savePath.remove(savePath.size() - 1);
        }
        invalidate();
    }

    public void clearPath(){
        tuyaFlag = true;
        if (savePath != null && savePath.size() > 0) {
            savePath.clear();
        }
        // Also drops the background; the previous bitmap is recycled by TuyaCanvas.
        tuyaCanvas.setBitmap(null);
        invalidate();
    }

    public void setBackgroundImage(Bitmap bitmap) {
        tuyaCanvas.setBitmap(bitmap);
        invalidate();
    }

    /**
     * With strokes present, returns the drawing cache of what is on screen; with none, just the
     * background bitmap, which may be null.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (savePath != null && savePath.size() != 0) {
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            bitmap = getDrawingCache();
        } else {
            bitmap = tuyaCanvas.getBitmap();
        }
        return bitmap;
    }

    public ArrayList<DrawPath> getPaths() {
        return savePath;
    }

    /**
     * The given list itself becomes savePath, so later strokes are appended to it and getPaths
     * returns it.
     */
    public void redraw(ArrayList<DrawPath> currentPaths) {
        tuyaFlag = true;
        savePath = currentPaths;
        invalidate();
    }

    private void initDrawPath() {
        drawPath = new DrawPath();
        drawPath.dPaint = new Paint();
// 设置抗锯齿
        drawPath.dPaint.setAntiAlias(true);
// 设置画笔样式
        drawPath.dPaint.setStyle(Paint.Style.STROKE);
        drawPath.dPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPath.dPaint.setStrokeCap(Paint.Cap.SQUARE);
        drawPath.dPath = new Path();
    }

    private void touch_start(float x, float y) {
        drawPath.dPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(mY - y);
        // Moves under 4 pixels on both axes are ignored to smooth the line. Otherwise a quadratic
        // segment runs to the midpoint of the last and new points, using the last point as
        // control: from (10, 10) a move to (16, 12) curves to (13, 11) and makes (16, 12) the new
        // last point.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            drawPath.dPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        // Closes the stroke with a straight segment to the last accepted point, since quadTo only
        // reaches midpoints.
        drawPath.dPath.lineTo(mX, mY);
        savePath.add(drawPath);
    }

    /**
     * A stroke's geometry and the paint it was drawn with, kept together so each stroke keeps its
     * own colour and width.
     */
    public class DrawPath {
        Path dPath;
        Paint dPaint;
    }
}
