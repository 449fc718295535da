// Stands in for the SlidePageView widget (cn.w.song.widget.scroll), which no repository serves.
// Only what the guide screen calls: a horizontal pager over its child views that reports the page shown.
package cn.w.song.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidePageView extends FrameLayout
{
    public interface OnPageViewChangedListener
    {
        void OnPageViewChanged(int position, View pageView);
    }

    private OnPageViewChangedListener listener;

    private int current;

    private float downX;

    public SlidePageView(Context context)
    {
        super(context);
    }

    public SlidePageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnPageViewChangedListener(OnPageViewChangedListener listener)
    {
        this.listener = listener;
    }

    /** Shows page [position] (a child; with no children only the position is reported). */
    public void setCurrentPage(int position)
    {
        int count = getChildCount();
        if (position < 0 || (count > 0 && position >= count))
        {
            return;
        }
        current = position;
        for (int i = 0; i < count; i++)
        {
            getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        if (listener != null)
        {
            listener.OnPageViewChanged(position, count > 0 ? getChildAt(position) : null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f)
            {
                setCurrentPage(dx < 0 ? current + 1 : current - 1);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
