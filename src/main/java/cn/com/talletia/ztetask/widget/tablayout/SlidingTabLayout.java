package cn.com.talletia.ztetask.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.ztetask.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Tab titles over a ViewPager of fragments: a tap on a title shows its page; the selected title
 * is drawn bold and highlighted.
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF1C6FD9;
    private static final int COLOR_NORMAL = 0xFF6B6B6B;

    private final ArrayList<TextView> mTitleViews = new ArrayList<>();
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private ViewPager.OnPageChangeListener mPageListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPagerInActivity(ViewPager viewPager, String[] titles, FragmentActivity activity,
                                       final ArrayList<Fragment> fragments) {
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        removeAllViews();
        mTitleViews.clear();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(v -> {
                if (mViewPager.getCurrentItem() == index) {
                    if (mListener != null) {
                        mListener.onTabReselect(index);
                    }
                } else {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTitleViews.add(tv);
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitles(position);
                if (mListener != null) {
                    mListener.onTabSelect(position);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        updateTitles(viewPager.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public TextView getTitleView(int position) {
        return mTitleViews.get(position);
    }

    private void updateTitles(int selected) {
        for (int i = 0; i < mTitleViews.size(); i++) {
            TextView tv = mTitleViews.get(i);
            tv.setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            tv.getPaint().setFakeBoldText(i == selected);
        }
    }
}
