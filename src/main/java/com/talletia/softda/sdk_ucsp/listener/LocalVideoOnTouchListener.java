/*
 * Makes a view draggable inside its FrameLayout parent and turns a short, still tap into a
 * ConfSwitchSurfaceEvent posted on the default EventBus. DOWN records the start and arms a 250 ms
 * timer, MOVE places the view at once with View.layout while updating its margins, and UP applies
 * the margins and posts the event for a tap.
 */
package com.talletia.softda.sdk_ucsp.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talletia.softda.sdk_ucsp.event.ConfSwitchSurfaceEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc :可拖动的本地视频窗口触摸监听，单击时发送ConfSwitchSurfaceEvent
 */
public class LocalVideoOnTouchListener implements View.OnTouchListener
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
    private static final int MAX_INTERVAL_FOR_CLICK = 250;
    private static final int MAX_INTERVAL_ONCE_MONITOR = 1000;
    private static final int MAX_DISTANCE_FOR_CLICK = 10;

    private static final int TOUCH_RESULT_DEFAULT = 0;
    private static final int TOUCH_RESULT_CLICK = 1;
    private static final int TOUCH_RESULT_OTHER = 2;


    int touchResult;
    boolean isExcuteClick;

    public LocalVideoOnTouchListener(int screenWidth, int screenHeight)
    {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth)
    {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight)
    {
        this.screenHeight = screenHeight;
    }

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
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downX = lastX;
                downY = lastY;
                long currentTime = System.currentTimeMillis();
                // The debounce window restarts only on the first tap or once a fired tap is more
                // than 1000 ms old; taps inside the window still set CLICK, but UP skips them
                // because isExcuteClick stays true.
                boolean flag = lastClickTime == 0 || (isExcuteClick && currentTime - lastClickTime > MAX_INTERVAL_ONCE_MONITOR);
                if (flag)
                {
                    lastClickTime = currentTime;
                    isExcuteClick = false;
                }
                touchResult = TOUCH_RESULT_CLICK;
                // If this runs before UP, the press outlasted 250 ms and is not a tap; MOVE, UP
                // and CANCEL remove it.
                v.postDelayed(timerForUpEvent, MAX_INTERVAL_FOR_CLICK);
                break;
            case MotionEvent.ACTION_MOVE:


                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();// 通过布局参数取控件
                ViewGroup viewGroup = (ViewGroup) v.getParent();
                // Margins follow the left edge here, with right and bottom derived so that all
                // four add up to the parent size; the right and bottom clamps run last and win.
                int left = layoutParams.leftMargin + dx;
                int top = layoutParams.topMargin + dy;
                int bottom = viewGroup.getHeight() - top - v.getHeight();
                int right = viewGroup.getWidth() - left - v.getWidth();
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
                // The params are changed in place but not reapplied until UP; during the drag the
                // view is placed by the layout call below.
                lastLayoutParams = layoutParams;


                // Frame bounds shift by the same delta and are clamped to screenWidth and
                // screenHeight, not to the parent. Example: screenWidth 1080, a view 300 wide at
                // left 700 and dx 120 give r 1120, clamped to r 1080 and l 780.
                int l = v.getLeft() + dx;
                int b = v.getBottom() + dy;
                int r = v.getRight() + dx;
                int t = v.getTop() + dy;
                if (l < 0)
                {
                    l = 0;
                    r = l + v.getWidth();
                }
                if (r > screenWidth)
                {
                    r = screenWidth;
                    l = r - v.getWidth();
                }
                if (t < 0)
                {
                    t = 0;
                    b = t + v.getHeight();
                }
                if (b > screenHeight)
                {
                    b = screenHeight;
                    t = b - v.getHeight();
                }
                // 最后我们把变换之后的l r t b赋值给view
                v.layout(l, t, r, b);
                mTempX = (int) event.getRawX();
                mTempY = (int) event.getRawY();
                // Distance is measured from the DOWN point, so many small steps still add up to a
                // drag that cancels the tap.
                if ((Math.abs(mTempX - downX) > MAX_DISTANCE_FOR_CLICK) || (Math.abs(mTempY - downY) > MAX_DISTANCE_FOR_CLICK))
                {
                    touchResult = TOUCH_RESULT_OTHER;
                    v.removeCallbacks(timerForUpEvent);
                }
                lastX = mTempX;
                lastY = mTempY;

                break;
            case MotionEvent.ACTION_UP:
                // Applies the margins built during MOVE so the dragged position holds through
                // later layout passes; skipped if no MOVE has happened yet.
                if (lastLayoutParams != null)
                {
                    v.setLayoutParams(lastLayoutParams);
                }
                v.removeCallbacks(timerForUpEvent);
                // Posts only if neither the timer nor a move ended the tap and no tap has fired in
                // the current debounce window.
                if (touchResult == TOUCH_RESULT_CLICK && !isExcuteClick)
                {
                    EventBus.getDefault().post(new ConfSwitchSurfaceEvent());
                    isExcuteClick = true;
                }
                touchResult = TOUCH_RESULT_DEFAULT;
                break;
            // Resets the debounce fields too, so the next tap after a cancel can post at once.
            case MotionEvent.ACTION_CANCEL:
                touchResult = TOUCH_RESULT_DEFAULT;
                v.removeCallbacks(timerForUpEvent);
                lastClickTime = 0;
                isExcuteClick = false;
                break;
            default:
                break;
        }

        // Always consumes the event, so MOVE and UP reach this listener as long as the parent does
        // not intercept them.
        return true;
    }
}
