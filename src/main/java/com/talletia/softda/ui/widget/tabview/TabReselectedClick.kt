package com.talletia.softda.ui.widget.tabview

import android.os.SystemClock

import com.google.android.material.tabs.TabLayout

/**
 * Tells a double tap on an already selected [tab]: each reselection calls [doubleCheck], and the
 * second one within [INTERVAL] ms runs its action.
 */
class TabReselectedClick(val tab: TabLayout.Tab) {

    private var lastTime = 0L

    fun doubleCheck(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (lastTime != 0L && now - lastTime <= INTERVAL) {
            lastTime = 0L
            action()
        } else {
            lastTime = now
        }
    }

    companion object {
        const val INTERVAL = 500L
    }
}
