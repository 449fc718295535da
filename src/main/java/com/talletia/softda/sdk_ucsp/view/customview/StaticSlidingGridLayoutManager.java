/*
 * A GridLayoutManager whose scrollEnabled flag, true by default, is ANDed with the normal axis
 * checks. Turning the flag off stops scrolling in both directions. When it is on, the grid's
 * orientation still decides which axis can scroll.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid whose scrolling can be switched off, so it shows only what fits.
 */
public class StaticSlidingGridLayoutManager extends GridLayoutManager
{
    private boolean scrollEnabled = true;

    public StaticSlidingGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    /**
     * Takes effect on the next scroll the RecyclerView attempts; items outside the visible area
     * then cannot be scrolled into view.
     */
    public void setScrollEnabled(boolean scrollEnabled)
    {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically()
    {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally()
    {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
