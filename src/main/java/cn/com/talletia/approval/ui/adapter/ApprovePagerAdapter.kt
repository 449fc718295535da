/*
 * Feeds a fixed list of fragments to a pager. Each position indexes list directly, and the page
 * count is the list's size.
 */
package cn.com.talletia.approval.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @desc    : 多view容器适配器
 */
class ApprovePagerAdapter(
        fm: FragmentManager,
        var list: List<Fragment>
) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int) = list[position]
    override fun getCount() = list.size
}
