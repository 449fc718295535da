/*
 * Spreads pages of apps across a ViewPager. Each time the pager instantiates a page, it builds a
 * new GridView with its own HomeAppsListAdapter; destroyItem removes that view. Page data is held
 * in pagesDataList, which updateDataList replaces as a whole. getCount returns its size, so
 * notifyDataSetChanged must follow an update for the pager to see it. Each grid also detects taps
 * outside any item and then hides that page's delete buttons.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.com.talletia.android.app.common.adapter.BasePagerAdapter;
import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用分页的 ViewPager 适配器，每页为一个应用 GridView
 */
public class HomeAppsViewPagerAdapter extends BasePagerAdapter {

    /**
     * Built from HomeAppsListAdapter's class name, so log lines and grid tags carry that name.
     */
    static final String TAG = HomeAppsListAdapter.class.getSimpleName();

    /** viewpager数据 */
    private List<List<AppInfoVO>> pagesDataList = new ArrayList<List<AppInfoVO>>();
    protected AppcenterApplication appcenterApplication;

    public HomeAppsViewPagerAdapter(AppcenterApplication baseMockApplication, Context context) {
        super(context);
        appcenterApplication = baseMockApplication;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager)container).removeView((View)object);

    }

    @Override
    public int getCount() {

        return pagesDataList.size();

    }

    private List<AppInfoVO> getPageData(int position) {
        // position must lie between 0 and getCount()-1; any other value makes List.get throw
        // IndexOutOfBoundsException.
        return pagesDataList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page layout itself as the key, so an identity check is
        // enough to match it.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        LayoutInflater mInflater = LayoutInflater.from(getContext());

        // Inflated with a null parent; addView at the end attaches it to the pager.
        RelativeLayout itemLayout = (RelativeLayout)mInflater.inflate(R.layout.home_apps_gridview, null);

        final GridView gridView = ViewHelper.findGridView(itemLayout, R.id.gv_apps);

        gridView.setFocusable(true);
        // For example, position 2 gives the tag "HomeAppsListAdapter2".
        gridView.setTag(TAG + position);

        List<AppInfoVO> pageDataList = getPageData(position);

        // A new list adapter is created on each instantiation, so a page rebuilt after destroyItem
        // starts with a fresh adapter over the same page list.
        final HomeAppsListAdapter adapter = new HomeAppsListAdapter(appcenterApplication, getContext(), pageDataList);

        gridView.setAdapter(adapter);

        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean isHandled = false;
                // A disabled grid reports the touch as handled only when it is clickable or
                // long-clickable.
                if (!gridView.isEnabled()) {
                    isHandled = gridView.isClickable() || gridView.isLongClickable();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // 当点击区域在gridview的item外面时，需要通知adapter操作
                    int position = gridView.pointToPosition((int)ev.getX(), (int)ev.getY());
                    // pointToPosition returns INVALID_POSITION for a point that falls on no item,
                    // such as a tap below the last row. In that case this page's delete buttons
                    // are hidden.
                    if (position == AdapterView.INVALID_POSITION) {
                        Log.d(TAG, "gridView onTouchBlankPosition");
                        isHandled = adapter.onTouchBlankPosition();
                    }
                }
                // Returning false lets the GridView process the event itself, so item taps and
                // scrolling keep working. A true return consumes the blank-area ACTION_UP.
                return isHandled;
            }
        });
        ((ViewPager)container).addView(itemLayout);
        return itemLayout;
    }

    /**
     * ViewPager需要重新设置页数据
     *
     * @param dataList
     */
    public void updateDataList(List<List<AppInfoVO>> dataList) {
        // Clearing first means old and new pages never mix, and a null dataList leaves zero pages.
        // addAll copies only the outer list, so the page lists themselves stay shared with the
        // caller.
        this.pagesDataList.clear();
        if (null != dataList) {
            this.pagesDataList.addAll(dataList);
        }
    }

}
