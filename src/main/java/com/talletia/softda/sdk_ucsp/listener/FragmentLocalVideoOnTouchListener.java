/*
 * Makes a view draggable inside its FrameLayout parent, snaps it to one side on release, and tells
 * a tap from a drag. onTouch keeps state across calls: DOWN records the start and arms a 250 ms
 * timer, MOVE rewrites and clamps the margins and may mark a drag, and UP fires clickCallback for
 * a tap, then snaps and reports the margins through moveListener.
 */
package com.talletia.softda.sdk_ucsp.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;

/**
 * @desc :可拖动的本地视频窗口触摸监听，抬起时吸附到左右边缘，单击时回调clickListener
 */
public class FragmentLocalVideoOnTouchListener implements View.OnTouchListener
{
    private final String TAG = "LocalVideoOnTouchListener";
    private int screenWidth;
    private int screenHeight;
    private int lastX;
    private int lastY;
    private FrameLayout.LayoutParams lastLayoutParams;
    int mTempX;
    int mTempY;
    private int downX;
    private int downY;


    long lastClickTime;
    /**
     * A press held longer than this, in milliseconds, no longer counts as a tap.
     */
    private static final int MAX_INTERVAL_FOR_CLICK = 250;
    /**
     * After a tap fires, later taps are ignored until this many milliseconds have passed since
     * lastClickTime.
     */
    private static final int MAX_INTERVAL_ONCE_MONITOR = 1000;
    private static final int MAX_DISTANCE_FOR_CLICK = 10;

    private static final int TOUCH_RESULT_DEFAULT = 0;
    private static final int TOUCH_RESULT_CLICK = 1;
    private static final int TOUCH_RESULT_OTHER = 2;


    /**
     * Set to CLICK on DOWN, turned to OTHER by the timer or by a long move, and reset to DEFAULT
     * on UP and CANCEL.
     */
    int touchResult;
    boolean isExcuteClick;

    private ClickListener clickListener;

    public FragmentLocalVideoOnTouchListener(int screenWidth, int screenHeight, ClickListener clickListener)
    {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.clickListener = clickListener;
    }

    public void setScreenWidth(int screenWidth)
    {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight)
    {
        this.screenHeight = screenHeight;
    }

    /**
     * If this runs before UP, the press outlasted MAX_INTERVAL_FOR_CLICK and UP fires no tap.
     */
    Runnable timerForUpEvent = () -> {
        UcsLog.d(TAG, "LocalVideoOnTouchListener TOUCH_RESULT_OTHER");
        touchResult = TOUCH_RESULT_OTHER;
    };

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from intercepting this gesture, so MOVE and UP keep reaching
                // the listener.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downX = lastX;
                downY = lastY;
                long currentTime = System.currentTimeMillis();
                // The debounce window restarts only on the first tap or once a fired tap is more
                // than 1000 ms old. Example: a tap fires at T; a tap at T+600 fires nothing; one
                // at T+1200 passes here, clears the flag and fires.
                boolean flag = lastClickTime == 0 || (isExcuteClick && currentTime - lastClickTime > MAX_INTERVAL_ONCE_MONITOR);
                if (flag)
                {
                    lastClickTime = currentTime;
                    isExcuteClick = false;
                }
                touchResult = TOUCH_RESULT_CLICK;
                v.postDelayed(timerForUpEvent, MAX_INTERVAL_FOR_CLICK);
                break;
            case MotionEvent.ACTION_MOVE:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();// 通过布局参数取控件
                ViewGroup viewGroup = (ViewGroup) v.getParent();
                // Position follows the right margin: dragging right by dx shrinks it, and left is
                // derived from it.
                int right = layoutParams.rightMargin - dx;
                int left = viewGroup.getWidth() - right - v.getWidth();
                int top = layoutParams.topMargin + dy;
                int bottom = viewGroup.getHeight() - top - v.getHeight();
                // Clamps keep the view inside the parent, with the right and bottom checks
                // winning. Example: parent 1080, view 300, rightMargin 100 and dx 150 give right
                // -50 and left 830, then right 0 and left 780.
                if (left < 0)
                {
                    left = 0;
                    right = viewGroup.getWidth() - v.getWidth();
                }
                if (top < 0)
                {
                    top = 0;
                    bottom = viewGroup.getHeight() - v.getHeight();
                }
                if (right < 0)
                {
                    right = 0;
                    left = viewGroup.getWidth() - v.getWidth();
                }
                if (bottom < 0)
                {
                    bottom = 0;
                    top = viewGroup.getHeight() - v.getHeight();
                }
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                layoutParams.bottomMargin = bottom;
                layoutParams.rightMargin = right;
                lastLayoutParams = layoutParams;

                if (lastLayoutParams != null)
                {
                    v.setLayoutParams(lastLayoutParams);
                }
                mTempX = (int) event.getRawX();
                mTempY = (int) event.getRawY();
                // The distance is measured from DOWN, so a drag made of many small steps is no tap.
                if ((Math.abs(mTempX - downX) > MAX_DISTANCE_FOR_CLICK) || (Math.abs(mTempY - downY) > MAX_DISTANCE_FOR_CLICK))
                {
                    touchResult = TOUCH_RESULT_OTHER;
                    v.removeCallbacks(timerForUpEvent);
                }
                lastX = mTempX;
                lastY = mTempY;
                break;
            case MotionEvent.ACTION_UP:

                if (lastLayoutParams != null)
                {
                    v.setLayoutParams(lastLayoutParams);
                }
                v.removeCallbacks(timerForUpEvent);
                // Fires only if the result is still CLICK and no tap has fired in the current
                // debounce window.
                if (touchResult == TOUCH_RESULT_CLICK && !isExcuteClick)
                {
                    if (null != clickListener)
                    {
                        clickListener.clickCallback();
                    }
                    isExcuteClick = true;
                }
                touchResult = TOUCH_RESULT_DEFAULT;

                // 吸附到距离较近的左边或右边
                FrameLayout.LayoutParams finalLayoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                ViewGroup vieGroup = (ViewGroup) v.getParent();
                // Horizontal centre of the view in parent pixels; width/2 uses integer division.
                float f = vieGroup.getWidth() - finalLayoutParams.rightMargin - v.getWidth() / 2;
                // Snaps right when the centre lies past half of screenWidth, else left, leaving 10
                // dp on that side. Example: parent and screen 1080, view 300 and rightMargin 700
                // give a centre of 230, below 540, so leftMargin becomes 10 dp.
                if (f > screenWidth / 2)
                {
                    finalLayoutParams.leftMargin = vieGroup.getWidth() - DisplayUtil.dip2px(10.0F) - v.getWidth();
                    finalLayoutParams.rightMargin = DisplayUtil.dip2px(10.0F);
                    clickListener.moveListener(finalLayoutParams.leftMargin, finalLayoutParams.rightMargin, finalLayoutParams.topMargin, finalLayoutParams.bottomMargin);
                    v.setLayoutParams(finalLayoutParams);
                }
                else
                {
                    finalLayoutParams.leftMargin = DisplayUtil.dip2px(10.0F);
                    finalLayoutParams.rightMargin = vieGroup.getWidth() - DisplayUtil.dip2px(10.0F) - v.getWidth();
                    clickListener.moveListener(finalLayoutParams.leftMargin, finalLayoutParams.rightMargin, finalLayoutParams.topMargin, finalLayoutParams.bottomMargin);
                    v.setLayoutParams(finalLayoutParams);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchResult = TOUCH_RESULT_DEFAULT;
                v.removeCallbacks(timerForUpEvent);
                // Clearing both debounce fields lets the next tap after a cancel fire at once.
                lastClickTime = 0;
                isExcuteClick = false;
                break;
            default:
                break;
        }

        // Always consumes the event, so the view gets the full gesture and its own onTouchEvent
        // click handling does not run.
        return true;
    }

    public interface ClickListener
    {
        void clickCallback();

        void moveListener(int left, int right, int top, int bottom);
    }
}
