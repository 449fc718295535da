package com.talletia.ztetoutiao.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.talletia.ztetoutiao.base.BaseCategoryFragment
import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.source.EXTRA_CONFIG_MENU

/**
 * One page per news channel ([fragments]); a page's title is its channel's name (the MenuInfo in
 * its arguments). Only the shown page is resumed, so a channel loads when it is first shown.
 */
class CategoryFragmentAdapter(fm: FragmentManager, private val fragments: List<BaseCategoryFragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): BaseCategoryFragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? =
        fragments[position].arguments?.getParcelable<MenuInfo>(EXTRA_CONFIG_MENU)?.name
}
