package cn.com.talletia.android.app.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

/**
 * A pager adapter that keeps the context its pages are inflated with; a data change rebuilds its
 * pages.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    private final Context context;

    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
