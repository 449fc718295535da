/*
 * Draws a 3 x 3 pad of points and records the cells a finger passes over, in order and each at
 * most once. When the finger lifts, it hands the listener either the MD5 of the cell sequence or
 * "-1" for too short a path. The saved gesture is read from GestureImpl's current user, or looked
 * up by the current account, and compared as a plain string with what the pad reported, so drawing
 * and saving must use the same encoding.
 */
package com.talletia.softda.moa.gesture.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talletia.softda.MainService;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.secure.encrypt.Md5Encrypt;
import com.talletia.softda.util.UcsUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3 x 3 gesture pad. A drawing of at least MIN_POINTS points is reported as the MD5 of its
 * point sequence ("-1" when shorter); the saved gesture is the current account's gesturepwd.
 */
public class GestureLocusView extends View
{
    public interface OnCompleteListener
    {
        void onComplete(String password);
    }

    /**
     * Fewer distinct cells than this make onComplete report "-1" instead of a hash.
     */
    static final int MIN_POINTS = 4;

    /**
     * Cell indices 0 to 8 in the order touched, row by row: 0 is top-left, 2 top-right and 8
     * bottom-right; no index repeats.
     */
    private final List<Integer> path = new ArrayList<Integer>();

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnCompleteListener listener;

    /**
     * Last finger position, or -1 when no finger is down; onDraw draws the trailing line only
     * while it is non-negative.
     */
    private float touchX = -1;

    private float touchY = -1;

    public GestureLocusView(Context context)
    {
        this(context, null);
    }

    public GestureLocusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        pointPaint.setColor(Color.rgb(0x1E, 0x6F, 0xB8));
        linePaint.setColor(Color.rgb(0x1E, 0x6F, 0xB8));
        linePaint.setStrokeWidth(8f);
    }

    /** Gesture in use for the signed-in account, but none saved yet. */
    public static boolean needSetGesture(Context context)
    {
        // True only when gestures are in use and the stored gesture is null or empty.
        return GestureImpl.isUseGesture() && isEmpty(savedPassword());
    }

    public void setOnCompleteListener(OnCompleteListener listener)
    {
        this.listener = listener;
    }

    public boolean isPasswordEmpty()
    {
        return isEmpty(savedPassword());
    }

    public boolean verifyPassword(String password)
    {
        String saved = savedPassword();
        // An empty saved gesture never matches, so even an empty string is rejected.
        return !isEmpty(saved) && saved.equals(password);
    }

    public void savePattern(String password)
    {
        // Stores the string as the current account's gesture; it is compared later as is, so
        // callers pass what onComplete reported.
        GestureImpl.updateGesturePwd(MainService.getCurrentAccount(), password);
    }

    public boolean isDrawAllowed()
    {
        return isEnabled();
    }

    public void clearPath()
    {
        path.clear();
        touchX = touchY = -1;
        invalidate();
    }

    public void clearPattern()
    {
        clearPath();
    }

    public void reset()
    {
        clearPath();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isDrawAllowed())
        {
            return false;
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new path; falling through lets the down point itself select
                // a cell.
                path.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int cell = cellAt(touchX, touchY);
                // Cells already in the path are skipped, so crossing a point twice keeps its first
                // position.
                if (cell >= 0 && !path.contains(cell))
                {
                    path.add(cell);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = touchY = -1;
                if (!path.isEmpty() && listener != null)
                {
                    // For example, cells 0, 1, 2 and 5 join to "0125" and that string is hashed;
                    // three cells give "-1".
                    listener.onComplete(path.size() < MIN_POINTS ? "-1" : Md5Encrypt.md5Encrypt(pathString()));
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float step = cellSize();
        for (int i = 0; i < 9; i++)
        {
            pointPaint.setAlpha(path.contains(i) ? 255 : 90);
            canvas.drawCircle(centerX(i, step), centerY(i, step), step / 6, pointPaint);
        }
        for (int i = 1; i < path.size(); i++)
        {
            canvas.drawLine(centerX(path.get(i - 1), step), centerY(path.get(i - 1), step),
                            centerX(path.get(i), step), centerY(path.get(i), step), linePaint);
        }
        if (!path.isEmpty() && touchX >= 0)
        {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last, step), centerY(last, step), touchX, touchY, linePaint);
        }
    }

    private int cellAt(float x, float y)
    {
        float step = cellSize();
        for (int i = 0; i < 9; i++)
        {
            float dx = x - centerX(i, step);
            float dy = y - centerY(i, step);
            // A touch counts only within a third of a cell's width of its centre; with 300-pixel
            // cells that is 100 pixels, so the gaps between points select nothing.
            if (dx * dx + dy * dy <= (step / 3) * (step / 3))
            {
                return i;
            }
        }
        return -1;
    }

    private float cellSize()
    {
        // The pad uses the smaller side, so in a view that is not square the grid fills the
        // top-left square.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int cell, float step)
    {
        return (cell % 3) * step + step / 2;
    }

    private float centerY(int cell, float step)
    {
        // Integer division picks the row: cell 7 is row 2, column 1.
        return (cell / 3) * step + step / 2;
    }

    private String pathString()
    {
        StringBuilder sb = new StringBuilder();
        for (Integer cell : path)
        {
            sb.append(cell);
        }
        return sb.toString();
    }

    private static String savedPassword()
    {
        UcsUser user = GestureImpl.currentUser;
        if (user == null)
        {
            // Falls back to a lookup by the current account when GestureImpl holds no user.
            user = GestureImpl.getLoginUserByAccount(MainService.getCurrentAccount());
        }
        return user == null ? null : user.gesturePwd;
    }

    private static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
