package cn.com.talletia.app.work.ui

import com.google.android.material.tabs.TabLayout

/**
 * Ignores every tab event. The internal constructor limits creation to this module.
 */
class NoOpTabSelectedListener internal constructor() : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

}
