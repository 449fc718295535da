/*
 * Backs a ViewPager with fragments and optional titles. Both are copied into the adapter's own
 * lists, so later edits to the caller's lists show only after another upDatas call. Only the
 * current fragment is resumed.
 */
package cn.com.talletia.ztetask.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Tab适配器基类: one page per fragment, titled from the titles list when there is one.
 */
public class EasyFragmentPagerAdapterManager extends FragmentPagerAdapter {

    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();

    public EasyFragmentPagerAdapterManager(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        upDatas(titles, fragments);
    }

    public EasyFragmentPagerAdapterManager(FragmentManager fm, List<Fragment> fragments) {
        this(fm, null, fragments);
    }

    /**
     * Replaces both lists, and a null argument leaves its list empty. notifyDataSetChanged makes
     * the pager read the new count.
     */
    public void upDatas(List<String> titles, List<Fragment> fragments) {
        mTitles.clear();
        mFragments.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than fragments; pages past the end get no title instead of an index
        // error.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
