/*
 * Feeds a ViewPager from copies of a tab list and a fragment list, with titles and the page count
 * taken from the tabs and pages from the fragments at the same index. setData removes the current
 * fragments in one committed transaction, swaps in the new lists and calls notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, that call rebuilds every page.
 */
package com.talletia.ztebigzee.adapter

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.view.main.MicroserviceFragment

class DiscoverFragmentPagerAdapter(
    private val fm: FragmentManager,
    tabList: List<DiscoverMenu>,
    fragments: List<MicroserviceFragment>
) :
    FragmentStatePagerAdapter(fm) {
    val TAG: String = DiscoverFragmentPagerAdapter::class.java.simpleName

    private val mTabList = ArrayList<DiscoverMenu>()
    private val mFragments = ArrayList<MicroserviceFragment>()

    init {
        mTabList.clear();
        mTabList.addAll(tabList)
        mFragments.clear();
        mFragments.addAll(fragments)
    }


    override fun getItem(position: Int): MicroserviceFragment {
        return mFragments[position]
    }

    /**
     * The count comes from the tab list, so the fragment list must be at least as long or getItem
     * throws for the extra positions.
     */
    override fun getCount(): Int {
        return mTabList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTabList[position].name
    }

    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (e: Exception) {
            //exceptions from finishing the update are ignored
        }
    }

    /**
     * 更新fragment管理的数据
     */
    fun setData(tabList: ArrayList<DiscoverMenu>, fragments: ArrayList<MicroserviceFragment>) {
        //remove old fragments
        val trans = fm.beginTransaction();
        // The old fragments leave the FragmentManager before the lists change, while mFragments
        // still holds them.
        mFragments.forEach { trans.remove(it) }
        try {
            trans.commit(); fm.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //add new fragments
        mTabList.clear();mTabList.addAll(tabList)
        mFragments.clear();mFragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
