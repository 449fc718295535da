/*
 * Holds a list of items for a ViewPager and handles page removal, while creating each page is left
 * to a subclass. Pages are the Views themselves: isViewFromObject compares by identity and
 * destroyItem removes the object from the container as a View, so instantiateItem must add and
 * return that View.
 */
package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Arrays;
import java.util.List;

public class AppPagerAdapter<Item> extends PagerAdapter {
    private List<Item> list;
    private Context mContext;

    public AppPagerAdapter(Context context, List<Item> list) {
        this.list = list;
        this.mContext = context;
    }

    public AppPagerAdapter(Context context, Item[] items) {
        // Arrays.asList gives a fixed-size list backed by the array.
        this(context, Arrays.asList(items));
    }

    public int getResourceColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public Context getContext() {
        return mContext;
    }

    public List<Item> getData() {
        return list;
    }

    @Override
    public final int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone, so notifyDataSetChanged destroys and rebuilds
        // all pages.
        return POSITION_NONE;
    }
}
