/*
 * setViewPager rebuilds a row of equal-width title views from the given titles and registers a
 * page listener that redraws. onDraw then paints a 2dp bar under the child whose index is the
 * pager's current item. Titles and pages are matched by index only.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * @description 顶部Tab栏: one title per ViewPager page; a tap selects the page and a bar in the
 * indicator colour is drawn under the current title.
 */
public class EasyTabBarTop extends LinearLayout {

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public EasyTabBarTop(Context context) {
        this(context, null);
    }

    public EasyTabBarTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; this lets the indicator be painted.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(0xFFFFC82C);
    }

    public void setViewPager(ViewPager viewPager, List<String> titles) {
        mViewPager = viewPager;
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Each tab captures its own index; the bar moves afterwards through the page listener.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The bar's position is read from the pager at draw time and not stored, so a page change
        // only needs a redraw.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    /**
     * Takes effect on the next draw, because no invalidate is made here.
     */
    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || getChildCount() == 0) {
            return;
        }
        // The index is clamped, so a pager with more pages than titles draws under the last tab
        // instead of asking for a missing child.
        View current = getChildAt(Math.min(mViewPager.getCurrentItem(), getChildCount() - 1));
        float h = EasyDensityUtil.dp2px(2);
        canvas.drawRect(current.getLeft(), getHeight() - h, current.getRight(), getHeight(), mIndicatorPaint);
    }
}
