/*
 * A Tab pager adapter whose overrides each just call the parent EasyFragmentPagerAdapterManager.
 * All list handling, counting and title lookup therefore happen in that parent, and this class
 * only gives it a concrete type to construct.
 */
package cn.com.talletia.ztetask.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * @description: Tab适配器
 */
public class EasyFragmentPagerAdapter extends EasyFragmentPagerAdapterManager {

    /**
     * Takes a title list together with the fragment list for tabs that show titles.
     */
    public EasyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }

    /**
     * Variant without titles, for pagers whose tabs need no title list.
     */
    public EasyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    /**
     * 更新数据
     *
     * @param titles
     * @param fragments
     */
    @Override
    public void upDatas(List<String> titles, List<Fragment> fragments) {
        super.upDatas(titles, fragments);
    }

    /**
     * 获取数量
     *
     * @return
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }
}
