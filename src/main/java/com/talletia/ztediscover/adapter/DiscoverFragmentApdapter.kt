package com.talletia.ztediscover.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The pages of the discover tab ([fragments], in order); tells which one is shown. */
class DiscoverFragmentApdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var mCurrentFragment: Fragment? = null

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        mCurrentFragment = obj as? Fragment
        super.setPrimaryItem(container, position, obj)
    }

    /** The page shown now, or null before the pager has shown one. */
    fun getCurrentFragment(): Fragment? = mCurrentFragment
}
