/*
 * A ViewPager that reports single and double taps to an OnTouchListener, can have paging switched
 * off, and can block rightward swipes while page index 1 is shown. Both onInterceptTouchEvent and
 * onTouchEvent first update the horizontal travel through editMoveX, then ask IsSwipeAllowed
 * before handing the event to ViewPager. positionOffset is never computed here, so the owner must
 * keep it current through setPositionOffset, because editMoveX and isPartialLeftSlip depend on it.
 * Setting hadShapeScreen to true lifts the page-1 restriction.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talletia.softda.sdk_ucsp.util.ConfLog;

/**
 * 全局滑动重载 左右滑动 双击 单击事件
 */
public class ScrollableViewPager extends ViewPager
{
    private String TAG = "ScrollableViewPager";

    private boolean scrollable = true;

    private Context context;

    // 单击/双击事件
    private GestureDetector mGestureDetector;

    private View.OnTouchListener onTouchListener;

    private OnTouchListener touchListener;

    private boolean hadShapeScreen = false;

    private boolean isLeftScroll = true; // 手势可左滑

    private float downX; // 触摸down的x坐标

    private float moveX; // 相对down的横向移动距离

    private float beforeX; // 上一次touch的x坐标

    private float positionOffset; // viewpager滑到哪里了

    public ScrollableViewPager(Context context)
    {
        super(context);
    }
    
    public ScrollableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Only this constructor creates the detector, so a pager built with the one-argument
        // constructor reports no taps; the null check in onTouchEvent covers that case.
        mGestureDetector = new GestureDetector(context, mSimpleOnGestureListener);
    }

    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (touchListener != null)
            {
                touchListener.onSingleTapConfirmed();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            if (touchListener != null)
            {
                touchListener.onDoubleTap();
            }
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (null != mGestureDetector)
        {
            // The detector sees each event before the scrollable check, so taps are still reported
            // while paging is disabled.
            mGestureDetector.onTouchEvent(event);
        }

        if (!scrollable)
        {
            return true;
        }
        editMoveX(event);

        if (!IsSwipeAllowed(event))
        {
            // Returning true consumes a blocked move, so the pager does not follow the finger.
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // beforeX is reset on every down on any page, so the page-1 check starts each gesture
            // from the touch-down point.
            beforeX = event.getX();
        }

        if (!scrollable)
        {
            return false;
        }

        editMoveX(event);
        if (!IsSwipeAllowed(event))
        {
            // When the swipe is refused, the gesture is not intercepted and stays with the
            // children.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public boolean isCanScrollble()
    {
        return scrollable;
    }

    public void setCanScrollble(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onT)
    {
        this.onTouchListener = onT;
        // The listener is kept in a field and is also registered with the base view, so the normal
        // listener callbacks still run.
        super.setOnTouchListener(onT);
    }

    public void setTouchListener(OnTouchListener t)
    {
        this.touchListener = t;
    }

    public boolean isHadShapeScreen()
    {
        return hadShapeScreen;
    }

    public void setHadShapeScreen(boolean hadShapeScreen)
    {
        this.hadShapeScreen = hadShapeScreen;
    }

    public boolean isLeftScroll()
    {
        return isLeftScroll;
    }

    public void setLeftScroll(boolean leftScroll)
    {
        isLeftScroll = leftScroll;
    }

    /**
     * 手势可横向滑动时： 判断viewpager中是否为1 且不属于当前voip 不可右横向滑动
     * 
     * @param event
     * @return 是否允许滑动
     */
    private boolean IsSwipeAllowed(MotionEvent event)
    {
        // The restriction applies only when hadShapeScreen is false and page 1 is current; on
        // every other page, every event is allowed.
        if (!hadShapeScreen && getCurrentItem() == 1)   // 取索引位置为1
        {
            if (!isLeftScroll)
            {
                return false;   // 当前voip不支持左右滑动
            }
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    beforeX = event.getX();
                    downX = event.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Example: beforeX is 100 and the move reaches x 130 with moveX 0, so the move
                    // is refused. beforeX stays 100 in that case, so later moves are still
                    // measured from the last accepted point.
                    if (event.getX() - beforeX > 0  // 从左向右滑动
                            && moveX >= 0)
                    {
                        return false;
                    }
                    beforeX = event.getX();
                    break;

                case MotionEvent.ACTION_UP:
                    // On release, a net rightward movement since the last accepted move is refused
                    // as well.
                    if (event.getX() - beforeX > 0)
                    {
                        return false;
                    }
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    /**
     * 当前索引位置为1时 记录相对down的横向移动距离
     * 
     * @param event
     */

    private void editMoveX(MotionEvent event)
    {
        // Travel is tracked only on page 1, so on other pages moveX keeps its last value.
        if (getCurrentItem() != 1)
        {
            return;
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // 回归原位
                moveX = 0;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // moveX changes only while the owner reports a nonzero offset. Example: downX 200
                // and x 260 give moveX 60.
                if (positionOffset != 0)
                {
                    moveX = event.getX() - downX;
                }
                break;
            default:
                break;
        }
    }

    // 是不是部分向左滑动，触发效果而已，实际是向右滑动滑到1以上（横排和竖排Fragment）
    public boolean isPartialLeftSlip()
    {
        ConfLog.d(TAG, "isPartialLeftSlip getCurrentItem():" + getCurrentItem() +
            " moveX:" + moveX + " positionOffset:" + positionOffset);
        
        // Example: on page 1 with moveX 40 and positionOffset 0.3, this returns true; with moveX
        // -40 or an offset of 0, it returns false.
        return getCurrentItem() == 1 && moveX > 0 && positionOffset != 0;
    }

    public interface MoveListener
    {
        void startDrag();

        void setLeftScroll(boolean scroll);
    }

    public float getPositionOffset()
    {
        return positionOffset;
    }

    /**
     * Call this from the page scroll callback; without it the offset stays 0, so moveX never
     * updates and isPartialLeftSlip is always false.
     */
    public void setPositionOffset(float positionOffset)
    {
        this.positionOffset = positionOffset;
    }

    /**
     * 触屏事件
     */
    public interface OnTouchListener
    {
        void onDoubleTap();
        
        void onSingleTapConfirmed();

        void onTouch(MotionEvent ev);
    }
}
