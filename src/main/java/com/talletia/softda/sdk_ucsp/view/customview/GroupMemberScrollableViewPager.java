/*
 * A ViewPager whose paging can be switched off. While the scrollable flag is false, it consumes
 * every touch itself and never intercepts touches from its children, so swipes no longer change
 * pages but child views still receive their events. The flag starts true and is changed only
 * through setScrollable.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可设置是否可左右滑动
 */
public class GroupMemberScrollableViewPager extends ViewPager
{

    private String TAG = "GroupMaemberScrollableViewPager";

    private boolean scrollable = true;

    private Context context;
    
    public GroupMemberScrollableViewPager(Context context)
    {
        super(context);
    }
    
    public GroupMemberScrollableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            // Returning true claims the event without passing it to ViewPager, so no drag or page
            // change starts.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollable) {
            // Not intercepting leaves the gesture with the child views.
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
 
    public boolean isScrollable() {
        return scrollable;
    }
 
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
