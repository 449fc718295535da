/*
 * Supplies the pages and tab resources for a ViewPager bound to TabView, with one index shared by
 * fragments, titles and icons. getCount is the length of textResIds, so four positions, and every
 * other method is indexed by the same position. getItem looks fragments up by that position as a
 * SparseArray key.
 */
package com.talletia.softda.moa.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.talletia.softda.moa.main.view.TabView;

public class PageAdapter extends FragmentPagerAdapter implements TabView.OnItemIconTextSelectListener {

    private SparseArray<Fragment> fragments;
    // string resource ids of the tab titles
    private int[] textResIds = {2131166448, 2131166449, 2131166450, 2131166451};
    // drawable resource ids of the tab icons
    private int[] iconResIds = {2130838162, 2130838119, 2130838074, 2130838182};

    // drawable resource ids paired with iconResIds
    private int selectedIconResIds[] = {2130838161, 2130838118, 2130838073, 2130838181};

    public PageAdapter(FragmentManager manager, SparseArray<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;

    }

    @Override
    public int[] getIconResIds(int position) {
        // Slot 0 is the normal icon and slot 1 the selected one, e.g. position 1 gives
        // {iconResIds[1], selectedIconResIds[1]}.
        int[] resIds = new int[2];
        resIds[0] = iconResIds[position];
        resIds[1] = selectedIconResIds[position];
        return resIds;
    }

    @Override
    public int getTextResId(int position) {
        return textResIds[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the title array, so the icon arrays and fragments must cover
        // the same positions.
        return textResIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
