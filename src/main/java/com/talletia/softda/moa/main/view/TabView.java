/*
 * Lays out a row of TabItem views, one per page of a bound ViewPager, and keeps their alpha in
 * step with paging. setViewPager must be called first: it reads the PageAdapter's page count,
 * installs a page change listener and builds the items from the adapter's icon and text ids. The
 * installed listener fades tab alpha while scrolling, then forwards each callback to the listener
 * stored by setOnPageChangeListener. reset, setSelectedItem and setTabTips work on the item list
 * built there, and setOnTabItemClickListener only reaches items that already exist.
 */
package com.talletia.softda.moa.main.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talletia.softda.moa.main.adapter.PageAdapter;
import com.talletia.softda.moa.main.listener.OnTabItemClickListener;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 滚动条导航视图
 */

public class TabView extends LinearLayout {
    private ViewPager viewPager;
    private int tabCount;
    private OnItemIconTextSelectListener iconTextSelectListener;
    /**
     * Filled by addTabItems, so the list index equals the page position.
     */
    List<TabItem> tabItems;
    private Context context;
    private PageAdapter adapter;
    /**
     * Read at callback time, so it may be set before or after setViewPager.
     */
    ViewPager.OnPageChangeListener onPageChangeListener;

    public TabView(Context paramContext) {
        this(paramContext, null);
    }

    public TabView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public TabView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        context = paramContext;
        tabItems = new ArrayList();
    }

    /**
     * 增加滚动条item
     */
    private void addTabItems() {
        // Each call appends tabCount new items to both tabItems and this layout.
        for (int i = 0; i < tabCount; i++) {
            TabItem item = new TabItem(getContext());
            // Width 0 with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);

            // The adapter supplies a {normal, selected} icon pair and a string resource id for the
            // tab at index i.
            item.setTabIconAndText(iconTextSelectListener.getIconResIds(i), context.getString(iconTextSelectListener.getTextResId(i)));
            item.setLayoutParams(layoutParams);
            // The position is stored as an Integer tag on the item.
            item.setTag(i);
            tabItems.add(item);
            addView(item);
        }
    }

    public void reset() {
        if ((tabItems != null) && (!tabItems.isEmpty())) {
            int i = 0;
            Iterator iterator = tabItems.iterator();
            while (iterator.hasNext()) {
                TabItem item = (TabItem) iterator.next();
                // Every tab is set to alpha 0 and its title is reloaded from the adapter's text id
                // for the same index.
                item.setTabAlpha(0.0F);
                item.setTabText(context.getString(this.iconTextSelectListener.getTextResId(i)));
                i++;
            }
        }

        // Jumps to the first page without a scroll animation.
        viewPager.setCurrentItem(0, false);
    }

    public void setTabTips(int paramInt1, int paramInt2) {
        // An index outside the item list is ignored, so tips are never set on a tab that does not
        // exist.
        if ((paramInt1 >= 0) && (paramInt1 < this.tabItems.size())) {
            this.tabItems.get(paramInt1).setTips(paramInt2);
        }
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener) {
        this.onPageChangeListener = paramOnPageChangeListener;
    }

    /**
     * Applies only to items already built, so calling this before setViewPager has no effect.
     */
    public void setOnTabItemClickListener(OnTabItemClickListener paramOnTabItemClickListener) {
        if (this.tabItems == null) {
            return;
        }
        Iterator localIterator = this.tabItems.iterator();
        while (localIterator.hasNext()) {
            ((TabItem) localIterator.next()).setOnTabItemClickListener(paramOnTabItemClickListener);
        }
    }

    public void setSelectedItem(int paramInt) {
        // For example, with four tabs and paramInt 2, tab 2 gets alpha 1 and the other three get
        // 0. An index out of range leaves every tab at 0.
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            if (i == paramInt) {
                tabItem.setTabAlpha(1.0F);
            } else {
                tabItem.setTabAlpha(0.0F);
            }
        }
    }

    /**
     * 绑定ViewPager并创建tab item
     */
    public void setViewPager(final ViewPager paramViewPager) {
        // A null pager is ignored and leaves all state unchanged.
        if (paramViewPager == null) {
            return;
        }
        viewPager = paramViewPager;
        // The cast requires a PageAdapter. viewPager is already stored when the null check below
        // throws.
        adapter = ((PageAdapter) viewPager.getAdapter());
        if (adapter == null) {
            throw new RuntimeException("ViewPager must setting the PagerAdapter before use TabView");
        }
        tabCount = adapter.getCount();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int paramAnonymousInt) {
                UcsLog.info("TabView", "onPageScrollStateChanged state[" + paramAnonymousInt + "]");
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(paramAnonymousInt);
                }
            }

            public void onPageScrolled(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2) {
                UcsLog.info("TabView", "onPageScrolled position[" + paramAnonymousInt1 + "] positionOffset[" + paramAnonymousFloat + "] positionOffsetPixels[" + paramAnonymousInt2 + "]");
                // While scrolling between pages, alpha moves from the left tab to the right one.
                // For example, position 0 with offset 0.25 gives tab 0 alpha 0.75 and tab 1 alpha
                // 0.25.
                if (paramAnonymousFloat > 0.0F) {
                    tabItems.get(paramAnonymousInt1).setTabAlpha(1.0F - paramAnonymousFloat);
                    tabItems.get(paramAnonymousInt1 + 1).setTabAlpha(paramAnonymousFloat);
                } else {
                    // With offset 0 the page has settled: the pager child at that index is made
                    // opaque and the tab gets alpha 1 - 0 = 1.
                    if (paramViewPager.getChildAt(paramAnonymousInt1) != null) {
                        paramViewPager.getChildAt(paramAnonymousInt1).setAlpha(1.0F);
                    }
                    TabItem item = tabItems.get(paramAnonymousInt1);
                    item.setTabAlpha(1.0F - paramAnonymousFloat);
                }
                // The tab alpha is updated before the outside listener hears of the scroll.
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(paramAnonymousInt1, paramAnonymousFloat, paramAnonymousInt2);
                } else {
                    UcsLog.warn("TabView", "mOnPageChangeListener is null");
                }
            }

            public void onPageSelected(int paramAnonymousInt) {
                UcsLog.info("TabView", "onPageSelected position[" + paramAnonymousInt + "]");
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(paramAnonymousInt);
                }
            }
        });
        if (!(adapter instanceof OnItemIconTextSelectListener)) {
            throw new RuntimeException("pageAdapter must implements the OnItemIconTextSelectListener");
        }
        // This listener feeds addTabItems and reset with icon and text ids.
        iconTextSelectListener = adapter;

        // Items are built last, after tabCount and the listener are in place.
        addTabItems();
    }

    /**
     * The contract the pager's adapter must meet, giving icon pairs and title ids by position.
     */
    public static interface OnItemIconTextSelectListener {
        public abstract int[] getIconResIds(int paramInt);

        public abstract int getTextResId(int paramInt);
    }
}
